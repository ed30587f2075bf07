package com.obraren.callshow.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obraren.callshow.R;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

/**
 * Binds SpecialTopicActivity's views by id; unbind clears the fields again.
 */
public class SpecialTopicActivity_ViewBinding implements Unbinder {
  private SpecialTopicActivity target;

  @UiThread
  public SpecialTopicActivity_ViewBinding(SpecialTopicActivity target) {
    // The lookups search the whole window, so the content view must be set first.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SpecialTopicActivity_ViewBinding(SpecialTopicActivity target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing from the layout or the view has another type,
    // naming the field or method in the message.
    target.mBack = Utils.findRequiredViewAsType(source, R.id.special_topic_back, "field 'mBack'", ImageView.class);
    target.mBg = Utils.findRequiredViewAsType(source, R.id.special_topic_bg, "field 'mBg'", ImageView.class);
    target.mTitle = Utils.findRequiredViewAsType(source, R.id.special_topic_title, "field 'mTitle'", TextView.class);
    target.mSmartRefreshLayout = Utils.findRequiredViewAsType(source, R.id.special_topic_smartrefreshlayout, "field 'mSmartRefreshLayout'", SmartRefreshLayout.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.special_topic_list, "field 'mRecyclerView'", RecyclerView.class);
    target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.special_topic_title_parent, "field 'mTitleBar'", ConstraintLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SpecialTopicActivity target = this.target;
    // A second unbind throws instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mBack = null;
    target.mBg = null;
    target.mTitle = null;
    target.mSmartRefreshLayout = null;
    target.mRecyclerView = null;
    target.mTitleBar = null;
  }
}
