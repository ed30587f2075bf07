/*
 * Butter Knife binding for WithdrawRecordActivity. The constructor looks up the action bar and the
 * record list by id in a root view and stores them in the activity's fields, and unbind clears
 * them. unbind must be called at most once, because a second call finds the activity reference
 * already null and throws.
 */
package com.obraren.callshow.activity;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obraren.callshow.R;
import com.obraren.callshow.view.CommonActionBar;

public class WithdrawRecordActivity_ViewBinding implements Unbinder {
  private WithdrawRecordActivity activity;

  @UiThread
  public WithdrawRecordActivity_ViewBinding(WithdrawRecordActivity activity) {
    // Without an explicit root, the window's decor view is searched.
    this(activity, activity.getWindow().getDecorView());
  }

  @UiThread
  public WithdrawRecordActivity_ViewBinding(WithdrawRecordActivity activity, View source) {
    this.activity = activity;

    // findRequiredViewAsType throws if the id is not found, naming the field in its message.
    activity.mActionBar = Utils.findRequiredViewAsType(source, R.id.action_bar, "field 'mActionBar'", CommonActionBar.class);
    activity.mRcyRecord = Utils.findRequiredViewAsType(source, R.id.rcy_redord, "field 'mRcyRecord'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    WithdrawRecordActivity activity = this.activity;
    if (activity == null) throw new IllegalStateException("Bindings already cleared.");
    this.activity = null;

    activity.mActionBar = null;
    activity.mRcyRecord = null;
  }
}
