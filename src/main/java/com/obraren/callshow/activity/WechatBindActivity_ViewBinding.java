package com.obraren.callshow.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obraren.callshow.R;

/**
 * Binds WechatBindActivity's views by id; unbind clears the fields again.
 */
public class WechatBindActivity_ViewBinding implements Unbinder {
  private WechatBindActivity target;

  @UiThread
  public WechatBindActivity_ViewBinding(WechatBindActivity target) {
    // The lookups search the whole window, so the content view must be set first.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public WechatBindActivity_ViewBinding(WechatBindActivity target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing from the layout or the view has another type,
    // naming the field or method in the message.
    target.mTvProtocal = Utils.findRequiredViewAsType(source, R.id.tv_protocal, "field 'mTvProtocal'", TextView.class);
    target.mBtnBack = Utils.findRequiredViewAsType(source, R.id.btn_back, "field 'mBtnBack'", ImageView.class);
    target.mBtnLogin = Utils.findRequiredView(source, R.id.btn_login, "field 'mBtnLogin'");
  }

  @Override
  @CallSuper
  public void unbind() {
    WechatBindActivity target = this.target;
    // A second unbind throws instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvProtocal = null;
    target.mBtnBack = null;
    target.mBtnLogin = null;
  }
}
