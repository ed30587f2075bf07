/*
 * Lists ThemeData entries in the theme-list item layout and hands all binding to ThemeListHelper.
 */
package com.obraren.callshow.adapter;

import android.app.Activity;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.obraren.callshow.R;
import com.obraren.callshow.base.bean.ThemeData;
import com.obraren.callshow.util.ThemeListHelper;

import java.util.List;

public class SpecialTopicDetailsAdapter extends BaseQuickAdapter<ThemeData, BaseViewHolder> {

    private Activity activity;

    public SpecialTopicDetailsAdapter(@Nullable List<ThemeData> data, Activity activity) {
        super(R.layout.fragment_theme_list_item, data);
        // The activity is kept only to pass to ThemeListHelper.bindItem for every row.
        this.activity = activity;
    }

    @Override
    protected void convert(BaseViewHolder helper, ThemeData item) {
        // Passes false as the third argument for every row of this adapter.
        ThemeListHelper.bindItem(helper,item,false,activity);
    }
}
