/*
 * Sets item offsets for a staggered grid. Adapter position 0 gets no offset at all. Every other
 * item gets a 16dp bottom gap and side padding based on its span: span 0 has 12dp outside and 8dp
 * toward the middle, and other spans the mirror, so two adjacent columns sit 16dp apart.
 */
package com.obraren.callshow.view;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.blankj.utilcode.util.SizeUtils;

public class SpecialTopicItemDecoration extends RecyclerView.ItemDecoration {

    private int LRPadding = SizeUtils.dp2px(12f);
    private int midPadding = SizeUtils.dp2px(16f);
    private int bottonPadding = SizeUtils.dp2px(16f);
    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        // The cast assumes the RecyclerView uses StaggeredGridLayoutManager; any other layout
        // params throw ClassCastException.
        StaggeredGridLayoutManager.LayoutParams layoutParams = (StaggeredGridLayoutManager.LayoutParams) view.getLayoutParams();

        if (parent.getChildAdapterPosition(view) == 0) {
            outRect.set(0, 0, 0, 0);
        } else {
            // With more than two spans, every span above 0 is given the right-hand column's
            // padding.
            if (layoutParams.getSpanIndex() == 0) {
                //左边
                outRect.left = LRPadding;
                outRect.right = midPadding / 2;
            } else {
                //右边
                outRect.left = midPadding / 2;
                outRect.right = LRPadding;
            }

            outRect.bottom = bottonPadding;
        }
    }
}
