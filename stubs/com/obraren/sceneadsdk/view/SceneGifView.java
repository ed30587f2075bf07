// Stand-in for the ad SDK's animated ad image view (the ad SDK is not served): an ImageView loading its URL with Glide.
package com.obraren.sceneadsdk.view;

import android.content.Context;

import androidx.appcompat.widget.AppCompatImageView;

import com.bumptech.glide.Glide;

public class SceneGifView extends AppCompatImageView {

    public SceneGifView(Context context) {
        super(context);
    }

    public void setImageUrl(String url) {
        Glide.with(getContext()).load(url).into(this);
    }
}
