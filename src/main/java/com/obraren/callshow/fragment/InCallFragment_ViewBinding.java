package com.obraren.callshow.fragment;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obraren.callshow.R;
import com.obraren.callshow.call.CallView;

/**
 * Binds InCallFragment's views by id and routes their clicks to its handlers; unbind clears the
 * fields and removes the listeners.
 */
public class InCallFragment_ViewBinding implements Unbinder {
  private InCallFragment target;

  /**
   * Views that got a click listener, kept so unbind can remove it.
   */
  private View viewBtnReject;

  private View viewBtnAccept;

  @UiThread
  public InCallFragment_ViewBinding(final InCallFragment target, View source) {
    this.target = target;

    View view;
    // Each lookup throws if the id is missing from the layout or the view has another type,
    // naming the field or method in the message.
    target.mCallView = Utils.findRequiredViewAsType(source, R.id.call_view, "field 'mCallView'", CallView.class);
    target.mTvPhoneNumber = Utils.findRequiredViewAsType(source, R.id.tv_phone_number, "field 'mTvPhoneNumber'", TextView.class);
    target.mTvPhoneArea = Utils.findRequiredViewAsType(source, R.id.tv_phone_area, "field 'mTvPhoneArea'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_reject, "method 'onClick'");
    viewBtnReject = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_accept, "method 'onClick'");
    viewBtnAccept = view;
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
    InCallFragment target = this.target;
    // A second unbind throws instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mCallView = null;
    target.mTvPhoneNumber = null;
    target.mTvPhoneArea = null;

    // The listeners hold the target, so they are removed from their views.
    viewBtnReject.setOnClickListener(null);
    viewBtnReject = null;
    viewBtnAccept.setOnClickListener(null);
    viewBtnAccept = null;
  }
}
