/*
 * Runs the app's main screen: a TabLayout bound to a non-swipeable ViewPager whose pages come from
 * a tab list. That list is either the copy the tab request saved in preferences or a built-in
 * default set. init sets up the views, starts the network requests and the update check, then
 * sends the launch intent to a tab, a push action, a web page or finish. mTabList, the adapter's
 * fragments and the TabLayout tabs share one index order, and every lookup by tab position relies
 * on it. The back key opens an exit dialog or needs a second press.
 */
package com.obraren.callshow.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;
import com.heytap.msp.push.HeytapPushManager;
import com.huawei.android.hms.agent.HMSAgent;
import com.igexin.sdk.PushManager;
import com.imusic.ringshow.accessibilitysuper.util.AccessibilityUtil;
import com.logger.core.LogPrinter;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.test.rommatch.util.RomCheckUtil;
import com.obraren.callshow.R;
import com.obraren.callshow.adapter.FragmentAdapter;
import com.obraren.callshow.base.CallShowApplication;
import com.obraren.callshow.base.base.BaseActivity;
import com.obraren.callshow.base.coin.AppConfig;
import com.obraren.callshow.base.coin.ApkDownloader;
import com.obraren.callshow.base.util.DeviceInfoUtil;
import com.obraren.callshow.base.util.RomUtil;
import com.obraren.callshow.base.util.PrefUtil;
import com.obraren.callshow.base.util.RandomUtils;
import com.obraren.callshow.base.util.ThreadUtil;
import com.obraren.callshow.base.util.statusbar.StatusBarUtil;
import com.obraren.callshow.bean.AppUpdateConfigInfo;
import com.obraren.callshow.bean.AppUpdateData;
import com.obraren.callshow.bean.FloatAdData;
import com.obraren.callshow.bean.IconData;
import com.obraren.callshow.bean.MainTab;
import com.obraren.callshow.bean.PushMessageInfo;
import com.obraren.callshow.bean.RedirectDto;
import com.obraren.callshow.bean.VideoActivityData;
import com.obraren.callshow.call.CallManager;
import com.obraren.callshow.dialog.CheckUpdateDialog;
import com.obraren.callshow.dialog.ExitSceneSdkDialog;
import com.obraren.callshow.fragment.BaoQuGameFragment;
import com.obraren.callshow.fragment.ChengYuFragment;
import com.obraren.callshow.fragment.CustomSettingFragment;
import com.obraren.callshow.fragment.FuLiFragment;
import com.obraren.callshow.fragment.HomeFragment;
import com.obraren.callshow.fragment.KSShortVideoFragment;
import com.obraren.callshow.fragment.MineFragment;
import com.obraren.callshow.fragment.NewsFragment;
import com.obraren.callshow.fragment.SceneSdkWebFragment;
import com.obraren.callshow.fragment.SimpleMineFragment;
import com.obraren.callshow.fragment.TabWebFragment;
import com.obraren.callshow.fragment.TaskCenterFragment;
import com.obraren.callshow.fragment.ThemeListFragment;
import com.obraren.callshow.fragment.YeYingHomeFragment;
import com.obraren.callshow.imageloader.ImageLoaderManager;
import com.obraren.callshow.imageloader.ImageRequest;
import com.obraren.callshow.manager.DataCache;
import com.obraren.callshow.manager.StepCounterInit;
import com.obraren.callshow.popup.GuideLinesUtil;
import com.obraren.callshow.popup.NewUserRewardCallshowGuide;
import com.obraren.callshow.popup.NewUserRewardNormalGuide;
import com.obraren.callshow.popup.TabGuideLines;
import com.obraren.callshow.ring.PlayerController;
import com.obraren.callshow.ring.fragment.RingListFragment;
import com.obraren.callshow.util.AdActions;
import com.obraren.callshow.util.AnalyticsTracker;
import com.obraren.callshow.util.AppNavigator;
import com.obraren.callshow.util.EarnCashTipsView;
import com.obraren.callshow.util.NotificationHelper;
import com.obraren.callshow.util.RequestUtil;
import com.obraren.callshow.util.RingtoneUtil;
import com.obraren.callshow.view.MainTabViewPager;
import com.obraren.callshow.view.VideoItemView;
import com.obraren.sceneadsdk.core.SceneAdsManager;
import com.obraren.sceneadsdk.event.AdEventMessage;
import com.obraren.sceneadsdk.event.CallStateEvent;
import com.obraren.sceneadsdk.event.SceneTabUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 主页
 */

public class MainActivity extends BaseActivity {
    private AccessibilityUtil util;
    @BindView(R.id.activity_main_viewpager)
    MainTabViewPager mViewPager;
    @BindView(R.id.activity_main_tablayout)
    TabLayout       mTabLayout;

    @BindView(R.id.tab_line)
    View mTabLine;

    private boolean isTabTransparent;
    private boolean curTabTransparent = true;

    private FragmentAdapter mFragmentAdapter;

    /**
     * 双击间隔
     */
    private static final int DOUBLE_PRESS_INTERVAL = 600;

    /**
     * Tab descriptions in display order. Once updateTab has removed unknown types, entry i
     * describes tab i and fragment i, so onClick, showNewUserReward and selectSceneSdkFragment
     * read it by tab position.
     */
    private List<IconData.IconInfo> mTabList = new ArrayList<>();

    /**
     * mLastBackKeyTime holds the last back press on the toast path and is compared against a 2000
     * ms window; lastTapTime holds the last reselect of the first page and is compared against
     * DOUBLE_PRESS_INTERVAL.
     */
    private long mLastBackKeyTime, lastTapTime;

    private EarnCashTipsView mEarnCashTipsView;

    //退出Dialog  数据获取成功后会重新赋值
    private String   mExitDialogJumpParams;
    /**
     * Created anew on each back press that takes the dialog path; onDestroy dismisses it if it is
     * still showing.
     */
    private ExitSceneSdkDialog mExitSceneSdkDialog;

    private NewUserRewardCallshowGuide newUserRewardCallshowTabGuidelines;

    private NewUserRewardNormalGuide newUserRewardNomalTabGuidelines;

    /**
     * Static, so it outlives this instance; updateTab sets it to true when the first tab has type
     * 7, and nothing here sets it back to false.
     */
    public static Boolean isStartVideo = false;

    /**
     * Static copy of the "from" extra of the latest intent, overwritten on each handleIntent call,
     * including with null when the extra is absent.
     */
    public static String from;
    private int     mEarnCashTipsViewPosition = -1;
    /**
     * Set in onDestroy; the tab, float-ad and update callbacks check it first and return, so a
     * response that arrives after destruction touches no views.
     */
    private boolean bHasDestroy               = false;
    /**
     * Last tab-bar visibility reported by the preview event; starts true so the bar stays visible
     * until an event says otherwise.
     */
    private boolean isShowTab                 = true;

    private boolean mCanShowExitDialog = true; //可以显示退出对话框

