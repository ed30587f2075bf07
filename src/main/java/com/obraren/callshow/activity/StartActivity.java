/*
 * Runs the splash screen. It shows a splash ad, asks for runtime permissions and fires startup
 * network requests, then opens MainActivity once both the ad flow and the permission flow are
 * done. Two flags, bGrantedComplete and bAdComplete, join these paths. Each ad or permission
 * callback sets its flag and calls delayFinish, which schedules the jump only when both are true.
 * A single Handler holds every timer, so clearing it cancels the 5 s ad fallbacks and any pending
 * 2 s jump together. Results such as the store-check flag and main tabs are kept in fields and
 * passed on to MainActivity.
 */
package com.obraren.callshow.activity;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.BindView;

import com.heytap.msp.push.HeytapPushManager;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.tbruyelle.rxpermissions2.Permission;
import com.test.rommatch.util.RomCheckUtil;
import com.obraren.callshow.R;
import com.obraren.callshow.manager.DataCache;
import com.obraren.callshow.base.CallShowApplication;
import com.obraren.callshow.base.base.BaseActivity;
import com.obraren.callshow.base.coin.AppConfig;
import com.obraren.callshow.base.util.statusbar.StatusBarUtil;
import com.obraren.callshow.base.util.AppNameUtil;
import com.obraren.callshow.base.util.AppInfoUtil;
import com.obraren.callshow.base.util.PrefUtil;
import com.obraren.callshow.base.util.ToastUtil;
import com.obraren.callshow.bean.AddCoinData;
import com.obraren.callshow.bean.BannerData;
import com.obraren.callshow.bean.CommonFilter;
import com.obraren.callshow.bean.DeviceData;
import com.obraren.callshow.bean.MainTab;
import com.obraren.callshow.bean.NewUserGuideBean;
import com.obraren.callshow.bean.TabData;
import com.obraren.callshow.bean.UserData;
import com.obraren.callshow.bean.UserReturnData;
import com.obraren.callshow.util.DateTimeUtils;
import com.obraren.callshow.util.RequestUtil;
import com.obraren.callshow.util.ThemeManager;
import com.obraren.callshow.util.PermissionHelper;
import com.obraren.callshow.util.AnalyticsTracker;
import com.obraren.callshow.util.NotificationHelper;
import com.obraren.callshow.util.DebugLogger;
import com.obraren.callshow.view.dialog.PrivacyAgreementDialog;
import com.obraren.sceneadsdk.core.AdWorker;
import com.obraren.sceneadsdk.core.AdContainer;
import com.obraren.sceneadsdk.core.SceneAdsManager;
import com.obraren.sceneadsdk.ad.listener.AdEventListener;

import io.reactivex.disposables.Disposable;

import java.util.List;
import java.util.Map;

/**
 * 描述: 启动页
 */
public class StartActivity extends BaseActivity implements View.OnClickListener {
    private static final String TAG = "StartActivity";

    /**
     * Read from the intent extra "type" in setupStartPage and getCommonFilter. When true, device
     * info, user data and notification setup are skipped, and goMainActivity only finishes without
     * opening MainActivity.
     */
    private boolean isOnlyShowAd; //只展示广告
    @BindView(R.id.iv_start_slogan)
    ImageView mIvSlogan;
    @BindView(R.id.iv_start_logo)
    ImageView mIvStartLogo;
    /**
     * Main-thread handler that holds every timer here: the 5 s ad fallbacks and the 2 s delayed
     * jump. Several paths call removeCallbacksAndMessages(null), which cancels all of them at
     * once.
     */
    private Handler mHandler = new Handler();
    /**
     * 启动页广告容器
     */
    @BindView(R.id.ad_container)
    ViewGroup mAdContainer;
    /**
     * 广告展示控制类
     */
    private AdWorker mAdWorker;

    /**
     * 跳转起始来源页
     */
    private String mStartSource = "启动页-正常启动";

