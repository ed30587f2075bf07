/*
 * Drives the task-center screen. On first visibility it wires up pull-to-refresh, the three task
 * lists and the header, then requests user info, sign-in state, task lists and the coin menu, and
 * uploads the step count. Responses update the header and task views. Fields such as mUserInfo,
 * mSignStateInfo, mTodayPoint and mTaskInfo keep the latest values, which later dialogs and checks
 * read. Most rewards follow one chain: a dialog, a rewarded ad shown over a preview overlay, a
 * server request, and a result dialog that may offer a second ad for double coins. When today's
 * points rise during an award load, a count-up, scale and five-coin fly-out animation plays over a
 * mask.
 */
package com.obraren.callshow.fragment;

import android.animation.Animator;
import android.animation.TypeEvaluator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Intent;
import android.graphics.PointF;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.constraintlayout.widget.Group;
import androidx.core.widget.NestedScrollView;

import butterknife.BindView;

import com.airbnb.lottie.LottieAnimationView;
import com.annimon.stream.Optional;
import com.annimon.stream.function.Consumer;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.test.rommatch.activity.ThemeHolder;
import com.test.rommatch.util.RomCheckUtil;
import com.obraren.callshow.R;
import com.obraren.callshow.base.CallShowApplication;
import com.obraren.callshow.base.base.BaseDialog;
import com.obraren.callshow.base.base.BaseFragment;
import com.obraren.callshow.base.base.BaseModel;
import com.obraren.callshow.base.coin.AppConfig;
import com.obraren.callshow.base.util.DensityUtils;
import com.obraren.callshow.base.util.MoneyUtil;
import com.obraren.callshow.base.util.PrefUtil;
import com.obraren.callshow.base.util.ToastUtil;
import com.obraren.callshow.bean.AddCoinData;
import com.obraren.callshow.bean.CoinMenuData;
import com.obraren.callshow.bean.SignData;
import com.obraren.callshow.bean.SignStateData;
import com.obraren.callshow.bean.TaskData;
import com.obraren.callshow.bean.UserData;
import com.obraren.callshow.bean.UserReturnData;
import com.obraren.callshow.dialog.CashRedEnvelopeDialog;
import com.obraren.callshow.dialog.CommonCoinDialog;
import com.obraren.callshow.dialog.NewUserRewardDialog;
import com.obraren.callshow.dialog.SignDialog;
import com.obraren.callshow.manager.AdManager;
import com.obraren.callshow.manager.EventTracker;
import com.obraren.callshow.util.AnalyticsTracker;
import com.obraren.callshow.util.AppNavigator;
import com.obraren.callshow.util.DebugLogger;
import com.obraren.callshow.util.NotificationHelper;
import com.obraren.callshow.util.RequestUtil;
import com.obraren.callshow.view.CallShowRefreshHeader;
import com.obraren.callshow.view.TaskHeaderView;
import com.obraren.callshow.view.TaskView;
import com.obraren.callshow.view.VideoAdPreView;
import com.obraren.sceneadsdk.core.SceneAdsManager;
import com.youbale.stepcounter.manager.StepManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 任务中心
 */
public class TaskCenterFragment extends BaseFragment {

    private static final String TAG = "TaskCenterFragment";
    /**
     * The fields below are filled by ButterKnife's binding, not by this class, which is why many
     * callbacks null-check one of them before touching the screen.
     */
    @BindView(R.id.task_header)
    TaskHeaderView mTaskHeaderView;
    @BindView(R.id.smart_refresh)
    SmartRefreshLayout mSmartRefreshLayout;
    @BindView(R.id.scroll_view)
    NestedScrollView mScrollView;
    @BindView(R.id.task_new_user)
    TaskView mTaskNewUserView;
    @BindView(R.id.task_daily)
    TaskView mTaskDaily;
    @BindView(R.id.task_recommend)
    TaskView mTaskRecommend;
    @BindView(R.id.task_container)
    LinearLayout mTaskContainer;
    @BindView(R.id.lottie_coin)
    LottieAnimationView mLottieCoin;
    @BindView(R.id.tv_add_coin)
    TextView mTvAddCoin;
    @BindView(R.id.tv_add_coin_tips)
    TextView mTvAddCoinTips;
    @BindView(R.id.group_coin_increase)
    Group mGroupCoinIncrease;
    @BindView(R.id.mask_view)
    View mMaskView;
    /**
     * The five fly coins all move by the same translation path, computed from the first coin's
     * laid-out position, and are staggered in time by their index.
     */
    @BindView(R.id.iv_fly_coin1)
    ImageView mIvFlyCoin1;
    @BindView(R.id.iv_fly_coin2)
    ImageView mIvFlyCoin2;
    @BindView(R.id.iv_fly_coin3)
    ImageView mIvFlyCoin3;
    @BindView(R.id.iv_fly_coin4)
    ImageView mIvFlyCoin4;
    @BindView(R.id.iv_fly_coin5)
    ImageView mIvFlyCoin5;
    /**
     * Overlay showing the user's point balance while a rewarded ad loads; each ad flow hides it
     * again from one of its callbacks.
     */
    @BindView(R.id.ad_pre_view)
    VideoAdPreView mAdPreView;

    /**
     * Request code used when opening notification settings from handleTask. onActivityResult
     * checks only the auto-start code, so the notification task is completed from onResume through
     * handleTaskNotification.
     */
    private static final int CODE_REQUEST_NOTIFICATION = 1001;
    /**
     * 跳转自启动界面回调码
     */
    private static final int CODE_REQUEST_AUTO_PERMISSION = 1000;
    /**
     * Today's points from the last user-info response, 0 until one arrives. getUserInfo compares
     * each new value against it to decide whether the coin-gain animation plays, so the first
     * award load with any points above 0 animates.
     */
    private int mTodayPoint;
    /**
     * Latest user info. Every ad flow refuses to start while it is null, because the ad preview
     * shows its point balance.
     */
    UserData.UserInfo mUserInfo;
    /**
     * Sign-in state from getSignInfo, read by getTodayPosition and isVideoAdToday; it stays null
     * until the first response that carries data.
     */
    private SignStateData.SignStateInfo mSignStateInfo;
    /**
     * Task from the last click in handleTask, kept so work that finishes later (onActivityResult,
     * onResume, report callbacks) knows which task to report.
     */
    private TaskData.TaskInfo mTaskInfo;
    /**
     * Animators of the current coin fly-out, kept so destroyCoinFlyAnim can cancel them before a
     * new run and on destroy.
     */
    private List<ValueAnimator> mCoinFlyAnims = new ArrayList<>();

    /**
     * Start and end of the coin flight in pixels, filled by the post in initView; until that runs
     * both stay at (0, 0).
     */
    private PointF mStartPoint = new PointF();
    private PointF mEndPoint = new PointF();
    private PointF mControlPoint = new PointF();
    private boolean mHasResume = false;
    /**
     * The appear, count-up and disappear animators are kept in fields so each restart and
     * onDestroy can detach their listeners and cancel the previous run.
     */
    private ValueAnimator mCoinAppearAnim;
    private ValueAnimator mCoinIncreaseAnim;
    private ValueAnimator mCoinDisappearAnim;

