/*
 * Item decoration that puts a 10 dp gap before every item except the first, which gets no offset.
 * Example: position 0 gets 0, and positions 1 and up get 10 dp on the left.
 */
package com.obraren.callshow.view;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.obraren.callshow.base.util.DensityUtils;

public class MineRewardItemDecoration extends RecyclerView.ItemDecoration {

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        // The set calls below overwrite whatever the superclass wrote into outRect.
        super.getItemOffsets(outRect, view, parent, state);

        int pos = parent.getChildAdapterPosition(view);

        if (pos == 0) {
            outRect.set(0, 0, 0, 0);
        } else {
            outRect.set(DensityUtils.dp2px(view.getContext(), 10), 0, 0, 0);
        }

    }
}
