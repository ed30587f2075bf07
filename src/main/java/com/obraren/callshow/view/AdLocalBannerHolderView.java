/*
 * Shows a locally bundled drawable in a banner carousel page; each data item is a resource id, set
 * directly on the image view that initView found.
 */
package com.obraren.callshow.view;

import android.view.View;
import android.widget.ImageView;

import com.bigkoo.convenientbanner.holder.Holder;
import com.obraren.callshow.R;

public class AdLocalBannerHolderView extends Holder<Integer> {
    private ImageView mImageView;

    public AdLocalBannerHolderView(View itemView) {
        super(itemView);
    }

    @Override
    protected void initView(View itemView) {
        mImageView = itemView.findViewById(R.id.iv_banner);
    }

    @Override
    public void updateUI(Integer data) {
        mImageView.setImageResource(data);
    }
}
