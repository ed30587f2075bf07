/*
 * Binds theme items, each showing the theme's image, loaded from its URL by the default image
 * loader, and its formatted like count. The caller supplies the layout, which only needs to
 * contain the two view ids looked up here.
 */
package com.obraren.callshow.adapter;

import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.obraren.callshow.R;
import com.obraren.callshow.base.bean.ThemeData;
import com.obraren.callshow.imageloader.ImageLoaderManager;

import java.util.List;

public class AlongListenAdapter extends BaseQuickAdapter<ThemeData,BaseViewHolder> {
    public AlongListenAdapter(int layoutResId, @Nullable List<ThemeData> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, ThemeData item) {
        ImageView imageView = helper.getView(R.id.theme_list_item_image);
        ImageLoaderManager.getInstance().getDefaultLoader().displayUrl(imageView, item.getImageUrl(), imageView.getContext());

        TextView textView = helper.getView(R.id.theme_list_item_like);
        textView.setText(item.formatLikeCount());
    }
}
