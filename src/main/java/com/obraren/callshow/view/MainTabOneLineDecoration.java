/*
 * Item decoration that lays five tab items across the screen width with equal side gaps, and
 * forces each item to wrap its content.
 */
package com.obraren.callshow.view;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ScreenUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.blankj.utilcode.util.Utils;
import com.obraren.callshow.R;

public class MainTabOneLineDecoration extends RecyclerView.ItemDecoration {

    private float LRPadding = SizeUtils.dp2px(34);

    /**
     * The 34 dp start value is always replaced here. Example: screen width 1080 px and item width
     * 120 px leave 480 px, giving 48 px on each side, so each item uses 216 px and five fill 1080
     * px.
     */
    public MainTabOneLineDecoration() {
        float itemWidth = Utils.getApp().getResources().getDimension(R.dimen.view_main_tab_item_icon_width_small);
        float restWidth = ScreenUtils.getAppScreenWidth() - (5 * itemWidth);
        // 5个元素，每个元素左右各一份间距 = 10份间距
        LRPadding = restWidth / 10;
    }


    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {

        // 取消recyclerview item的宽度平分，改为根据item的宽度
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        // Item width is reset on every offset pass, so the wrap-content width wins over any width
        // the adapter set.
        lp.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        view.setLayoutParams(lp);

        outRect.right = (int) LRPadding;
        outRect.left = (int) LRPadding;
    }
}
