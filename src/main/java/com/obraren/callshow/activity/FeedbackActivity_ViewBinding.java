package com.obraren.callshow.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obraren.callshow.R;
import com.obraren.callshow.view.CommonActionBar;

/**
 * Binds FeedbackActivity's views by id; unbind clears the fields again.
 */
public class FeedbackActivity_ViewBinding implements Unbinder {
  private FeedbackActivity target;

  @UiThread
  public FeedbackActivity_ViewBinding(FeedbackActivity target) {
    // The lookups search the whole window, so the content view must be set first.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public FeedbackActivity_ViewBinding(FeedbackActivity target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing from the layout or the view has another type,
    // naming the field or method in the message.
    target.mRcyPic = Utils.findRequiredViewAsType(source, R.id.rcy_pic, "field 'mRcyPic'", RecyclerView.class);
    target.mActionBar = Utils.findRequiredViewAsType(source, R.id.action_bar, "field 'mActionBar'", CommonActionBar.class);
    target.mEdtContent = Utils.findRequiredViewAsType(source, R.id.edt_content, "field 'mEdtContent'", EditText.class);
    target.mTvLength = Utils.findRequiredViewAsType(source, R.id.tv_length, "field 'mTvLength'", TextView.class);
    target.mEdtContact = Utils.findRequiredViewAsType(source, R.id.edt_contact, "field 'mEdtContact'", EditText.class);
    target.mTvSubmit = Utils.findRequiredViewAsType(source, R.id.tv_submit, "field 'mTvSubmit'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FeedbackActivity target = this.target;
    // A second unbind throws instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRcyPic = null;
    target.mActionBar = null;
    target.mEdtContent = null;
    target.mTvLength = null;
    target.mEdtContact = null;
    target.mTvSubmit = null;
  }
}
