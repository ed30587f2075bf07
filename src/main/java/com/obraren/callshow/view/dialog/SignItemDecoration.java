package com.obraren.callshow.view.dialog;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.obraren.callshow.base.util.DensityUtils;

/**
 * Spacing of the 7-day sign-in row: a 2dp gap on each side of every day, so neighbouring days
 * are 4dp apart.
 */
public class SignItemDecoration extends RecyclerView.ItemDecoration {
    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        int gap = DensityUtils.dp2px(view.getContext(), 2);
        outRect.set(gap, 0, gap, 0);
    }
}
