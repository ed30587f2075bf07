/*
 * Spaces items in a two-column grid. The column at span index 0 gets 16dp on its outer left and
 * half the 16dp gap on its right. Any other column gets the half gap on its left and 16dp on its
 * right, and every item gets 16dp below.
 */
package com.obraren.callshow.view;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.SizeUtils;

public class ClassifyItemDecoration extends RecyclerView.ItemDecoration {
    private int LRPadding = SizeUtils.dp2px(16);
    private int midPadding = SizeUtils.dp2px(16);
    private int bottonPadding = SizeUtils.dp2px(16);

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        // This cast means the decoration only works with a GridLayoutManager.
        GridLayoutManager.LayoutParams layoutParams = (GridLayoutManager.LayoutParams) view.getLayoutParams();
        int spanIndex = layoutParams.getSpanIndex();
        if (spanIndex == 0) {
            outRect.left = LRPadding;
            outRect.right = midPadding / 2;
        } else {
            outRect.left = midPadding / 2;
            outRect.right = LRPadding;
        }
        outRect.bottom = bottonPadding;
    }
}
