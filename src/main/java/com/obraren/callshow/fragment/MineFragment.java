/*
 * Drives the account tab: on first visibility it builds the coin header, a three-column grid of
 * cash-out rewards, a top banner and two four-column entry grids. After that, each later resume or
 * switch to visible refetches user info, banners and one banner ad. User info comes from a POST
 * callback that stores mUserInfo and then requests the reward list, so rewards are only filled
 * once a user is known. Tapping a reward runs handleReward, which picks one dialog, toast or
 * WeChat bind by new-user flag, sign status, points and login state. A bind started there comes
 * back through onActivityResult, which reuses mSelectRewardInfo. The ad worker and the repair-tip
 * animation are torn down in onDestroy.
 */
package com.obraren.callshow.fragment;

import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bigkoo.convenientbanner.ConvenientBanner;
import com.bigkoo.convenientbanner.listener.OnItemClickListener;
import com.bigkoo.convenientbanner.holder.Holder;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.test.rommatch.util.RomCheckUtil;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.obraren.callshow.R;
import com.obraren.callshow.activity.WechatBindActivity;
import com.obraren.callshow.adapter.MineBannerAdapter;
import com.obraren.callshow.adapter.RewardAdapter;
import com.obraren.callshow.base.CallShowApplication;
import com.obraren.callshow.base.base.BaseFragment;
import com.obraren.callshow.base.coin.AppConfig;
import com.obraren.callshow.base.util.DeviceInfoUtil;
import com.obraren.callshow.base.util.MoneyUtil;
import com.obraren.callshow.base.util.PrefUtil;
import com.obraren.callshow.base.util.RandomUtils;
import com.obraren.callshow.base.util.ToastUtil;
import com.obraren.callshow.bean.BannerData;
import com.obraren.callshow.bean.RewardData;
import com.obraren.callshow.bean.UserData;
import com.obraren.callshow.dialog.AbanRewardDialog;
import com.obraren.callshow.dialog.MineNotifyDialog;
import com.obraren.callshow.dialog.NewUserRewardTimmerDialog;
import com.obraren.callshow.dialog.RewardDialog;
import com.obraren.callshow.manager.DataCache;
import com.obraren.callshow.util.AnalyticsTracker;
import com.obraren.callshow.util.AppNavigator;
import com.obraren.callshow.util.NotificationHelper;
import com.obraren.callshow.util.RequestUtil;
import com.obraren.callshow.util.RingtoneUtil;
import com.obraren.callshow.view.AdBannerHolderView;
import com.obraren.callshow.view.MineRewardItemDecoration;
import com.obraren.sceneadsdk.ad.listener.AdEventListener;
import com.obraren.sceneadsdk.core.AdContainer;
import com.obraren.sceneadsdk.core.AdWorker;
import com.obraren.sceneadsdk.event.AdEventMessage;

