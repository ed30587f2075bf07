// Stand-in for the ad SDK's offer-wall grid spacing (the ad SDK is not served): an even gap around the grid cells.
package com.obraren.sceneadsdk.offerwall.view;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

public class SpaceItemDecoration extends RecyclerView.ItemDecoration {

    private final int mSpace;
    private final int mSpanCount;

    public SpaceItemDecoration(Context context, int spanCount) {
        mSpace = Math.round(8 * context.getResources().getDisplayMetrics().density);
        mSpanCount = spanCount;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        RecyclerView.Adapter<?> adapter = parent.getAdapter();
        if (position == RecyclerView.NO_POSITION || adapter == null || adapter.getItemViewType(position) != OfferwallDownloadAdapter.TYPE_ITEM) {
            return;
        }
        outRect.set(mSpace / 2, mSpace / 2, mSpace / 2, mSpace / 2);
    }
}
