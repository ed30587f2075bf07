/*
 * Binds SettingCommonActivity's six view fields by id when constructed and clears them on unbind;
 * the activity's posted cache-size updates check for those cleared fields.
 */
package com.obraren.callshow.activity;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obraren.callshow.R;
import com.obraren.callshow.view.CommonActionBar;
import com.obraren.callshow.view.SettingItemSwitchView;

public class SettingCommonActivity_ViewBinding implements Unbinder {
  private SettingCommonActivity target;

  @UiThread
  public SettingCommonActivity_ViewBinding(SettingCommonActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SettingCommonActivity_ViewBinding(SettingCommonActivity target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing or the view has a different type; the quoted field
    // name is used in that error.
    target.mActionBar = Utils.findRequiredViewAsType(source, R.id.action_bar, "field 'mActionBar'", CommonActionBar.class);
    target.mItemCallShow = Utils.findRequiredViewAsType(source, R.id.item_call_show, "field 'mItemCallShow'", SettingItemSwitchView.class);
    target.mItemCleanCache = Utils.findRequiredViewAsType(source, R.id.item_clean_cache, "field 'mItemCleanCache'", SettingItemSwitchView.class);
    target.mCallPush = Utils.findRequiredViewAsType(source, R.id.item_call_push, "field 'mCallPush'", SettingItemSwitchView.class);
    target.mLogoutAccount = Utils.findRequiredViewAsType(source, R.id.item_logout_account, "field 'mLogoutAccount'", SettingItemSwitchView.class);
    target.mItemBindWechat = Utils.findRequiredViewAsType(source, R.id.item_bind_wechat, "field 'mItemBindWechat'", SettingItemSwitchView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SettingCommonActivity target = this.target;
    // A second unbind throws, because the first call clears target before nulling the fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mActionBar = null;
    target.mItemCallShow = null;
    target.mItemCleanCache = null;
    target.mCallPush = null;
    target.mLogoutAccount = null;
    target.mItemBindWechat = null;
  }
}
