/*
 * Fills SimpleMineFragment's view fields from its layout and routes clicks on six setting items to
 * its onClick. The avatar and version text are found already cast, with no listener. Each
 * clickable item is found as a View, cast into its field, and kept in a private field here. It
 * then gets a debounced listener that passes the clicked view to onClick, which switches on the
 * id. unbind nulls the fragment's fields and detaches the six listeners, and a second call throws.
 */
package com.obraren.callshow.fragment;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obraren.callshow.R;
import com.obraren.callshow.view.SettingItemSwitchView;
import com.obraren.sceneadsdk.view.RoundImageView;

public class SimpleMineFragment_ViewBinding implements Unbinder {
  /**
   * Non-null while bound; unbind sets it to null, and a later unbind then throws.
   */
  private SimpleMineFragment target;

  /**
   * One such field per clickable item, so unbind can still reach each view after the fragment's
   * fields are nulled.
   */
  private View mineThemeView;

  private View mineLikeView;

  private View feedbackView;

  private View commonView;

  private View aboutView;

  private View testSettingView;

  @UiThread
  public SimpleMineFragment_ViewBinding(final SimpleMineFragment target, View source) {
    this.target = target;

    View view;
    // These two views have no click handling, so they are looked up and cast in one step.
    target.mAvatarIv = Utils.findRequiredViewAsType(source, R.id.item_mine_avatar, "field 'mAvatarIv'", RoundImageView.class);
    target.versionName = Utils.findRequiredViewAsType(source, R.id.yeying_logo_version, "field 'versionName'", TextView.class);
    // The description names both the field and the method, for the failure message when this id is
    // missing from the layout.
    view = Utils.findRequiredView(source, R.id.item_mine_theme, "field 'mItemMineTheme' and method 'onClick'");
    target.mItemMineTheme = Utils.castView(view, R.id.item_mine_theme, "field 'mItemMineTheme'", SettingItemSwitchView.class);
    mineThemeView = view;
    // The clicked view is passed on so onClick can dispatch on its id; repeat taps are ignored
    // until the first click has been handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.item_mine_like, "field 'mItemMineLike' and method 'onClick'");
    target.mItemMineLike = Utils.castView(view, R.id.item_mine_like, "field 'mItemMineLike'", SettingItemSwitchView.class);
    mineLikeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.item_feedback, "field 'mItemFeedback' and method 'onClick'");
    target.mItemFeedback = Utils.castView(view, R.id.item_feedback, "field 'mItemFeedback'", SettingItemSwitchView.class);
    feedbackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.item_common, "field 'mCommon' and method 'onClick'");
    target.mCommon = Utils.castView(view, R.id.item_common, "field 'mCommon'", SettingItemSwitchView.class);
    commonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.item_about, "field 'mItemAbout' and method 'onClick'");
    target.mItemAbout = Utils.castView(view, R.id.item_about, "field 'mItemAbout'", SettingItemSwitchView.class);
    aboutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // In debug builds the fragment's initView later replaces this listener with the fragment
    // itself.
    view = Utils.findRequiredView(source, R.id.item_test_setting, "field 'mItemTestSetting' and method 'onClick'");
    target.mItemTestSetting = Utils.castView(view, R.id.item_test_setting, "field 'mItemTestSetting'", SettingItemSwitchView.class);
    testSettingView = view;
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
    SimpleMineFragment target = this.target;
    // Clearing twice is refused with an exception rather than silently ignored.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mAvatarIv = null;
    target.versionName = null;
    target.mItemMineTheme = null;
    target.mItemMineLike = null;
    target.mItemFeedback = null;
    target.mCommon = null;
    target.mItemAbout = null;
    target.mItemTestSetting = null;

    // Each listener is removed so the views no longer keep the fragment reachable through these
    // anonymous classes.
    mineThemeView.setOnClickListener(null);
    mineThemeView = null;
    mineLikeView.setOnClickListener(null);
    mineLikeView = null;
    feedbackView.setOnClickListener(null);
    feedbackView = null;
    commonView.setOnClickListener(null);
    commonView = null;
    aboutView.setOnClickListener(null);
    aboutView = null;
    testSettingView.setOnClickListener(null);
    testSettingView = null;
  }
}