import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class MineFragment extends BaseFragment implements OnItemClickListener {


    private static final String TAG = "MineFragment";

    /**
     * Passed to WechatBindActivity.start and matched in onActivityResult; results with any other
     * request code are ignored there.
     */
    private static final int REQUEST_CODE_WECHAT_BIND = 1000;

    @BindView(R.id.cb_mine_banner)
    ConvenientBanner cbBanner;
    @BindView(R.id.fly_ad_container)
    ViewGroup mAdContainer;
    @BindView(R.id.view_new_user_reward)
    View mNewUserReward;
    @BindView(R.id.rcy_welfare)
    RecyclerView mRcyWelfare;
    @BindView(R.id.rly_fix_guide)
    View mFixGuide;
    @BindView(R.id.rcy_service)
    RecyclerView mRcyService;
    @BindView(R.id.nested_scroll_view)
    NestedScrollView mNestedScrollView;
    @BindView(R.id.btn_withdraw_rule)
    TextView mBtnWithdrawRule;
    @BindView(R.id.btn_withdraw_record)
    TextView mBtnWithdrawRecord;
    /**
     * Tip above the repair icon; getBannerData shows and pulses it only when getFixCount is above
     * zero, and hides it otherwise.
     */
    @BindView(R.id.tv_fixtool_tips)
    TextView mTvFixtoosTips;


    @BindView(R.id.tv_mine_gold)
    TextView tvGold;
    @BindView(R.id.rv_mine_cash)
    RecyclerView rvCash;
    @BindView(R.id.tv_exchange)
    TextView mTvExchange;
    @BindView(R.id.rly_welfare)
    RelativeLayout mRlyWelfare;

    /**
     * Created lazily by startFixtoolAnim and reused on later calls; onDestroy removes its
     * listeners and cancels it.
     */
    private ObjectAnimator mFixtoolTipsAnim;
    /**
     * Stays false until the first onResume has run, so that first resume and any earlier visible
     * switch skip requestData. From then on, every resume or visible switch refreshes the data.
     */
    private boolean mHasResume = false;

    /**
     * The same list instance is handed to the banner in initView; getBannerData clears and refills
     * it in place, then notifies the banner so the new pages appear.
     */
    private List<BannerData.BannerInfo> mBannerInfos = new ArrayList<>();
    private RewardAdapter mRewardAdapter;
    /**
     * Latest user from getUserData, null until a response carries one; while null, handleReward
     * returns at once and getRewardData does not fill the grid.
     */
    private UserData.UserInfo mUserInfo;
    private AdWorker mAdWorker;
    @BindView(R.id.space)
    View mSpaceView;
    private MineBannerAdapter mServiceAdapter;
    private MineBannerAdapter mWelfareAdapter;
    /**
     * Reward tapped last in handleReward; onActivityResult reads it again to open the exchange
     * dialog once the WeChat bind succeeds.
     */
    private RewardData.RewardInfo mSelectRewardInfo;
    /**
     * New-user entry found by getRewardData, used by the separate new-user view's click; while
     * null, that click does nothing because handleReward rejects a null reward.
     */
    private RewardData.RewardInfo mNewUserRewardInfo;

    /**
     * Only builds views; data loading waits for the mHasResume gate in onResume and
     * setUserVisibleHint.
     */
    @Override
    protected void onFirstUserVisible(Bundle savedInstanceState) {
        initView();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        // Acts only after onResume has run at least once, so a visible switch before the first
        // resume does nothing.
        if (isVisibleToUser && mHasResume) {
            AnalyticsTracker.trackPageView("我的", "");
            requestData();

            //首次进入我的页面且未开启推送通知，展示未开启推送通知弹框
            if (!NotificationHelper.isNotificationEnabled(getActivity()) && PrefUtil.getBoolean("isFirstShowNotifyDialog", true)) {
                // The preference flag defaults to true and is written false right after showing,
                // so the dialog appears once while that preference is kept, and only if
                // notifications are off.
                MineNotifyDialog notifyDialog = new MineNotifyDialog(getActivity());
                notifyDialog.show();
                PrefUtil.putBoolean("isFirstShowNotifyDialog", false);
                AnalyticsTracker.trackBuyProductDialog("我的", 14);
            }
        }
    }

    /**
     * 展示新手红包倒计时弹框
     */
    private void showNewUserRedTimmer() {
        // The amount string is passed to the dialog as is, and it is shown in the child fragment
        // manager under the tag "timmer".
        NewUserRewardTimmerDialog.newInstance(getActivity(), "0.3")
                .show(getChildFragmentManager(), "timmer");
    }

    @Override
    public void onResume() {
        super.onResume();

        if (mHasResume) {
            requestData();
        }
        mHasResume = true;

        // Turning resumes only when there is more than one page, which matches the loop setting
        // chosen in initView and getBannerData; onPause stops it under the same condition.
        if (isAdded() && mBannerInfos.size() > 1 && cbBanner != null && cbBanner.getVisibility() == View.VISIBLE) {
            cbBanner.startTurning();
        }

        if (mFixGuide != null) {
            // Re-evaluated on each resume: the guide shows only while some ROM permission is still
            // missing and the preference check allows it.
            mFixGuide.setVisibility(!RomCheckUtil.isAllPermissionsGranted() && PrefUtil.shouldShowFixGuide() ? View.VISIBLE : View.GONE);
        }

        // Sets the application flag to true on each resume of this tab; nothing here sets it back
        // to false.
        if (!CallShowApplication.getApplication().ismCanShowStart()) {
            CallShowApplication.getApplication().setmCanShowStart(true);
        }
    }

    @Override
    public void onPause() {
        super.onPause();

        if (mBannerInfos.size() > 1 && cbBanner != null && cbBanner.getVisibility() == View.VISIBLE) {
            cbBanner.stopTurning();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        destroyAdWoker();
        // Listeners are removed first, then the infinitely repeating pulse is cancelled so it does
        // not keep running against the tip view.
        if (mFixtoolTipsAnim != null) {
            mFixtoolTipsAnim.removeAllListeners();
            mFixtoolTipsAnim.cancel();
        }
    }

    private void initView() {

        // The font is read from the app assets for the gold count; Typeface.createFromAsset throws
        // if the asset cannot be found.
        Typeface typeFace = Typeface.createFromAsset(getContext().getAssets(), "DIN Alternate Bold.ttf");

        tvGold.setTypeface(typeFace);

        mNewUserReward.setVisibility(AppConfig.isNewUserRewardVisible() ? View.VISIBLE : View.GONE);
        // Method references route this view and the two withdraw buttons into the shared onClick
        // switch.
        mNewUserReward.setOnClickListener(this::onClick);

        mBtnWithdrawRecord.setOnClickListener(this::onClick);
        mBtnWithdrawRule.setOnClickListener(this::onClick);

        // Three columns match the cap of three rewards that getRewardData passes, so the rewards
        // fill a single row.
        GridLayoutManager manager = new GridLayoutManager(getActivity(), 3);
        rvCash.setLayoutManager(manager);
        rvCash.setNestedScrollingEnabled(false);
        rvCash.addItemDecoration(new MineRewardItemDecoration());

        mRewardAdapter = new RewardAdapter(null);
        rvCash.setAdapter(mRewardAdapter);

        // Single-select handling: only the tapped item is marked selected and the rest are
        // cleared, then the whole grid is redrawn before the item goes to handleReward. For
        // example, tapping position 2 of 3 leaves items 0 and 1 unselected.
        mRewardAdapter.setOnItemClickListener((adapter, view, position) -> {
            RewardData.RewardInfo rewardInfo = (RewardData.RewardInfo) adapter.getItem(position);
            for (int i = 0; i < adapter.getItemCount(); i++) {
                RewardData.RewardInfo info = (RewardData.RewardInfo) adapter.getItem(i);
                if (info != null) {
                    if (i == position) {
                        info.setSelected(true);
                    } else {
                        info.setSelected(false);
                    }
                }
            }
            adapter.notifyDataSetChanged();
            handleReward(rewardInfo, position);
        });

        // Adds an empty placeholder page so the banner has something to show before getBannerData
        // fills the list.
        if (mBannerInfos.size() == 0) {
            mBannerInfos.add(new BannerData.BannerInfo());
        }
        cbBanner.setPages(new com.bigkoo.convenientbanner.holder.CBViewHolderCreator() {
            @Override
            public Holder createHolder(View itemView) {
                return new AdBannerHolderView(itemView);
            }

            @Override
            public int getLayoutId() {
                return R.layout.item_ad_banner;
            }
        }, mBannerInfos)
                .setOnItemClickListener(this)
                .setPageIndicatorAlign(ConvenientBanner.PageIndicatorAlign.CENTER_HORIZONTAL);

        // With a single page, the placeholder included, looping and turning are off and no page
        // indicator is set.
        if (mBannerInfos.size() > 1) {
            cbBanner.setCanLoop(true);
            cbBanner.startTurning();
            cbBanner.setPageIndicator(new int[]{R.drawable.page_indicator_unfocused, R.drawable.page_indicator_focused});
        } else {
            cbBanner.setCanLoop(false);
            cbBanner.stopTurning();
        }


        // Service grid with four columns; getBannerData fills it with the local repair entry
        // first, followed by the cached entries.
        GridLayoutManager serviceManager = new GridLayoutManager(getActivity(), 4);
        mRcyService.setLayoutManager(serviceManager);
        mRcyService.setNestedScrollingEnabled(false);
        mServiceAdapter = MineBannerAdapter.newInstance(null);
        mRcyService.setAdapter(mServiceAdapter);
        mServiceAdapter.setOnItemClickListener((adapter, view, position) -> {
            BannerData.BannerInfo item = (BannerData.BannerInfo) adapter.getItem(position);
            // Types 1000 to 1003 open built-in pages, and only 1000 is built in this class, for
            // the repair entry. Any other type, such as those from the cached list, follows its
            // redirect JSON and is tracked by title.
            switch (item.getRedirectType()) {
                case 1000:
                    AppNavigator.openFixTool(getActivity());
                    AnalyticsTracker.trackAppClick("我的", "修复工具", "");
                    break;
                case 1001:
                    AppNavigator.openHelpPage(getActivity());
                    AnalyticsTracker.trackAppClick("我的", "常见问题", "");
                    break;
                case 1002:
                    AppNavigator.openFeedback(getActivity());
                    AnalyticsTracker.trackAppClick("我的", "反馈", "");
                    break;
                case 1003:
                    AppNavigator.openSettings(getActivity());
                    AnalyticsTracker.trackAppClick("我的", "设置", "");
                    break;
                default:
                    AppNavigator.handleRedirectJson(getActivity(), item.getRedirectDtoString(), null);
                    AnalyticsTracker.trackAppClick("我的", item.getTitle(), "");
                    break;
            }

        });

        GridLayoutManager welfareManager = new GridLayoutManager(getActivity(), 4);
        mRcyWelfare.setLayoutManager(welfareManager);
        mRcyWelfare.setNestedScrollingEnabled(false);
        mWelfareAdapter = MineBannerAdapter.newInstance(null);
        mRcyWelfare.setAdapter(mWelfareAdapter);
        // Welfare items always follow their redirect JSON, with no type switch and no click
        // tracking.
        mWelfareAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                BannerData.BannerInfo info = (BannerData.BannerInfo) adapter.getItem(position);
                AppNavigator.handleRedirectJson(getActivity(), info.getRedirectDtoString(), null);
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful bind continues the flow; a cancelled bind shows nothing.
        if (requestCode == REQUEST_CODE_WECHAT_BIND && resultCode == Activity.RESULT_OK) {
            if (mSelectRewardInfo != null) {
                //绑定微信成功
                RewardDialog.newInstance(getActivity(), mSelectRewardInfo.getId(), mSelectRewardInfo.getPoint(), new RewardDialog.ExchangeResultListener() {
                    @Override
                    public void onExchangeSuccess() {
                        if (mSelectRewardInfo.getForNewUser() == 1) {
                            if (mNewUserReward != null) {
                                mNewUserReward.setVisibility(View.GONE);
                            }
                            AppConfig.setNewUserRewardVisible(false);
                            EventBus.getDefault().post(new AdEventMessage(35));
                            AnalyticsTracker.sendEvent("CSExchangeLowSus", null);
                        }
                        getUserData();
                    }

                    @Override
                    public void onExchangeFailure() {

                    }
                }).show(getChildFragmentManager(), "reward");
                AnalyticsTracker.trackBuyProductDialog("我的", 7);
            }
        }
    }

    /**
     * Checks run in a fixed order and the first match wins: new-user timer, then the sign
     * requirement (forNewUser 2 with signStatus not 1), too few points, WeChat not installed,
     * WeChat not bound, else exchange. For example, a reward costing 3000 points for a user
     * holding 1200 shows the type-0 insufficient dialog, even when WeChat is unbound.
     */
    private void handleReward(RewardData.RewardInfo rewardInfo, int position) {
        if (mUserInfo == null || rewardInfo == null) {
            return;
        }

        // Stored before any branch so that onActivityResult can still find it when the bind
        // activity returns.
        mSelectRewardInfo = rewardInfo;

        // A new-user reward opens the countdown dialog only while AppConfig asks for the timer;
        // otherwise it falls through to the later checks like any other reward.
        if (rewardInfo.getForNewUser() == 1 //新手红包
                && AppConfig.shouldShowNewUserTimer()) {
            //输出新手红包倒计时弹框
            showNewUserRedTimmer();
            AnalyticsTracker.trackBuyProductDialog("我的", 71);
        } else if (rewardInfo.getForNewUser() == 2
                && rewardInfo.getSignStatus() != 1) {
            AbanRewardDialog
                    .newInstance(getActivity(), 1)
                    .show(getChildFragmentManager(), "aban_reward");
            AnalyticsTracker.trackBuyProductDialog("我的", 11);
        } else if (mUserInfo.getPoint() < rewardInfo.getPoint()) {//积分不足
            AbanRewardDialog
                    .newInstance(getActivity(), 0)
                    .show(getChildFragmentManager(), "aban_reward");
            AnalyticsTracker.trackBuyProductDialog("我的", 6);
        } else if (!mUserInfo.isLogin()
                && !UMShareAPI.get(getContext()).isInstall(getActivity(), SHARE_MEDIA.WEIXIN)) {
            //微信未安装
            ToastUtil.show("未安装微信");
        } else if (!mUserInfo.isLogin()) {
            //微信未绑定，弹出微信绑定
            WechatBindActivity.start(MineFragment.this, "个人页", 81, REQUEST_CODE_WECHAT_BIND);
        } else {
            //微信已绑定，打开提现弹框
            RewardDialog.newInstance(getActivity(), rewardInfo.getId(), rewardInfo.getPoint(), new RewardDialog.ExchangeResultListener() {
                @Override
                public void onExchangeSuccess() {
                    if (rewardInfo.getForNewUser() == 1) {
                        if (mNewUserReward != null) {
                            mNewUserReward.setVisibility(View.GONE);
                        }
                        AppConfig.setNewUserRewardVisible(false);
                        EventBus.getDefault().post(new AdEventMessage(35));
                        AnalyticsTracker.sendEvent("CSExchangeLowSus", null);
                    }
                    getUserData();
                }

                @Override
                public void onExchangeFailure() {

                }
            }).show(getChildFragmentManager(), "reward");
            AnalyticsTracker.trackBuyProductDialog("我的", 7);
        }
        // Click tracking runs after every branch, including those that only show a toast or a
        // dialog; the amount is appended to the label.
        AnalyticsTracker.trackAppClick("我的", "微信红包" + "-" + rewardInfo.getAmount() + "元", null);
        if (rewardInfo.getForNewUser() == 1) {
            AnalyticsTracker.sendEvent("CSExchangeLowcClick", null);
        }
    }

    /**
     * getUserData reports through a callback that then requests the reward list, while the banner
     * and ad steps read DataCache directly.
     */
    private void requestData() {
        getUserData();
        getBannerData();
        getAdData();
    }

    private void getAdData() {
        // Picks one cached entry under key "15" by random index. It returns without touching the
        // current ad when the list is missing or empty, or when the picked entry has no redirect
        // id.
        Map<String, List<BannerData.BannerInfo>> bannerMap = DataCache.getInstance().getBanners();
        List<BannerData.BannerInfo> banners = bannerMap.get("15");
        if (banners == null || banners.isEmpty()) {
            return;
        }

        int index = RandomUtils.nextInt(banners.size());
        BannerData.BannerInfo banner = banners.get(index);

        String mAdStar = banner.getRedirectDto().getRedirectId();

        if (TextUtils.isEmpty(mAdStar)) {
            return;
        }

        // Destroys the old worker and hides the container before building a new one, so at most
        // one worker is held in mAdWorker.
        destroyAdWoker();
        AdContainer container = new AdContainer();
        container.setBannerContainer(mAdContainer);

        if (getActivity() == null) {
            return;
        }
        mAdWorker = new AdWorker(getActivity(), mAdStar, container, new AdEventListener() {
            @Override
            public void onAdLoaded() {

                // mAdWorker is null if destroyAdWoker has already run, and in that case nothing is
                // shown.
                if (mAdWorker != null) {
                    if (mAdContainer != null) {
                        // Clears and shows the container and the spacer just before show draws the
                        // ad into it.
                        mAdContainer.removeAllViews();
                        mAdContainer.setVisibility(View.VISIBLE);
                        mSpaceView.setVisibility(View.VISIBLE);
                    }
                    mAdWorker.show();
                }

                AnalyticsTracker.trackSceneAdResult(14, banner.getTitle(), "", mAdStar, 1);

            }

            @Override
            public void onAdFailed(String errorCode) {
                // Every failure, close and video-finish callback tears the worker down and hides
                // the container and the spacer.
                destroyAdWoker();
            }

            @Override
            public void onAdClicked() {
                AnalyticsTracker.trackBannerExposureClick(banner.getTitle(), 2, 0, mAdStar, 14, "");
            }

            @Override
            public void onAdShowed() {
                AnalyticsTracker.trackBannerExposure(banner.getTitle(), 2, 0, mAdStar, 14, "");
            }

            @Override
            public void onAdShowFailed() {
                destroyAdWoker();
            }

            @Override
            public void onAdClosed() {
                destroyAdWoker();
            }

            @Override
            public void onVideoFinish() {
                destroyAdWoker();
            }
        });

        if (mAdWorker != null) {
            mAdWorker.load();
        }
    }

    /**
     * With no worker present, it only clears and hides the container and the spacer, so repeated
     * calls are harmless.
     */
    private void destroyAdWoker() {
        if (mAdWorker != null) {
            mAdWorker.destroy();
            mAdWorker = null;
        }
        if (mAdContainer != null) {
            mAdContainer.removeAllViews();
            mAdContainer.setVisibility(View.GONE);
            mSpaceView.setVisibility(View.GONE);
        }
    }

    private void getRewardData() {

        RequestUtil.requestPost("/callshow-account/api/redEnvelope/rewardList", RewardData.class, null, response -> {
            // Skips the response if the fragment is destroyed or its views are no longer bound.
            if (isDestroy() || mNewUserReward == null) {
                return;
            }

            RewardData.Data data = response.map(RewardData::getData).orElse(null);
            if (data == null) {
                return;
            }

            List<RewardData.RewardInfo> rewards = data.getList();

            if (rewards == null || rewards.isEmpty()) {
                return;
            }

            //数据截取
            List<RewardData.RewardInfo> subRewards = new ArrayList<>();
            // Keeps up to three rewards with status 1 that are not new-user rewards, in response
            // order. The new-user check runs before the cap check, so entries after the item that
            // stops the loop are never examined. For example, [A, N(new user), B, C, D] with all
            // status 1 gives [A, B, C] and records N.
            boolean hasNewUser = false;
            for (RewardData.RewardInfo r : rewards) {
                if (r.getForNewUser() == 1) {
                    mNewUserRewardInfo = r;
                    hasNewUser = true;
                }

                if (subRewards.size() >= 3) {
                    //最多显示3个
                    break;
                }

                if (r.getStatus() != 1) {
                    continue;
                }

                //新手红包不在此生成控件，在上面单独区分显示
                if (r.getForNewUser() != 1) {
                    subRewards.add(r);
                }
            }

            // When the response has no new-user entry, the flag is cleared and the event is
            // posted; this code never sets the flag back to true.
            if (!hasNewUser && AppConfig.isNewUserRewardVisible()) {
                AppConfig.setNewUserRewardVisible(false);
                EventBus.getDefault().post(new AdEventMessage(35));
            }

            // An empty filtered list, or no user yet, leaves the grid's previous items in place.
            if (mUserInfo != null && subRewards.size() > 0) {
                mRewardAdapter.setNewData(subRewards);
            }

            mNewUserReward.setVisibility(AppConfig.isNewUserRewardVisible() ? View.VISIBLE : View.GONE);
        });
    }

    /**
     * Uses INVISIBLE rather than GONE, so the gold label and count keep their layout space; the
     * flag comes from the user's store-check-hide value.
     */
    private void setupAdLayout(boolean adAlaisScene) {
        //影藏真额
        findViewById(R.id.tv_mine_gold_text).setVisibility(adAlaisScene ? View.INVISIBLE : View.VISIBLE);
        findViewById(R.id.tv_mine_gold).setVisibility(adAlaisScene ? View.INVISIBLE : View.VISIBLE);
    }

    private void getUserData() {
        RequestUtil.requestPost("/callshow-account/api/user/userInfo", UserData.class, null, response -> {
            if (isDestroy() || tvGold == null) {
                return;
            }
            // The steps below run only with a non-null user, and mUserInfo is set before
            // getRewardData so its filter sees a user.
            UserData.UserInfo user = response.map(UserData::getData).orElse(null);
            if (user == null) {
                return;
            }
            mUserInfo = user;

            getRewardData();
            //获取用户可用积分信息
            int userPoint = user == null ? 0 : user.getPoint();
            tvGold.setText(String.valueOf(userPoint));
            // Converts at 10000 points per yuan: for example, 25000 points gives 2.5, which
            // MoneyUtil formats with two decimals after the prefix.
            mTvExchange.setText("约" + MoneyUtil.format((double) userPoint / 10000, 2) + "元");

            // Today's points are stored in AppConfig as a long.
            AppConfig.setTodayCoin((long) user.getTodayPoint());

            DecimalFormat format = new DecimalFormat("0.0");
            format.setRoundingMode(RoundingMode.HALF_UP);

            setupAdLayout(user.isStoreCheckHide());
        });
    }

    private void getBannerData() {

        // Top banner list comes from cache key "14"; when it is missing or empty, the current
        // pages, the placeholder included, stay as they are.
        List<BannerData.BannerInfo> banners = DataCache.getInstance().getBannerList("14");

        if (banners != null && !banners.isEmpty()) {
            mBannerInfos.clear();
            mBannerInfos.addAll(banners);
            cbBanner.notifyDataSetChanged();
            if (mBannerInfos.size() > 1) {
                cbBanner.setCanLoop(true);
                cbBanner.startTurning();
                cbBanner.setPageIndicator(new int[]{R.drawable.page_indicator_unfocused, R.drawable.page_indicator_focused});
            } else {
                cbBanner.setCanLoop(false);
                cbBanner.stopTurning();
            }
        }

        List<BannerData.BannerInfo> service = new ArrayList<>();

        // Built locally with type 1000, which the service click switch maps to the repair tool, so
        // this entry is always first in the grid.
        BannerData.BannerInfo fixTool = new BannerData.BannerInfo();
        fixTool.setRedirectType(1000);
        fixTool.setTitle("修复工具");
        // The same count drives both the entry label and the tip; for example, a count of 2 gives
        // "2项待修复" on both and starts the pulse.
        int fixCount = getFixCount();
        if (fixCount > 0) {
            fixTool.setLabelText(String.format("%d项待修复", fixCount));
            mTvFixtoosTips.setVisibility(View.VISIBLE);
            mTvFixtoosTips.setText(String.format("%d项待修复", fixCount));
            startFixtoolAnim();
        } else {
            fixTool.setLabelText(null);
            mTvFixtoosTips.setVisibility(View.GONE);
        }
        service.add(fixTool);

        //加载服务bannerList
        List<BannerData.BannerInfo> bannerInfoList = DataCache.getInstance().getBannerList("13");
        if (null != bannerInfoList && !bannerInfoList.isEmpty()) {
            service.addAll(bannerInfoList);
        }
        mServiceAdapter.setNewData(service);
    }

    /**
     * Counts each permission whose status is false, plus one when the ROM needs a ringtone check
     * and no ringtone is set. For example, statuses {true, false, false} with an unset ringtone
     * give 3. It is static and uses only the application context.
     */
    public static int getFixCount() {
        Map<Integer, Boolean> roopStatus = RomCheckUtil.getPermissionStatus(CallShowApplication.getContext());

        int fixCount = 0;
        for (Integer id : roopStatus.keySet()) {
            if (roopStatus != null && !roopStatus.get(id)) {
                fixCount++;
            }
        }


        if (RomCheckUtil.needCheckRingtone()) {
            if (!RingtoneUtil.isRingtoneSet(CallShowApplication.getContext())) {
                fixCount++;
            }
        }
        return fixCount;
    }


    /**
     * Built once: it scales the tip on both axes between 0.9 and 1.2 over 600 ms, reversing
     * forever at a linear rate. Later calls restart the same animator.
     */
    private void startFixtoolAnim() {
        if (isDestroy() || mTvFixtoosTips == null) {
            return;
        }

        if (mFixtoolTipsAnim == null) {
            PropertyValuesHolder holder1 = PropertyValuesHolder.ofFloat("scaleX", 0.9f, 1.2f);
            PropertyValuesHolder holder2 = PropertyValuesHolder.ofFloat("scaleY", 0.9f, 1.2f);
            mFixtoolTipsAnim = ObjectAnimator.ofPropertyValuesHolder(mTvFixtoosTips, holder1, holder2);
            mFixtoolTipsAnim.setInterpolator(new LinearInterpolator());
            mFixtoolTipsAnim.setRepeatMode(ObjectAnimator.REVERSE);
            mFixtoolTipsAnim.setRepeatCount(ValueAnimator.INFINITE);
            mFixtoolTipsAnim.setDuration(600);
        }
        mFixtoolTipsAnim.start();
    }

    @OnClick({R.id.iv_fix_icon, R.id.iv_fixtool_icon})
    public void onFixToolsClick(View v) {
        AppNavigator.openFixTool(getActivity());
        AnalyticsTracker.trackAppClick("我的", "修复工具", "");
    }

    @OnClick({R.id.view_mine_gold_gb, R.id.tv_mine_gold_text})
    public void onMineGoldClick(View v) {
        // The coin exchange page receives the device id from DeviceInfoUtil.
        AppNavigator.openCoinExchange(getActivity(), DeviceInfoUtil.getDeviceId(getActivity()));
        AnalyticsTracker.trackAppClick("我的", "我的金币", "");

    }

    @OnClick(R.id.fly_pricy_7)
    public void onPricyClick(View v) {
        AppNavigator.openPrivacyPolicy(getActivity());
        AnalyticsTracker.trackAppClick("我的", "隐私政策", "");
    }

    @OnClick(R.id.fly_service_9)
    public void onServiceClick(View v) {
        AppNavigator.openServiceList(getActivity());
        AnalyticsTracker.trackAppClick("我的", "用户协议", "");
    }

    @OnClick({R.id.empty_mask, R.id.iv_fix_icon})
    public void onFixGuideClick(View v) {
        // Closing stores the current time through PrefUtil, and onResume re-evaluates the guide's
        // visibility with PrefUtil.shouldShowFixGuide.
        mFixGuide.setVisibility(View.GONE);
        PrefUtil.setFixGuideCloseTime(System.currentTimeMillis());
    }

    @OnClick(R.id.fly_setting_10)
    public void onSettingClick(View v) {
        AppNavigator.openSettings(getActivity());
        AnalyticsTracker.trackAppClick("我的", "设置", "");
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_mine;
    }

    /**
     * Shared handler for the three views wired in initView; the new-user view goes through
     * handleReward with the stored new-user reward. Each click ends with the tracking call,
     * whatever the view id.
     */
    @SensorsDataInstrumented
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.view_new_user_reward://点击新手红包
                handleReward(mNewUserRewardInfo, 0);
                break;
            case R.id.btn_withdraw_rule:
                AppNavigator.openWithdrawRules(getContext());
                break;
            case R.id.btn_withdraw_record:
                AppNavigator.openWithdrawRecord(getContext());
                break;

        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    public void onItemClick(int position) {
        // Ignores out-of-range positions. A page whose first picture URL is non-empty follows its
        // redirect JSON, while any other page, such as one with no picture list, opens the help
        // page.
        if (position < 0 || position >= mBannerInfos.size()) {
            return;
        }
        BannerData.BannerInfo info = mBannerInfos.get(position);

        if (info.getPicUrlList() != null && info.getPicUrlList().size() > 0 && !TextUtils.isEmpty(info.getPicUrlList().get(0))) {
            AppNavigator.handleRedirectJson(getActivity(), info.getRedirectDtoString(), null);
        } else {
            AppNavigator.openHelpPage(getActivity());
        }
    }
}
