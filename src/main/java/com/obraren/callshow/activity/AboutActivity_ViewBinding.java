package com.obraren.callshow.activity;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obraren.callshow.R;
import com.obraren.callshow.view.CommonActionBar;
import com.obraren.callshow.view.SettingItemSwitchView;

/**
 * Binds AboutActivity's views by id; unbind clears the fields again.
 */
public class AboutActivity_ViewBinding implements Unbinder {
  private AboutActivity target;

  @UiThread
  public AboutActivity_ViewBinding(AboutActivity target) {
    // The lookups search the whole window, so the content view must be set first.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AboutActivity_ViewBinding(AboutActivity target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing from the layout or the view has another type,
    // naming the field or method in the message.
    target.mItemAppVersion = Utils.findRequiredViewAsType(source, R.id.item_app_version, "field 'mItemAppVersion'", SettingItemSwitchView.class);
    target.mItemPrivacy = Utils.findRequiredViewAsType(source, R.id.item_privacy_policy, "field 'mItemPrivacy'", SettingItemSwitchView.class);
    target.mItemService = Utils.findRequiredViewAsType(source, R.id.item_service_list, "field 'mItemService'", SettingItemSwitchView.class);
    target.mActionBar = Utils.findRequiredViewAsType(source, R.id.action_bar, "field 'mActionBar'", CommonActionBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AboutActivity target = this.target;
    // A second unbind throws instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mItemAppVersion = null;
    target.mItemPrivacy = null;
    target.mItemService = null;
    target.mActionBar = null;
  }
}
