/*
 * Tells the adapter library's load-more footer to use layout_empty and which view ids in it stand
 * for the loading, failed and ended states.
 */
package com.obraren.callshow.view;

import com.chad.library.adapter.base.loadmore.LoadMoreView;
import com.obraren.callshow.R;

public class LoadMoreStateAdapter extends LoadMoreView {
    @Override
    public int getLayoutId() {
        // The three ids returned below are looked up inside this layout, so each must exist in
        // layout_empty.
        return R.layout.layout_empty;
    }

    @Override
    protected int getLoadingViewId() {
        return R.id.load_more_loading_view;
    }

    @Override
    protected int getLoadFailViewId() {
        return R.id.load_more_load_fail_view;
    }

    @Override
    protected int getLoadEndViewId() {
        return R.id.load_more_load_end_view;
    }
}