    /**
     * Filled by the tab list request in getUserData. It stays null if that response has not
     * arrived when goMainActivity runs, and that value is what MainActivity.open receives.
     */
    private List<MainTab> mMainTabs;

    /**
     * Set by every permission outcome, whether granted, denied or failed. It is reset in
     * goMainActivity, so a later delayFinish call finds it false and schedules nothing.
     */
    private boolean bGrantedComplete = false; // 权限申请完毕
    /**
     * Set on ad failure, close, video end, the 5 s fallback or a store-check hide. Like
     * bGrantedComplete, it is reset in goMainActivity.
     */
    private boolean bAdComplete = false; // 广告展示完毕
    /**
     * Holds the permission request subscription so onDestroy can dispose it if the activity dies
     * while the request is still pending.
     */
    private Disposable mPermissionDisposable;
    /**
     * 广告是否被点击
     */
    private boolean mIsAdClicked = false;
    /**
     * 应用市场审核下架功能，默认值由canShowStartAd决定
     * 如果请求到接口没有下架则改为false，如果下架则为true，用来判断是否展示广告
     */
    private boolean mIsStoreCheckHide = !canShowStartAd();
    /**
     * 请求广告时的时间
     */
    private long mRequestAdTime = 0;

    @Override
    public int getLayoutId() {
        return R.layout.activity_start;
    }

    /**
     * Records the launch source, starts the background data requests, then either shows the
     * privacy dialog or goes straight to setupStartPage.
     */
    @Override
    public void init(Bundle savedInstanceState) {
        StatusBarUtil.setStatusBarStyle(this, false);
        //获取启动页启动来源
        mStartSource = getIntent().getStringExtra("startSource");
        // An absent or empty extra falls back to the normal-launch label, so analytics always
        // receive a non-empty source.
        if (TextUtils.isEmpty(mStartSource)) {
            mStartSource = "启动页-正常启动";//启动页
        }
        //统计启动
        AnalyticsTracker.trackAppStartPage(mStartSource);

        //获取数据
        getData();
        //指定渠道首次启动时弹出隐私协议弹窗
        if (AppInfoUtil.getChannel().equals("980005") && PrefUtil.getBoolean("isFirstLoad", true)) {
            // Only for one channel and only while "isFirstLoad" is still true. That pref turns
            // false only in goMainActivity, so the dialog returns on every launch until the app
            // has reached MainActivity once.
            PrivacyAgreementDialog dialog = new PrivacyAgreementDialog(StartActivity.this);
            //设置dialog展示回调
            dialog.confirmClickCallback(v -> {
                // Agreeing is the only way out of the dialog. The startup flow (ads, permissions,
                // requests) begins here, not before.
                setupStartPage();
                AnalyticsTracker.trackDialogClick("启动页", 21, "同意");
                dialog.dismiss();
            }).cancelClickCallback(v -> {
                // Refusing only shows a toast. With auto-dismiss off, the dialog stays open and
                // the user stays on the splash screen.
                ToastUtil.show("请您同意授权，否则将无法使用" + AppNameUtil.getAppName(StartActivity.this, getPackageName()) + "APP功能");
                AnalyticsTracker.trackDialogClick("启动页", 21, "不同意");
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }).setAutoDissmiss(false).showDialog();
            AnalyticsTracker.trackBuyProductDialog("启动页", 21);
        } else {
            setupStartPage();
        }
    }

