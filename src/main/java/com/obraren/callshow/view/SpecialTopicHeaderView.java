/*
 * Shows one ThemeClassificationData as a header: its image is loaded from the URL into image, and
 * its name goes into type. getLayoutId and init are BaseView hooks; init looks up the two child
 * views, so show only works after init has run.
 */
package com.obraren.callshow.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.TextView;

import com.obraren.callshow.R;
import com.obraren.callshow.base.base.BaseView;
import com.obraren.callshow.bean.ThemeClassificationData;
import com.obraren.callshow.imageloader.ImageLoaderManager;
import com.obraren.callshow.imageloader.ImageRequest;
import com.obraren.callshow.util.ColorPalette;

public class SpecialTopicHeaderView extends BaseView {

    private ImageView image;

    private TextView type;

    public SpecialTopicHeaderView(Context context) {
        super(context);
    }

    public SpecialTopicHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SpecialTopicHeaderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public int getLayoutId() {
        return R.layout.view_specialtopicheaderview;
    }

    @Override
    public void init() {
        setBackgroundColor(Color.WHITE);
        image = findViewById(R.id.specialtopicheaderview_image);
        type = findViewById(R.id.specialtopicheaderview_type);
    }

    public void show(ThemeClassificationData data){
        // One random colour drawable serves as both placeholder and error image, so the slot shows
        // the same colour while loading and if loading fails.
        Drawable drawable = ColorPalette.getRandomColorDrawable();

        ImageRequest imageRequest = new ImageRequest.ImageRequestBuilder()
                .setPlaceholderDrawable(drawable)
                .setErrorDrawable(drawable)
                .setPath(data.getImageUrl())
                .build();
        // data must be non-null, because its image URL and name are read without a check.
        ImageLoaderManager
                .getInstance()
                .getDefaultLoader()
                .displayRequest(image, imageRequest, image.getContext());

        type.setText(data.getName());
    }
}
