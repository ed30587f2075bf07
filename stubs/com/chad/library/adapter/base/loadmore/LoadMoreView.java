// Stand-in for BaseRecyclerViewAdapterHelper 2.x (not served): the load-more footer of a
// BaseQuickAdapter, a layout with a loading, a failed and an ended child view.
package com.chad.library.adapter.base.loadmore;

import android.view.View;

import androidx.annotation.IdRes;
import androidx.annotation.LayoutRes;

import com.chad.library.adapter.base.BaseViewHolder;

public abstract class LoadMoreView {

    @LayoutRes
    public abstract int getLayoutId();

    @IdRes
    protected abstract int getLoadingViewId();

    @IdRes
    protected abstract int getLoadFailViewId();

    @IdRes
    protected abstract int getLoadEndViewId();

    /** Shows the loading child while a load is requested, and none of the three otherwise. */
    public void convert(BaseViewHolder holder, boolean loading) {
        show(holder, getLoadingViewId(), loading);
        show(holder, getLoadFailViewId(), false);
        show(holder, getLoadEndViewId(), false);
    }

    private static void show(BaseViewHolder holder, int viewId, boolean visible) {
        View view = holder.getView(viewId);
        if (view != null) {
            view.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }
}
