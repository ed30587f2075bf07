/*
 * Butterknife binding that copies ten views of a KSShortVideoFragment from a root view into the
 * fragment's fields, and clears them again. The constructor looks each view up by resource id and
 * checks its type, failing with a message naming the field if the view is missing or of the wrong
 * type. unbind nulls every bound field and may be called only once per binding.
 */
package com.obraren.callshow.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.airbnb.lottie.LottieAnimationView;
import com.obraren.callshow.R;
import com.obraren.callshow.view.KSVideoTurnView;

public class KSShortVideoFragment_ViewBinding implements Unbinder {
  /**
   * Holds the fragment until unbind. A null value marks the bindings as already cleared.
   */
  private KSShortVideoFragment target;

  @UiThread
  public KSShortVideoFragment_ViewBinding(KSShortVideoFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType throws when the id is absent from source, so the layout must contain
    // all ten ids.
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
    KSShortVideoFragment target = this.target;
    // A second unbind call throws here instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The reference is dropped before the fields are nulled, so this binding no longer keeps the
    // fragment reachable.
    this.target = null;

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
  }
}
