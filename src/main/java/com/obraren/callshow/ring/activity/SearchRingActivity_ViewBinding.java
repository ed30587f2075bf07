/*
 * Looks up ten views of the ring search screen by id and stores them in SearchRingActivity's
 * fields, then clears those fields on unbind. The one-argument constructor passes the window's
 * decor view as the root to the two-argument one. The only state is the target reference, which is
 * set at construction and dropped by the first unbind, so unbind can be called just once.
 */
package com.obraren.callshow.ring.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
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
 * Binds SearchRingActivity's views by id; unbind clears the fields again.
 */
public class SearchRingActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, and unbind checks for that null to reject a second call.
   */
  private SearchRingActivity target;

  @UiThread
  public SearchRingActivity_ViewBinding(SearchRingActivity target) {
    // The lookups search the whole window, so the content view must be set first.
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Any root view that holds these ids works here, such as an inflated layout, not only the
   * window.
   */
  @UiThread
  public SearchRingActivity_ViewBinding(SearchRingActivity target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing from the layout or the view has another type,
    // naming the field or method in the message.
    target.ivBack = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'ivBack'", ImageView.class);
    target.etSearchRing = Utils.findRequiredViewAsType(source, R.id.et_search_ring, "field 'etSearchRing'", EditText.class);
    target.ivClearSearch = Utils.findRequiredViewAsType(source, R.id.iv_clear_search, "field 'ivClearSearch'", ImageView.class);
    target.tvSearch = Utils.findRequiredViewAsType(source, R.id.tv_search, "field 'tvSearch'", TextView.class);
    target.clSearchHistory = Utils.findRequiredViewAsType(source, R.id.cl_search_history, "field 'clSearchHistory'", ConstraintLayout.class);
    // The field name and the id differ: flAdLayout is read from fl_ad_container, so renaming one
    // side means updating this lookup.
    target.flAdLayout = Utils.findRequiredViewAsType(source, R.id.fl_ad_container, "field 'flAdLayout'", FrameLayout.class);
    target.ivClearHistory = Utils.findRequiredViewAsType(source, R.id.iv_clear_history, "field 'ivClearHistory'", ImageView.class);
    target.rvSearchHistory = Utils.findRequiredViewAsType(source, R.id.rv_search_history, "field 'rvSearchHistory'", RecyclerView.class);
    target.rvSearchRing = Utils.findRequiredViewAsType(source, R.id.rv_search_ring, "field 'rvSearchRing'", RecyclerView.class);
    // A view of another class under srl_search_ring fails this lookup instead of being cast later.
    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.srl_search_ring, "field 'mRefreshLayout'", SmartRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SearchRingActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields, so a repeated unbind throws at the check above.
    this.target = null;

    // After unbind, code that reads these fields sees null.
    target.ivBack = null;
    target.etSearchRing = null;
    target.ivClearSearch = null;
    target.tvSearch = null;
    target.clSearchHistory = null;
    target.flAdLayout = null;
    target.ivClearHistory = null;
    target.rvSearchHistory = null;
    target.rvSearchRing = null;
    target.mRefreshLayout = null;
  }
}
