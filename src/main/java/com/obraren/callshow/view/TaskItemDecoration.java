/*
 * Adds a 31dp gap below every item of the RecyclerView except the last, which stays flush with the
 * bottom.
 */
package com.obraren.callshow.view;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.obraren.callshow.base.util.DensityUtils;

public class TaskItemDecoration extends RecyclerView.ItemDecoration {
    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);

        // A view with no adapter position returns -1, which is below the count, so it also gets
        // the gap.
        if (parent.getChildAdapterPosition(view) < parent.getAdapter().getItemCount() - 1) {
            outRect.set(0, 0, 0, DensityUtils.dp2px(view.getContext(), 31));
        } else {
            outRect.set(0, 0, 0, 0);
        }
    }

}