    /**
     * Page index of the type-105 tab, set by updateTab; while it stays -1, onPageSelected never
     * records the ring-tab view.
     */
    private int              mRingPosition             = -1; //优质铃声的位置
    private boolean          mIsInitialization         = false;
    private boolean          mCanShowEarnTips          = GuideLinesUtil.shouldShow(); //是否可以显示雷达波
    /**
     * Next entry of mExitDialogJumpParamsArray to use; the exit dialog advances it modulo the
     * array length, giving 0, 1, 2, 0, ...
     */
    private int              mExitDialogJumpParamsIndex               = 0;
    /**
     * Fallback jump protocols for the exit dialog, each a JSON string passed to
     * SceneAdsManager.launch. They are used in turn only while mExitDialogJumpParams is empty.
     */
    private String[]         mExitDialogJumpParamsArray               = {
            "{\"type\":\"wheel\" }", "{\"type\":\"idiom_answer\"}",
            "{\"type\": \"webview\",\"param\": {\"title\": \"\",\"isFullScreen\": true,\"htmlUrl\": \"http://service.example/scenead_frontend_service/common?funid=20&appid=1\",\"showTitle\": false}}"};
    /**
     * Listeners called from dispatchTouchEvent with every touch event before normal dispatch.
     */
    private List<TouchEventListener> mDispatchTouchEventListeners = new ArrayList<>();

    private TabGuideLines mTabGuideLines;
    /**
     * Read once when the activity is constructed; updateTab shows the tab guide only when this is
     * true.
     */
    private boolean       bCanShowTabGuide               = GuideLinesUtil.shouldShow();
    /**
     * Positions that addTab records for the tabs of type 107, 7 and 9. They stay -1 when no such
     * tab exists; getTabAt(-1) returns null, so the guide methods then return without showing
     * anything.
     */
    private int              mGuideTabPosition              = -1;
    private int              mCallShowTabPosition              = -1;
    private int              mMineTabPosition              = -1;



    /**
     * The caller's extras are copied first, so the explicit isStoreCheckHide and mainTabs values
     * replace any entries with the same keys. The list is cast to Serializable, so it must be a
     * serializable list at runtime or the cast throws.
     */
    public static void open(Activity context, boolean isStoreCheckHide, List<MainTab> firstHomePageData, Intent intent) {
        Intent home = new Intent(context, MainActivity.class);
        home.putExtras(intent);
        home.putExtra("isStoreCheckHide", isStoreCheckHide);
        home.putExtra("mainTabs", (Serializable) firstHomePageData);
        context.startActivity(home);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_main;
    }

    @Override
    public void init(Bundle savedInstanceState) {
        StatusBarUtil.setStatusBarStyle(this, false);
        connectHuaweiService();
        initView();
        requestData();
        checkUpdate();

        trackAuthorityEvent();
        mIsInitialization = true;
        handleIntent();
        startStepCount();

        tryRequestPermission();
        PlayerController.start(this);

    }

