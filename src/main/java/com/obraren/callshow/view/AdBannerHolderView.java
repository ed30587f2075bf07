/*
 * Binds one remote banner entry to the banner carousel's image view. initView looks up the image
 * once, and updateUI loads the entry's first picture URL. When no usable URL exists, it falls back
 * to a bundled default banner.
 */
package com.obraren.callshow.view;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.bigkoo.convenientbanner.holder.Holder;
import com.obraren.callshow.R;
import com.obraren.callshow.bean.BannerData;
import com.obraren.callshow.imageloader.ImageLoaderManager;

public class AdBannerHolderView extends Holder<BannerData.BannerInfo> {
    private ImageView imageView;

    public AdBannerHolderView(View itemView) {
        super(itemView);
    }

    @Override
    protected void initView(View itemView) {
        imageView = itemView.findViewById(R.id.iv_banner);
    }

    @Override
    public void updateUI(BannerData.BannerInfo data) {
        if (imageView==null||data==null){
            return;
        }
        // Only the first URL is ever shown. A null list, an empty list and an empty first string
        // all take the default-image branch.
        if (data.getPicUrlList() != null && data.getPicUrlList().size() > 0&&!TextUtils.isEmpty(data.getPicUrlList().get(0))) {
            ImageLoaderManager.load(imageView, data.getPicUrlList().get(0), imageView.getContext());
        } else {
            ImageLoaderManager.loadResource(imageView, R.mipmap.img_mine_default_banner, imageView.getContext());
        }
    }
}
