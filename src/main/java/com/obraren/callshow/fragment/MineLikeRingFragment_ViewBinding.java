package com.obraren.callshow.fragment;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obraren.callshow.R;

/**
 * Binds MineLikeRingFragment's views by id; unbind clears the fields again.
 */
public class MineLikeRingFragment_ViewBinding implements Unbinder {
  private MineLikeRingFragment target;

  @UiThread
  public MineLikeRingFragment_ViewBinding(MineLikeRingFragment target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing from the layout or the view has another type,
    // naming the field or method in the message.
    target.rvCollectedRing = Utils.findRequiredViewAsType(source, R.id.rv_collected_ring, "field 'rvCollectedRing'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MineLikeRingFragment target = this.target;
    // A second unbind throws instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvCollectedRing = null;
  }
}
