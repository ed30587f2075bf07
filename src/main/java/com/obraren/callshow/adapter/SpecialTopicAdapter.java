/*
 * Shows each theme topic as one image, loading its background topic URL through the default image
 * loader with a color drawable chosen by position.
 */
package com.obraren.callshow.adapter;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.obraren.callshow.R;
import com.obraren.callshow.bean.ThemeClassificationData;
import com.obraren.callshow.imageloader.ImageLoader;
import com.obraren.callshow.imageloader.ImageLoaderManager;
import com.obraren.callshow.imageloader.ImageRequest;
import com.obraren.callshow.util.ColorPalette;

public class SpecialTopicAdapter extends BaseQuickAdapter<ThemeClassificationData, BaseViewHolder> {

    public SpecialTopicAdapter() {
        super(R.layout.view_specialtopic_item);
    }

    @Override
    protected void convert(BaseViewHolder helper, ThemeClassificationData item) {
        // The adapter position picks the palette color, so a tile's fallback tint follows its
        // place in the list, not its data.
        final int position = helper.getAdapterPosition();
        ImageView imgUrl = helper.getView(R.id.view_specialtopic_item_image);

        Drawable drawable = ColorPalette.getColorDrawable(position);
        ImageRequest loader = new ImageRequest.ImageRequestBuilder()
                .setPlaceholderDrawable(drawable)  //加载中显示缺省图
                .setErrorDrawable(drawable)   //加载失败显示缺省图
                .setPath(item.getBgTopicUrl())
                .build();
        ImageLoader defaultLoader = ImageLoaderManager.getInstance().getDefaultLoader();
        // Loads with the image view's own context.
        defaultLoader.displayRequest(imgUrl, loader, imgUrl.getContext());
    }

}