    /**
     * Runs before the privacy dialog. It caches reward-point settings and banner configs, and
     * neither response gates navigation.
     */
    private void getData() {
        // 获取视频积分信息
        RequestUtil.requestPost("/callshow-account/api/video/point/info", AddCoinData.class, null, result -> {
            // Each value falls back to its default (0 or false) when the response or its data is
            // absent, so AppConfig is always overwritten.
            long point = result.map(AddCoinData::getData)
                    .map(AddCoinData.AddCoinInfo::getFirstPoints).orElse(0L);
            boolean pointToast = result.map(AddCoinData::getData)
                    .map(AddCoinData.AddCoinInfo::isFirstPoint).orElse(false);
            boolean isOpenFirstCallShow = result.map(AddCoinData::getData)
                    .map(AddCoinData.AddCoinInfo::isFirstSetCallshow).orElse(false);
            AppConfig.setFirstPoints(point);
            AppConfig.setFirstPoint(pointToast);
            AppConfig.setFirstSetCallshow(isOpenFirstCallShow);
        });
        // 获取Banner
        RequestUtil.requestPost("/callshow-account/api/banner/list", BannerData.class, null, result -> {
            // The banner callback can arrive after the activity has finished, so its results are
            // dropped then.
            if (!this.isDestroy() && !this.isFinishing()) {
                BannerData bannerData = result.orElse(null);
                if (bannerData != null && !bannerData.isFailure()) {
                    BannerData.Data data = bannerData.getData();
                    if (data != null) {
                        Map<String, List<BannerData.BannerInfo>> bannerInfos = data.getBannerConfigs();
                        if (bannerInfos != null) {
                            // For example, a config map with key "9" turns both banner switches
                            // on, and a map without it turns them off. A null map or a failed
                            // response leaves the stored switch unchanged.
                            DataCache.getInstance().setBanners(bannerInfos);
                            //根据是否有广告位"9"设置开关
                            if (bannerInfos.containsKey("9")) {
                                PrefUtil.setBannerSwitch(true);
                                SceneAdsManager.setBannerSwitch(true);
                            } else {
                                PrefUtil.setBannerSwitch(false);
                                SceneAdsManager.setBannerSwitch(false);
                            }
                        }
                    }
                }
            }
        });
    }

