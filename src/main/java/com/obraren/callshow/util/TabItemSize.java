/*
 * Supplies bottom-tab dimensions in pixels: the item height and width are measured once from an
 * inflated tab layout and cached in static fields, while icon and text sizes are converted from dp
 * when the class loads. Callers read them through the getters, which trigger the measurement on
 * first use.
 */
package com.obraren.callshow.util;

import android.view.LayoutInflater;
import android.view.View;

import com.blankj.utilcode.util.SizeUtils;
import com.blankj.utilcode.util.Utils;
import com.obraren.callshow.R;

/**
 * 底部 Tab 的大小
 */
public class TabItemSize {

    private static int tabItemHeight;
    private static int tabItemWidth;

    private static int tabIconSizePx;
    private static float tabTextSizePx;

    static {
        tabIconSizePx = SizeUtils.dp2px(25);
        tabTextSizePx = SizeUtils.dp2px(12);
    }

    private static void initTabItemSize() {
        // A height of 0 marks the sizes as not yet measured; if the layout itself measures 0 high,
        // it is inflated and measured again on every call.
        if (tabItemHeight != 0) {
            return;
        }

        View tabItemView = LayoutInflater.from(Utils.getApp())
                .inflate(R.layout.view_main_tab_item_big, null);
        //不限制测量规格，按内容大小测量
        tabItemView.measure(0, 0);

        // Inflating with a null parent means the root's layout params are not applied, so these
        // sizes come from the content alone.
        tabItemHeight = tabItemView.getMeasuredHeight();
        tabItemWidth = tabItemView.getMeasuredWidth();
    }

    public static int getTabItemHeight() {
        initTabItemSize();
        return tabItemHeight;
    }

    public static int getTabItemWidth() {
        initTabItemSize();
        return tabItemWidth;
    }

    /**
     * The gap between rows of the multi-line tab list, the top offset MainTabMutiLineDecoration
     * gives every row after the first.
     */
    public static float getItemSpacing() {
        // 5 dp converted to pixels on each call, so the value follows the current display density.
        return SizeUtils.dp2px(5);
    }

    public static float getTabTextSize() {
        return tabTextSizePx;
    }
}