    @Override
    protected void onFirstUserVisible(Bundle savedInstanceState) {
        initView();
        requestData(true);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Each animator's listeners are removed before cancel, so the cancel and end callbacks do
        // not run against views during teardown; the fly animators get the same treatment in
        // destroyCoinFlyAnim.
        AdManager.getInstance().releaseAll();
        if (mCoinAppearAnim != null) {
            mCoinAppearAnim.removeAllListeners();
            mCoinAppearAnim.cancel();
        }
        if (mCoinDisappearAnim != null) {
            mCoinDisappearAnim.removeAllListeners();
            mCoinDisappearAnim.cancel();
        }
        if (mCoinIncreaseAnim != null) {
            mCoinIncreaseAnim.removeAllListeners();
            mCoinIncreaseAnim.cancel();
        }
        destroyCoinFlyAnim();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Returning from notification settings lands here. handleTaskNotification reports only
        // when the clicked task is the unfinished notification task and notifications are now
        // enabled, so any other resume does nothing.
        handleTaskNotification();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    private void initView() {
        // 刷新控件
        mSmartRefreshLayout.setEnableRefresh(true);
        // Refresh only, no load-more; a pull runs onRefresh, which reloads without award popups,
        // and getTaskData's callback stops the spinner.
        mSmartRefreshLayout.setEnableLoadMore(false);
        mSmartRefreshLayout.setRefreshHeader(new CallShowRefreshHeader(getContext()));
        mSmartRefreshLayout.setOnRefreshListener((refreshLayout -> onRefresh()));

        // 设置任务点击
        mTaskNewUserView.setOnTaskClickListener(this::handleTask);
        mTaskDaily.setOnTaskClickListener(this::handleTask);
        mTaskRecommend.setOnTaskClickListener(this::handleTask);

        // 点击事件
        mTaskHeaderView.setClickListener(mOnTaskHeaderClickListener);

        // 金币飞出动画
        mIvFlyCoin1.post(() -> {
            // Posted so the first coin's position is read once the view has been laid out; the
            // destroy and null checks cover the fragment going away before the posted task runs.
            if (isDestroy() || mIvFlyCoin1 == null) {
                return;
            }
            mStartPoint.set(mIvFlyCoin1.getX(), mIvFlyCoin1.getY());
            // The end point is fixed at 196dp by 116dp converted to pixels. For example, where one
            // dp is 3 pixels it is (588, 348); with coin 1 at (120, 900) the flight translates the
            // coins by (468, -552).
            mEndPoint.set(DensityUtils.dp2px(getContext(), 196), DensityUtils.dp2px(getContext(), 116));
            mControlPoint.set((mStartPoint.x + mEndPoint.x) / 2 + DensityUtils.dp2px(getContext(), 100), (mStartPoint.y + mEndPoint.y) / 2);
            DebugLogger.logError(TAG, "startPoint = " + mStartPoint.x + "," + mStartPoint.y);
            DebugLogger.logError(TAG, "endPoint = " + mEndPoint.x + "," + mEndPoint.y);
            DebugLogger.logError(TAG, "controlPoint = " + mControlPoint.x + "," + mControlPoint.y);
        });
    }

    @Override
    public void delayLoadData() {
        // Each time this hook runs it reloads with awards enabled, clears the application-wide
        // new-user-dialog flag and scrolls the list back to the top.
        super.delayLoadData();
        requestData(true);
        CallShowApplication.getApplication().setIsNewUserDialogShowing(false);
        if (mScrollView != null) {
            mScrollView.scrollTo(0, 0);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the auto-start permission screen is handled. The task is rewarded only when that
        // screen returned RESULT_OK with data and RomCheckUtil now reports every permission
        // granted; mTaskInfo still holds the task clicked before leaving.
        if (resultCode == Activity.RESULT_OK && requestCode == CODE_REQUEST_AUTO_PERMISSION && data != null) {
            if (RomCheckUtil.isAllPermissionsGranted()) {
                handleTaskAuthority();
            }
        }
    }

    private void onRefresh() {
        // False keeps pull-to-refresh from showing award dialogs or the coin-gain animation.
        requestData(false);
    }

    /**
     * 请求数据
     *
     * @param showAward 是否显示奖励
     */
    private void requestData(boolean showAward) {
        // The requests are issued back to back and each callback updates its own part of the
        // screen; only an award load also runs getUserData, which may open reward or sign-in
        // dialogs.
        getUserInfo(showAward);
        getSignInfo();
        getTaskData();
        uploadStep();
        if (showAward) {
            getUserData();
        }
    }

    private void uploadStep() {
        // Sends the step count read from StepManager, then refreshes the coin menu. A null result,
        // or one whose isFailure() is true, stops there. An empty Optional maps to false and
        // counts as success; getCoinMenuData then finds no data and leaves the header unchanged.
        RequestUtil.requestPost("/callshow-account/api/step/update_step", BaseModel.class,
                abstractParamPacker -> abstractParamPacker.put("step", StepManager.getInstance(getContext()).readCurrentStep()),
                result -> {
                    boolean isFailure = result == null || result.mapToBoolean(BaseModel::isFailure).orElse(false);
                    if (!isFailure) {
                        getCoinMenuData();
                    }
                });
    }

    private void getCoinMenuData() {
        // The common request parameters are nested as data → phead. The header is updated only
        // when the reply is not a failure, carries data, and the header view still exists.
        RequestUtil.requestPost("/callshow-account/api/step/index", CoinMenuData.class,
                abstractParamPacker -> {
                    Map<String, Object> phead = new HashMap<>();
                    phead.put("phead", RequestUtil.buildCommonParams());
                    abstractParamPacker.put("data", phead);
                },
                result -> {
                    boolean isFailure = result == null || result.mapToBoolean(BaseModel::isFailure).orElse(false);
                    if (!isFailure) {
                        CoinMenuData.Data data = result.map(CoinMenuData::getData).orElse(null);
                        if (data != null && mTaskHeaderView != null) {
                            mTaskHeaderView.updateCoinMenuData(data);
                        }
                    }
                });
    }

    private void handleCoinMenu(CoinMenuData.CoinMenuInfo info) {
        // Claims one coin-menu entry by its id, type and code. On success the menu is reloaded so
        // the claimed entry updates, and the dialog shows the entry's own getRewardCoin() amount
        // rather than a value from this reply.
        RequestUtil.requestPost("/callshow-account/api/step/click_coin", BaseModel.class,
                abstractParamPacker -> {
                    Map<String, Object> phead = new HashMap<>();
                    phead.put("coinId", info.getId());
                    phead.put("type", info.getType());
                    phead.put("code", info.getCode());
                    phead.put("phead", RequestUtil.buildCommonParams());
                    abstractParamPacker.put("data", phead);
                },
                result -> {
                    boolean isFailure = result == null || result.mapToBoolean(BaseModel::isFailure).orElse(false);
                    if (!isFailure) {
                        getCoinMenuData();
                        CommonCoinDialog.show(getActivity(), "任务中心", 11, info.getRewardCoin(), false, false, new BaseDialog.OnActionListener() {
                            @Override
                            public void onConfirm() {
                            }

                            @Override
                            public void onCancel() {
                            }
                        });
                    }
                });
    }

    /**
     * 获取用户信息
     *
     * @param showAward 是否显示奖励
     */
    private void getUserInfo(boolean showAward) {
        // Unlike the other callbacks here, this one reads result without a null check; a reply
        // without data leaves mUserInfo and mTodayPoint unchanged.
        RequestUtil.requestPost("/callshow-account/api/user/userInfo", UserData.class, null, result -> {
            if (isDestroy() || mTaskHeaderView == null) {
                return;
            }
            UserData.UserInfo userInfo = result.map(UserData::getData).orElse(null);
            if (userInfo != null) {
                // The animation needs both an award load and growth since the last reply. For
                // example, with mTodayPoint at 120 and a new value of 150 it counts 0 to 150,
                // while 150 again does nothing. The value is stored afterwards either way and
                // passed to AppConfig.setTodayCoin.
                if (showAward && userInfo.getTodayPoint() > mTodayPoint) {
                    startAddCoinAnim(userInfo);
                }
                mUserInfo = userInfo;
                mTodayPoint = userInfo.getTodayPoint();
                AppConfig.setTodayCoin(mTodayPoint);
            }
        });
    }

    /**
     * 获取签到信息
     */
    private void getSignInfo() {
        // Keeps the latest sign-in state for getTodayPosition and isVideoAdToday and pushes it to
        // the header; a reply without data keeps the old state.
        RequestUtil.requestPost("/callshow-account/api/checkin/info", SignStateData.class, null, result -> {
            if (isDestroy() || mTaskHeaderView == null) {
                return;
            }
            SignStateData.SignStateInfo info = result.map(SignStateData::getData).orElse(null);
            if (info != null) {
                mSignStateInfo = info;
                // 更新签到信息
                mTaskHeaderView.updateSignInfo(mSignStateInfo);
            }
        });
    }

    /**
     * 处理新人奖励和回归奖励，没有奖励时显示签到弹窗
     */
    private void getUserData() {
        // Checks, in order, the new-user reward, the return award and finally plain sign-in, each
        // only while the fragment is visible to the user. Most paths through a reward chain end in
        // showSignDialog(true), so sign-in follows the reward.
        if (PrefUtil.isNewUserRewardAvailable() && getUserVisibleHint()) {
            NewUserRewardDialog.show(getActivity(), "任务中心", new BaseDialog.OnActionListener() {
                @Override
                public void onConfirm() {
                    // An ad flow needs a live activity and loaded user info, because the preview
                    // shows mUserInfo's point balance; returning here leaves nothing claimed.
                    if (getActivity() == null || getActivity().isDestroyed() || getActivity().isFinishing() || mUserInfo == null) {
                        return;
                    }
                    // 展示广告预览
                    mAdPreView.show(mUserInfo.getPoint());
                    // The first callback receives whether the ad succeeded and continues the
                    // claim; the second only hides the preview.
                    AdManager.getInstance().loadAdWithCallbacks("742", 51, getActivity(),
                            showSuccess -> requestNewReward(showSuccess),
                            showSuccess -> hideAdPreview(showSuccess));
                }

                private void requestNewReward(boolean loadSuccess) {
                    if (isDestroy()) {
                        return;
                    }
                    // A failed ad skips the claim and goes straight to the sign-in dialog, without
                    // a toast.
                    if (loadSuccess) {
                        AnalyticsTracker.sendEvent("get_newreward_req", (JSONObject) null);
                        RequestUtil.requestPost("/callshow-account/openapi/business/new_award", SignData.class,
                                null,
                                result -> {
                                    if (isDestroy()) {
                                        return;
                                    }
                                    handleNewRewardResult(result);
                                });
                    } else {
                        showSignDialog(true);
                    }
                }

                private void handleNewRewardResult(Optional<SignData> result) {
                    if (isDestroy()) {
                        return;
                    }
                    // User info and the coin menu are reloaded without the award animation, so the
                    // red envelope below is not covered by the count-up.
                    getUserInfo(false);
                    getCoinMenuData();
                    SignData.SignInfo info = result.map(SignData::getData).orElse(null);
                    // Any returned data, even 0 coins, clears the local new-user flag so this
                    // dialog is not offered again; only a positive amount shows the red envelope,
                    // otherwise sign-in follows at once.
                    if (info != null) {
                        PrefUtil.setNewUserRewardAvailable(false);
                    }
                    if (info != null && info.getCoin() > 0) {
                        AnalyticsTracker.sendEvent("get_newreward_sus", (JSONObject) null);
                        // Amounts under 1000 are shown as coins and larger ones as yuan after
                        // dividing by 10000. For example, 500 shows 500金币, while 25000 passes 2.5
                        // to MoneyUtil.format with two decimals, followed by 元. The current
                        // balance is divided the same way, and getNeedMore() is shown as is.
                        CashRedEnvelopeDialog.show(
                                getActivity(),
                                "任务中心",
                                54,
                                info.getCoin() < 1000 ? (info.getCoin() + "金币") : (MoneyUtil.format(info.getCoin() / 10000d, 2) + "元"),
                                MoneyUtil.format(info.getCurrentPoint() / 10000d, 2),
                                String.valueOf(info.getNeedMore()),
                                new BaseDialog.OnActionListener() {
                                    @Override
                                    public void onConfirm() {
                                        showSignDialog(true);
                                    }

                                    @Override
                                    public void onCancel() {
                                    }
                                });
                    } else {
                        showSignDialog(true);
                    }
                }

                private void hideAdPreview(boolean loadSuccess) {
                    if (getActivity() == null || getActivity().isDestroyed() || getActivity().isFinishing() || mUserInfo == null) {
                        return;
                    }
                    // 隐藏广告预览
                    mAdPreView.hide();
                }

                // Closing the new-user dialog without claiming still leads to sign-in.
                @Override
                public void onCancel() {
                    showSignDialog(true);
                }
            });
        } else if (AppConfig.isBackAwardAvailable() && getUserVisibleHint()) {
            // 如果有回归奖励，则显示回归奖励弹窗
            CommonCoinDialog.show(getActivity(), "任务中心", 1, AppConfig.getBackAwardCoin(), false, false, new BaseDialog.OnActionListener() {
                // The return-award offer shows the amount stored in AppConfig; confirming plays an
                // ad before the claim is sent.
                @Override
                public void onConfirm() {
                    if (getActivity() == null || getActivity().isDestroyed() || getActivity().isFinishing() || mUserInfo == null) {
                        return;
                    }
                    // 展示广告预览
                    mAdPreView.show(mUserInfo.getPoint());
                    AdManager.getInstance().loadAdWithCallbacks("743", 52, getActivity(),
                            showSuccess -> requestBackAward(showSuccess),
                            showSuccess -> hideAdPreview(showSuccess));
                }

                private void requestBackAward(boolean loadSuccess) {
                    // Unlike the new-user path, a failed ad shows a failure toast before falling
                    // back to sign-in. The claim is sent with type 1 as its only parameter.
                    if (loadSuccess) {
                        if (isDestroy()) {
                            return;
                        }
                        RequestUtil.requestPost("/callshow-account/openapi/business/back_award", UserReturnData.class,
                                AbstractParamPacker -> {
                                    AbstractParamPacker.put("type", 1);
                                },
                                result -> {
                                    if (isDestroy()) {
                                        return;
                                    }
                                    handleBackAwardResult(result);
                                });
                    } else {
                        ToastUtil.show("领取失败", Toast.LENGTH_LONG, Gravity.BOTTOM);
                        showSignDialog(true);
                    }
                }

                private void handleBackAwardResult(Optional<UserReturnData> result) {
                    if (isDestroy()) {
                        return;
                    }
                    // The result dialog shows the amount the server returned in getPoint(), not
                    // the offered amount. Only its cancel moves on to sign-in; confirm ends the
                    // chain. A reply without data goes straight to sign-in.
                    getUserInfo(false);
                    getCoinMenuData();
                    UserReturnData.UserReturnInfo info = result.map(UserReturnData::getData).orElse(null);
                    if (info != null) {
                        CommonCoinDialog.show(getActivity(), "任务中心", 1, info.getPoint(), true, false, new BaseDialog.OnActionListener() {
                            @Override
                            public void onConfirm() {
                            }

                            @Override
                            public void onCancel() {
                                showSignDialog(true);
                            }
                        });
                    } else {
                        showSignDialog(true);
                    }
                }

                private void hideAdPreview(boolean loadSuccess) {
                    if (getActivity() == null || getActivity().isDestroyed() || getActivity().isFinishing() || mUserInfo == null) {
                        return;
                    }
                    // 隐藏广告预览
                    mAdPreView.hide();
                }

                @Override
                public void onCancel() {
                    showSignDialog(true);
                }
            });
        } else if (PrefUtil.isNewUserRewardAvailable() && getUserVisibleHint()) {
            // 处理新手奖励待领取
            RequestUtil.requestPost("/callshow-account/openapi/business/new_award", SignData.class,
                    null,
                    result -> {
                        // Claims the new-user award without an ad and handles the reply like
                        // handleNewRewardResult: reload without animation, clear the flag on any
                        // data, and show the red envelope only for a positive amount.
                        if (isDestroy()) {
                            return;
                        }
                        getUserInfo(false);
                        getCoinMenuData();
                        SignData.SignInfo info = result.map(SignData::getData).orElse(null);
                        if (info != null) {
                            PrefUtil.setNewUserRewardAvailable(false);
                        }
                        if (info != null && info.getCoin() > 0) {
                            CashRedEnvelopeDialog.show(
                                    getActivity(),
                                    "任务中心",
                                    54,
                                    info.getCoin() < 1000 ? (info.getCoin() + "金币") : (MoneyUtil.format(info.getCoin() / 10000d, 2) + "元"),
                                    MoneyUtil.format(info.getCurrentPoint() / 10000d, 2),
                                    String.valueOf(info.getNeedMore()),
                                    new BaseDialog.OnActionListener() {
                                        @Override
                                        public void onConfirm() {
                                            showSignDialog(true);
                                        }

                                        @Override
                                        public void onCancel() {

                                        }
                                    });
                        } else {
                            showSignDialog(true);
                        }
                    });
        } else if (getUserVisibleHint()) {
            // With no reward pending, the visible fragment goes straight to the sign-in dialog.
            showSignDialog(true);
        }
    }

    final void showSignDialog(boolean showAward) {
        // Fetches sign-in state again instead of using mSignStateInfo, so the dialog reflects the
        // server at click time. Each outcome is reported to AnalyticsTracker with the remaining
        // times and the seconds until the next sign-in.
        AnalyticsTracker.trackSignRequest();
        // 获取签到信息
        RequestUtil.requestPost("/callshow-account/api/checkin/info", SignStateData.class, null, result -> {
            if (isDestroy()) {
                return;
            }
            SignStateData.SignStateInfo info = result.map(SignStateData::getData).orElse(null);
            // canSign() is checked first, so a state that cannot sign is 2 even if it is also
            // waiting. A failed request shows no dialog and is only reported with -1 counts.
            int state = 0;
            if (info != null) {
                // 签到状态:0-可以签到；1-签到等待中；2-达到签到上限
                if (!info.canSign()) {
                    state = 2;
                    AnalyticsTracker.trackSignState(false, false, info.getLeftTimes(), info.getNextSignSeconds());
                } else if (info.isWaiting()) {
                    state = 1;
                    AnalyticsTracker.trackSignState(false, false, info.getLeftTimes(), info.getNextSignSeconds());
                } else {
                    AnalyticsTracker.trackSignState(true, false, info.getLeftTimes(), info.getNextSignSeconds());
                }
                // On an award load the dialog opens only when signing is possible. Otherwise user
                // info is reloaded with the animation allowed, so points gained in the reward
                // chain still animate.
                if (showAward && state != 0) {
                    getUserInfo(true);
                    return;
                }
                // Copied into an effectively final local so the anonymous listener can read it.
                int dialogState = state;
                SignDialog.show(getActivity(), "任务中心", dialogState, info, new SignDialog.OnSignButtonListener() {
                    @Override
                    public void onPositiveClick() {
                        if (isDestroy()) {
                            return;
                        }
                        // State 0 starts the sign-in video ad; states 1 and 2 open the wheel
                        // lottery instead.
                        if (dialogState == 0) {
                            if (getActivity() == null || getActivity().isDestroyed() || getActivity().isFinishing() || mUserInfo == null) {
                                return;
                            }
                            // 展示广告预览
                            mAdPreView.show(mUserInfo.getPoint());
                            AdManager.getInstance().loadAdWithCallbacks("768", 60, getActivity(),
                                    showSuccess -> signRewardVideo(info, showSuccess),
                                    showSuccess -> hideAdPreview(showSuccess));
                        } else {
                            // 开转轮盘
                            AppNavigator.openWheelLottery(getActivity());
                        }
                    }

                    private void signRewardVideo(SignStateData.SignStateInfo info, boolean success) {
                        // Only a successful ad continues. For example, with signDays at 2 and not
                        // signed today, getTodayPosition() is 2; with the third-day red flag set,
                        // the plain check-in is sent. Otherwise the video bonus with position 2 is
                        // claimed, which shows its result as a red envelope.
                        if (success) {
                            if (isDestroy()) {
                                return;
                            }
                            // 看视频领取奖励
                            if ((getTodayPosition() == 2 && info.isShow3thDayRed()) || (getTodayPosition() == 6 && info.isShow7thDayRed())) {
                                sign();
                            } else {
                                signExtraCoin(2);
                            }
                        }
                    }

                    private void hideAdPreview(boolean success) {
                        if (getActivity() == null || getActivity().isDestroyed() || getActivity().isFinishing() || mUserInfo == null) {
                            return;
                        }
                        // 隐藏广告预览
                        mAdPreView.hide();
                    }

                    @Override
                    public void onNegativeClick() {

                    }

                    @Override
                    public void onNormalSignClick() {
                        sign();
                    }

                    @Override
                    public void onCountdownFinished() {
                        // 重新显示签到弹窗
                        showSignDialog(false);
                    }
                });
            } else {
                // 获取签到信息失败
                AnalyticsTracker.trackSignState(false, true, -1, -1);
            }
        });
    }

    /**
     * 今日是否看过视频获取金币
     */
    final boolean isVideoAdToday() {
        // Reads the sign-list entry at today's position. A missing state, list or entry gives
        // false, and an entry state of 1 counts as watched. For example, with signDays 3 and
        // already signed today, index 2 is checked.
        if (mSignStateInfo != null && mSignStateInfo.getSignList() != null) {
            SignStateData.SignItem signItem = mSignStateInfo.getSignList().get(getTodayPosition());
            if (signItem != null) {
                return signItem.getState() == 1;
            }
        }
        return false;
    }

    /**
     * 今日签到记录的位置
     *
     * @return 位置
     */
    final int getTodayPosition() {
        // Zero-based index of today in the sign list. After today's sign-in, signDays already
        // counts today, so 1 is subtracted: signDays 3 gives 2 if signed today and 3 if not. A
        // null state gives 0.
        if (mSignStateInfo == null) {
            return 0;
        } else {
            if (mSignStateInfo.isSignToday()) {
                return mSignStateInfo.getSignDays() - 1;
            } else {
                return mSignStateInfo.getSignDays();
            }
        }
    }

    /**
     * 签到
     */
    final void sign() {
        // 发起签到请求
        RequestUtil.requestPost("/callshow-account/api/checkin",
                SignData.class,
                null,
                result -> {
                    // After any reply, user info (without animation), the coin menu and sign state
                    // are reloaded so the header and mSignStateInfo follow the check-in; a dialog
                    // appears only when the reply carries a positive coin amount.
                    if (isDestroy()) {
                        return;
                    }
                    getUserInfo(false);
                    getCoinMenuData();
                    getSignInfo();
                    SignData.SignInfo info = result.map(SignData::getData).orElse(null);
                    if (info != null && info.getCoin() > 0) {
                        // Red-type rewards use the red-envelope dialog with no follow-up; other
                        // rewards use the coin dialog, whose last flag is true while today's video
                        // bonus is still open.
                        if (info.isRedType()) {
                            CashRedEnvelopeDialog.show(
                                    getActivity(),
                                    "任务中心",
                                    70,
                                    info.getCoin() < 1000 ? (info.getCoin() + "金币") : (MoneyUtil.format(info.getCoin() / 10000d, 2) + "元"),
                                    MoneyUtil.format(info.getCurrentPoint() / 10000d, 2),
                                    String.valueOf(info.getNeedMore()),
                                    new BaseDialog.OnActionListener() {
                                        @Override
                                        public void onConfirm() {
                                        }

                                        @Override
                                        public void onCancel() {
                                        }
                                    });
                        } else {
                            // 签到获得金币, 如果当天没有看过视频，那么就提示去看视频
                            CommonCoinDialog.show(getActivity(), "任务中心", 2, info.getCoin(), false, !isVideoAdToday(), new BaseDialog.OnActionListener() {
                                @Override
                                public void onConfirm() {
                                    // isVideoAdToday() is read again at click time, from whatever
                                    // mSignStateInfo holds then; if the bonus now counts as taken,
                                    // confirm does nothing.
                                    if (isDestroy()) {
                                        return;
                                    }
                                    if (!isVideoAdToday()) {
                                        if (getActivity() == null || getActivity().isDestroyed() || getActivity().isFinishing() || mUserInfo == null) {
                                            return;
                                        }
                                        // 展示广告预览
                                        mAdPreView.show(mUserInfo.getPoint());
                                        // A successful ad claims the video bonus with position 1,
                                        // which shows its result in the coin dialog rather than a
                                        // red envelope.
                                        AdManager.getInstance().loadAdWithCallbacks("744", 53, getActivity(),
                                                showSuccess -> signExtraAfterAd(showSuccess),
                                                showSuccess -> hideAdPreview(showSuccess));
                                    }
                                }

                                private void signExtraAfterAd(boolean success) {
                                    if (isDestroy()) {
                                        return;
                                    }
                                    if (success) {
                                        signExtraCoin(1);
                                    }
                                }

                                private void hideAdPreview(boolean success) {
                                    if (getActivity() == null || getActivity().isDestroyed() || getActivity().isFinishing() || mUserInfo == null) {
                                        return;
                                    }
                                    // 隐藏广告预览
                                    mAdPreView.hide();
                                }

                                @Override
                                public void onCancel() {
                                    // Dismissing the reward loads another ad through
                                    // loadAdWithCallback with a null callback, so nothing here
                                    // follows from its result.
                                    AdManager.getInstance().loadAdWithCallback("903", 88, getActivity(), null);
                                }
                            });
                        }
                    }
                });
    }

    /**
     * 签到领取金币
     *
     * @param position 视频位置，2 时以红包弹窗展示结果
     */
    final void signExtraCoin(int position) {
        // Sends position as the only parameter, then reloads user info, coin menu and sign state
        // as sign() does. Position 2, from the sign dialog's video, shows a positive result as a
        // red envelope; any other position, such as the 1 used by the header and by the post-sign
        // offer, shows a coin dialog with its fifth argument true.
        RequestUtil.requestPost("/callshow-account/api/checkin/video", SignData.class,
                abstractParamPacker -> {
                    abstractParamPacker.put("position", position);
                },
                result -> {
                    if (isDestroy()) {
                        return;
                    }
                    getUserInfo(false);
                    getCoinMenuData();
                    getSignInfo();
                    SignData.SignInfo info = result.map(SignData::getData).orElse(null);
                    if (info != null && info.getCoin() > 0) {
                        if (position == 2) {
                            CashRedEnvelopeDialog.show(
                                    getActivity(),
                                    "任务中心",
                                    70,
                                    info.getCoin() < 1000 ? (info.getCoin() + "金币") : (MoneyUtil.format(info.getCoin() / 10000d, 2) + "元"),
                                    MoneyUtil.format(info.getCurrentPoint() / 10000d, 2),
                                    String.valueOf(info.getNeedMore()),
                                    new BaseDialog.OnActionListener() {
                                        @Override
                                        public void onConfirm() {

                                        }

                                        @Override
                                        public void onCancel() {

                                        }
                                    });
                        } else {
                            CommonCoinDialog.show(getActivity(), "任务中心", 2, info.getCoin(), true, false, new BaseDialog.OnActionListener() {
                                @Override
                                public void onConfirm() {

                                }

                                @Override
                                public void onCancel() {

                                }
                            });
                        }
                    }
                });
    }

    /**
     * 获取任务数据
     */
    private void getTaskData() {
        // The refresh spinner is stopped on any reply that gets past the guard, including one
        // without data. Each list falls back to empty, so a failed load passes empty lists to all
        // three task views.
        RequestUtil.requestPost("/callshow-account/api/taskCenter/index", TaskData.class, null, result -> {
            if (isDestroy() || mSmartRefreshLayout == null || mTaskNewUserView == null) {
                return;
            }
            mSmartRefreshLayout.finishRefresh();
            List<TaskData.TaskInfo> newTasks = result.map(TaskData::getData)
                    .map(TaskData.Data::getNewsTasks)
                    .orElse(Collections.emptyList());
            List<TaskData.TaskInfo> dailyTasks = result.map(TaskData::getData)
                    .map(TaskData.Data::getDailyTasks)
                    .orElse(Collections.emptyList());
            List<TaskData.TaskInfo> recommendTairs = result.map(TaskData::getData)
                    .map(TaskData.Data::getLimitTasks)
                    .orElse(Collections.emptyList());
            mTaskNewUserView.setData(newTasks);
            mTaskDaily.setData(dailyTasks);
            mTaskRecommend.setData(recommendTairs);

            // An empty new-user list also counts as all done, so the section moves to the end as
            // well.
            boolean isAllNewTaskDone = true;
            for (TaskData.TaskInfo taskInfo : newTasks) {
                if (!taskInfo.isDone()) {
                    isAllNewTaskDone = false;
                    break;
                }
            }
            // 如果新人任务全部完成，则把新人任务放到最后
            if (isAllNewTaskDone && mTaskContainer != null && mTaskNewUserView != null) {
                // The new-user view moves only when it is found and is not already last. For
                // example, in a container of 3 with it at index 0, it is removed and re-added at
                // index 2 with its own layout params; at index 2 nothing changes, so repeated
                // loads do not keep reordering it.
                int startIndex = -1;
                for (int i = 0; i < mTaskContainer.getChildCount(); i++) {
                    if (mTaskContainer.getChildAt(i) == mTaskNewUserView) {
                        startIndex = i;
                        break;
                    }
                }
                if (startIndex >= 0 && startIndex < mTaskContainer.getChildCount() - 1) {
                    mTaskContainer.removeView(mTaskNewUserView);
                    mTaskContainer.addView(mTaskNewUserView, mTaskNewUserView.getLayoutParams());
                }
            }
        });
    }

    /**
     * 观看广告
     */
    private void handleWatchAdVideo() {
        // Watch-ad task: ad with preview, a report of the task through EventTracker with type 100,
        // a reload, then an optional double offer. Here the first callback hides the preview
        // itself before checking success, and the second also hides it.
        if (getActivity() == null || getActivity().isDestroyed() || getActivity().isFinishing() || mUserInfo == null) {
            return;
        }
        mAdPreView.show(mUserInfo.getPoint());
        AdManager.getInstance().loadAdWithCallbacks("747", 56, getActivity(), bool -> {
            if (getActivity() == null || getActivity().isDestroyed() || getActivity().isFinishing() || mUserInfo == null) {
                return;
            }
            mAdPreView.hide();

            if (bool) {
                if (isDestroy()) {
                    return;
                }
                // The click consumer is told true only when the report returns info, and the
                // screen reloads without award popups so the task's new state shows.
                EventTracker.report(100, 0, info -> {
                    if (isDestroy()) {
                        return;
                    }
                    if (info != null) {
                        if (null != mConsumer) {
                            mConsumer.accept(true);
                        }
                        // 重新获取数据
                        onRefresh();

                        // A report worth 0 points shows no dialog, so no double offer either.
                        if (info.getPoint() > 0) {
                            CommonCoinDialog.show(getActivity(), "任务中心", 9, info.getPoint(), false, false, new BaseDialog.OnActionListener() {
                                @Override
                                public void onConfirm() {
                                    if (getActivity() == null || getActivity().isDestroyed() || getActivity().isFinishing() || mUserInfo == null) {
                                        return;
                                    }
                                    // 展示广告预览
                                    mAdPreView.show(mUserInfo.getPoint());
                                    // The double offer plays another ad. On success
                                    // requestDoubleCoin is sent, and if it succeeds the dialog
                                    // shows twice the original amount; for example, 30 points is
                                    // shown as 60.
                                    AdManager.getInstance().loadAdWithCallbacks("747", 56, getActivity(),
                                            showSuccess -> onAddCoinConfirmed(info, showSuccess),
                                            showSuccess -> hideAdPreview(showSuccess));

                                }

                                private void onAddCoinConfirmed(AddCoinData.AddCoinInfo info, boolean success) {
                                    if (isDestroy()) {
                                        return;
                                    }
                                    if (success) {
                                        // 申请金币翻倍
                                        EventTracker.requestDoubleCoin(info, addSuccess -> {
                                            showDoubleCoinDialog(info, addSuccess);
                                        });
                                    }
                                }

                                private void showDoubleCoinDialog(AddCoinData.AddCoinInfo info, boolean addSuccess) {
                                    if (addSuccess) {
                                        // 展示金币翻倍弹窗
                                        CommonCoinDialog.show(getActivity(), "任务中心", 9, info.getPoint() * 2, true, false, new BaseDialog.OnActionListener() {
                                            @Override
                                            public void onConfirm() {

                                            }

                                            @Override
                                            public void onCancel() {

                                            }
                                        });
                                    }
                                }

                                private void hideAdPreview(boolean success) {
                                    if (getActivity() == null || getActivity().isDestroyed() || getActivity().isFinishing() || mUserInfo == null) {
                                        return;
                                    }
                                    // 隐藏广告预览
                                    mAdPreView.hide();
                                }

                                @Override
                                public void onCancel() {
                                    AdManager.getInstance().loadAdWithCallback("903", 88, getActivity(), null);
                                }
                            });
                        }
                    }
                });
            }
        }, bool -> {
            if (getActivity() == null || getActivity().isDestroyed() || getActivity().isFinishing() || mUserInfo == null) {
                return;
            }
            mAdPreView.hide();
        });
    }

    /**
     * 通知已开启时领取通知任务奖励
     */
    private void handleTaskNotification() {
        // Called both from onResume and from handleTask. It reports only when mTaskInfo is the
        // type 4 task, not yet done, and notifications are enabled, so returning from settings
        // with them still off does nothing.
        if (mTaskInfo != null && mTaskInfo.getType() == 4 && !mTaskInfo.isDone() && NotificationHelper.isNotificationEnabled(getContext())) {
            EventTracker.report(4, 0, info -> {
                if (isDestroy()) {
                    return;
                }
                if (info != null) {
                    if (null != mConsumer) {
                        mConsumer.accept(true);
                    }
                    onRefresh();
                    // The cached task is given state 1 as soon as the report returns info, without
                    // waiting for the reload.
                    mTaskInfo.setState(1);
                    if (info.getPoint() > 0) {
                        CommonCoinDialog.show(getActivity(), "任务中心", 8, info.getPoint(), false, false, new BaseDialog.OnActionListener() {
                            @Override
                            public void onConfirm() {
                                if (getActivity() == null || getActivity().isDestroyed() || getActivity().isFinishing() || mUserInfo == null) {
                                    return;
                                }
                                // 展示广告预览
                                mAdPreView.show(mUserInfo.getPoint());
                                // Same double-coin chain as the watch-ad task, with this task's
                                // own ad ids and dialog type 8.
                                AdManager.getInstance().loadAdWithCallbacks("746", 55, getActivity(),
                                        showSuccess -> onAddCoinConfirmed(info, showSuccess),
                                        showSuccess -> hideAdPreview(showSuccess));
                            }

                            private void onAddCoinConfirmed(AddCoinData.AddCoinInfo info, boolean success) {
                                if (isDestroy()) {
                                    return;
                                }
                                if (success) {
                                    // 申请金币翻倍
                                    EventTracker.requestDoubleCoin(info, addSuccess -> {
                                        showDoubleCoinDialog(info, addSuccess);
                                    });
                                }
                            }


                            private void showDoubleCoinDialog(AddCoinData.AddCoinInfo info, boolean success) {
                                if (success) {
                                    // 展示金币翻倍弹窗
                                    CommonCoinDialog.show(getActivity(), "任务中心", 8, info.getPoint() * 2, true, false, new BaseDialog.OnActionListener() {
                                        @Override
                                        public void onConfirm() {

                                        }

                                        @Override
                                        public void onCancel() {

                                        }
                                    });
                                }
                            }

                            private void hideAdPreview(boolean success) {
                                if (getActivity() == null || getActivity().isDestroyed() || getActivity().isFinishing() || mUserInfo == null) {
                                    return;
                                }
                                // 隐藏广告预览
                                mAdPreView.hide();
                            }

                            @Override
                            public void onCancel() {
                                // As in the other reward dialogs, dismissing loads an ad with no
                                // callback.
                                AdManager.getInstance().loadAdWithCallback("903", 88, getActivity(), null);
                            }
                        });
                    }
                }
            });
        }
    }

    private void handleTaskAuthority() {
        // Does nothing if no task was clicked. Otherwise it reports whatever type the clicked task
        // has, not a fixed one. It is reached from handleTask when permissions are already granted
        // and from onActivityResult once they are.
        if (mTaskInfo == null) {
            return;
        }
        EventTracker.report(mTaskInfo.getType(), 0, info -> {
            if (isDestroy()) {
                return;
            }
            if (info != null) {
                if (null != mConsumer) {
                    mConsumer.accept(true);
                }
                onRefresh();

                if (info.getPoint() > 0) {
                    CommonCoinDialog.show(getActivity(), "任务中心", 7, info.getPoint(), false, false, new BaseDialog.OnActionListener() {
                        @Override
                        public void onConfirm() {
                            if (getActivity() == null || getActivity().isDestroyed() || getActivity().isFinishing() || mUserInfo == null) {
                                return;
                            }
                            // 展示广告预览
                            mAdPreView.show(mUserInfo.getPoint());
                            // Same double-coin chain again, with dialog type 7 for both the first
                            // and the doubled amount.
                            AdManager.getInstance().loadAdWithCallbacks("745", 54, getActivity(),
                                    showSuccess -> onAddCoinConfirmed(info, showSuccess),
                                    showSuccess -> hideAdPreview(showSuccess));
                        }

                        private void onAddCoinConfirmed(AddCoinData.AddCoinInfo info, boolean success) {
                            if (isDestroy()) {
                                return;
                            }
                            if (success) {
                                // 申请金币翻倍
                                EventTracker.requestDoubleCoin(info, addSuccess -> {
                                    showDoubleCoinDialog(info, addSuccess);
                                });
                            }
                        }


                        private void showDoubleCoinDialog(AddCoinData.AddCoinInfo info, boolean success) {
                            if (success) {
                                // 展示金币翻倍弹窗
                                CommonCoinDialog.show(getActivity(), "任务中心", 7, info.getPoint() * 2, true, false, new BaseDialog.OnActionListener() {
                                    @Override
                                    public void onConfirm() {

                                    }

                                    @Override
                                    public void onCancel() {

                                    }
                                });
                            }
                        }

                        private void hideAdPreview(boolean success) {
                            if (getActivity() == null || getActivity().isDestroyed() || getActivity().isFinishing() || mUserInfo == null) {
                                return;
                            }
                            // 隐藏广告预览
                            mAdPreView.hide();
                        }

                        @Override
                        public void onCancel() {
                            AdManager.getInstance().loadAdWithCallback("903", 88, getActivity(), null);
                        }
                    });
                }
            }
        });
    }

    /**
     * Callback from the last task click, replaced on every click. Report handlers call it with
     * true once the server accepts the task.
     */
    private Consumer<Boolean> mConsumer;
    private void handleTask(TaskData.TaskInfo task, Consumer<Boolean> consumer) {
        // Needs a live activity because most branches open screens. The task and consumer are
        // stored before the switch so flows that finish later (permission result, onResume, report
        // callbacks) can use them.
        if (task == null || getActivity() == null || getActivity().isDestroyed() || getActivity().isFinishing()) {
            return;
        }
        mConsumer = consumer;
        mTaskInfo = task;
        AnalyticsTracker.trackAppClick("任务中心", task.getTitle(), "");
        switch (task.getType()) {
            // Types not listed fall to default and do nothing; type 299 follows the task's own
            // redirect JSON.
            case 299:
                AppNavigator.handleRedirectJson(getContext(), task.getRedirectDtoString(), (View) null);
                break;
            case 1:
                AppNavigator.openMainTab(7, getContext());
                break;
            case 2:
                AppNavigator.openMainTab(106, getContext());
                break;
            // Without all permissions, the permission screen opens for a result and the report
            // waits for onActivityResult. With them, the consumer is told true at once and the
            // report is sent. Both paths that leave the app first pass false to setmCanShowStart.
            case 3:
                // 无权限则先请求权限
                if (!RomCheckUtil.isAllPermissionsGranted()) {
                    CallShowApplication.getApplication().setmCanShowStart(false);
                    ThemeHolder.getInstance().startForResult(this, CODE_REQUEST_AUTO_PERMISSION, false, true);
                } else {
                    if (consumer != null) {
                        consumer.accept(true);
                    }
                    handleTaskAuthority();
                }
                break;
            // With notifications off, settings open and the report waits for onResume; with them
            // on, the consumer is told true and the report is sent at once.
            case 4:
                // 设置通知提醒
                if (!NotificationHelper.isNotificationEnabled(getContext())) {
                    CallShowApplication.getApplication().setmCanShowStart(false);
                    NotificationHelper.openNotificationSettingsForResult(this, CODE_REQUEST_NOTIFICATION);
                } else {
                    if (consumer != null) {
                        consumer.accept(true);
                    }
                    handleTaskNotification();
                }
                break;
            case 100:
                handleWatchAdVideo();
                break;
            case 101:
                AppNavigator.openMainTab(7, getContext());
                break;
            case 102:
                AppNavigator.openMainTab(7, getContext());
                break;
            case 103:
                AppNavigator.openMainTab(7, getContext());
                break;
            case 104:
                AppNavigator.openMainTab(106, getContext());
                break;
            default:
                break;
        }
    }

    /**
     * Sequence: the mask and coin group scale from 0 to 1 in 320 ms while the Lottie coin plays
     * and the number counts up over 1200 ms; the end of the count-up starts the coin fly-out and
     * the disappear animation together.
     */
    private void startAddCoinAnim(UserData.UserInfo info) {
        if (isDestroy() || mMaskView == null) {
            return;
        }

        // Alpha is reset to 1 because the previous disappear animation left the mask faded to 0.
        mMaskView.setVisibility(View.VISIBLE);
        mMaskView.setAlpha(1.0f);
        startAppearAnim();

        mLottieCoin.setImageAssetsFolder("lottie/addcoin");
        mLottieCoin.setAnimation("lottie/add_coin.json");
        mLottieCoin.playAnimation();

        // A running count-up is cancelled with its listeners removed first, because cancel also
        // fires the end callback, which would start a second fly-out.
        if (mCoinIncreaseAnim != null) {
            mCoinIncreaseAnim.removeAllListeners();
            mCoinIncreaseAnim.cancel();
        }
        // The count runs from 0 to the full value for today, not to the increase: 150 points shows
        // +0 rising linearly to +150, about +125 after one second.
        mCoinIncreaseAnim = ValueAnimator.ofInt(0, info.getTodayPoint());
        mCoinIncreaseAnim.setInterpolator(new LinearInterpolator());
        mCoinIncreaseAnim.setDuration(1200);
        mCoinIncreaseAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                if (isDestroy() || mTvAddCoin == null) {
                    return;
                }
                int progress = (int) animation.getAnimatedValue();
                mTvAddCoin.setText("+" + progress);
            }
        });

