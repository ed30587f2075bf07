/*
 * Binds the fragment's four view fields from the inflated layout and routes clicks on the
 * scroll-to-top icon to scrollToTop through a debouncing listener. unbind clears those fields and
 * the listener, and it can run only once, because a second call throws IllegalStateException.
 */
package com.obraren.callshow.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.obraren.callshow.R;

public class ThemeListFragment_ViewBinding implements Unbinder {
    private ThemeListFragment target;

    /**
     * Kept so that unbind can remove the click listener.
     */
    private View viewScrollTop;

    @UiThread
    public ThemeListFragment_ViewBinding(final ThemeListFragment target, View source) {
        this.target = target;

        View view;
        target.mList = Utils.findRequiredViewAsType(source, R.id.theme_list, "field 'mList'", RecyclerView.class);
        target.mSmartRefreshLayout = Utils.findRequiredViewAsType(source, R.id.theme_list_smartrefreshlayout, "field 'mSmartRefreshLayout'", SmartRefreshLayout.class);
        // Looked up once as a plain View because it serves both the field and the click binding.
        view = Utils.findRequiredView(source, R.id.theme_list_scroll_top, "field 'mScrollTopIcon' and method 'scrollToTop'");
        target.mScrollTopIcon = Utils.castView(view, R.id.theme_list_scroll_top, "field 'mScrollTopIcon'", ImageView.class);
        viewScrollTop = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.scrollToTop();
            }
        });

        target.classifyTitle = Utils.findRequiredViewAsType(source, R.id.classify_title, "field 'classifyTitle'", TextView.class);

    }

    @Override
    @CallSuper
    public void unbind() {
        ThemeListFragment target = this.target;
        // A null target marks bindings that are already cleared.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mList = null;
        target.mSmartRefreshLayout = null;
        target.mScrollTopIcon = null;
        target.classifyTitle = null;

        viewScrollTop.setOnClickListener(null);
        viewScrollTop = null;

    }
}
