package com.obraren.callshow.fragment;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obraren.callshow.R;

/**
 * Binds KeyboardFragment's views by id; unbind clears the fields again.
 */
public class KeyboardFragment_ViewBinding implements Unbinder {
  private KeyboardFragment target;

  @UiThread
  public KeyboardFragment_ViewBinding(KeyboardFragment target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing from the layout or the view has another type,
    // naming the field or method in the message.
    target.mEdtInput = Utils.findRequiredViewAsType(source, R.id.edt_input, "field 'mEdtInput'", EditText.class);
    target.mIvClose = Utils.findRequiredViewAsType(source, R.id.iv_close_keyboard, "field 'mIvClose'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    KeyboardFragment target = this.target;
    // A second unbind throws instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mEdtInput = null;
    target.mIvClose = null;
  }
}
