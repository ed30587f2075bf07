/*
 * Spaces grid items built by a GridLayoutManager. Span 0 gets the outer padding (0dp) on the left
 * and half of a 16dp gap on the right. Every other span gets the reverse, and every item gets 16dp
 * below it.
 */
package com.obraren.callshow.view;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.SizeUtils;

public class ThemeListItemDecoration extends RecyclerView.ItemDecoration {
    private int LRPadding;
    private int midPadding;
    private int bottonPadding;

    public ThemeListItemDecoration() {
        LRPadding = SizeUtils.dp2px(0f);
        midPadding = SizeUtils.dp2px(16f);
        bottonPadding = SizeUtils.dp2px(16f);
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        // The cast requires GridLayoutManager layout params, so this decoration only works with
        // that layout manager.
        GridLayoutManager.LayoutParams layPar = (GridLayoutManager.LayoutParams) view.getLayoutParams();
        int index = (layPar).getSpanIndex();
        // The two 8dp halves meet between the columns to make a 16dp gap.
        if (index == 0) {
            outRect.left = LRPadding;
            outRect.right = midPadding / 2;
        } else {
            outRect.left = midPadding / 2;
            outRect.right = LRPadding;
        }
        outRect.bottom = bottonPadding;
    }
}
