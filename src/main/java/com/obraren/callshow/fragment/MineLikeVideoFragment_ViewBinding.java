package com.obraren.callshow.fragment;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obraren.callshow.R;
import com.obraren.callshow.view.EmptyView;

/**
 * Binds MineLikeVideoFragment's views by id; unbind clears the fields again.
 */
public class MineLikeVideoFragment_ViewBinding implements Unbinder {
  private MineLikeVideoFragment target;

  @UiThread
  public MineLikeVideoFragment_ViewBinding(MineLikeVideoFragment target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing from the layout or the view has another type,
    // naming the field or method in the message.
    target.mRcyLike = Utils.findRequiredViewAsType(source, R.id.rcy_like, "field 'mRcyLike'", RecyclerView.class);
    target.mEmptyView = Utils.findRequiredViewAsType(source, R.id.empty_view, "field 'mEmptyView'", EmptyView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MineLikeVideoFragment target = this.target;
    // A second unbind throws instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRcyLike = null;
    target.mEmptyView = null;
  }
}
