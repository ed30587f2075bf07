/*
 * Assigns SettingActivity's view fields by looking each one up by id under a root view, and clears
 * them on unbind. The one-argument constructor uses the activity window's decor view as the root
 * and delegates to the two-argument form. Each findRequiredViewAsType call checks that the view
 * exists and has the expected type, using the quoted field name in its error message. unbind nulls
 * the stored target first, so a second call throws instead of clearing again.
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

public class SettingActivity_ViewBinding implements Unbinder {
  /**
   * Non-null while bound; unbind sets it to null to mark the bindings as cleared.
   */
  private SettingActivity target;

  @UiThread
  public SettingActivity_ViewBinding(SettingActivity target) {
    // The decor view is the root of the whole window, so every id in the activity's layout is
    // searched.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SettingActivity_ViewBinding(SettingActivity target, View source) {
    this.target = target;

    // A missing view or one of the wrong type fails here, naming the field in the message.
    target.mActionBar = Utils.findRequiredViewAsType(source, R.id.action_bar, "field 'mActionBar'", CommonActionBar.class);
    target.mItemVoice = Utils.findRequiredViewAsType(source, R.id.item_voice, "field 'mItemVoice'", SettingItemSwitchView.class);
    target.mItemAbout = Utils.findRequiredViewAsType(source, R.id.item_about, "field 'mItemAbout'", SettingItemSwitchView.class);
    target.mItemMineTheme = Utils.findRequiredViewAsType(source, R.id.item_mine_theme, "field 'mItemMineTheme'", SettingItemSwitchView.class);
    target.mItemMineLike = Utils.findRequiredViewAsType(source, R.id.item_mine_like, "field 'mItemMineLike'", SettingItemSwitchView.class);
    target.mItemFaq = Utils.findRequiredViewAsType(source, R.id.item_faq, "field 'mItemFaq'", SettingItemSwitchView.class);
    target.mItemFeedback = Utils.findRequiredViewAsType(source, R.id.item_feedback, "field 'mItemFeedback'", SettingItemSwitchView.class);
    target.mCommon = Utils.findRequiredViewAsType(source, R.id.item_common, "field 'mCommon'", SettingItemSwitchView.class);
    target.mItemTestSetting = Utils.findRequiredViewAsType(source, R.id.item_test_setting, "field 'mItemTestSetting'", SettingItemSwitchView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SettingActivity target = this.target;
    // A second unbind finds the target already null and throws IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mActionBar = null;
    target.mItemVoice = null;
    target.mItemAbout = null;
    target.mItemMineTheme = null;
    target.mItemMineLike = null;
    target.mItemFaq = null;
    target.mItemFeedback = null;
    target.mCommon = null;
    target.mItemTestSetting = null;
  }
}
