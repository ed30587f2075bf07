/*
 * Butter Knife binding for ThemeDetailsActivity that fills its thirteen view fields and wires two
 * click handlers. The red-package image is both a field and a click source, while the back button
 * is only a click source. Each clickable view is also kept in a private field of this binding so
 * unbind can detach its listener. The constructor must run after the layout is set. unbind nulls
 * the activity's fields, removes both listeners and may be called once.
 */
package com.obraren.callshow.activity;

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
import com.obraren.callshow.R;
import com.obraren.callshow.view.KSVideoTurnView;

public class ThemeDetailsActivity_ViewBinding implements Unbinder {
  private ThemeDetailsActivity target;

  /**
   * Held only so unbind can remove the listener set on this view. The activity keeps its own field
   * for the same view.
   */
  private View viewRedPackage;

  /**
   * The back button has no field in the activity, so this is the only reference used to clear its
   * listener.
   */
  private View viewBack;

  @UiThread
  public ThemeDetailsActivity_ViewBinding(ThemeDetailsActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ThemeDetailsActivity_ViewBinding(final ThemeDetailsActivity target, View source) {
    this.target = target;

    View view;
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.activity_video_recyclerview, "field 'mRecyclerView'", RecyclerView.class);
    // The view is found once without a type and then cast, so the same instance serves as both the
    // field and the click source. The description names both uses for the error message.
    view = Utils.findRequiredView(source, R.id.view_video_item_redpackage, "field 'mIvRedPackage' and method 'onRedPackageClick'");
    target.mIvRedPackage = Utils.castView(view, R.id.view_video_item_redpackage, "field 'mIvRedPackage'", ImageView.class);
    viewRedPackage = view;
    // The debouncing listener drops a tap that comes before the previous tap has been handled, so
    // a rapid double tap reaches onRedPackageClick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onRedPackageClick(v);
      }
    });
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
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
    // Only a listener is bound here, and no activity field receives the back button.
    view = Utils.findRequiredView(source, R.id.btn_back, "method 'onBackClick'");
    viewBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onBackClick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ThemeDetailsActivity target = this.target;
    // Throws on a second call because the first call nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
    target.mIvRedPackage = null;
    target.mTvTitle = null;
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

    // The listeners are removed through this binding's own view references, which stay set until
    // these lines clear them.
    viewRedPackage.setOnClickListener(null);
    viewRedPackage = null;
    viewBack.setOnClickListener(null);
    viewBack = null;
  }
}
