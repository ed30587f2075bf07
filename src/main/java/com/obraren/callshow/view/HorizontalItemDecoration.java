/*
 * Adds equal horizontal spacing on both sides of each RecyclerView item, with no vertical spacing.
 */
package com.obraren.callshow.view;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.SizeUtils;

public class HorizontalItemDecoration extends RecyclerView.ItemDecoration {
    private int padding;
    public HorizontalItemDecoration(int padding){
        // The argument is in dp and is converted to pixels once. Adjacent items end up separated
        // by twice this value.
        this.padding = SizeUtils.dp2px(padding);
    }
    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        outRect.set(padding,0,padding,0);
    }
}
