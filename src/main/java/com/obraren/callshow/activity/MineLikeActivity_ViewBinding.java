package com.obraren.callshow.activity;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obraren.callshow.R;
import com.obraren.callshow.view.CommonActionBar;
import com.obraren.callshow.view.EmptyView;

/**
 * Binds MineLikeActivity's views by id and routes their clicks to its handlers; unbind clears the
 * fields and removes the listeners.
 */
public class MineLikeActivity_ViewBinding implements Unbinder {
  private MineLikeActivity target;

  /**
   * Views that got a click listener, kept so unbind can remove it.
   */
  private View viewTvNotifyOpen;

  @UiThread
  public MineLikeActivity_ViewBinding(MineLikeActivity target) {
    // The lookups search the whole window, so the content view must be set first.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MineLikeActivity_ViewBinding(final MineLikeActivity target, View source) {
    this.target = target;

    View view;
    // Each lookup throws if the id is missing from the layout or the view has another type,
    // naming the field or method in the message.
    target.mActionBar = Utils.findRequiredViewAsType(source, R.id.action_bar, "field 'mActionBar'", CommonActionBar.class);
    target.mRcyLike = Utils.findRequiredViewAsType(source, R.id.rcy_like, "field 'mRcyLike'", RecyclerView.class);
    target.mEmptyView = Utils.findRequiredViewAsType(source, R.id.empty_view, "field 'mEmptyView'", EmptyView.class);
    target.flNotifyTipsLayout = Utils.findRequiredViewAsType(source, R.id.fl_notify_tips, "field 'flNotifyTipsLayout'", FrameLayout.class);
    view = Utils.findRequiredView(source, R.id.tv_notify_open, "method 'onNotifyOpenClick'");
    viewTvNotifyOpen = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onNotifyOpenClick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    MineLikeActivity target = this.target;
    // A second unbind throws instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mActionBar = null;
    target.mRcyLike = null;
    target.mEmptyView = null;
    target.flNotifyTipsLayout = null;

    // The listeners hold the target, so they are removed from their views.
    viewTvNotifyOpen.setOnClickListener(null);
    viewTvNotifyOpen = null;
  }
}
