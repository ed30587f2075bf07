/*
 * Binds the views of FixToolActivity to its annotated fields and clears them on unbind. Each
 * lookup uses ButterKnife's required variant, which throws if the id is missing from the layout or
 * has the wrong type, so the layout must contain all thirteen ids.
 */
package com.obraren.callshow.activity;

import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obraren.callshow.R;
import com.obraren.callshow.view.CommonActionBar;
import com.obraren.callshow.view.OnekeyFixConstraintLayout;

public class FixToolActivity_ViewBinding implements Unbinder {
  private FixToolActivity target;

  @UiThread
  public FixToolActivity_ViewBinding(FixToolActivity target) {
    // Uses the window's decor view as the search root, so the layout must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public FixToolActivity_ViewBinding(FixToolActivity target, View source) {
    this.target = target;

    target.mActionBar = Utils.findRequiredViewAsType(source, R.id.action_bar, "field 'mActionBar'", CommonActionBar.class);
    target.mExpandListView = Utils.findRequiredViewAsType(source, R.id.expand_list_view, "field 'mExpandListView'", ExpandableListView.class);
    target.mOneKeyFixView = Utils.findRequiredView(source, R.id.one_key_fix_layout, "field 'mOneKeyFixView'");
    target.mLineDashIv = Utils.findRequiredViewAsType(source, R.id.fix_line_dash_iv, "field 'mLineDashIv'", ImageView.class);
    target.mOnKeyTipsTv = Utils.findRequiredViewAsType(source, R.id.one_key_tips_tv, "field 'mOnKeyTipsTv'", TextView.class);
    target.mFixBottomView = Utils.findRequiredViewAsType(source, R.id.fix_bottom_view, "field 'mFixBottomView'", ImageView.class);
    target.mOnKeyFixTv = Utils.findRequiredViewAsType(source, R.id.one_key_fix_tv, "field 'mOnKeyFixTv'", TextView.class);
    target.mOneKeyBtn = Utils.findRequiredView(source, R.id.circle_out, "field 'mOneKeyBtn'");
    target.mOneKeyView = Utils.findRequiredViewAsType(source, R.id.view_one_key, "field 'mOneKeyView'", OnekeyFixConstraintLayout.class);
    target.mFaqBubble = Utils.findRequiredViewAsType(source, R.id.tv_faq_bubble, "field 'mFaqBubble'", TextView.class);
    target.mAllPermissionsAllowView = Utils.findRequiredView(source, R.id.view_all_permissions_allow, "field 'mAllPermissionsAllowView'");
    target.mBtnSetCallshow = Utils.findRequiredViewAsType(source, R.id.btn_set_call_show, "field 'mBtnSetCallshow'", TextView.class);
    target.mFlyingUpTv = Utils.findRequiredViewAsType(source, R.id.view_fling_up, "field 'mFlyingUpTv'", TextView.class);
  }

  /**
   * Can be called only once: this.target is cleared here, and a second call throws
   * IllegalStateException. Afterwards the activity fields are null, which is why FixToolActivity
   * checks mLineDashIv for null in delayed callbacks.
   */
  @Override
  @CallSuper
  public void unbind() {
    FixToolActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mActionBar = null;
    target.mExpandListView = null;
    target.mOneKeyFixView = null;
    target.mLineDashIv = null;
    target.mOnKeyTipsTv = null;
    target.mFixBottomView = null;
    target.mOnKeyFixTv = null;
    target.mOneKeyBtn = null;
    target.mOneKeyView = null;
    target.mFaqBubble = null;
    target.mAllPermissionsAllowView = null;
    target.mBtnSetCallshow = null;
    target.mFlyingUpTv = null;
  }
}