    /**
     * Asks CallManager for permissions only on API 23 (M) or lower, and only when RomUtil reports
     * a restricted ROM by either check.
     */
    private void tryRequestPermission() {
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.M && (RomUtil.isRestrictedRom() || RomUtil.isRestrictedRomCompat())) {
            CallManager.getInstance().requestPermission(MainActivity.this);
        }
    }



    /**
     * On a Huawei ROM, connects HMSAgent and then requests a push token; the connect result is
     * ignored and the token return code is only logged.
     */
    private void connectHuaweiService() {
        if (RomUtil.isHuawei()) {
            HMSAgent.connect(this, (rst) -> {
                HMSAgent.Push.getToken((rtnCode) -> LogPrinter.debug("华为推送 connect = " + rtnCode, new Object[0]));
            });
        }
    }

    /**
     * 初始化UI
     */
    private void initView() {
        // Pages change only through the tabs or through setCurrentItem calls in code, never by
        // swiping.
        mViewPager.setSwipeable(false);
        mFragmentAdapter = new FragmentAdapter(getSupportFragmentManager());
        mViewPager.setAdapter(mFragmentAdapter);
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // setNavTransparent has an empty body here, so in practice this callback only
                // records a view when the ring tab's page is selected.
                if (position == 0 && isTabTransparent) {
                    setNavTransparent(true);
                } else {
                    setNavTransparent(false);
                }

                //统计铃声页位置的点击次数
                if (mRingPosition >= 0 && (position == mRingPosition)) {
                    AnalyticsTracker.trackActivityView("来电秀铃声模块", "点击铃声Tab", 1);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });


        // TabLayout builds its tabs from the adapter's pages; addTab later fetches them with
        // getTabAt(position) to attach the custom views.
        mTabLayout.setupWithViewPager(mViewPager);
        mViewPager.setCurrentItem(0);

        initTabList();
        mTabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            @SensorsDataInstrumented
            public void onTabSelected(TabLayout.Tab tab) {
                // Selecting a tab first clears its red-dot badge, then handles the guides, then
                // restyles the tab through onClick.
                crearNum(tab.getCustomView());

                // Selecting the guided type-107 tab stores in preferences that the guide was seen,
                // so showTabGuide returns early from then on, and dismisses any guide still on
                // screen.
                if (tab.getPosition() == mGuideTabPosition) {
                    PrefUtil.setShowTabGuide(false);//设置为已经看过引导了
                    if ((mTabGuideLines != null) && mTabGuideLines.isShowing()) {
                        hideTabGuide(true);
                    }
                }

                // When the feature flag is on, the new-user reward guides are hidden on the mine
                // tab and shown again on any other tab.
                if (AppConfig.isNewUserRewardEnabled()) {
                    if (tab.getPosition() == mMineTabPosition) {
                        hideNewUserReward();
                    } else {
                        showNewUserReward();
                    }
                }

                onClick(tab, true);
                //Tab 点击事件
                SensorsDataAutoTrackHelper.trackTabLayoutSelected(this, tab);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                onClick(tab, false);
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
                // Two reselects of the first page within 600 ms refresh the HomeFragment. Example:
                // a tap at t=1000 stores 1000; a tap at t=1500 is 500 ms later, so it refreshes
                // and resets lastTapTime to 0. A third tap at t=1700 then only starts a new pair.
                if (mViewPager.getCurrentItem() == 0) {
                    long currentTime = System.currentTimeMillis();
                    if (currentTime - lastTapTime <= DOUBLE_PRESS_INTERVAL) {
                        lastTapTime = 0;
                        Fragment currentFragment = mFragmentAdapter.mCurrentFragment;
                        if (currentFragment instanceof HomeFragment) {
                            HomeFragment homeFragment = (HomeFragment) currentFragment;
                            homeFragment.requestRefreshData();
                        }
                    } else {
                        lastTapTime = currentTime;
                    }
                }
            }
        });
    }

    /**
     * 请求网络数据
     */
    private void requestData() {
        //tab_icon
        RequestUtil.requestPost("/callshow-account/api/app/tab/list", IconData.class, stringObjectMap -> stringObjectMap.put("tabType", 1), dataResponse -> {
            // The callback can run after the activity is gone, so it does nothing once onDestroy
            // has set the flag.
            if (bHasDestroy) {
                return;
            }
            IconData result = dataResponse.orElse(null);
            if (result != null && !result.isFailure()) {
                IconData.Data data = result.getData();
                if (data != null) {
                    if (data != null && data.getTabList() != null && !data.getTabList().isEmpty()) {
                        // Saved only when the list is non-empty, so an empty reply keeps the
                        // previous copy. initTabList reads this copy during initView, which has
                        // already run, so a new list takes effect the next time this activity is
                        // created.
                        PrefUtil.putObject("tabIconData",data);
                    }

                }
            }


        });

        // 首页浮窗
        RequestUtil.requestPost("/callshow-account/api/banner/fprbFloatWindow", FloatAdData.class, null, response -> {
            if (MainActivity.this.bHasDestroy) {
                return;
            }
            FloatAdData body = response.orElse(null);
            if (body == null || body.isFailure()) {
                return;
            }
            Map<String, FloatAdData.FloatAdInfo> result = body.getData();
            if (result == null) {
                return;
            }

            // The ad map is cached first, and then a CallStateEvent is posted so that subscribers
            // can read the fresh cache.
            DataCache.getInstance().setFloatAds(result);

            CallStateEvent event = new CallStateEvent();
            event.setWhat(2);
            EventBus.getDefault().post(event);

        });

        //首页退出打开的数据
        RequestUtil.getWelfareGuide(response -> {
            if (response == null) return;

            // A missing body becomes an empty JSONObject, so each missing level falls through to
            // an early return instead of throwing.
            JSONObject json = response.orElse(new JSONObject());
            JSONObject jsonObject = json.optJSONObject("data");
            if (jsonObject == null) return;

            JSONObject adModuleExcitationDto = jsonObject.optJSONObject("adModuleExcitationDto");
            if (adModuleExcitationDto == null) return;

            // optString gives an empty string when the key is absent; the exit dialog then falls
            // back to the rotating mExitDialogJumpParamsArray.
            mExitDialogJumpParams = adModuleExcitationDto.optString("recommendProtocol");
        });
    }

    /**
     * 检查更新
     */
    private void checkUpdate() {
        // The request sends the device IP under "cip"; no reply, no data or a false update flag
        // ends the check silently.
        RequestUtil.requestPost("/callshow-account/api/sys/app/update", AppUpdateData.class, stringObjectMap -> stringObjectMap.put("cip", RequestUtil.getIpAddress()), dataResponse -> {
            if (MainActivity.this.bHasDestroy) {
                return;
            }
            AppUpdateData body = dataResponse.orElse(null);
            if (body == null) {
                return;
            }

            AppUpdateData.Data data = body.getData();
            if (data == null) {
                return;
            }

            if (data.isUpdateFlag()) {
                final AppUpdateConfigInfo updateConfigInfo = data.getConfig();
                // A forceUpdate value of 1 starts the APK download at once, titled with the app
                // name, and shows no dialog; any other value shows the optional update dialog.
                if (updateConfigInfo.getForceUpdate() == 1) {
                    // 强制升级
                    String appName = getResources().getString(R.string.app_name);
                    String title = appName + "新版本下载";
                    ApkDownloader.getInstance(MainActivity.this).download(updateConfigInfo.getDownUrl(), null, title);
                } else {
                    //展示dialog
                    ThreadUtil.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            CheckUpdateDialog checkUpdateDialog = new CheckUpdateDialog(MainActivity.this);
                            Bundle bundle = new Bundle();
                            bundle.putString("versionName", updateConfigInfo.getVersionName());
                            bundle.putFloat("apkSize", updateConfigInfo.getSize());
                            bundle.putString("des", updateConfigInfo.getDescription());
                            bundle.putString("downloadUrl", updateConfigInfo.getDownUrl());
                            checkUpdateDialog.setArguments(bundle);
                            checkUpdateDialog.show(MainActivity.this.getSupportFragmentManager(), "check_update");

                            // Records the update dialog with the title of the selected tab, or
                            // "主页" when that tab's custom view has no title view.
                            TabLayout.Tab tabAt = mTabLayout.getTabAt(mTabLayout.getSelectedTabPosition());
                            TextView _tv =  tabAt.getCustomView().findViewById(R.id.view_main_tab_title);
                            String _title = _tv != null ? _tv.getText().toString() : "主页";
                            AnalyticsTracker.trackBuyProductDialog(_title, 1);
                        }
                    });
                }
            }
        });
    }


    /**
     * 启动计步
     */
    private void startStepCount() {
        StepCounterInit.init(this);
    }


    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent comes first, because handleIntent reads getIntent() and would otherwise act on
        // the old launch intent again.
        setIntent(intent);
        handleIntent();
    }

    private void handleIntent() {
        Intent intent = getIntent();
        if (intent == null) {
            return;
        }
        from = intent.getStringExtra("from");
        //启动来源:通知
        if (!TextUtils.isEmpty(from) && "PlayService".equals(from)) {
            AnalyticsTracker.trackActivityView("铃声播放通知栏", "播放通知栏点击进入应用", 4);
        }

        if (intent.hasExtra("tab")) {
            // The "tab" extra holds a redirect type, not a page index. Example: tab=105 with the
            // default five-tab list matches the entry at index 1, so page 1 is selected; when
            // nothing matches, the current page stays.
            int position = intent.getIntExtra("tab", 7);
            for (int i = 0; i < mTabList.size(); i++) {
                IconData.IconInfo iconInfo = mTabList.get(i);
                int redirectType = iconInfo.getRedirectType();
                // A tab with no redirect type of its own uses its RedirectDto's type, the same
                // rule updateTab applies.
                if (redirectType <= 0 && iconInfo.getRedirectDto() != null) {
                    redirectType = iconInfo.getRedirectDto().getRedirectType();
                }

                if (redirectType == position) {
                    mViewPager.setCurrentItem(i);
                    break;
                }
            }
        }  else {
            // A push is handled only while the application has not already handled one, after init
            // has run, and only when the extras contain "msg" or "pushMsg".
            if (!CallShowApplication.getApplication().isHandlerMessagePush() && mIsInitialization
                    && intent.getExtras() != null && (intent.getExtras().get("msg") != null || intent.hasExtra("pushMsg"))) {
                //消息推送
                //判断是否是oppo手机

                if (HeytapPushManager.isSupportPush()) {
                    // When HeytapPushManager reports push support, the message arrives as a JSON
                    // string under "msg" and is parsed with Gson; any exception from the parse or
                    // the click handling is printed and the intent is ignored.
                    if (intent.getExtras().get("msg") != null) {
                        try {
                            String msg = intent.getExtras().getString("msg");
                            PushMessageInfo pushMessageInfo = new Gson().fromJson(msg, PushMessageInfo.class);
                            if (pushMessageInfo != null) {
                                clickPushMessage(pushMessageInfo);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                } else {
                    // Otherwise the message must be a serialized PushMessageInfo under "pushMsg";
                    // a value of any other type is ignored.
                    if (intent.hasExtra("pushMsg") && intent.getSerializableExtra("pushMsg") != null) {
                        if (intent.getSerializableExtra("pushMsg") instanceof PushMessageInfo) {
                            PushMessageInfo pushMessageInfo = (PushMessageInfo) intent.getSerializableExtra("pushMsg");
                            clickPushMessage(pushMessageInfo);
                        }
                    }

                }


            } else if (intent.getBooleanExtra("h5", false) && !TextUtils.isEmpty(intent.getStringExtra("url"))) {
                //h5事件
                String url = intent.getStringExtra("url");
                // A web launch needs both h5=true and a non-empty url; a missing url skips to the
                // exit check.
                AppNavigator.openWebUrl(this, url);
            } else if (intent.hasExtra("exit")) {
                // The "exit" extra calls the overridden finish, so the permission notification,
                // autoStart and player stop still run.
                finish();
            }

        }
    }

    private void clickPushMessage(PushMessageInfo pushMessageInfo) {
        // Chooses where the push fields come from, records the click, and then acts on
        // redirectType. Pass-through messages with launch parameters take every field from those
        // parameters; all other messages use the top-level fields and report feedback to
        // PushManager.
        int pushSource, redirectType, actionType;
        String redirectUrl, actionId, taskId, messageId, newActionId, label;
        //透传信息
        if (pushMessageInfo.getPass_through() == 1 && pushMessageInfo.getResponseParams() != null && pushMessageInfo.getResponseParams().getLaunchParams() != null) {
            pushSource = pushMessageInfo.getResponseParams().getLaunchParams().getPushSource();
            redirectType = pushMessageInfo.getResponseParams().getLaunchParams().getRedirectType();
            redirectUrl = pushMessageInfo.getResponseParams().getLaunchParams().getRedirectUrl();
            actionType = pushMessageInfo.getResponseParams().getLaunchParams().getActionType();
            actionId = pushMessageInfo.getResponseParams().getLaunchParams().getActionId();
            newActionId = pushMessageInfo.getResponseParams().getLaunchParams().getNewActionId();
            label = pushMessageInfo.getResponseParams().getLaunchParams().getLabel();
        } else {
            pushSource = pushMessageInfo.getPushSource();
            redirectType = pushMessageInfo.getRedirectType();
            redirectUrl = pushMessageInfo.getRedirectUrl();
            actionType = pushMessageInfo.getActionType();
            actionId = pushMessageInfo.getActionId();
            newActionId = pushMessageInfo.getNewActionId();
            label = pushMessageInfo.getLabel();
            //反馈消息状态给个推
            taskId = pushMessageInfo.getTaskId();
            messageId = pushMessageInfo.getMessageId();
            // Feedback goes only to PushManager and only for messages that are not pass-through.
            PushManager.getInstance().sendFeedbackMessage(this, taskId, messageId, 90011);
        }


        //同步消息点击数量
        AnalyticsTracker.trackPushClick(pushMessageInfo.getMessageId(), pushMessageInfo.getTitle(), pushMessageInfo.getContent(),label, pushSource);

        // Type 1 opens redirectUrl as a web page; 2 acts on actionType; 4 and 5 open games with
        // redirectUrl; 6 treats redirectUrl as redirect JSON. Any other type only records the
        // click.
        switch (redirectType) {
            case 1:
                if (!TextUtils.isEmpty(redirectUrl)) {
                    AppNavigator.openWebUrl(this, redirectUrl);
                }
                break;
            case 2:
                if (actionType == 1) {
                    // For action types 1 and 2 a non-empty newActionId replaces actionId; for type
                    // 2 the resulting id opens ThemeDetailsActivity with a push-click source.
                    if (!TextUtils.isEmpty(newActionId)) {
                        actionId = newActionId;
                    }
                    TextUtils.isEmpty(actionId);
                } else if (actionType == 2) {
                    if (!TextUtils.isEmpty(newActionId)) {
                        actionId = newActionId;
                    }
                    if (!TextUtils.isEmpty(actionId)) {
                        VideoActivityData data = new VideoActivityData("push_click", "推送点击", null, null);
                        ThemeDetailsActivity.start(this, data, actionId);
                    }
                } else if (actionType == 3 && mTabLayout != null) {
                    // The tab switch runs 1000 ms later through the tab layout's message queue
                    // rather than at once.
                    mTabLayout.postDelayed(this::selectSceneSdkFragment, 1000);
                } else if (actionType == 4) {
                    mTabLayout.postDelayed(()-> SceneTabUtil.post(23),1000);
                } else if (actionType == 6) {
                    AppNavigator.openFixTool(this);
                }
                break;
            case 4:
                AdActions.openSceneGame(redirectUrl);
                break;

            case 5:
                AdActions.openBqGame(redirectUrl);
                break;
            case 6 :
                AppNavigator.handleRedirectJson(MainActivity.this, redirectUrl, null);
                break;
            default:
        }
        // Marks the push as handled app-wide for every redirect type, so later intents carrying
        // "msg" or "pushMsg" skip the push branch.
        CallShowApplication.getApplication().setIsHandlerMessagePush(true);
    }

    private void initTabList() {
        // In store-check mode the cached server list is ignored and the reduced default set is
        // always used.
        boolean isStoreCheckHide = getIntent().getBooleanExtra("isStoreCheckHide", false);
        IconData.Data data = (IconData.Data) PrefUtil.getObject("tabIconData");
        if (data != null && !isStoreCheckHide) {
            List<IconData.IconInfo> list = data.getTabList();
            if (list != null && list.size() > 0) {
                // The cached list replaces mTabList as a whole, and updateTab then builds the
                // pages from it.
                mTabList = list;
                ThreadUtil.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        updateTab();
                    }
                });
            } else {
                initDefaultTabList(isStoreCheckHide);
            }
        } else {
            initDefaultTabList(isStoreCheckHide);
        }
    }

    /**
     * 初始化默认tab
     * <p>
     * 有钱花、听音乐、刮现金、来电赚、个人页。
     */
    private void initDefaultTabList(boolean isStoreCheckHide) {
        // Outside store-check mode there are five tabs of types 107, 105, 10, 7 and 9, matching
        // the note at the end of this method; in store-check mode there are three, of types 7,
        // 1004 and 9. Only the five-tab set sets the gif flag, so only those icons animate when
        // selected.
        if (!isStoreCheckHide) {
            IconData.IconInfo iconInfo1 = new IconData.IconInfo();
            iconInfo1.setRedirectType(107);
            iconInfo1.setTabName("有钱花");
            iconInfo1.setGif(true);
            iconInfo1.setDefaultAfterTabIcon(R.mipmap.ic_tab_money_select);
            iconInfo1.setDefaultBeforeTabIcon(R.mipmap.ic_tab_money_unselect);
            iconInfo1.setTabIconTransparent(R.mipmap.ic_tab_money_unselect);
            iconInfo1.setTabTextColorTransparent(0xff74747a);
            mTabList.add(iconInfo1);

            IconData.IconInfo iconInfo2 = new IconData.IconInfo();
            iconInfo2.setRedirectType(105);
            iconInfo2.setTabName("听音乐");
            iconInfo2.setGif(true);
            iconInfo2.setDefaultAfterTabIcon(R.mipmap.ic_tab_ring_select);
            iconInfo2.setDefaultBeforeTabIcon(R.mipmap.ic_tab_ring_unselect);
            iconInfo2.setTabIconTransparent(R.mipmap.ic_tab_ring_transparent);
            iconInfo2.setTabTextColorTransparent(0xff74747a);
            mTabList.add(iconInfo2);

            IconData.IconInfo iconInfo3 = new IconData.IconInfo();
            iconInfo3.setRedirectType(10);
            iconInfo3.setTabName("刮现金");
            iconInfo3.setGif(true);
            iconInfo3.setDefaultAfterTabIcon(R.mipmap.ic_tab_guaguaka_selected);
            iconInfo3.setDefaultBeforeTabIcon(R.mipmap.ic_tab_guaguaka_unselected);
            iconInfo3.setTabIconTransparent(R.mipmap.ic_tab_money_transparent);
            iconInfo3.setTabTextColorTransparent(0xff333333);
            // JSON for a type-10 RedirectDto whose redirectUrl entry is itself a JSON string,
            // hence the double escaping. updateTab passes it on to SceneSdkWebFragment through
            // getRedirectDtoString.
            String defaultRedirectDtoString = "{\"redirectType\":10,\"redirectUrl\":[\"{\\\"type\\\":\\\"webview\\\",\\\"param\\\":{\\\"title\\\":\\\"\\\",\\\"isFullScreen\\\":true,\\\"htmlUrl\\\":\\\"https://service.example/scenead_frontend_service/common?funid\\u003d20\\u0026appid\\u003d1\\u0026isTab\\u003d1\\\",\\\"showTitle\\\":false}}\"]}";
            iconInfo3.setRedirectDto(new Gson().fromJson(defaultRedirectDtoString, RedirectDto.class));
            mTabList.add(iconInfo3);


            IconData.IconInfo iconInfo4 = new IconData.IconInfo();
            iconInfo4.setRedirectType(7);
            iconInfo4.setTabName("来电赚");
            iconInfo4.setGif(true);
            iconInfo4.setDefaultAfterTabIcon(R.mipmap.ic_tab_main_select);
            iconInfo4.setDefaultBeforeTabIcon(R.mipmap.ic_tab_main_unselect);
            iconInfo4.setTabIconTransparent(R.mipmap.ic_tab_main_unselect);
            iconInfo4.setTabTextColorTransparent(0xff333333);
            mTabList.add(iconInfo4);

            IconData.IconInfo iconInfo5 = new IconData.IconInfo();
            iconInfo5.setRedirectType(9);
            iconInfo5.setTabName("个人页");
            iconInfo5.setGif(true);
            iconInfo5.setDefaultAfterTabIcon(R.mipmap.ic_tab_mine_select);
            iconInfo5.setDefaultBeforeTabIcon(R.mipmap.ic_tab_mine_unselect);
            iconInfo5.setTabIconTransparent(R.mipmap.ic_tab_mine_unselect);
            iconInfo5.setTabTextColorTransparent(0xff74747a);
            mTabList.add(iconInfo5);
        } else {
            IconData.IconInfo iconInfo8 = new IconData.IconInfo();
            iconInfo8.setRedirectType(7);
            iconInfo8.setTabName("首页");
            iconInfo8.setDefaultAfterTabIcon(R.mipmap.yeying_tabhome_select);
            iconInfo8.setDefaultBeforeTabIcon(R.mipmap.yeying_tabhome_unselect);
            iconInfo8.setTabIconTransparent(R.mipmap.yeying_tabhome_unselect);
            iconInfo8.setTabTextColorTransparent(0xff333333);
            mTabList.add(iconInfo8);

            IconData.IconInfo iconInfo9 = new IconData.IconInfo();
            iconInfo9.setRedirectType(1004);
            iconInfo9.setTabName("视频铃声");
            iconInfo9.setDefaultAfterTabIcon(R.mipmap.yeying_tabvideo_p);
            iconInfo9.setDefaultBeforeTabIcon(R.mipmap.yeying_tabvideo_u);
            iconInfo9.setTabIconTransparent(R.mipmap.yeying_tabvideo_u);
            iconInfo9.setTabTextColorTransparent(0xff333333);
            mTabList.add(iconInfo9);

            IconData.IconInfo iconInfo6 = new IconData.IconInfo();
            iconInfo6.setRedirectType(9);
            iconInfo6.setTabName("我的");
            iconInfo6.setDefaultAfterTabIcon(R.mipmap.yeying_tabmy_p);
            iconInfo6.setDefaultBeforeTabIcon(R.mipmap.yeying_tabmy_u);
            iconInfo6.setTabIconTransparent(R.mipmap.yeying_tabmy_u);
            iconInfo6.setTabTextColorTransparent(0xff333333);
            mTabList.add(iconInfo6);

        }

        // The default list also ends in updateTab, run through ThreadUtil.runOnUiThread as in the
        // cached case.
        ThreadUtil.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                updateTab();
            }
        });

