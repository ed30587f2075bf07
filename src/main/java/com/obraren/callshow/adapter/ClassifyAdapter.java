/*
 * Binds category tabs into tiles, each with the tab's name, its unselected icon loaded from a URL,
 * and a background picked by position.
 */
package com.obraren.callshow.adapter;

import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.obraren.callshow.R;
import com.obraren.callshow.bean.MainTab;
import com.obraren.callshow.imageloader.ImageLoaderManager;

import java.util.List;

public class ClassifyAdapter extends BaseQuickAdapter<MainTab,BaseViewHolder> {


    /**
     * Ten entries, each background listed twice, so backgrounds run in pairs: positions 0 and 1
     * use the first, 2 and 3 the second, up to 8 and 9, and then the pattern repeats.
     */
    private int[] bgResIds = {R.mipmap.bg_classify_item_1,R.mipmap.bg_classify_item_1,
                                R.mipmap.bg_classify_item_2,R.mipmap.bg_classify_item_2,
                                R.mipmap.bg_classify_item_3,R.mipmap.bg_classify_item_3,
                                R.mipmap.bg_classify_item_4,R.mipmap.bg_classify_item_4,
                                R.mipmap.bg_classify_item_5,R.mipmap.bg_classify_item_5};


    public ClassifyAdapter(int layoutResId, @Nullable List<MainTab> data) {
        super(layoutResId, data);
    }

    public static ClassifyAdapter newInstance(List<MainTab> data) {
        return new ClassifyAdapter(R.layout.classify_item, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, MainTab item) {
        // The position is taken modulo ten, the array length. For example, position 13 gives index
        // 3, which is the second background.
        helper.itemView.setBackgroundResource(bgResIds[helper.getAdapterPosition() % 10]);
        TextView textView = helper.getView(R.id.tv_name);
        ImageView imageView = helper.getView(R.id.iv_icon);

        textView.setText(item.getTabName());

        ImageLoaderManager.getInstance().getDefaultLoader().displayUrl(imageView, item.getUnselecteIcon(), imageView.getContext());
    }
}
