package com.obraren.callshow.fragment;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obraren.callshow.R;

/**
 * Binds DialFragment's views by id and routes their clicks to its handlers; unbind clears the
 * fields and removes the listeners.
 */
public class DialFragment_ViewBinding implements Unbinder {
  private DialFragment target;

  /**
   * Views that got a click listener, kept so unbind can remove it.
   */
  private View viewInCallActionIv;

  @UiThread
  public DialFragment_ViewBinding(final DialFragment target, View source) {
    this.target = target;

    View view;
    // Each lookup throws if the id is missing from the layout or the view has another type,
    // naming the field or method in the message.
    target.mCardNoTv = Utils.findRequiredViewAsType(source, R.id.inCallCardNoTv, "field 'mCardNoTv'", TextView.class);
    target.mCallTimeTv = Utils.findRequiredViewAsType(source, R.id.inCallTimeTv, "field 'mCallTimeTv'", TextView.class);
    target.mPhoneNumberTv = Utils.findRequiredViewAsType(source, R.id.inCallPhoneNumberTv, "field 'mPhoneNumberTv'", TextView.class);
    target.mTvPhoneArea = Utils.findRequiredViewAsType(source, R.id.tv_phone_area, "field 'mTvPhoneArea'", TextView.class);
    view = Utils.findRequiredView(source, R.id.inCallActionIv, "method 'onClick'");
    viewInCallActionIv = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    DialFragment target = this.target;
    // A second unbind throws instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mCardNoTv = null;
    target.mCallTimeTv = null;
    target.mPhoneNumberTv = null;
    target.mTvPhoneArea = null;

    // The listeners hold the target, so they are removed from their views.
    viewInCallActionIv.setOnClickListener(null);
    viewInCallActionIv = null;
  }
}