    /**
     * Entry point after privacy consent. In ad-only mode it goes straight to the ad and permission
     * flow. Otherwise it also reports device info, loads user data and sets up notifications.
     */
    private void setupStartPage() {
        isOnlyShowAd = getIntent().getBooleanExtra("type", false);
        //只展示广告
        if (isOnlyShowAd) {
            initView();
            return;
        }

        AnalyticsTracker.trackPushSwitch(NotificationHelper.isNotificationEnabled(getApplicationContext()));
        //启动后请求设备信息
        RequestUtil.requestPost("/callshow-account/api/user/setDeviceInfo", DeviceData.class,
                null, result -> {
                    // getUserData runs from this callback, whatever the response contains. So the
                    // user requests always start after the device info request completes, even
                    // when it returned nothing.
                    DeviceData deviceData = result.orElse(null);
                    if (deviceData != null) {
                        DeviceData.Data deviceDatas = deviceData.getData();
                        if (deviceDatas != null) {
                            if (deviceDatas.getOriginalChannel() != null) {
                                try {
                                    // Any exception while storing the original channel or updating
                                    // the ad SDK channel is printed and swallowed, and getUserData
                                    // still runs.
                                    PrefUtil.setOriginalChannel(String.valueOf(deviceDatas.getOriginalChannel()));
                                    SceneAdsManager.setChannel(AppInfoUtil.getChannel());
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    }
                    //获取用户数据
                    getUserData();
                });

        // initView starts the ad and permissions right away, in parallel with the device info
        // request. Navigation does not wait for any of these responses.
        initView();
        updateKeepAliveNotify();
        notifyChannel();
    }

    /**
     * 显示解决通知权限常驻问题的通知
     */
    private void updateKeepAliveNotify() {
        // The first argument is whether any fixed record exists; the second is the value from
        // getFixCount.
        int fixCount = getFixCount();
        if (ThemeManager.getFixedRecord().isEmpty()) {
            NotificationHelper.updateKeepAliveNotify(false, fixCount);
        } else {
            NotificationHelper.updateKeepAliveNotify(true, fixCount);
        }
    }

    /**
     * Counts permission entries whose status is false. With exactly one such entry it returns the
     * negated key of that entry instead of the count.
     */
    private int getFixCount() {
        Map<Integer, Boolean> map = RomCheckUtil.getPermissionStatus(this);
        // 需要修复的常驻项的数量
        int fixCount = 0;
        //存储暂停修复的项目
        int fixItem = 0;
        for (Integer key : map.keySet()) {
            if (map != null && !map.get(key)) {
                // Negating the key lets a single pending item be told apart from a count. For
                // example, {3:false, 5:true} gives fixItem = -3 and fixCount = 1.
                fixItem = 0 - key;
                fixCount++;
            }
        }
        // {3:false, 5:true} returns -3, {3:false, 5:false} returns 2, and an all-true map returns
        // 0.
        return fixCount == 1 ? fixItem : fixCount;
    }

    /**
     * Ad position "20" is the splash slot used by every ad call and analytics event in this class.
     */
    private void initView() {
        // 展示广告
        showAd("20", this);
        // 申请权限
        requestPermission();
    }

    /**
     * 审核接口
     */
    private void getCommonFilter() {
        // Called from showAd when the start ad is not yet allowed and the hide flag is still set.
        // It returns at once in ad-only mode, leaving the 5 s fallback already posted by showAd to
        // finish the ad flow.
        isOnlyShowAd = getIntent().getBooleanExtra("type", false);
        //只展示广告
        if (isOnlyShowAd) {
            return;
        }
        RequestUtil.requestPost("/callshow-account/api/common_filter",
                CommonFilter.class,
                params -> params.put("type", 3),
                result -> {
                    CommonFilter.DataBean commonFilter = result.map(CommonFilter::getData)
                            .orElse(null);
                    if (commonFilter != null) {
                        // The server value replaces the default from canShowStartAd. It is stored
                        // in this activity, AppConfig and the application, and is later passed to
                        // MainActivity.
                        mIsStoreCheckHide = commonFilter.isFilter();
                        AppConfig.setStoreCheckHide(mIsStoreCheckHide);
                        CallShowApplication.getApplication().setIsStoreCheckHide(mIsStoreCheckHide);
                        // A false filter clears mIsStoreCheckHide, so the repeat call to showAd
                        // passes its gate and really loads the ad instead of calling back here.
                        if (!mIsStoreCheckHide) {
                            showAd("20", this);
                        } else {
                            bAdComplete = true;
                            delayFinish();
                        }
                    } else {
                        // A missing response counts as a hidden ad: the ad flow is marked done and
                        // the jump waits only for permissions.
                        bAdComplete = true;
                        delayFinish();
                    }
                });
    }

    /**
     * Fires four independent requests in parallel. Each only stores flags or data for later
     * screens, and none calls delayFinish.
     */
    private void getUserData() {
        // 是否是新用户
        RequestUtil.requestPost("/callshow-account/api/user/userInfo", UserData.class, null, result -> {
            UserData.UserInfo userInfoData = result.map(UserData::getData)
                    .orElse(null);
            if (userInfoData != null) {
                AppConfig.setNewUser(userInfoData.isNew());
                AppConfig.setShowNewRedTips(userInfoData.isShowNewRedTips());
                AppConfig.setTodayCoin(userInfoData.getTodayPoint());
                // This only clears the local new-user flag when the server says the user is not
                // new; it is never set to true here.
                if (!userInfoData.isNew()) PrefUtil.setNewUser(false);
            }
        });

        // 回流用户判断
        RequestUtil.requestPost("/callshow-account/openapi/business/back_award", UserReturnData.class,
                params -> params.put("type", 0),
                result -> {
                    UserReturnData.UserReturnInfo userReturnData = result.map(UserReturnData::getData)
                            .orElse(null);
                    if (userReturnData != null) {
                        AppConfig.setReturnUser(userReturnData.isStatus());
                        AppConfig.setReturnPoint(userReturnData.getPoint());
                        // This only marks the local returning-user flag as true; a false status
                        // leaves the existing pref unchanged.
                        if (userReturnData.isStatus()) PrefUtil.setReturnUser(true);
                    }
                });

        /// 新人红包请求
        RequestUtil.requestPost("/callshow-account/api/feature/config", NewUserGuideBean.class, null, result -> {
            NewUserGuideBean redPacketGuideBean = result.orElse(null);
            if (redPacketGuideBean != null && redPacketGuideBean.getData() != null
                    && redPacketGuideBean.getData().getNewUserRedEnvelopePop().isPop()) {
                // The dialog flag copies the stored pref once, then the pref is turned off, so the
                // new-user dialog can be enabled on at most one launch.
                CallShowApplication.getApplication().setIsNewUserDialogShowing(PrefUtil.isNewUserDialogEnabled());
                PrefUtil.setNewUserDialogEnabled(false);
            } else {
                CallShowApplication.getApplication().setIsNewUserDialogShowing(false);
            }

            // The two ring ad switches are updated whenever data is present, whatever the pop-up
            // setting is.
            if (redPacketGuideBean != null && redPacketGuideBean.getData() != null) {
                PrefUtil.putBoolean("ringSetAdSwitch", redPacketGuideBean.getData().isRingSetAdSwitch());
                PrefUtil.putBoolean("ringSearchAdSwitch", redPacketGuideBean.getData().isRingSearchAdSwitch());

            }
        });

        // 请求主Tab事件
        RequestUtil.requestPost("/callshow-account/api/app/tab/list", TabData.class,
                params -> params.put("tabType", "2"),
                result -> result.map(TabData::getData)
                        .map(TabData.Data::getMainTab)
                        .executeIfPresent(mainTabs -> {
                            // Assigned on the main thread only if the call chain has a value.
                            // Otherwise the field keeps its previous value.
                            mMainTabs = mainTabs;
                        }));
    }

    /**
     * 如果用户授权完成，并且广告已经被展示完，则延迟两秒跳转进入主页面
     */
    private void delayFinish() {
        // Both flags must be true. For example, an ad that closes at 3 s with permissions still
        // pending schedules nothing here, and the later permission callback triggers the jump.
        if (bGrantedComplete && bAdComplete) {
            // Clears the 5 s ad fallbacks and any earlier jump, so only one delayed jump is ever
            // pending.
            mHandler.removeCallbacksAndMessages(null);
            mHandler.postDelayed(() -> {
                goMainActivity();
                //广告真实展示时间
                long show_time = (System.currentTimeMillis() - mRequestAdTime) / 1000;
                AnalyticsTracker.trackSceneAdResultDetailed(2, "", "", "20"
                        , 0, true, show_time < 0 ? 0 : show_time);
            }, 2000);
        }

        // In ad-only mode the ad SDK banner switch is set back to the stored pref value, even when
        // the jump is not yet scheduled.
        if (isOnlyShowAd) {
            SceneAdsManager.setBannerSwitch(PrefUtil.getBannerSwitch());
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Clicking the ad usually takes the user elsewhere. Returning to this screen then goes
        // straight to main without waiting for the flags.
        if (mIsAdClicked) {
            goMainActivity();
        }
    }

    @Override
    public void onBackPressed() {
        // 不响应返回键
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The ad worker is destroyed and timers are cleared, so no delayed jump or ad callback
        // runs against a dead activity.
        destroyAdWoker();
        mHandler.removeCallbacksAndMessages(null);
        if (mPermissionDisposable != null && !mPermissionDisposable.isDisposed()) {
            mPermissionDisposable.dispose();
        }
    }

    private void requestPermission() {
        // 6.0以上动态权限申请
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Denial does not block startup. Granted, denied and a thrown exception all mark
            // permissions done the same way.
            try {
                mPermissionDisposable = PermissionHelper.requestCorePermissions(this, "启动页", new PermissionHelper.PermissionStatusListener() {
                    @Override
                    public void onGranted(Permission permission) {
                        bGrantedComplete = true;
                        delayFinish();
                    }

                    @Override
                    public void onDenied(Permission permission) {
                        bGrantedComplete = true;
                        delayFinish();
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
                bGrantedComplete = true;
                delayFinish();
            }
        } else {
            // Below Android 6.0 there are no runtime permissions, so this step finishes at once.
            bGrantedComplete = true;
            delayFinish();
        }
    }

    /**
     * 展示广告
     *
     * @param adPositionId 广告位id
     */
    public void showAd(String adPositionId, Activity activity) {
        //移除已展示和计时
        mHandler.removeCallbacksAndMessages(null);
        // This fallback is posted before the store-check gate, so even when getCommonFilter never
        // answers, the ad flow ends after 5 s.
        mHandler.postDelayed(() -> {
            bAdComplete = true;
            delayFinish();
        }, 5000);

        //不能展示启动广告且处于审核隐藏时，先请求审核接口
        if (!canShowStartAd() && mIsStoreCheckHide) {
            getCommonFilter();
            return;
        }

        AnalyticsTracker.trackRequestAd(mStartSource, adPositionId);

        // The reference time for the shown-time value reported in delayFinish. It is set only when
        // an ad is really requested.
        mRequestAdTime = System.currentTimeMillis();
        //容器
        AdContainer adContainer = new AdContainer();
        adContainer.setContainer(mAdContainer);

        // With a null activity no worker is created, and only the second 5 s fallback below ends
        // the ad flow.
        if (activity != null) {
            mAdWorker = new AdWorker(activity, adPositionId, adContainer, new AdEventListener() {
                //广告加载完成（加载完成可以进行广告展示）
                @Override
                public void onAdLoaded() {
                    DebugLogger.logError(TAG, "onAdLoaded");

                    if (mAdWorker != null) {
                        // When view binding has not filled the field, the slogan is looked up
                        // directly so it can still be hidden before the ad is shown.
                        if (mIvSlogan == null) {
                            findViewById(R.id.iv_start_slogan).setVisibility(View.GONE);
                        } else {
                            mIvSlogan.setVisibility(View.GONE);
                        }
                        //加载完成准备广告展示
                        mAdWorker.show();
                        AnalyticsTracker.trackShowAd(mStartSource, adPositionId);

                        AnalyticsTracker.trackSceneAdResult(2, "", "", "20", 1);
                    } else {
                        // A load callback after destroyAdWoker has cleared the worker is handled
                        // as a failure, which marks the ad done.
                        onAdFailed("广告数据为空");
                    }
                }

                //广告加载失败
                @Override
                public void onAdFailed(String errMsg) {
                    DebugLogger.logError(TAG, "onAdFailed");

                    // A failed load makes the ad step complete at once; the jump still waits for
                    // permissions plus the 2 s delay.
                    bAdComplete = true;
                    delayFinish();
                    AnalyticsTracker.trackSceneAdResult(2, "", "", "20", 0);
                }

                @Override
                public void onAdClicked() {
                    DebugLogger.logError(TAG, "onAdClicked");

                    AnalyticsTracker.trackBannerExposureClick("", 2, 0, "20", 2, "");

                    // Only recorded here; onResume uses it to jump to main when the user comes
                    // back from the ad target.
                    mIsAdClicked = true;
                }

                @Override
                public void onAdShowed() {
                    DebugLogger.logError(TAG, "onAdShowed");

                    // Once the ad is on screen, the 5 s fallbacks are cancelled, so the ad flow
                    // ends only through close, video end or show failure.
                    mHandler.removeCallbacksAndMessages(null);

                    AnalyticsTracker.trackBannerExposure("", 2, 0, "20", 2, "");

                    AnalyticsTracker.trackAdShowed(mStartSource, adPositionId);
                }

                @Override
                public void onAdShowFailed() {
                    DebugLogger.logError(TAG, "onAdShowFailed");

                    bAdComplete = true;
                    delayFinish();
                    AnalyticsTracker.trackAdShowFailed(mStartSource, adPositionId);
                }

                @Override
                public void onAdClosed() {
                    DebugLogger.logError(TAG, "onAdClosed");

                    // Unlike the failure paths, close skips delayFinish and its 2 s delay. It
                    // jumps at once if permissions are done. Otherwise the later permission
                    // callback jumps through delayFinish.
                    bAdComplete = true;
                    mHandler.removeCallbacksAndMessages(null);
                    AnalyticsTracker.trackAdClosed(mStartSource, adPositionId);
                    if (bGrantedComplete) {
                        goMainActivity();
                    }
                }

                @Override
                public void onVideoFinish() {
                    DebugLogger.logError(TAG, "onVideoFinish");

                    // Handled like onAdClosed: it jumps immediately when permissions are done,
                    // without analytics or the 2 s delay.
                    bAdComplete = true;
                    mHandler.removeCallbacksAndMessages(null);

                    if (bGrantedComplete) {
                        goMainActivity();
                    }
                }
            });

            //启动广告请求
            mAdWorker.load();
            AnalyticsTracker.trackLoadAd(mStartSource, adPositionId);
        }

        //5秒后不管有没有展示完毕，直接进入主页面
        mHandler.postDelayed(() -> {
            // A second 5 s fallback posted after load. It ends the ad flow if the ad has not shown
            // by then; onAdShowed cancels it.
            bAdComplete = true;
            delayFinish();
        }, 5000);
    }

    /**
     * 销毁广告
     */
    private void destroyAdWoker() {
        // Nulling the worker after destroy makes a repeat call harmless and makes any late
        // onAdLoaded take the failure path.
        if (mAdWorker != null) {
            mAdWorker.destroy();
            mAdWorker = null;
        }
    }

    private void goMainActivity() {
        // Resetting both flags stops any later ad or permission callback from scheduling a second
        // jump through delayFinish.
        bAdComplete = false;
        bGrantedComplete = false;
        // In ad-only mode the activity only closes. The first-load flag is cleared only after a
        // real launch into MainActivity.
        if (!isOnlyShowAd) {
            AnalyticsTracker.trackInstallation2();
            MainActivity.open(this, mIsStoreCheckHide, mMainTabs, getIntent());
            PrefUtil.putBoolean("isFirstLoad", false);
        }
        finish();

        AnalyticsTracker.trackStartToMain(mStartSource);
    }

    @TargetApi(Build.VERSION_CODES.O)
    private void createNotificationChannel(String channelId, String channelName, int importance) {
        // Creation is skipped when channel "1000" already exists. Any exception from the
        // notification service is printed and ignored.
        try {
            NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            NotificationChannel notificationChannel = notificationManager.getNotificationChannel("1000");
            if (notificationChannel == null) {
                NotificationChannel channel = new NotificationChannel(channelId, channelName, importance);
                //是否存在角标
                channel.setShowBadge(true);
                channel.setDescription("夜莺铃声通知");
                channel.enableLights(true);
                //否允许震动
                channel.enableVibration(true);
                channel.setShowBadge(true);
                //闪光
                channel.setLightColor(Color.GREEN);
                notificationManager.createNotificationChannel(channel);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void notifyChannel() {
        // Only on API 26 or later, where notification channels exist, and only when
        // HeytapPushManager.isSupportPush() returns true.
        if (Build.VERSION.SDK_INT >= 26) {
            if (HeytapPushManager.isSupportPush()) {
                createNotificationChannel("1000", "夜莺铃声通知", NotificationManager.IMPORTANCE_HIGH);
            }
        }
    }

    /**
     * Returns true when the channel is not one of the six listed ids, or once the current time
     * reaches the fixed cutoff. It also sets the initial value of mIsStoreCheckHide.
     */
    private boolean canShowStartAd() {
        long currentTime = System.currentTimeMillis();
        long filterTime = DateTimeUtils.getTimeInMillis(2020, 8, 20);
        String channelId = AppInfoUtil.getChannel();
        //指定渠道在该时间之前不展示启动广告
        return (!channelId.equals("1490000")
                && !channelId.equals("1490001")
                && !channelId.equals("1490002")
                && !channelId.equals("1490003")
                && !channelId.equals("1490004")
                && !channelId.equals("1490005"))
                || currentTime >= filterTime;
    }
}
