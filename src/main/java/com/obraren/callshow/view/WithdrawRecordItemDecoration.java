/*
 * Adds a fixed gap below every item of a RecyclerView.
 */
package com.obraren.callshow.view;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.obraren.callshow.base.util.DensityUtils;

public class WithdrawRecordItemDecoration extends RecyclerView.ItemDecoration {
    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        // set() overwrites whatever the super call wrote, leaving only a 15dp bottom offset,
        // converted to pixels, for every item including the last, and no left, top or right
        // spacing.
        outRect.set(0, 0, 0, DensityUtils.dp2px(view.getContext(), 15));
    }
}
