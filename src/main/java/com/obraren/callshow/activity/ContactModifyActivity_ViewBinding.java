package com.obraren.callshow.activity;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obraren.callshow.R;
import com.obraren.callshow.view.CommonActionBar;
import com.obraren.callshow.view.IndexBar;

/**
 * Binds ContactModifyActivity's views by id and routes their clicks to its handlers; unbind clears
 * the fields and removes the listeners.
 */
public class ContactModifyActivity_ViewBinding implements Unbinder {
  private ContactModifyActivity target;

  /**
   * Views that got a click listener, kept so unbind can remove it.
   */
  private View viewFlNotifyTips;

  @UiThread
  public ContactModifyActivity_ViewBinding(ContactModifyActivity target) {
    // The lookups search the whole window, so the content view must be set first.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ContactModifyActivity_ViewBinding(final ContactModifyActivity target, View source) {
    this.target = target;

    View view;
    // Each lookup throws if the id is missing from the layout or the view has another type,
    // naming the field or method in the message.
    target.mActionBar = Utils.findRequiredViewAsType(source, R.id.action_bar, "field 'mActionBar'", CommonActionBar.class);
    target.mBtnThemeSetting = Utils.findRequiredViewAsType(source, R.id.btn_theme_setting, "field 'mBtnThemeSetting'", ImageView.class);
    target.mBtnRingSetting = Utils.findRequiredViewAsType(source, R.id.btn_ring_setting, "field 'mBtnRingSetting'", ImageView.class);
    target.mRcyContact = Utils.findRequiredViewAsType(source, R.id.rcy_contact, "field 'mRcyContact'", RecyclerView.class);
    target.mIndexBar = Utils.findRequiredViewAsType(source, R.id.index_bar, "field 'mIndexBar'", IndexBar.class);
    target.mIndexBarToast = Utils.findRequiredViewAsType(source, R.id.index_bar_toast, "field 'mIndexBarToast'", TextView.class);
    target.mThemeName = Utils.findRequiredViewAsType(source, R.id.tv_theme_name, "field 'mThemeName'", TextView.class);
    target.mRingName = Utils.findRequiredViewAsType(source, R.id.tv_ring_name, "field 'mRingName'", TextView.class);
    view = Utils.findRequiredView(source, R.id.fl_notify_tips, "field 'flNotifyTipsLayout' and method 'onNotifyOpenClick'");
    target.flNotifyTipsLayout = Utils.castView(view, R.id.fl_notify_tips, "field 'flNotifyTipsLayout'", FrameLayout.class);
    viewFlNotifyTips = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onNotifyOpenClick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ContactModifyActivity target = this.target;
    // A second unbind throws instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mActionBar = null;
    target.mBtnThemeSetting = null;
    target.mBtnRingSetting = null;
    target.mRcyContact = null;
    target.mIndexBar = null;
    target.mIndexBarToast = null;
    target.mThemeName = null;
    target.mRingName = null;
    target.flNotifyTipsLayout = null;

    // The listeners hold the target, so they are removed from their views.
    viewFlNotifyTips.setOnClickListener(null);
    viewFlNotifyTips = null;
  }
}