//        Tag：有钱花 redirect_type=107
//        Tag：来电秀 redirect_type=7
//
//        Tag：听音乐 redirect_type=105
//        Tag：刮现金 redirect_type=10
//
//        Tag：个人页 redirect_type=9
    }


    /**
     * Builds one fragment per known redirect type, drops entries with any other type, hands the
     * fragments to the adapter, and then styles each tab and shows the guides.
     */
    private void updateTab() {
        ArrayList<Fragment> list = new ArrayList<>();


        boolean isStoreCheckHide = getIntent().getBooleanExtra("isStoreCheckHide", false);
        Iterator<IconData.IconInfo> iterator = mTabList.iterator();
        while (iterator.hasNext()) {
            Fragment fragment = null;
            IconData.IconInfo iconInfo = iterator.next();
            int redirectType = iconInfo.getRedirectType();
            // The fallback type is written back to the entry, so later code that reads
            // getRedirectType (addTab, showNewUserReward, selectSceneSdkFragment) sees the
            // resolved type.
            if (redirectType <= 0 && iconInfo.getRedirectDto() != null) {
                redirectType = iconInfo.getRedirectDto().getRedirectType();
                iconInfo.setRedirectType(redirectType);
            }

            // This tests the first list entry on every pass, but only the first pass that finds
            // type 7 changes isStartVideo.
            if (mTabList.get(0).getRedirectType() == 7 && !isStartVideo) {
                // 首个tab为主页时标记已开始播放视频
                isStartVideo = true;
            }
            switch (redirectType) {
                case 7:
                    //首页
                    if(!isStoreCheckHide){
                        // The home page receives the "mainTabs" list passed through open, or null
                        // when the launch did not supply one.
                        List<MainTab> firstHomePageData = null;
                        if (getIntent().getSerializableExtra("mainTabs") != null) {
                            firstHomePageData = (List<MainTab>) getIntent().getSerializableExtra("mainTabs");
                        }
                        fragment = HomeFragment.newInstance(firstHomePageData);
                    }else{
                        //yeying
                        fragment = new YeYingHomeFragment();
                    }

                    break;
                case 4:
                    //福利页面
                    fragment = new FuLiFragment();
                    break;
                case 1004:
                    //优质铃声
                    fragment = new ThemeListFragment();
                    break;
                case 6:
                    fragment = new NewsFragment();
                    break;
                case 5:
                    //游戏
                    fragment = new BaoQuGameFragment();
                    break;
                case 9:
                    if(!isStoreCheckHide){
                        //个人页面
                        fragment = new MineFragment();
                    }else{
                        //yeying
                        fragment = new SimpleMineFragment();
                    }
                    break;
                case 104:
                    //个性定制
                    fragment = new CustomSettingFragment();
                    break;
                case 1:
                    //--通用tab
                    fragment = new TabWebFragment();
                    // Generic web tabs get the store-check flag as "ISHIDE" and the tab's redirect
                    // DTO as a string.
                    Bundle bundle = new Bundle();
                    bundle.putBoolean("ISHIDE",isStoreCheckHide);
                    bundle.putString("redirectDto",iconInfo.getRedirectDtoString());
                    fragment.setArguments(bundle);
                    break;
                case 105:
                    // Unknown entries before this one have already been removed, so indexOf gives
                    // the final page index. Example: [unknown, 105] becomes [105] and
                    // mRingPosition is 0.
                    mRingPosition = mTabList.indexOf(iconInfo);
                    fragment = new RingListFragment();
                    break;
                case 107:
                    //有钱花
                    fragment = new TaskCenterFragment();
                    break;
                case 106:
                    //快手短视频
                    fragment = new KSShortVideoFragment();
                    break;
                case 10:
                    fragment = new SceneSdkWebFragment();
                    Bundle bundle1 = new Bundle();
                    bundle1.putString("redirectDto",iconInfo.getRedirectDtoString());
                    fragment.setArguments(bundle1);
                    break;
                case 102:
                    //成语
                    fragment = new ChengYuFragment();
                    break;
                default:
                    // Removal goes through the iterator so the loop can go on without a
                    // ConcurrentModificationException, and it keeps mTabList aligned with the
                    // fragment list.
                    iterator.remove();
                    break;
            }

            if (fragment != null) {
                list.add(fragment);
            }
        }

        mFragmentAdapter.setFragments(list);
        if (mViewPager != null) {
            // Keeps every page alive next to the current one. Example: 5 pages gives a limit of 4;
            // an empty list gives 0.
            mViewPager.setOffscreenPageLimit(list.size()>0?list.size() - 1:0);
        }
        for (int i = 0; i < mTabList.size(); i++) {
            IconData.IconInfo iconInfo = mTabList.get(i);
            addTab(iconInfo, i);
        }
        // The tab guide and the reward guide are shown only after addTab has recorded the
        // positions they anchor to.
        if (bCanShowTabGuide) {
            showTabGuide();
        }

        if (AppConfig.isNewUserRewardEnabled()) {
            showNewUserReward();
            AnalyticsTracker.trackBuyProductDialog("首页", 72);
        }
    }


    private void addTab(IconData.IconInfo iconInfo, int position) {
        // Returns when the TabLayout has no tab at this position, for example before the adapter
        // has pages.
        if (mTabLayout == null) return;
        TabLayout.Tab tab = mTabLayout.getTabAt(position);
        if (tab == null) {
            return;
        }
        tab.setCustomView(R.layout.view_main_tab);
        View view = tab.getCustomView();
        if (view != null) {
            TextView textView = view.findViewById(R.id.view_main_tab_title);
            textView.setText(iconInfo.getTabName());
            // Selected titles are orange (0xffff7500) and the others grey (0xff666666), the same
            // colours onClick uses.
            textView.setTextColor(tab.isSelected() == true ? 0xffff7500 : 0xff666666);
            ImageView imageView = view.findViewById(R.id.view_main_tab_icon);

            // A remote icon URL wins over the bundled resource, and a ".gif" suffix selects the
            // GIF loader. A bundled resource animates only on the selected tab when isGif is set;
            // a resource id of 0 leaves the image unchanged.
            String afterUrl = tab.isSelected() ? iconInfo.getAfterTabIcon() : iconInfo.getBeforeTabIcon();
            int resource = tab.isSelected() ? iconInfo.getDefaultAfterTabIcon() : iconInfo.getDefaultBeforeTabIcon();
            if (!TextUtils.isEmpty(afterUrl)) {
                if (afterUrl.endsWith(".gif")) {
                    ImageLoaderManager.loadGif(imageView, afterUrl, this);
                } else {
                    ImageLoaderManager.loadWithColorPlaceholder(this, imageView, afterUrl, 0);
                }
            } else if (resource > 0) {
                if (tab.isSelected() && iconInfo.isGif()) {
                    ImageLoaderManager.loadGifResource(imageView, resource, this);
                } else {
                    imageView.setImageResource(resource);
                }
            }

            addReddotNum(iconInfo, view);

            // Records where the guide (107), home (7) and mine (9) tabs ended up; the guide
            // methods anchor to these tabs' views.
            if (iconInfo.getRedirectType() == 107) {
                mGuideTabPosition = position;
            }
            if(iconInfo.getRedirectType() == 7){
                mCallShowTabPosition = position;
            }

            if(iconInfo.getRedirectType() == 9){
                mMineTabPosition = position;
            }


            // Creating the first tab is recorded as a click on it.
            if (position == 0){
                AnalyticsTracker.trackAppClick("首页", textView.getText() + "tab", "");
            }


        }
    }

    private void addReddotNum(IconData.IconInfo iconInfo, View view) {
        // Only type-6 tabs get a badge, and its count is RandomUtils.nextInt(18) plus 3; crearNum
        // hides it when the tab is selected.
        if (iconInfo.getRedirectType() == 6) {
            TextView reddotTextView = view.findViewById(R.id.view_main_tab_reddot);
            reddotTextView.setVisibility(View.VISIBLE);
            int a = RandomUtils.nextInt(18) + 3;
            reddotTextView.setText(String.valueOf(a));
        }
    }

    private void showNewUserReward(){
        if (isDestroy() || mTabLayout == null) {
            return;
        }

        // The selected tab position indexes mTabList directly. The home tab (type 7) gets the
        // call-show variant of the reward guide; every other tab gets the normal variant.
        int currentIndex = mTabLayout.getSelectedTabPosition();
        IconData.IconInfo iconInfo = mTabList.get(currentIndex);
        if (iconInfo == null) return;

        if (iconInfo.getRedirectType() == 7) {
            showCallShowTabNewUserReward();
        } else {
            showNomalTabNewUserReward();
        }
    }

    /***
     * 展示 newUserRewardGuide 新手赏金赛tab 门销指引
     */
    private void showCallShowTabNewUserReward() {
        // At most one reward guide exists at a time: an existing guide of this kind returns early,
        // and the other kind is force-dismissed and cleared. Both kinds anchor to the mine tab's
        // view.
        if (newUserRewardCallshowTabGuidelines != null) {
            return;
        }

        if (newUserRewardNomalTabGuidelines != null) {
            newUserRewardNomalTabGuidelines.forceDismiss();
            newUserRewardNomalTabGuidelines = null;
        }

        if (mTabLayout == null) return;

        TabLayout.Tab tabAt = mTabLayout.getTabAt(mMineTabPosition);
        if (tabAt == null) return;
        final View view = tabAt.getCustomView();
        if (view == null) return;

        // Posting to the view defers creation until the anchor view has been laid out; the field
        // is set only then.
        view.post(() -> {
            newUserRewardCallshowTabGuidelines =
                    NewUserRewardCallshowGuide.show(MainActivity.this, view);
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
        });
    }

    /***
     * 展示 newUserRewardNomalGuide  新手赏金赛 常规门销指引
     */
    private void showNomalTabNewUserReward() {
        if (newUserRewardNomalTabGuidelines != null) {
            return;
        }

        if (newUserRewardCallshowTabGuidelines != null) {
            newUserRewardCallshowTabGuidelines.forceDismiss();
            newUserRewardCallshowTabGuidelines = null;
        }

        if (mTabLayout == null) return;

        TabLayout.Tab tabAt = mTabLayout.getTabAt(mMineTabPosition);
        if (tabAt == null) return;
        final View view = tabAt.getCustomView();
        if (view == null) return;

        view.post(() -> {
            newUserRewardNomalTabGuidelines =
                    NewUserRewardNormalGuide.show(MainActivity.this, view);
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
        });
    }

    /***
     * 隐藏 newUserRewardGuide 新手赏金赛tab 门销指引
     */
    public void hideNewUserReward() {
        // Clears both fields as well as dismissing, so the next show call creates a new guide.
        if (newUserRewardNomalTabGuidelines != null) {
            newUserRewardNomalTabGuidelines.forceDismiss();
            newUserRewardNomalTabGuidelines = null;
        }
        if (newUserRewardCallshowTabGuidelines != null) {
            newUserRewardCallshowTabGuidelines.forceDismiss();
            newUserRewardCallshowTabGuidelines = null;
        }
    }

    private void showTabGuide(){
        // The preference is checked on every call, so a guide already seen never returns.
        if(mTabLayout == null || !PrefUtil.isShowTabGuide()){
            return;
        }

        TabLayout.Tab tabAt = mTabLayout.getTabAt(mGuideTabPosition);
        if (tabAt == null) return;
        final View view = tabAt.getCustomView();
        if (view == null) return;

        // The first call creates the guide after the anchor view is laid out; later calls re-show
        // the same instance.
        if (mTabGuideLines == null) {
            view.post(() -> {
                mTabGuideLines = TabGuideLines.show(MainActivity.this,view);
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            });
        }else {
            mTabGuideLines.showGuide();
        }
    }

    /**
     * true force-dismisses the guide, as tab selection does; false only hides it so that
     * showTabGuide can show it again.
     */
    private void hideTabGuide(boolean b){
        if(mTabGuideLines != null){
            if(b){
                mTabGuideLines.forceDismiss();
            }else{
                mTabGuideLines.hideGuide();
            }
        }
    }


    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
    }

    /**
     * Hides a visible red-dot badge on the given tab view; a null view is ignored.
     */
    private void crearNum(@Nullable View customView) {
        if (customView == null) return;
        TextView reddotTextView = customView.findViewById(R.id.view_main_tab_reddot);
        //清空reddot
        if (reddotTextView.getVisibility() == View.VISIBLE) {
            reddotTextView.setVisibility(View.GONE);
        }
    }

    /**
     * Restyles a tab when it is selected or unselected. The text colour follows the select
     * argument, while the icon choice follows tab.isSelected(), and the status bar style follows
     * the page type.
     */
    private void onClick(TabLayout.Tab tab, boolean select) {
        if (tab == null) return;
        View view = tab.getCustomView();
        if (view != null) {
            //tab tv icon设置
            int tab_position = tab.getPosition();
            TextView textView = view.findViewById(R.id.view_main_tab_title);
            textView.setTextColor(select == true ? 0xffff7500 : 0xff666666);
            ImageView imageView = view.findViewById(R.id.view_main_tab_icon);
            IconData.IconInfo iconInfo = mTabList.get(tab_position);
            String afterUrl = tab.isSelected() ? iconInfo.getAfterTabIcon() : iconInfo.getBeforeTabIcon();
            int resource = tab.isSelected() ? iconInfo.getDefaultAfterTabIcon() : iconInfo.getDefaultBeforeTabIcon();

            if (!TextUtils.isEmpty(afterUrl)) {
                if (afterUrl.endsWith(".gif")) {
                    ImageLoaderManager.loadGif(imageView, afterUrl, this);
                } else {
                    ImageLoaderManager.loadWithColorPlaceholder(this, imageView, afterUrl, 0);
                }
            } else if (resource > 0) {
                if (tab.isSelected() && iconInfo.isGif()) {
                    ImageLoaderManager.loadGifResource(imageView, resource, this);
                } else {
                    imageView.setImageResource(resource);
                }
            }


            //点击"个性定制"TAB
            if (select && 104 == iconInfo.getRedirectType()) {
                AnalyticsTracker.trackActivityView("来电秀个性接挂模块", "点击个性定制TAB", 1);
            }

            AnalyticsTracker.trackAppClick("首页", textView.getText() + "tab", "");
            //点击tab
            boolean isStoreCheckHide = getIntent().getBooleanExtra("isStoreCheckHide", false);
            // A page counts as transparent only when the adapter holds a TabWebFragment at this
            // index; the bounds check covers fragment lists shorter than the tab count.
            boolean isTransparent = tab_position < mFragmentAdapter.getFragments().size() && mFragmentAdapter.getFragments().get(tab_position) != null && mFragmentAdapter.getFragments().get(tab_position) instanceof TabWebFragment;

            // TabLayout reports the unselect before the select, so the newly selected tab's style
            // is the one left on the status bar.
            if(!isStoreCheckHide){
                StatusBarUtil.setStatusBarStyle(this, isTransparent);
            }

            if (select) {
                AnalyticsTracker.trackAppClick("首页", textView.getText() + "tab", "");
            }
        }
    }


    private void setNavTransparent(boolean is) {
    }

    public void setTabTransparent(boolean is) {
    }

    /**
     * Switches the first tab to the transparent icon and a white title; returns when that tab or
     * its custom view is missing.
     */
    private void settransparenttype() {
        TabLayout.Tab tab = mTabLayout.getTabAt(0);
        if (tab == null || tab.getCustomView() == null) return;
        View view = tab.getCustomView();
        ImageView imageView = view.findViewById(R.id.view_main_tab_icon);
        ImageRequest icon_logo_request = new ImageRequest.ImageRequestBuilder().setResourceId(R.mipmap.ic_tab_main_transparent).build();
        ImageLoaderManager.getInstance().getDefaultLoader().displayRequest(imageView, icon_logo_request, this);
        TextView textView = view.findViewById(R.id.view_main_tab_title);
        textView.setTextColor(0xffffffff);
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (null != util) util.pause();
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            // The current fragment handles the back press first; if it returns true, the press is
            // consumed and no dialog or toast appears.
            if (mFragmentAdapter != null && mFragmentAdapter.mCurrentFragment != null && mFragmentAdapter.mCurrentFragment.onKeyDown(keyCode, event)) {
                return true;
            }

            boolean isStoreCheckHide = getIntent().getBooleanExtra("isStoreCheckHide", false);
            // mCanShowExitDialog starts true and nothing here clears it, so the exit dialog is
            // skipped only in store-check mode or while the activity is finishing or destroyed.
            if(mCanShowExitDialog && !isStoreCheckHide && !isDestroyed() && !isFinishing()){
                mExitSceneSdkDialog = new ExitSceneSdkDialog(this);
                MainActivity that = this;
                mExitSceneSdkDialog.setListener(v -> {
                    // "Claim now": on the home page it switches to the scene tab. Elsewhere it
                    // launches the server protocol, or else the next fallback; e.g. with no server
                    // value and index 2, the third array entry launches and the index wraps to 0.
                    // An empty result selects the scene tab instead.
                    if (that.mFragmentAdapter.getCurrentFragment() instanceof HomeFragment) {
                        that.selectSceneSdkFragment();
                    } else {
                        String params;
                        if(TextUtils.isEmpty(that.mExitDialogJumpParams)){
                            params = that.mExitDialogJumpParamsArray[that.mExitDialogJumpParamsIndex];
                            that.mExitDialogJumpParamsIndex = ++that.mExitDialogJumpParamsIndex % that.mExitDialogJumpParamsArray.length;
                        }else {
                            params = that.mExitDialogJumpParams;
                        }

                        if (TextUtils.isEmpty(params)) {
                            that.selectSceneSdkFragment();
                        } else {
                            SceneAdsManager.launch(that, params);
                        }
                    }
                    mExitSceneSdkDialog.dismiss();

                    AnalyticsTracker.trackDialogClick("首页", 12, "立即领取");
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }, v -> {
                    // "Give up": resets the application's video ring ids, records the choice and
                    // finishes the activity.
                    CallShowApplication.getApplication().resetVideoARingIds();
                    AnalyticsTracker.trackDialogClick("首页", 12, "放弃领取");
                    that.finish();
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                });


                // Checked again before show, since the dialog needs a live window.
                if (!isDestroyed() && !isFinishing()) {
                    mExitSceneSdkDialog.show();
                }

                AnalyticsTracker.trackBuyProductDialog("首页", 12);
                return true;
            }else {
                long now = System.currentTimeMillis();
                // Without the dialog, the first press shows a toast and consumes the key. Example:
                // a press at t=0 shows the toast; a press at t=1500 is within 2000 ms and falls
                // through to default handling; a press at t=2500 instead shows the toast again.
                if (now - mLastBackKeyTime > 2000L) {
                    Toast.makeText(this, "再按一次退出" + getResources().getString(R.string.app_name), Toast.LENGTH_SHORT).show();
                    mLastBackKeyTime = now;
                    return true;
                }

                mLastBackKeyTime = now;
            }

        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 事件分发
     *
     * @param event
     */
    @Subscribe
    public void onSunbscribe(AdEventMessage event) {
        // The preview event's data is a Boolean saying whether the tabs should show; null data
        // keeps the last value.
        if (event.getWhat() == VideoItemView.EVENT_PREVIEW) {
            if (event.getData() != null) {
                isShowTab = (boolean) event.getData();
            }

            if (mTabLayout != null) {
                //视频页收起的时候
                boolean hide = (curTabTransparent && !isShowTab) ? true : false;
                // INVISIBLE rather than GONE keeps the tab bar's space in the layout, and the
                // reward guides are hidden or shown to match the bar.
                mTabLayout.setVisibility(hide ? View.INVISIBLE : View.VISIBLE);


                if (AppConfig.isNewUserRewardEnabled()) {
                    if (hide) {
                        hideNewUserReward();
                    } else {
                        showNewUserReward();
                    }
                }
            }
        }

        // Event 35 only hides the reward guides.
        if (event.getWhat() == 35) {
            hideNewUserReward();
        }

        // Event 1 re-runs the permission tracking; 13 switches to the scene tab; 17 carries a
        // Boolean sent with the one-touch permission result.
        if (event.getWhat() == 1) {
            trackAuthorityEvent();
        } else if (event.getWhat() == 13) { // jump to TaskCenterFragment
            selectSceneSdkFragment();
        } else if (event.getWhat() == 17) {
            boolean checkAll = (boolean) event.getData();
            AnalyticsTracker.trackOnetouchResult(RomCheckUtil.isAllPermissionsGranted(), checkAll);
        }
    }

    private void trackAuthorityEvent() {
        // Flattens all permission groups into one list and records each check as type 1, then the
        // default-dialer status as type 3, then the type-1 summary. The status map is recorded as
        // type 2 with its own summary. Example: two of three type-1 permissions granted sends
        // three events and a summary with false.
        Map<String, List<String>> permissionMap = RomCheckUtil.getPermissionGroups();
        List<String> permissionList = new ArrayList<>();
        for (String key : permissionMap.keySet()) {
            permissionList.addAll(permissionMap.get(key));
        }
        boolean allOpenFlag = true;
        for (String permission : permissionList) {
            boolean checkResult = RomCheckUtil.checkPermission(permission, this);
            if (!checkResult) {
                allOpenFlag = false;
            }
            trackSensorEvent(permission, 1, checkResult);
        }

        boolean isDefaultApp = RingtoneUtil.isDefaultDialer(this);
        trackSensorEvent("设置为默认应用", 3, isDefaultApp);

        trackAllAuthorityEvent(1, allOpenFlag);

        Map<Integer, Boolean> authorityMap = RomCheckUtil.getPermissionStatus(this);
        for (Map.Entry<Integer, Boolean> entry : authorityMap.entrySet()) {
            String authorityName = AnalyticsTracker.getPermissionName(entry.getKey());
            trackSensorEvent(authorityName, 2, entry.getValue());
        }
        trackAllAuthorityEvent(2, RomCheckUtil.isAllPermissionsGranted());
    }

    private void trackSensorEvent(String authorityName, int authorityType, boolean isOpen) {
        // JSONException is printed and the event is still sent with whatever fields were added
        // before it.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("app_model", DeviceInfoUtil.getModel());
            jsonObject.put("app_android_version", DeviceInfoUtil.getAndroidVersion());
            jsonObject.put("app_authority_name", authorityName);
            jsonObject.put("app_authority_type", authorityType);
            jsonObject.put("is_open_authority", isOpen);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        AnalyticsTracker.sendEvent("CSAppAuthority", jsonObject);
    }

    private void trackAllAuthorityEvent(int authorityType, boolean isSuccess) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("app_model", DeviceInfoUtil.getModel());
            jsonObject.put("app_android_version", DeviceInfoUtil.getAndroidVersion());
            jsonObject.put("app_authority_type", authorityType);
            jsonObject.put("is_open_success", isSuccess);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        AnalyticsTracker.sendEvent("CSAppAllAuthority", jsonObject);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration here is paired with SceneTabUtil.unregister in onDestroy.
        SceneTabUtil.register(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        CallShowApplication.getApplication().setmCanShowStart(true);

    }

    @Override
    public void onDestroy() {
        // The dialog is dismissed before super.onDestroy, so its window does not outlive the
        // activity.
        if(mExitSceneSdkDialog != null && mExitSceneSdkDialog.isShowing()){
            mExitSceneSdkDialog.dismiss();
            mExitSceneSdkDialog = null;
        }

        super.onDestroy();
        bHasDestroy = true;

        SceneTabUtil.unregister(this);

        // The first launch ends when this activity is destroyed, so the application's first-open
        // flag is cleared.
        if (CallShowApplication.getApplication().isIsFirstOpenApp()) {
            CallShowApplication.getApplication().setIsFirstOpenApp(false);
        }
    }

    /**
     * 由首页跳转至任务中心
     */
    public void selectSceneSdkFragment() {
        // The new-user-dialog flag is cleared even when the method then returns early.
        CallShowApplication.getApplication().setIsNewUserDialogShowing(false);
        // Tab indices are trusted only when there are at least three tabs and mTabList has exactly
        // one entry per tab.
        if (mTabLayout == null || mTabLayout.getTabCount() < 3 || (mTabList == null || (mTabList != null && mTabList.size() != mTabLayout.getTabCount()))) {
            return;
        }

        // Picks the ring tab (105) when AppConfig prefers it, otherwise the type-107 tab. Example:
        // the default five-tab list selects index 1 or 0; the store-check list has neither type,
        // so nothing changes.
        for (IconData.IconInfo iconInfo : mTabList) {
            if ((AppConfig.preferRingTab() && iconInfo.getRedirectType() == 105)
                    || (!AppConfig.preferRingTab() &&iconInfo.getRedirectType() == 107)) {
                int index = mTabList.indexOf(iconInfo);
                if (index >= 0 && index < mTabLayout.getTabCount() && mTabLayout.getTabAt(index) != null) {
                    mTabLayout.getTabAt(index).select();
                    return;
                }
            }
        }
    }

    @Override
    public void finish() {
        // Before closing, posts a permission notification when not all permissions are granted,
        // calls the application's autoStart and stops the player.
        if (!RomCheckUtil.isAllPermissionsGranted()) {
            NotificationHelper.showPermissionNotification(this);
        }
        CallShowApplication.getApplication().autoStart();
        PlayerController.stop();
        super.finish();
    }

    /**
     * Callback that sees every touch event the activity dispatches, whether or not a view consumes
     * it.
     */
    public interface TouchEventListener {
        void dispatchTouchEvent(MotionEvent ev);
    }


    /**
     * 发送点击事件
     *
     * @param ev 点击事件
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Listeners run before normal dispatch. The list is an ArrayList walked by an iterator, so
        // a listener must not register or unregister from inside its callback.
        for (TouchEventListener currentListener : mDispatchTouchEventListeners) {
            currentListener.dispatchTouchEvent(ev);
        }

        return super.dispatchTouchEvent(ev);
    }

    /**
     * Listeners stay in the list until removed; registering the same listener twice makes it run
     * twice per event.
     */
    public void registerDispatchTouchEvent(TouchEventListener listener) {
        mDispatchTouchEventListeners.add(listener);
    }

    /**
     * Removes one occurrence of the listener; an unknown listener is ignored.
     */
    public void unregisterDispatchTouchEvent(TouchEventListener listener) {
        mDispatchTouchEventListeners.remove(listener);
    }
}
