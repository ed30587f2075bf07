/*
 * Assigns the refresh layout, failure view and video list, found by id in the inflated view, to
 * the theme detail fragment. Unbind clears those three fields again.
 */
package com.obraren.callshow.fragment;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.obraren.callshow.R;
import com.obraren.callshow.base.view.LoadFailView;

public class ThemeDetailFragment_ViewBinding implements Unbinder {
  private ThemeDetailFragment target;

  @UiThread
  public ThemeDetailFragment_ViewBinding(ThemeDetailFragment target, View source) {
    this.target = target;

    // A missing id or a view of another type makes the lookup throw, with the field named in the
    // message.
    target.mSmartRefreshLayout = Utils.findRequiredViewAsType(source, R.id.smart_refresh, "field 'mSmartRefreshLayout'", SmartRefreshLayout.class);
    target.mLoadFailView = Utils.findRequiredViewAsType(source, R.id.load_fail_view, "field 'mLoadFailView'", LoadFailView.class);
    target.mRcyVideo = Utils.findRequiredViewAsType(source, R.id.rcy_video, "field 'mRcyVideo'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ThemeDetailFragment target = this.target;
    // Unbind may run only once. The target is nulled before the fields, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mSmartRefreshLayout = null;
    target.mLoadFailView = null;
    target.mRcyVideo = null;
  }
}
