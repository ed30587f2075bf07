package com.obraren.callshow.activity;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obraren.callshow.R;

/**
 * Binds CallEndAdActivity's views by id; unbind clears the fields again.
 */
public class CallEndAdActivity_ViewBinding implements Unbinder {
  private CallEndAdActivity target;

  @UiThread
  public CallEndAdActivity_ViewBinding(CallEndAdActivity target) {
    // The lookups search the whole window, so the content view must be set first.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CallEndAdActivity_ViewBinding(CallEndAdActivity target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing from the layout or the view has another type,
    // naming the field or method in the message.
    target.mAdContainer = Utils.findRequiredViewAsType(source, R.id.ad_container, "field 'mAdContainer'", ViewGroup.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CallEndAdActivity target = this.target;
    // A second unbind throws instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mAdContainer = null;
  }
}
