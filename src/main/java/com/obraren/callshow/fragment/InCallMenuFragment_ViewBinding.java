package com.obraren.callshow.fragment;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obraren.callshow.R;

/**
 * Binds InCallMenuFragment's views by id; unbind clears the fields again.
 */
public class InCallMenuFragment_ViewBinding implements Unbinder {
  private InCallMenuFragment target;

  @UiThread
  public InCallMenuFragment_ViewBinding(InCallMenuFragment target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing from the layout or the view has another type,
    // naming the field or method in the message.
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.incallMenuRv, "field 'mRecyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    InCallMenuFragment target = this.target;
    // A second unbind throws instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
  }
}
