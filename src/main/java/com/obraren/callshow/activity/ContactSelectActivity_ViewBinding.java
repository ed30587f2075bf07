package com.obraren.callshow.activity;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obraren.callshow.R;
import com.obraren.callshow.view.CommonActionBar;
import com.obraren.callshow.view.IndexBar;

/**
 * Binds ContactSelectActivity's views by id; unbind clears the fields again.
 */
public class ContactSelectActivity_ViewBinding implements Unbinder {
  private ContactSelectActivity target;

  @UiThread
  public ContactSelectActivity_ViewBinding(ContactSelectActivity target) {
    // The lookups search the whole window, so the content view must be set first.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ContactSelectActivity_ViewBinding(ContactSelectActivity target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing from the layout or the view has another type,
    // naming the field or method in the message.
    target.mActionBar = Utils.findRequiredViewAsType(source, R.id.action_bar, "field 'mActionBar'", CommonActionBar.class);
    target.mRcyContact = Utils.findRequiredViewAsType(source, R.id.rcy_contact, "field 'mRcyContact'", RecyclerView.class);
    target.mBtnSure = Utils.findRequiredViewAsType(source, R.id.btn_sure, "field 'mBtnSure'", TextView.class);
    target.mIndexBar = Utils.findRequiredViewAsType(source, R.id.index_bar, "field 'mIndexBar'", IndexBar.class);
    target.mIndexBarToast = Utils.findRequiredViewAsType(source, R.id.index_bar_toast, "field 'mIndexBarToast'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ContactSelectActivity target = this.target;
    // A second unbind throws instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mActionBar = null;
    target.mRcyContact = null;
    target.mBtnSure = null;
    target.mIndexBar = null;
    target.mIndexBarToast = null;
  }
}
