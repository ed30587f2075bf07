/*
 * Connects a task-center fragment to its layout. The constructor finds each view by id and assigns
 * it to the matching fragment field, and unbind nulls those same eighteen fields so the fragment
 * keeps no view references afterward. Binding must happen before any of these fields is used, and
 * unbind may run only once per binding.
 */
package com.obraren.callshow.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.Group;
import androidx.core.widget.NestedScrollView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.airbnb.lottie.LottieAnimationView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.obraren.callshow.R;
import com.obraren.callshow.view.TaskHeaderView;
import com.obraren.callshow.view.TaskView;
import com.obraren.callshow.view.VideoAdPreView;

public class TaskCenterFragment_ViewBinding implements Unbinder {
  private TaskCenterFragment target;

  @UiThread
  public TaskCenterFragment_ViewBinding(TaskCenterFragment target, View source) {
    this.target = target;

    // Each lookup throws, naming the field, when the id is absent or the view has a different
    // type. A layout change therefore surfaces here rather than later as a null field.
    target.mSmartRefreshLayout = Utils.findRequiredViewAsType(source, R.id.smart_refresh, "field 'mSmartRefreshLayout'", SmartRefreshLayout.class);
    target.mTaskHeaderView = Utils.findRequiredViewAsType(source, R.id.task_header, "field 'mTaskHeaderView'", TaskHeaderView.class);
    // Three sections share the TaskView type and differ only by id.
    target.mTaskNewUserView = Utils.findRequiredViewAsType(source, R.id.task_new_user, "field 'mTaskNewUserView'", TaskView.class);
    target.mTaskDaily = Utils.findRequiredViewAsType(source, R.id.task_daily, "field 'mTaskDaily'", TaskView.class);
    target.mTaskRecommend = Utils.findRequiredViewAsType(source, R.id.task_recommend, "field 'mTaskRecommend'", TaskView.class);
    target.mTaskContainer = Utils.findRequiredViewAsType(source, R.id.task_container, "field 'mTaskContainer'", LinearLayout.class);
    // The mask is bound as a plain View, so it is checked only for existence and not for type.
    target.mMaskView = Utils.findRequiredView(source, R.id.mask_view, "field 'mMaskView'");
    target.mGroupCoinIncrease = Utils.findRequiredViewAsType(source, R.id.group_coin_increase, "field 'mGroupCoinIncrease'", Group.class);
    target.mLottieCoin = Utils.findRequiredViewAsType(source, R.id.lottie_coin, "field 'mLottieCoin'", LottieAnimationView.class);
    target.mTvAddCoin = Utils.findRequiredViewAsType(source, R.id.tv_add_coin, "field 'mTvAddCoin'", TextView.class);
    target.mTvAddCoinTips = Utils.findRequiredViewAsType(source, R.id.tv_add_coin_tips, "field 'mTvAddCoinTips'", TextView.class);
    // The five coin image views are bound one by one through numbered ids. Adding a sixth needs a
    // new field, a lookup here and a matching null in unbind.
    target.mIvFlyCoin1 = Utils.findRequiredViewAsType(source, R.id.iv_fly_coin1, "field 'mIvFlyCoin1'", ImageView.class);
    target.mIvFlyCoin2 = Utils.findRequiredViewAsType(source, R.id.iv_fly_coin2, "field 'mIvFlyCoin2'", ImageView.class);
    target.mIvFlyCoin3 = Utils.findRequiredViewAsType(source, R.id.iv_fly_coin3, "field 'mIvFlyCoin3'", ImageView.class);
    target.mIvFlyCoin4 = Utils.findRequiredViewAsType(source, R.id.iv_fly_coin4, "field 'mIvFlyCoin4'", ImageView.class);
    target.mIvFlyCoin5 = Utils.findRequiredViewAsType(source, R.id.iv_fly_coin5, "field 'mIvFlyCoin5'", ImageView.class);
    target.mScrollView = Utils.findRequiredViewAsType(source, R.id.scroll_view, "field 'mScrollView'", NestedScrollView.class);
    target.mAdPreView = Utils.findRequiredViewAsType(source, R.id.ad_pre_view, "field 'mAdPreView'", VideoAdPreView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TaskCenterFragment target = this.target;
    // The target is read and cleared before the fields are touched, so a repeated call hits the
    // exception instead of working on an already released fragment.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mSmartRefreshLayout = null;
    target.mTaskHeaderView = null;
    target.mTaskNewUserView = null;
    target.mTaskDaily = null;
    target.mTaskRecommend = null;
    target.mTaskContainer = null;
    target.mMaskView = null;
    target.mGroupCoinIncrease = null;
    target.mLottieCoin = null;
    target.mTvAddCoin = null;
    target.mTvAddCoinTips = null;
    target.mIvFlyCoin1 = null;
    target.mIvFlyCoin2 = null;
    target.mIvFlyCoin3 = null;
    target.mIvFlyCoin4 = null;
    target.mIvFlyCoin5 = null;
    target.mScrollView = null;
    target.mAdPreView = null;
  }
}
