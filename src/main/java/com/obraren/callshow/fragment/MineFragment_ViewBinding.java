/*
 * Wires the views of a MineFragment layout into the fragment's fields, routes their clicks to its
 * handler methods, and undoes both on unbind. The constructor looks up each view under the given
 * source view and stores the ones the fragment needs. It also keeps its own reference to every
 * view that gets a listener, so unbind can detach them later. unbind must run once, after the
 * constructor. The target reference doubles as the flag that it has not yet run.
 */
package com.obraren.callshow.fragment;

import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bigkoo.convenientbanner.ConvenientBanner;
import com.obraren.callshow.R;

public class MineFragment_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and nulled by unbind. A null value means the bindings are already
   * cleared.
   */
  private MineFragment target;

  /**
   * The clickable views are held here only so unbind can remove their listeners. The fragment
   * never receives goldTextView, pricyButton, serviceButton, fixGuideCloseView or settingButton as
   * fields.
   */
  private View goldView;

  private View fixToolsView;

  private View fixGuideView;

  private View goldTextView;

  private View pricyButton;

  private View serviceButton;

  private View fixGuideCloseView;

  private View settingButton;

  /**
   * Must run on the UI thread with a source that contains every listed id. findRequiredView throws
   * IllegalStateException, with the description string in the message, when an id is absent. A
   * layout missing any of these views therefore fails here rather than later.
   */
  @UiThread
  public MineFragment_ViewBinding(MineFragment target, View source) {
    this.target = target;

    View view;
    // One lookup serves both the tvGold field and the click handler. The view is found once, cast
    // to TextView for the field, and also kept in goldView.
    view = Utils.findRequiredView(source, R.id.tv_mine_gold, "field 'tvGold' and method 'onMineGoldClick'");
    target.tvGold = Utils.castView(view, R.id.tv_mine_gold, "field 'tvGold'", TextView.class);
    goldView = view;
    // DebouncingOnClickListener drops further clicks until its reset, posted to the main thread,
    // has run. A fast double tap on this view, or on any other debounced view, calls a handler
    // only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onMineGoldClick(clicked);
      }
    });
    target.mTvExchange = Utils.findRequiredViewAsType(source, R.id.tv_exchange, "field 'mTvExchange'", TextView.class);
    target.mBtnWithdrawRecord = Utils.findRequiredViewAsType(source, R.id.btn_withdraw_record, "field 'mBtnWithdrawRecord'", TextView.class);
    target.mBtnWithdrawRule = Utils.findRequiredViewAsType(source, R.id.btn_withdraw_rule, "field 'mBtnWithdrawRule'", TextView.class);
    // No type is requested here, so the field gets a plain View and only its presence is checked.
    target.mNewUserReward = Utils.findRequiredView(source, R.id.view_new_user_reward, "field 'mNewUserReward'");
    view = Utils.findRequiredView(source, R.id.tv_fixtool_tips, "field 'mTvFixtoosTips' and method 'onFixToolsClick'");
    target.mTvFixtoosTips = Utils.castView(view, R.id.tv_fixtool_tips, "field 'mTvFixtoosTips'", TextView.class);
    fixToolsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onFixToolsClick(clicked);
      }
    });
    target.rvCash = Utils.findRequiredViewAsType(source, R.id.rv_mine_cash, "field 'rvCash'", RecyclerView.class);
    target.cbBanner = Utils.findRequiredViewAsType(source, R.id.cb_mine_banner, "field 'cbBanner'", ConvenientBanner.class);
    target.mRcyService = Utils.findRequiredViewAsType(source, R.id.rcy_service, "field 'mRcyService'", RecyclerView.class);
    target.mRcyWelfare = Utils.findRequiredViewAsType(source, R.id.rcy_welfare, "field 'mRcyWelfare'", RecyclerView.class);
    target.mRlyWelfare = Utils.findRequiredViewAsType(source, R.id.rly_welfare, "field 'mRlyWelfare'", RelativeLayout.class);
    target.mNestedScrollView = Utils.findRequiredViewAsType(source, R.id.nested_scroll_view, "field 'mNestedScrollView'", NestedScrollView.class);
    // This container answers two handlers, so its description names the field and both methods.
    view = Utils.findRequiredView(source, R.id.rly_fix_guide, "field 'mFixGuide', method 'onFixToolsClick', and method 'onFixGuideClick'");
    target.mFixGuide = view;
    fixGuideView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        // The tools handler runs before the guide handler on each click. Swapping these two lines
        // changes the order the fragment sees.
        target.onFixToolsClick(clicked);
        target.onFixGuideClick(clicked);
      }
    });
    target.mAdContainer = Utils.findRequiredViewAsType(source, R.id.fly_ad_container, "field 'mAdContainer'", ViewGroup.class);
    target.mSpaceView = Utils.findRequiredView(source, R.id.space, "field 'mSpaceView'");
    // The gold label and the gold amount both lead to onMineGoldClick, so tapping either one
    // behaves the same.
    view = Utils.findRequiredView(source, R.id.tv_mine_gold_text, "method 'onMineGoldClick'");
    goldTextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onMineGoldClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_pricy, "method 'onPricyClick'");
    pricyButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onPricyClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_service, "method 'onServiceClick'");
    serviceButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onServiceClick(clicked);
      }
    });
    // The close view fires only onFixGuideClick, whereas the rly_fix_guide container also fires
    // onFixToolsClick.
    view = Utils.findRequiredView(source, R.id.fix_guide_close, "method 'onFixGuideClick'");
    fixGuideCloseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onFixGuideClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_setting, "method 'onSettingClick'");
    settingButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onSettingClick(clicked);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // target is copied to a local and the field is nulled before anything else. A second unbind
    // then throws at the check below instead of clearing the fields twice.
    MineFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fragment's view fields lets the views be released while the fragment itself
    // lives on.
    target.tvGold = null;
    target.mTvExchange = null;
    target.mBtnWithdrawRecord = null;
    target.mBtnWithdrawRule = null;
    target.mNewUserReward = null;
    target.mTvFixtoosTips = null;
    target.rvCash = null;
    target.cbBanner = null;
    target.mRcyService = null;
    target.mRcyWelfare = null;
    target.mRlyWelfare = null;
    target.mNestedScrollView = null;
    target.mFixGuide = null;
    target.mAdContainer = null;
    target.mSpaceView = null;

    // Each listener reaches the fragment through target, so removing it breaks that link from view
    // to fragment. The order among these pairs does not matter.
    goldView.setOnClickListener(null);
    goldView = null;
    fixToolsView.setOnClickListener(null);
    fixToolsView = null;
    fixGuideView.setOnClickListener(null);
    fixGuideView = null;
    goldTextView.setOnClickListener(null);
    goldTextView = null;
    pricyButton.setOnClickListener(null);
    pricyButton = null;
    serviceButton.setOnClickListener(null);
    serviceButton = null;
    fixGuideCloseView.setOnClickListener(null);
    fixGuideCloseView = null;
    settingButton.setOnClickListener(null);
    settingButton = null;
  }
}
