/*
 * Binds the views of a RecommendShowFragment's layout into its fields, and clears them again on
 * unbind. The constructor looks up each required view by id under the source root and casts it to
 * the field's type. It also gives the red package image a debounced click listener that calls the
 * fragment's onRedPackageClick. That view is kept in this object so unbind can detach the listener
 * after the fragment's field has been nulled. unbind works once: a second call finds target null
 * and throws.
 */
package com.obraren.callshow.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.airbnb.lottie.LottieAnimationView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.obraren.callshow.R;
import com.obraren.callshow.base.view.LoadFailView;
import com.obraren.callshow.view.KSVideoTurnView;

public class RecommendShowFragment_ViewBinding implements Unbinder {
  /**
   * Fragment whose fields are filled here; unbind sets it to null, which marks the binding as
   * cleared.
   */
  private RecommendShowFragment target;

  /**
   * Held separately because unbind nulls mIvRedPackage on the fragment but still needs this view
   * to remove its listener.
   */
  private View redPackageView;

  @UiThread
  public RecommendShowFragment_ViewBinding(final RecommendShowFragment target, View source) {
    this.target = target;

    View view;
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.activity_video_recyclerview, "field 'mRecyclerView'", RecyclerView.class);
    // Looked up as a plain View first so the one instance can both fill mIvRedPackage and take the
    // click listener; the description names both uses for the failure message when the id is
    // absent.
    view = Utils.findRequiredView(source, R.id.view_video_item_redpackage, "field 'mIvRedPackage' and method 'onRedPackageClick'");
    target.mIvRedPackage = Utils.castView(view, R.id.view_video_item_redpackage, "field 'mIvRedPackage'", ImageView.class);
    redPackageView = view;
    // Butterknife's debouncing listener ignores further clicks until the one in progress has been
    // handled, so a double tap calls onRedPackageClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onRedPackageClick(v);
      }
    });
    target.mLoadFailView = Utils.findRequiredViewAsType(source, R.id.loadFailView, "field 'mLoadFailView'", LoadFailView.class);
    target.mSmartRefreshLayout = Utils.findRequiredViewAsType(source, R.id.theme_list_smartrefreshlayout, "field 'mSmartRefreshLayout'", SmartRefreshLayout.class);
    target.mTvTodayCoin = Utils.findRequiredViewAsType(source, R.id.tv_today_coin, "field 'mTvTodayCoin'", TextView.class);
    target.mTurnView = Utils.findRequiredViewAsType(source, R.id.turn_view, "field 'mTurnView'", KSVideoTurnView.class);
    target.mVideoWatchGuide = Utils.findRequiredViewAsType(source, R.id.video_watch_guide, "field 'mVideoWatchGuide'", TextView.class);
    target.mIvGift = Utils.findRequiredViewAsType(source, R.id.iv_gift, "field 'mIvGift'", ImageView.class);
    target.mLottieView = Utils.findRequiredViewAsType(source, R.id.lottie_view, "field 'mLottieView'", LottieAnimationView.class);
    target.mIvFlyCoin1 = Utils.findRequiredViewAsType(source, R.id.iv_fly_coin1, "field 'mIvFlyCoin1'", ImageView.class);
    target.mIvFlyCoin2 = Utils.findRequiredViewAsType(source, R.id.iv_fly_coin2, "field 'mIvFlyCoin2'", ImageView.class);
    target.mIvFlyCoin3 = Utils.findRequiredViewAsType(source, R.id.iv_fly_coin3, "field 'mIvFlyCoin3'", ImageView.class);
    target.mIvFlyCoin4 = Utils.findRequiredViewAsType(source, R.id.iv_fly_coin4, "field 'mIvFlyCoin4'", ImageView.class);
    target.mIvFlyCoin5 = Utils.findRequiredViewAsType(source, R.id.iv_fly_coin5, "field 'mIvFlyCoin5'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RecommendShowFragment target = this.target;
    // A second unbind throws here instead of clearing the fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
    target.mIvRedPackage = null;
    target.mLoadFailView = null;
    target.mSmartRefreshLayout = null;
    target.mTvTodayCoin = null;
    target.mTurnView = null;
    target.mVideoWatchGuide = null;
    target.mIvGift = null;
    target.mLottieView = null;
    target.mIvFlyCoin1 = null;
    target.mIvFlyCoin2 = null;
    target.mIvFlyCoin3 = null;
    target.mIvFlyCoin4 = null;
    target.mIvFlyCoin5 = null;

    // Removing the listener drops the anonymous class's reference to the fragment held by the
    // view.
    redPackageView.setOnClickListener(null);
    redPackageView = null;
  }
}
