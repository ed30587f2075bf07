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
 * Binds SettingAboutActivity's views by id; unbind clears the fields again.
 */
public class SettingAboutActivity_ViewBinding implements Unbinder {
  private SettingAboutActivity target;

  @UiThread
  public SettingAboutActivity_ViewBinding(SettingAboutActivity target) {
    // The lookups search the whole window, so the content view must be set first.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SettingAboutActivity_ViewBinding(SettingAboutActivity target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing from the layout or the view has another type,
    // naming the field or method in the message.
    target.mActionBar = Utils.findRequiredViewAsType(source, R.id.action_bar, "field 'mActionBar'", CommonActionBar.class);
    target.mItemAbout = Utils.findRequiredViewAsType(source, R.id.item_about, "field 'mItemAbout'", SettingItemSwitchView.class);
    target.mItemPrivacy = Utils.findRequiredViewAsType(source, R.id.item_privacy_policy, "field 'mItemPrivacy'", SettingItemSwitchView.class);
    target.mItemAppVersion = Utils.findRequiredViewAsType(source, R.id.item_app_version, "field 'mItemAppVersion'", SettingItemSwitchView.class);
    target.mItemService = Utils.findRequiredViewAsType(source, R.id.item_service_list, "field 'mItemService'", SettingItemSwitchView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SettingAboutActivity target = this.target;
    // A second unbind throws instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mActionBar = null;
    target.mItemAbout = null;
    target.mItemPrivacy = null;
    target.mItemAppVersion = null;
    target.mItemService = null;
  }
}
