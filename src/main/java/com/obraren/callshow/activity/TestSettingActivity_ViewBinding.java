/*
 * Butter Knife binding that fills TestSettingActivity's seven view fields from its layout and
 * clears them again on unbind. The one-argument constructor searches the activity's window decor
 * view, and the two-argument one searches any root it is given. Either way the layout must already
 * be set, or the required lookups fail. unbind may be called once per binding.
 */
package com.obraren.callshow.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obraren.callshow.R;
import com.obraren.callshow.view.CommonActionBar;
import com.obraren.callshow.view.SettingItemSwitchView;

public class TestSettingActivity_ViewBinding implements Unbinder {
  private TestSettingActivity target;

  @UiThread
  public TestSettingActivity_ViewBinding(TestSettingActivity target) {
    // Uses the decor view as the search root, so the activity's content view must already be
    // inflated.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public TestSettingActivity_ViewBinding(TestSettingActivity target, View source) {
    this.target = target;

    // Each lookup throws with a message naming the field when the id is missing or the view has
    // another type, so layout and fields must stay in step.
    target.mEdtDeviceId = Utils.findRequiredViewAsType(source, R.id.edt_device_id, "field 'mEdtDeviceId'", EditText.class);
    target.mEdtChannelId = Utils.findRequiredViewAsType(source, R.id.edt_channel_id, "field 'mEdtChannelId'", EditText.class);
    target.mEdtVersionCode = Utils.findRequiredViewAsType(source, R.id.edt_version_code, "field 'mEdtVersionCode'", EditText.class);
    target.mItemSwitchEnvironment = Utils.findRequiredViewAsType(source, R.id.item_switch_environment, "field 'mItemSwitchEnvironment'", SettingItemSwitchView.class);
    target.mActionBar = Utils.findRequiredViewAsType(source, R.id.action_bar, "field 'mActionBar'", CommonActionBar.class);
    target.tvOutsideDemo = Utils.findRequiredViewAsType(source, R.id.tv_outside_demo, "field 'tvOutsideDemo'", TextView.class);
    target.mBtnSure = Utils.findRequiredViewAsType(source, R.id.btn_sure, "field 'mBtnSure'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TestSettingActivity target = this.target;
    // target is nulled just below, so a second call to unbind throws here instead of clearing the
    // fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mEdtDeviceId = null;
    target.mEdtChannelId = null;
    target.mEdtVersionCode = null;
    target.mItemSwitchEnvironment = null;
    target.mActionBar = null;
    target.tvOutsideDemo = null;
    target.mBtnSure = null;
  }
}
