package com.obraren.callshow.activity;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obraren.callshow.R;
import com.obraren.callshow.call.IdleView;
import com.obraren.callshow.view.AdView;

/**
 * Binds CallEndedActivity's views by id and routes their clicks to its handlers; unbind clears the
 * fields and removes the listeners.
 */
public class CallEndedActivity_ViewBinding implements Unbinder {
  private CallEndedActivity target;

  /**
   * Views that got a click listener, kept so unbind can remove it.
   */
  private View viewIdleViewClose;

  @UiThread
  public CallEndedActivity_ViewBinding(CallEndedActivity target) {
    // The lookups search the whole window, so the content view must be set first.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CallEndedActivity_ViewBinding(final CallEndedActivity target, View source) {
    this.target = target;

    View view;
    // Each lookup throws if the id is missing from the layout or the view has another type,
    // naming the field or method in the message.
    target.mIdleView = Utils.findRequiredViewAsType(source, R.id.activity_call_ended_idleview, "field 'mIdleView'", IdleView.class);
    target.mAdView = Utils.findRequiredViewAsType(source, R.id.fry_ad_AdView, "field 'mAdView'", AdView.class);
    view = Utils.findRequiredView(source, R.id.idleView_close, "method 'hide'");
    viewIdleViewClose = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.hide(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    CallEndedActivity target = this.target;
    // A second unbind throws instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mIdleView = null;
    target.mAdView = null;

    // The listeners hold the target, so they are removed from their views.
    viewIdleViewClose.setOnClickListener(null);
    viewIdleViewClose = null;
  }
}
