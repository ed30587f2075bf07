/*
 * Binds the home fragment's views to its fields and routes taps on four of them to the fragment's
 * single onClick handler. The constructor looks up each view by id in the given root view. Every
 * id must be present, and each view must have the expected type. The four clickable views are also
 * kept in this object so that unbind can later clear the fragment's fields, detach those listeners
 * and drop the references. A binding can be unbound once; the fragment reference is cleared on the
 * first call.
 */
package com.obraren.callshow.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bigkoo.convenientbanner.ConvenientBanner;
import com.scwang.smartrefresh.horizontal.SmartRefreshHorizontal;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.obraren.callshow.R;

public class YeYingHomeFragment_ViewBinding implements Unbinder {
  private YeYingHomeFragment target;

  /**
   * Kept only so unbind can remove the click listener set on this view; views without a listener
   * are not kept here.
   */
  private View searchRingView;

  private View leaderboardItem1View;

  private View leaderboardItem2View;

  private View checkMoreView;

  @UiThread
  public YeYingHomeFragment_ViewBinding(final YeYingHomeFragment target, View source) {
    this.target = target;

    View view;
    // The description string names the field and method in the error raised when the id is missing
    // from source, so a layout without this id fails at bind time rather than later.
    view = Utils.findRequiredView(source, R.id.tv_search_ring, "field 'tvSearchRing' and method 'onClick'");
    target.tvSearchRing = Utils.castView(view, R.id.tv_search_ring, "field 'tvSearchRing'", TextView.class);
    searchRingView = view;
    // The debouncing listener drops a second click that arrives before the first has been handled,
    // so a quick double tap calls onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // All four clickable views share this one handler, so the fragment's onClick has to tell
        // them apart by the id of v.
        target.onClick(v);
      }
    });
    // Views with no click handler are found and cast in one step, and no reference to them is kept
    // in this object.
    target.homeBanner = Utils.findRequiredViewAsType(source, R.id.home_banner, "field 'homeBanner'", ConvenientBanner.class);
    view = Utils.findRequiredView(source, R.id.leaderboard_item1, "field 'leaderboardItem1' and method 'onClick'");
    target.leaderboardItem1 = Utils.castView(view, R.id.leaderboard_item1, "field 'leaderboardItem1'", ImageView.class);
    leaderboardItem1View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.leaderboard_item2, "field 'leaderboardItem2' and method 'onClick'");
    target.leaderboardItem2 = Utils.castView(view, R.id.leaderboard_item2, "field 'leaderboardItem2'", ImageView.class);
    leaderboardItem2View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.srl_layout, "field 'mRefreshLayout'", SmartRefreshLayout.class);
    target.mSmartRefreshLayout = Utils.findRequiredViewAsType(source, R.id.along_listen_smart, "field 'mSmartRefreshLayout'", SmartRefreshHorizontal.class);
    target.alongListenList = Utils.findRequiredViewAsType(source, R.id.along_listen_list, "field 'alongListenList'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.check_more, "field 'checkMore' and method 'onClick'");
    target.checkMore = Utils.castView(view, R.id.check_more, "field 'checkMore'", TextView.class);
    checkMoreView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.vpRing = Utils.findRequiredViewAsType(source, R.id.vp_ring, "field 'vpRing'", ViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    YeYingHomeFragment target = this.target;
    // Clearing this.target on the first call makes any second unbind throw here instead of
    // touching the already cleared fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvSearchRing = null;
    target.homeBanner = null;
    target.leaderboardItem1 = null;
    target.leaderboardItem2 = null;
    target.mRefreshLayout = null;
    target.mSmartRefreshLayout = null;
    target.alongListenList = null;
    target.checkMore = null;
    target.vpRing = null;

    // Removing each listener drops the anonymous listener, which captures the fragment, so the
    // view no longer refers to the fragment after unbind.
    searchRingView.setOnClickListener(null);
    searchRingView = null;
    leaderboardItem1View.setOnClickListener(null);
    leaderboardItem1View = null;
    leaderboardItem2View.setOnClickListener(null);
    leaderboardItem2View = null;
    checkMoreView.setOnClickListener(null);
    checkMoreView = null;
  }
}
