/*
 * Registers item types 1–6 and 8 on a single list layout and hands every bind of those types to
 * ThemeListHelper.bindItem, along with the current-theme flag and activity given to the
 * constructor; any other type binds nothing.
 */
package com.obraren.callshow.adapter;

import android.app.Activity;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.obraren.callshow.R;
import com.obraren.callshow.base.bean.ThemeData;
import com.obraren.callshow.util.ThemeListHelper;

import java.util.List;

public class ThemeListAdapter extends BaseMultiItemQuickAdapter<ThemeData, BaseViewHolder> {
    /**
     * Passed unchanged to ThemeListHelper for every bound item.
     */
    private boolean isShowCurrenTheme;
    private Activity activity;
    public ThemeListAdapter(List<ThemeData> data, boolean isShowCurrenTheme, Activity activity) {
        super(data);
        addItemType(1, R.layout.fragment_theme_list_item);
        addItemType(2, R.layout.fragment_theme_list_item);
        addItemType(3, R.layout.fragment_theme_list_item);
        addItemType(4, R.layout.fragment_theme_list_item);
        addItemType(5, R.layout.fragment_theme_list_item);
        addItemType(6, R.layout.fragment_theme_list_item);
        addItemType(8, R.layout.fragment_theme_list_item);
        this.isShowCurrenTheme = isShowCurrenTheme;
        this.activity = activity;
    }

    /**
     * All registered types share one binding path, so adding a new type needs both an addItemType
     * call and a case here.
     */
    @Override
    protected void convert(BaseViewHolder helper, ThemeData item) {
        switch (helper.getItemViewType()) {
            case 1:
            case 2:
            case 3:
            case 4:
            case 5:
            case 6:
            case 8:
                ThemeListHelper.bindItem(helper, item, isShowCurrenTheme,activity);
                break;
            default:
                break;
        }
    }

    private void setAdView(BaseViewHolder helper, ThemeData item) {
    }

}
