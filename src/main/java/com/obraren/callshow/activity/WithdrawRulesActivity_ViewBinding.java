/*
 * Binds the rules activity's two annotated fields to their views and clears them again. The
 * one-argument constructor searches from the window's decor view, so the content view must already
 * be set. Each lookup throws if the id is missing or the view has a different type.
 */
package com.obraren.callshow.activity;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obraren.callshow.R;
import com.obraren.callshow.view.CommonActionBar;

public class WithdrawRulesActivity_ViewBinding implements Unbinder {
  private WithdrawRulesActivity target;

  @UiThread
  public WithdrawRulesActivity_ViewBinding(WithdrawRulesActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public WithdrawRulesActivity_ViewBinding(WithdrawRulesActivity target, View source) {
    this.target = target;

    target.mActionBar = Utils.findRequiredViewAsType(source, R.id.action_bar, "field 'mActionBar'", CommonActionBar.class);
    target.mTvContent = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'mTvContent'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    WithdrawRulesActivity target = this.target;
    // Target is nulled on the first call, so a second unbind throws instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mActionBar = null;
    target.mTvContent = null;
  }
}
