/*
 * Item decoration that adds a 5 dp top gap to every item from adapter position 5 on. Example:
 * position 4 gets no gap, position 5 gets 5 dp; an unbound view reports -1 and gets none.
 */
package com.obraren.callshow.view;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.SizeUtils;

public class MainTabMutiLineDecoration extends RecyclerView.ItemDecoration {

    private float TPadding = SizeUtils.dp2px(5);

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {

        int pos = parent.getChildAdapterPosition(view);

        if (pos >= 5) {
            outRect.top = (int) TPadding;
        }
    }
}
