package com.obraren.callshow.fragment;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obraren.callshow.R;
import com.obraren.callshow.view.CommonActionBar;

/**
 * Binds MakeLocalCallShowFragment's views by id and routes their clicks to its handlers; unbind
 * clears the fields and removes the listeners.
 */
public class MakeLocalCallShowFragment_ViewBinding implements Unbinder {
  private MakeLocalCallShowFragment target;

  /**
   * Views that got a click listener, kept so unbind can remove it.
   */
  private View viewBtnUpload;

  private View viewIvUploadIcon;

  private View viewBtnToMake;

  @UiThread
  public MakeLocalCallShowFragment_ViewBinding(final MakeLocalCallShowFragment target, View source) {
    this.target = target;

    View view;
    // Each lookup throws if the id is missing from the layout or the view has another type,
    // naming the field or method in the message.
    target.mActionBar = Utils.findRequiredViewAsType(source, R.id.action_bar, "field 'mActionBar'", CommonActionBar.class);
    view = Utils.findRequiredView(source, R.id.btn_upload, "method 'onUploadClick'");
    viewBtnUpload = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onUploadClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_upload_icon, "method 'onUploadClick'");
    viewIvUploadIcon = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onUploadClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_to_make, "method 'onToMakeClick'");
    viewBtnToMake = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onToMakeClick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    MakeLocalCallShowFragment target = this.target;
    // A second unbind throws instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mActionBar = null;

    // The listeners hold the target, so they are removed from their views.
    viewBtnUpload.setOnClickListener(null);
    viewBtnUpload = null;
    viewIvUploadIcon.setOnClickListener(null);
    viewIvUploadIcon = null;
    viewBtnToMake.setOnClickListener(null);
    viewBtnToMake = null;
  }
}
