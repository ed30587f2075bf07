package com.obraren.callshow.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obraren.callshow.R;
import com.obraren.wallpapersdk.media.FullTextureView;
import com.obraren.callshow.view.CommonActionBar;

/**
 * Binds LocalVideoSetCompleteFragment's views by id; unbind clears the fields again.
 */
public class LocalVideoSetCompleteFragment_ViewBinding implements Unbinder {
  private LocalVideoSetCompleteFragment target;

  @UiThread
  public LocalVideoSetCompleteFragment_ViewBinding(LocalVideoSetCompleteFragment target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing from the layout or the view has another type,
    // naming the field or method in the message.
    target.mActionBar = Utils.findRequiredViewAsType(source, R.id.action_bar, "field 'mActionBar'", CommonActionBar.class);
    target.mCallTextureView = Utils.findRequiredViewAsType(source, R.id.texture_view, "field 'mCallTextureView'", FullTextureView.class);
    target.mBtnAnswer = Utils.findRequiredViewAsType(source, R.id.btn_answer, "field 'mBtnAnswer'", ImageView.class);
    target.mBtnFlingUp = Utils.findRequiredViewAsType(source, R.id.btn_fling_up, "field 'mBtnFlingUp'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LocalVideoSetCompleteFragment target = this.target;
    // A second unbind throws instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mActionBar = null;
    target.mCallTextureView = null;
    target.mBtnAnswer = null;
    target.mBtnFlingUp = null;
  }
}