        mCoinIncreaseAnim.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (isDestroy()) {
                    return;
                }
                // Fly-out and disappear start together; the disappear waits its own 200 ms delay.
                startCoinFlyAnim(info);
                startDisappearAnim();
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });
        mCoinIncreaseAnim.start();
    }

    /**
     * 开始出现动画
     */
    private void startAppearAnim() {
        // Scales the number, the Lottie view and the tip text together from 0 to 1 in 320 ms; the
        // group is made visible only when the animation starts.
        if (mCoinAppearAnim != null) {
            mCoinAppearAnim.removeAllListeners();
            mCoinAppearAnim.cancel();
        }
        mCoinAppearAnim = ValueAnimator.ofFloat(0, 1.0f);
        mCoinAppearAnim.setInterpolator(new LinearInterpolator());
        mCoinAppearAnim.setDuration(320);
        mCoinAppearAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                if (isDestroy() || mTvAddCoin == null) {
                    return;
                }
                float scale = (float) animation.getAnimatedValue();
                mTvAddCoin.setScaleX(scale);
                mTvAddCoin.setScaleY(scale);
                mLottieCoin.setScaleX(scale);
                mLottieCoin.setScaleY(scale);
                mTvAddCoinTips.setScaleX(scale);
                mTvAddCoinTips.setScaleY(scale);
            }
        });

        mCoinAppearAnim.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                if (isDestroy() || mGroupCoinIncrease == null) {
                    return;
                }
                mGroupCoinIncrease.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animator animation) {

            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });

        mCoinAppearAnim.start();
    }

    /**
     * 开始消失动画
     */
    private void startDisappearAnim() {
        // Reverses the appear scale from 1 to 0 over 320 ms after a 200 ms delay, and fades the
        // mask by the same value, so at scale 0.5 the mask alpha is 0.5. End or cancel hides the
        // group and the mask.
        if (mCoinDisappearAnim != null) {
            mCoinDisappearAnim.removeAllListeners();
            mCoinDisappearAnim.cancel();
        }
        mCoinDisappearAnim = ValueAnimator.ofFloat(1.0f, 0);
        mCoinDisappearAnim.setInterpolator(new LinearInterpolator());
        mCoinDisappearAnim.setDuration(320);
        mCoinDisappearAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                if (isDestroy() || mTvAddCoin == null) {
                    return;
                }
                float scale = (float) animation.getAnimatedValue();
                mTvAddCoin.setScaleX(scale);
                mTvAddCoin.setScaleY(scale);
                mLottieCoin.setScaleX(scale);
                mLottieCoin.setScaleY(scale);
                mTvAddCoinTips.setScaleX(scale);
                mTvAddCoinTips.setScaleY(scale);
                mMaskView.setAlpha(scale);
            }
        });
        mCoinDisappearAnim.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (isDestroy() || mMaskView == null) {
                    return;
                }
                mGroupCoinIncrease.setVisibility(View.INVISIBLE);
                mMaskView.setVisibility(View.INVISIBLE);
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                if (isDestroy() || mMaskView == null) {
                    return;
                }
                mGroupCoinIncrease.setVisibility(View.INVISIBLE);
                mMaskView.setVisibility(View.INVISIBLE);
            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });

        mCoinDisappearAnim.setStartDelay(200);
        mCoinDisappearAnim.start();
    }

    /**
     * 开始金币飞出动画
     */
    private void startCoinFlyAnim(UserData.UserInfo info) {
        // Shows the five coins, cancels any earlier flights, then starts one animator per coin,
        // using its index 0 to 4 as the stagger.
        if (isDestroy() || mTaskHeaderView == null) {
            return;
        }

        // 显示金币View
        showCoinFlyView();

        // 销毁动画
        destroyCoinFlyAnim();

        // 开始动画
        coinFlyAnim(mIvFlyCoin1, 0);
        coinFlyAnim(mIvFlyCoin2, 1);
        coinFlyAnim(mIvFlyCoin3, 2);
        coinFlyAnim(mIvFlyCoin4, 3);
        coinFlyAnim(mIvFlyCoin5, 4);
    }

    private void coinFlyAnim(View targetView, int index) {
        // Each animator is added to mCoinFlyAnims before it starts so it can be cancelled later.
        // Its values are translation offsets from PointEvaluator, so each coin moves relative to
        // where it was laid out.
        ValueAnimator valueAnimator = ValueAnimator.ofObject(new PointEvaluator(), mStartPoint, mEndPoint);
        mCoinFlyAnims.add(valueAnimator);
        valueAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
        valueAnimator.setDuration(680);
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                if (isDestroy() || targetView == null) {
                    return;
                }
                PointF point = (PointF) animation.getAnimatedValue();
                targetView.setTranslationX(point.x);
                targetView.setTranslationY(point.y);
            }
        });
        valueAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (isDestroy() || targetView == null) {
                    return;
                }
                // At the end or on cancel the coin's translation returns to 0 and it is hidden,
                // ready for the next run to show it at its laid-out spot.
                targetView.setTranslationX(0);
                targetView.setTranslationY(0);
                targetView.setVisibility(View.INVISIBLE);
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                if (isDestroy() || targetView == null) {
                    return;
                }
                targetView.setTranslationX(0);
                targetView.setTranslationY(0);
                targetView.setVisibility(View.INVISIBLE);
            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        // The start delay is 120 ms per index: coin 5 (index 4) starts at 480 ms and, lasting 680
        // ms, ends at 1160 ms.
        valueAnimator.setStartDelay(index * 120);
        valueAnimator.start();
    }

    /**
     * 销毁金币飞出动画
     */
    private void destroyCoinFlyAnim() {
        // Listeners are removed first so cancel does not reset or hide coins that showCoinFlyView
        // has just made visible; the list is cleared so it holds only the new run's five
        // animators.
        for (ValueAnimator animator : mCoinFlyAnims) {
            animator.removeAllListeners();
            animator.cancel();
        }
        mCoinFlyAnims.clear();
    }

    private void showCoinFlyView() {
        if (isDestroy() || mIvFlyCoin1 == null) {
            return;
        }
        // Only the first coin is null-checked; the other four are bound together with it.
        mIvFlyCoin1.setVisibility(View.VISIBLE);
        mIvFlyCoin2.setVisibility(View.VISIBLE);
        mIvFlyCoin3.setVisibility(View.VISIBLE);
        mIvFlyCoin4.setVisibility(View.VISIBLE);
        mIvFlyCoin5.setVisibility(View.VISIBLE);
    }

    private void hideCoinFlyView() {
        if (isDestroy() || mIvFlyCoin1 == null) {
            return;
        }
        mIvFlyCoin1.setVisibility(View.INVISIBLE);
        mIvFlyCoin2.setVisibility(View.INVISIBLE);
        mIvFlyCoin3.setVisibility(View.INVISIBLE);
        mIvFlyCoin4.setVisibility(View.INVISIBLE);
        mIvFlyCoin5.setVisibility(View.INVISIBLE);
    }

    /**
     * Handles the header's buttons; each ad path uses the same guard and preview handling as the
     * reward chains above.
     */
    private TaskHeaderView.TaskHeaderClickListener mOnTaskHeaderClickListener = new TaskHeaderView.TaskHeaderClickListener() {
        @Override
        public void onWithdrawClick() {
            AppNavigator.openMainTabNine(getActivity());
        }

        @Override
        public void onVideoAdSignClick() {
            if (getActivity() == null || getActivity().isDestroyed() || getActivity().isFinishing() || mUserInfo == null) {
                return;
            }
            mAdPreView.show(mUserInfo.getPoint());
            // Uses the same ad and position 1 claim as the post-sign offer; a failed ad shows a
            // failure toast instead of claiming.
            AdManager.getInstance().loadAdWithCallbacks("744", 53, getActivity(),
                    showSuccess -> signExtraAfterAd(showSuccess),
                    showSuccess -> hideAdPreviewAfterAd(showSuccess));
        }

        private void signExtraAfterAd(boolean success) {
            if (success) {
                signExtraCoin(1);
            } else {
                ToastUtil.show("领取失败", Toast.LENGTH_LONG, Gravity.BOTTOM);
            }
        }

        private void hideAdPreviewAfterAd(boolean success) {
            if (getActivity() == null || getActivity().isDestroyed() || getActivity().isFinishing() || mUserInfo == null) {
                return;
            }
            // 隐藏广告预览
            mAdPreView.hide();
        }

        // Passing false shows the dialog in any state, so the waiting and limit states are shown
        // too.
        @Override
        public void onSignClick() {
            // 签到，显示签到弹窗
            showSignDialog(false);
        }

        @Override
        public void onCountdownFinished() {
            // 重新获取签到信息
            getSignInfo();
        }

        // Coin-type entries are claimed only after a successful ad, and a failed ad shows a toast.
        // A non-coin entry opens its protocol only when getProtrolType() is 4; otherwise the click
        // does nothing.
        @Override
        public void onMenuCoinClick(CoinMenuData.CoinMenuInfo info) {
            if (info.isCoinType()) {
                // 金币类型, 看广告后领取
                if (getActivity() == null || getActivity().isDestroyed() || getActivity().isFinishing() || mUserInfo == null) {
                    return;
                }
                // 展示广告预览
                mAdPreView.show(mUserInfo.getPoint());
                AdManager.getInstance().loadAdWithCallbacks("876", 82, getActivity(),
                        showSuccess -> handleCoinMenuConfirmed(info, showSuccess),
                        showSuccess -> hideAdPreview(showSuccess));
            } else if (info.getProtrolType() == 4) {
                // 打开协议
                SceneAdsManager.openProtocol(getContext(), info.getProtrol());
            }
        }

        private void handleCoinMenuConfirmed(CoinMenuData.CoinMenuInfo info, boolean success) {
            if (success) {
                handleCoinMenu(info);
            } else {
                ToastUtil.show("领取失败", Toast.LENGTH_LONG, Gravity.BOTTOM);
            }
        }

        private void hideAdPreview(boolean success) {
            if (getActivity() == null || getActivity().isDestroyed() || getActivity().isFinishing() || mUserInfo == null) {
                return;
            }
            // 隐藏广告预览
            mAdPreView.hide();
        }
    };

    /**
     * Declared as a raw TypeEvaluator, so evaluate casts both ends to PointF and returns a new
     * PointF on every frame.
     */
    public class PointEvaluator implements TypeEvaluator {

        @Override
        public Object evaluate(float t, Object startValue, Object endValue) {
            return interpolate(t, (PointF) startValue, (PointF) endValue);
        }

        // 自定义动画变化规则
        public PointF interpolate(float t, PointF startValue, PointF endValue) {
            // Returns an offset from the start, not an absolute point: x grows with t squared and
            // y grows linearly, which bends the path. With a span of (468, -552), t = 0.5 gives
            // (117, -276) and t = 1 gives the full span; the animator's interpolator shapes t
            // before it arrives here.
            float x = (endValue.x - startValue.x) * t * t;
            float y = (endValue.y - startValue.y) * t;
            return new PointF(x, y);
        }
    }

    @Override
    protected int getLayoutId() {
        // Layout whose views are bound to the fields above.
        return R.layout.fragment_task_center;
    }
}
