/*
 * Runs a vertically paging list of call-show themes in which one shared video player moves into
 * whichever item snaps into view, with a coin-reward timer and ads on top. The flows here apply a
 * theme as call screen, wallpaper or ringtone. Data arrives through a ThemeListLoader callback
 * that replaces mThemeData. Scroll-idle and adapter cover callbacks both go through
 * onPageSelected. Watch time builds up in mSingleTime until addCoin posts a reward. Apply flows
 * pass through permission requests, interstitial ads remembered per list position, and
 * onActivityResult request codes, then end in a success or failure handler that updates coins and
 * sends analytics.
 */
package com.obraren.callshow.fragment;

import android.Manifest;
import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.TypeEvaluator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Intent;
import android.graphics.PointF;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.util.LongSparseArray;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.airbnb.lottie.LottieAnimationView;
import com.annimon.stream.Optional;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.tbruyelle.rxpermissions2.Permission;
import com.obraren.callshow.R;
import com.obraren.callshow.activity.ContactSelectActivity;
import com.obraren.callshow.activity.MainActivity;
import com.obraren.callshow.adapter.ThemeDetailsAdapter;
import com.obraren.callshow.manager.AdManager;
import com.obraren.callshow.manager.DataCache;
import com.obraren.callshow.manager.EventTracker;
import com.obraren.callshow.base.CallShowApplication;
import com.obraren.callshow.base.base.BaseFragment;
import com.obraren.callshow.base.base.BaseModel;
import com.obraren.callshow.base.bean.Advertisement;
import com.obraren.callshow.base.bean.ThemeData;
import com.obraren.callshow.base.coin.AppConfig;
import com.obraren.callshow.base.util.DensityUtils;
import com.obraren.callshow.base.util.ThreadUtil;
import com.obraren.callshow.base.util.PrefUtil;
import com.obraren.callshow.base.util.ToastUtil;
import com.obraren.callshow.base.view.LoadFailView;
import com.obraren.callshow.bean.AddCoinData;
import com.obraren.callshow.bean.AddLikeOrUseCountData;
import com.obraren.callshow.bean.BannerData;
import com.obraren.callshow.bean.ContactInfo;
import com.obraren.callshow.bean.ThemeListData;
import com.obraren.callshow.imageloader.ImageLoaderManager;
import com.obraren.callshow.popup.GuideUtil;
import com.obraren.callshow.popup.GuideUtil2;
import com.obraren.callshow.popup.SetShowGuideHelper;
import com.obraren.callshow.popup.WallpaperGuidePopup;
import com.obraren.callshow.dialog.ClearCallShowDialog;
import com.obraren.callshow.dialog.CommonCoinDialog;
import com.obraren.callshow.dialog.CommonSetSuccessDialog;
import com.obraren.callshow.dialog.DenyPermissionHintDialog;
import com.obraren.callshow.dialog.IsSetThemeDialog;
import com.obraren.callshow.dialog.KSVideoDoubleCoinDialog;
import com.obraren.callshow.dialog.PermissionStrongDialog;
import com.obraren.callshow.dialog.PermissionTipsDialog;
import com.obraren.callshow.dialog.SuccessfulSetupDialog;
import com.obraren.callshow.util.AdActions;
import com.obraren.callshow.util.AnalyticsTracker;
import com.obraren.callshow.util.AppNavigator;
import com.obraren.callshow.util.CountdownHelper;
import com.obraren.callshow.util.DebugLogger;
import com.obraren.callshow.util.NotificationHelper;
import com.obraren.callshow.util.PermissionHelper;
import com.obraren.callshow.util.RequestUtil;
import com.obraren.callshow.util.RingtoneUtil;
import com.obraren.callshow.util.ThemeListLoader;
import com.obraren.callshow.util.ThemeManager;
import com.obraren.callshow.view.CallShowRefreshHeader;
import com.obraren.callshow.view.KSVideoTurnView;
import com.obraren.callshow.view.VideoItemView;
import com.obraren.callshow.view.VideoPlayerView;
import com.obraren.callshow.view.dialog.ShareThemeDialog;
import com.obraren.sceneadsdk.ad.listener.AdEventListener;
import com.obraren.sceneadsdk.core.AdContainer;
import com.obraren.sceneadsdk.core.AdWorker;
import com.obraren.sceneadsdk.event.AdEventMessage;
import com.obraren.sceneadsdk.event.CallStateEvent;
import com.obraren.sceneadsdk.event.SceneTabUtil;
import com.obraren.wallpapersdk.wallpaper.WallpaperUtils;
import com.obraren.wallpapersdk.service.VideoWallpaperService;
import com.test.rommatch.activity.ThemeHolder;
import com.test.rommatch.util.RomCheckUtil;
import com.imusic.ringshow.accessibilitysuper.permissionfix.PermissionChecker2;
import com.imusic.ringshow.permission.PermissionStateRecorder;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 首页推荐
 */
public class RecommendShowFragment extends BaseFragment {

    /**
     * Instance field built from the runtime class name, used only as the log tag for the
     * DebugLogger and Log calls below.
     */
    private final String TAG = getClass().getName();
    /**
     * Request code passed to ThemeHolder.startForResult in setCallShowData; onActivityResult
     * treats a RESULT_OK return with data as the end of the permission repair and then applies the
     * theme.
     */
    private static final int REQUEST_CODE_AUTO_PERMISSION = 1000;//权限修复请求码
    /**
     * Request code handed to WallpaperUtils.applyWallpaper; on return onActivityResult decides
     * success only by asking whether the video wallpaper is now active, not by the result code.
     */
    private static final int REQUEST_CODE_SET_WALLPAPER = 1001;//设置壁纸请求码
    /**
     * Public so that code outside this fragment can start a settings screen with it;
     * onActivityResult rechecks the write-settings permission on return and either sets the ring
     * or asks the user via showCheckDialog.
     */
    public static final int REQUEST_CODE_RING_PERMISSION = 1002;//铃声权限请求码

    /**
     * Paged list of themes; a PagerSnapHelper makes each item fill the screen, so the first
     * visible position is treated as the current page throughout.
     */
    @BindView(R.id.activity_video_recyclerview)
    RecyclerView mRecyclerView;//主题列表
    /**
     * Shown by onDataReiceve when the loader reports failure or no result; its refresh listener
     * reloads through mThemeDataLoader.
     */
    @BindView(R.id.loadFailView)
    LoadFailView mLoadFailView;//加载失败后显示

    //视频列表适配器
    private ThemeDetailsAdapter themeDetailsAdapter;
    //主题内容
    private List<ThemeData> mThemeData = new ArrayList<>();
    /**
     * Vertical layout manager shared by every position lookup; findFirstVisibleItemPosition on it
     * is the single source of the current page.
     */
    private LinearLayoutManager manager;
    /**
     * Set by either refresh listener and consumed once in onDataReiceve, so only a user-requested
     * reload jumps playback back to position 0.
     */
    private boolean isRequestRefrsh;
    /**
     * Single player instance reused for every page; onPageSelected detaches it from the old item's
     * parent and attaches it to the new one.
     */
    private VideoPlayerView mVideoPlayerView;//当前播放的播放器
    /**
     * Theme captured by setCallShowData and later read by setCallShow and setCallShowDataSuccess,
     * so it must be set before either of those runs.
     */
    private ThemeData settingData; //设置来电秀的数据
    //判断设置来电秀广告是否展示过
    LongSparseArray<Boolean> mSetShowAdArray = new LongSparseArray<>();
    /**
     * Per-position flag set to true when the wallpaper interstitial closes; setWallpaper reads it
     * to skip the ad on later attempts at that position.
     */
    LongSparseArray<Boolean> mSetWallpaperAdArray = new LongSparseArray<>();
    /**
     * Per-position flag written when the ringtone interstitial closes, keyed the same way as the
     * other two arrays.
     */
    LongSparseArray<Boolean> mSetRingAdArray = new LongSparseArray<>();
    /**
     * Ring choice from the bottom-sheet dialog (true means the theme's own audio); reused when the
     * permission repair screen returns and the theme is applied.
     */
    private boolean mRing = true;//点击设置来电秀时的铃声控制
    /**
     * True between onResume and onPause; event 20 in onReceiveMessage is ignored while this is
     * false.
     */
    private boolean mIsResume = false;//是否处于resume状态
    /**
     * When true, the set-show button reads a changed label in onPageSelected and tapping it opens
     * a main tab instead of applying the theme.
     */
    boolean isCurrentTheme;//当前页面视频是否已经是主题
    /**
     * Loader obtained with the key used in getData; it must exist before either refresh listener
     * fires, because they call refresh on it without a null check.
     */
    private ThemeListLoader mThemeDataLoader;
    /**
     * Bottom sheet kept between calls to showSelectDialog; it is set to null after close or
     * confirm, so the next call rebuilds the view.
     */
    private BottomSheetDialog bottomSheetDialog;
    /**
     * Contacts returned under request code 64; a null or empty list makes setCallShow apply the
     * theme globally instead of per contact.
     */
    private ArrayList<ContactInfo> mSelectedContacts;//联系人选中的
    @BindView(R.id.theme_list_smartrefreshlayout)
    SmartRefreshLayout mSmartRefreshLayout;
    /**
     * One-shot flag for the set-show guide; showSetGuideLines clears it as soon as it schedules
     * the popup.
     */
    private boolean isShowGuiline = false;//是否显示讲解引导
    /**
     * Seeded from SetShowGuideHelper on first visibility and cleared in setCallShowData, so it
     * only marks the very first tap in this session.
     */
    private boolean mIsFirstSetShow = false;//是否是设置来电秀的第一次点击
    /**
     * Seeded only when the set-show guide is not also due, so the two guides are not shown
     * together; refreshed later from preferences.
     */
    private boolean mCanShowWallpaperRingGuide = false;//可不可以显示壁纸铃声的引导
    /**
     * Gate for showing the floating ad from onResume; no code in this class sets it to true.
     */
    private boolean mIsSignInfoLoadSuccess = false;

    //ks的部分
    @BindView(R.id.turn_view)
    KSVideoTurnView mTurnView;
    @BindView(R.id.tv_today_coin)
    TextView mTvTodayCoin;
    @BindView(R.id.video_watch_guide)
    TextView mVideoWatchGuide;
    @BindView(R.id.iv_gift)
    ImageView mIvGift;
    @BindView(R.id.lottie_view)
    LottieAnimationView mLottieView;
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
     * Cancelled in onDestroy if present.
     */
    private CountdownHelper mCountDownHelper;
    /**
     * Watch time accumulated toward the current turn, in the same unit as the player duration;
     * reset to 0 after each successful addCoin.
     */
    private long mSingleTime;
    /**
     * Number of completed turns, loaded from AppConfig in startTurn; addCoin increments it and
     * addExtraCoin resets it to 0 after the third turn.
     */
    private int mTurnCount;
    /**
     * Today's coin total shown in mTvTodayCoin; each reward response adds its points and writes
     * the sum back to AppConfig.
     */
    private long mTodayCoin;
    /**
     * Created lazily on the first gift animation and reused, so its listener is attached only
     * once.
     */
    private AnimatorSet mGiftAnimator;
    /**
     * Last reward returned by the server; the double-reward requests send its detail id, type and
     * business type, so those calls do nothing until a reward has been received.
     */
    private AddCoinData.AddCoinInfo mAddCoinInfo;
    private ValueAnimator mAddCoinAnim;
    /**
     * True while addCoin or addDoubleCoin is waiting for a response; onVideoReady checks it so
     * that one turn does not post two rewards.
     */
    private boolean bAdding = false;
    /**
     * Start, end and control points are filled once in initView after layout, because view
     * coordinates are only valid after a layout pass.
     */
    private PointF mStartPoint = new PointF();
    private PointF mEndPoint = new PointF();
    private PointF mControlPoint = new PointF();
    /**
     * Animators of the current coin flight, kept so that a new flight or onDestroy can cancel the
     * previous one.
     */
    private List<ValueAnimator> mCoinFlyAnims = new ArrayList<>();
    /**
     * One worker shared by the set-show, wallpaper and ringtone interstitials; each of those flows
     * destroys whatever this field holds before loading a new ad.
     */
    private AdWorker mSetShowAdWorker;
    /**
     * Worker for the rewarded ad that doubles a turn reward; loadDoubleAd replaces it and
     * onDestroy releases it.
     */
    private AdWorker mDoubleAdWorker;
    @BindView(R.id.view_video_item_redpackage)
    ImageView mIvRedPackage;
    /**
     * Index into the floating-banner list, used modulo the list size; each click on the red
     * package moves it to the next banner.
     */
    private int mCurrentFloatAdPosition;
    private int mFirstPosition;
    private int mLastPosition;

    /**
     * Guards getData so that repeated delayLoadData calls do not register the loader callback
     * again.
     */
    private boolean bHasLoad = false;//是否加载

    /**
     * Layout inflated by BaseFragment for this page.
     */
    @Override
    protected int getLayoutId() {
        return R.layout.fragment_recommend_show;
    }

    /**
     * Runs once when the tab first becomes visible. Setup order matters: views and refresh
     * listeners first, then the player, then the list, whose adapter needs the player listener
     * already attached. Data loads here only when MainActivity.isStartVideo is set; otherwise
     * loading waits for a delayLoadData call.
     */
    @Override
    protected void onFirstUserVisible(Bundle savedInstanceState) {
        // Both flags take the same value, so the first tap on set-show and the guide popup are
        // tied together.
        mIsFirstSetShow = isShowGuiline = SetShowGuideHelper.shouldShow();
        // Example: when the set-show guide is due, isShowGuiline is true, so this flag stays false
        // even if the wallpaper/ring preference asks for its guide.
        mCanShowWallpaperRingGuide = PrefUtil.needWallpaperRingGuide() && !isShowGuiline;
        // 1、初始化控件
        initView();
        // 获取起始位置
        mFirstPosition = 0;
        // 2、初始化刷新监听
        initRefreshListener();
        // 3、初始化播放器
        mVideoPlayerView = new VideoPlayerView(getActivity());
        // Counts watch time toward the current turn each time the current page's video becomes
        // ready.
        mVideoPlayerView.addOnVideoStateListener(new VideoPlayerView.VideoStateListener() {
            @Override
            public void onVideoReady(int position) {
                // When coins are disabled the turn view is hidden in initView, and no watch time
                // is counted.
                if (AppConfig.isCoinDisabled()) {
                    return;
                }
                // Ignores ready events from a page that is no longer the first visible one.
                if (getCurrentPosition() == position) {
                    if (bAdding) {
                        return;
                    }
                    DebugLogger.logError(TAG, "singleTime,currentPlayTime = " + mSingleTime + "," + mTurnView.getCurrentPlayTime());
                    // Adds whatever the turn view had already animated before this video was
                    // ready.
                    mSingleTime += mTurnView.getCurrentPlayTime();
                    long duration = mVideoPlayerView.getDuration();
                    // Target time for this turn, taken from the number of turns already completed.
                    long timeOf3Min = AppConfig.getTurnDuration(mTurnCount);
                    if (mSingleTime >= timeOf3Min) {
                        addCoin();
                    } else {
                        // Caps one progress step at 8000, then shortens it so the bar does not
                        // pass the target. Example: target 180000, mSingleTime 175000, video
                        // 15000: the step is capped to 8000, and since 175000 + 8000 ≥ 180000 it
                        // becomes 5000, so the bar goes to 1.0 over 5000.
                        if (duration >= 8000) {
                            duration = 8000;
                        }
                        if (mSingleTime + duration >= timeOf3Min) {
                            duration = timeOf3Min - mSingleTime;
                        }
                        // The fraction reaches 1.0 at the end of the step; the progress animator's
                        // end listener in initView then adds the step to mSingleTime.
                        mTurnView.setProgress((float) (mSingleTime + duration) / timeOf3Min, duration, mTurnCount);
                    }
                }
            }

            @Override
            public void onPlayerReady() {

            }

            @Override
            public void onPlayerStarted() {

            }

            @Override
            public void onVideoStarted(int position) {

            }

            @Override
            public void onVideoCompleted(int position) {

            }
        });
        // 4、初始化列表
        manager = new LinearLayoutManager(getActivity());
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(manager);
        themeDetailsAdapter = new ThemeDetailsAdapter(mThemeData, getActivity(), mFirstPosition);
        // Called by the adapter when an item covers the screen. When the fragment is not visible
        // it pauses at once, so a tab in the background does not keep playing.
        themeDetailsAdapter.setOnPositionCoverListener(new ThemeDetailsAdapter.OnPositionCoverListener() {
            @Override
            public void onCover(VideoItemView videoItemView, int position) {
                onPageSelected(videoItemView, position);
                if (!getUserVisibleHint()) {
                    onPause();
                }
            }
        });
        // Tells the adapter to use its recommend layout and gives it the same layout manager used
        // here for position lookups.
        themeDetailsAdapter.setRecommendStyle(true);
        themeDetailsAdapter.setManager(manager);
        // Snaps each fling to one full item, which is why the first visible position means the
        // current page.
        PagerSnapHelper pagerSnapHelper = new PagerSnapHelper();
        pagerSnapHelper.attachToRecyclerView(mRecyclerView);
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Only the idle state is handled, so selection happens once per settled swipe, not
                // on every scroll frame.
                switch (newState) {

                    //空闲状态
                    case RecyclerView.SCROLL_STATE_IDLE: {
                        // An ad page has no video item view, so the shared player is only reset
                        // and no page selection runs.
                        boolean currentAd = isCurrentAd();
                        if (currentAd) {
                            mVideoPlayerView.reset();
                            return;
                        }
                        int position = manager.findFirstVisibleItemPosition();
                        VideoItemView videoItemView = (VideoItemView) manager.findViewByPosition(position);
                        onPageSelected(videoItemView, position);

                        //滑动切换
                        AnalyticsTracker.trackAppClick("首页-推荐", "滑动切换", "");
                        break;
                    }
                }
            }
        });

        // Scrolls before the adapter is attached, so the first layout already starts at
        // mFirstPosition.
        mRecyclerView.scrollToPosition(mFirstPosition);
        mRecyclerView.setAdapter(themeDetailsAdapter);
        // The red package banner is shown as soon as the list exists, before any theme data
        // arrives.
        showFloatAd();
        // 5、子控件监听
        themeDetailsAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            // One listener handles every child button of an item; each branch returns so that one
            // tap runs only one action.
            int viewId = view.getId();

            //点赞
            if (viewId == R.id.view_video_item_like) {
                // Acts on the first visible item's view, not on the position argument; the
                // analytics call uses the position.
                getCurrentVideoItemView().clickLike();
                AnalyticsTracker.trackTemplateLike(mThemeData.get(position), position, "推荐页");
                return;
            }

            //分享
            if (viewId == R.id.view_video_item_share) {
                new ShareThemeDialog(getActivity(), getCurentData(), "首页-推荐").showDialog();
                AnalyticsTracker.trackBuyProductDialog("首页-推荐", 25);
                return;
            }

            //壁纸
            if (viewId == R.id.view_video_item_wallpaper || viewId == R.id.wallpaper_guide) {
                // Tapping the wallpaper button or its guide turns the wallpaper guide off both in
                // memory and in preferences, then asks for storage before the wallpaper flow
                // continues in the listener.
                AnalyticsTracker.trackAppClick("视频详情页", "壁纸", "");
                VideoItemView.setNeedWallpaperGuide(false);
                VideoItemView itemView = getCurrentVideoItemView();
                if (itemView != null) {
                    itemView.refreshView();
                }
                PrefUtil.setNeedWallpaperGuide(false);
                PermissionHelper.requestPermissionGroup(Manifest.permission_group.STORAGE, getActivity(), new RecommendShowWallpaperPermissionListener(RecommendShowFragment.this, position));
                return;
            }

            //铃声
            if (viewId == R.id.view_video_item_ring || viewId == R.id.ring_guide) {
                AnalyticsTracker.trackAppClick("视频详情页", "铃声", "");
                // Once the combined wallpaper/ring guide is done, tapping ring ends the ring guide
                // and may start the wallpaper guide (only when coins are enabled), so the guides
                // appear one after another.
                if (!PrefUtil.needWallpaperRingGuide()) {
                    VideoItemView.setNeedRingGuide(false);
                    PrefUtil.setNeedRingGuide(false);
                    if (PrefUtil.needWallpaperGuide() && !AppConfig.isCoinDisabled()) {
                        VideoItemView.setNeedWallpaperGuide(true);
                    }
                    VideoItemView videoItemView = getCurrentVideoItemView();
                    if (videoItemView != null) {
                        videoItemView.refreshView();
                    }
                }
                PermissionHelper.requestPermissionGroup(Manifest.permission_group.STORAGE, getActivity(), new RecommendShowRingPermissionListener(RecommendShowFragment.this, position));
                return;
            }

            //静音
            if (viewId == R.id.view_video_item_voice_switch) {
                // Changes the mute state through the tapped item's view and copies the static mute
                // flag to the shared player, so the next page starts with the same setting.
                View v = manager.findViewByPosition(position);
                if (v == null) {
                    return;
                }

                VideoItemView videoView = (VideoItemView) v;
                videoView.changeMute();
                videoView.setMuteIcon();
                mVideoPlayerView.setIsMute(VideoItemView.isMute());
                videoView.refreshListView();
                if (VideoItemView.isMute()) {
                    AnalyticsTracker.trackAppClick("首页-推荐", "关闭声音", "");
                }
                return;
            }

            //设为来电秀
            if (viewId == R.id.view_video_item_set_show) {
                // When the page already holds the active theme, the button becomes a shortcut to a
                // main tab instead of applying again.
                if (isCurrentTheme) {
                    AppNavigator.openMainTab(7, getActivity());
                } else {
                    ThemeData themeData = getCurentData();
                    // Does nothing for an empty list or a theme already marked current.
                    if (themeData == null || themeData.isCurrentTheme()) {
                        return;
                    }

                    PrefUtil.getBoolean("isFirstSetShow", true);
                    // Example: a position with no recorded ad defaults to false, so the
                    // interstitial in showSetShowAd runs first and then calls setCallShowData
                    // itself.
                    boolean isShowAd = mSetShowAdArray.get(position, false);
                    //是否展示过广告
                    if (isShowAd) {
                        setCallShowData();
                    } else {
                        showSetShowAd();
                    }

                    AnalyticsTracker.trackAppClick("首页-推荐", "设为来电秀", "");
                }
                return;
            }

            // This branch has no return, but the ids differ, so the checks below do not match as
            // well.
            if (viewId == R.id.item_advertisement_go_details) {
                goDetails();
            }

            if (viewId == R.id.view_video_item_hangup || viewId == R.id.view_video_item_answer) {

                // Hang-up and answer buttons of the preview both open a dialog whose listener is
                // given the tapped position.
                IsSetThemeDialog.newInstance(getActivity(), new RecommendShowSetThemeDialogListener(RecommendShowFragment.this, position)).show(getFragmentManager(), "isSet");
            }
        });

        // Page view is reported once, on first visibility.
        AnalyticsTracker.trackPageView("首页-推荐", "");

        //开始加载数据
        if (MainActivity.isStartVideo) {
            delayLoadData();
        }
    }

    /**
     * Sets up the coin timer views and the coin flight path. It returns early when the bound views
     * are missing, so nothing here runs before binding.
     */
    private void initView() {
        if (mTurnView == null || mVideoWatchGuide == null) {
            return;
        }

        mVideoWatchGuide.setOnClickListener(this::onClick);
        showVideoWatchGuideLines();
        // With coins disabled the turn ring and today's total are hidden, and onVideoReady also
        // skips counting.
        mTurnView.setVisibility(AppConfig.isCoinDisabled() ? View.GONE : View.VISIBLE);
        mTvTodayCoin.setVisibility(AppConfig.isCoinDisabled() ? View.GONE : View.VISIBLE);
        // When a progress step ends, the step's length is added to mSingleTime, and a reward is
        // posted once the target is reached.
        mTurnView.setProgressAnimatorListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                DebugLogger.logError(TAG, "onAnimationStart");
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                DebugLogger.logError(TAG, "onAnimationEnd");
                // Animations can end after the activity is gone, so state is only touched while it
                // is alive.
                if (getActivity() == null || getActivity().isDestroyed() || getActivity().isFinishing()) {
                    return;
                }

                if (mTurnView == null) {
                    return;
                }

                long timeOf3Min = AppConfig.getTurnDuration(mTurnCount);
                DebugLogger.logError(TAG, "singleTime,playDuration = " + mSingleTime + "," + mTurnView.getDuration());
                mSingleTime += mTurnView.getDuration();
                if (mSingleTime >= timeOf3Min) {
                    addCoin();
                }
                // Every completed step may schedule the scroll guide; showScrollGuideLines decides
                // from the preferences.
                showScrollGuideLines();
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                DebugLogger.logError(TAG, "onAnimationCancel");
            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });

        // Posted so that getX and getY return laid-out coordinates; the start point is the first
        // coin's position, and the end point sits 80dp from the right edge and 80dp from the top.
        mIvFlyCoin1.post(() -> {
            if (isDestroy() || mIvFlyCoin1 == null) {
                return;
            }
            mStartPoint.set(mIvFlyCoin1.getX(), mIvFlyCoin1.getY());
            mEndPoint.set(DensityUtils.getScreenWidth(getContext()) - DensityUtils.dp2px(getContext(), 80),
                    DensityUtils.dp2px(getContext(), 80));
            // Control point is the midpoint shifted 100dp right; ParabolaEvaluator uses only the
            // start and end points.
            mControlPoint.set((mStartPoint.x + mEndPoint.x) / 2 + DensityUtils.dp2px(getContext(), 100), (mStartPoint.y + mEndPoint.y) / 2);
            DebugLogger.logError(TAG, "startPoint = " + mStartPoint.x + "," + mStartPoint.y);
            DebugLogger.logError(TAG, "endPoint = " + mEndPoint.x + "," + mEndPoint.y);
            DebugLogger.logError(TAG, "controlPoint = " + mControlPoint.x + "," + mControlPoint.y);
        });
    }

    /**
     * Loads data once and, unless the new-user dialog is showing, tries the set-show guide on
     * every call.
     */
    @Override
    public void delayLoadData() {
        super.delayLoadData();
        if (!bHasLoad) {
            getData();
        }

        showGuideLines();
    }

    /**
     * Runs the five-coin flight and the counter animation after a 300 ms delay. Example timing:
     * coin 5 starts 4 × 120 = 480 ms after the delay and lands 680 ms later; the counter starts
     * 200 ms after the delay and runs for 480 ms.
     */
    private void startCoinFlyAnim(long todayStartCoin, long point) {
        if (isDestroy()) {
            return;
        }

        // Cancels the previous flight before starting new animators, so rewards arriving close
        // together do not stack.
        ThreadUtil.runInUiThreadDelayed(() -> {
            showCoinFlyView();
            destroyCoinFlyAnim();
            coinFlyAnim(mIvFlyCoin1, 0);
            coinFlyAnim(mIvFlyCoin2, 1);
            coinFlyAnim(mIvFlyCoin3, 2);
            coinFlyAnim(mIvFlyCoin4, 3);
            coinFlyAnim(mIvFlyCoin5, 4);
            startCoinAddAnim(todayStartCoin, point);
        }, 300);
    }

    /**
     * Animates one coin from the start point toward the end point, with a start delay set by its
     * index.
     */
    private void coinFlyAnim(View coinView, int index) {
        // Start and end are handed over as PointF objects, and the evaluator returns offsets, so
        // the values are used as translations relative to the coin's own layout position.
        ValueAnimator valueAnimator = ValueAnimator.ofObject(new ParabolaEvaluator(), mStartPoint, mEndPoint);
        mCoinFlyAnims.add(valueAnimator);
        valueAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
        valueAnimator.setDuration(680);
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                if (isDestroy() || coinView == null) {
                    return;
                }

                PointF animatedValue = (PointF) animation.getAnimatedValue();
                coinView.setTranslationX(animatedValue.x);
                coinView.setTranslationY(animatedValue.y);
            }
        });
        valueAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Cancel and end both send the coin back to its layout spot and hide it, ready for
                // the next flight.
                if (isDestroy() || coinView == null) {
                    return;
                }

                coinView.setTranslationX(0);
                coinView.setTranslationY(0);
                coinView.setVisibility(View.INVISIBLE);
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                if (isDestroy() || coinView == null) {
                    return;
                }

                coinView.setTranslationX(0);
                coinView.setTranslationY(0);
                coinView.setVisibility(View.INVISIBLE);
            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        // Example: index 2 starts 240 ms after start() is called.
        valueAnimator.setStartDelay(index * 120);
        valueAnimator.start();
    }

    /**
     * Removes listeners before cancelling, so the cancel callbacks do not touch views during
     * teardown.
     */
    private void destroyCoinFlyAnim() {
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
     * Counts the displayed total from todayStartCoin up to todayStartCoin + point. Callers pass
     * the total from before the reward, so the text climbs to the new total.
     */
    private void startCoinAddAnim(long todayStartCoin, long point) {
        // A running counter animation is stopped first, so two updates never write the text at the
        // same time.
        if (mAddCoinAnim != null) {
            mAddCoinAnim.removeAllListeners();
            mAddCoinAnim.cancel();
        }

        // Point is cast to int for the animator; the starting total stays a long when it is added
        // back.
        mAddCoinAnim = ValueAnimator.ofInt(0, (int) point);
        mAddCoinAnim.setInterpolator(new LinearInterpolator());
        mAddCoinAnim.setDuration(480);
        mAddCoinAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                if (mTvTodayCoin == null) {
                    return;
                }

                int currentCoin = (int) animation.getAnimatedValue();
                mTvTodayCoin.setText(Html.fromHtml("今日累计获得<font color=\"#FFD526\">" + (todayStartCoin + currentCoin) + "</font>金币"));
            }
        });
        mAddCoinAnim.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {

            }

            @Override
            public void onAnimationEnd(Animator animator) {

            }

            @Override
            public void onAnimationCancel(Animator animator) {

            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });
        mAddCoinAnim.setStartDelay(200);
        mAddCoinAnim.start();
    }

    /**
     * Registers the loader callback under this fragment's tag and starts a refresh; the reply
     * reaches onDataReiceve.
     */
    private void getData() {
        mThemeDataLoader = ThemeListLoader.getLoader("recommend_show");
        mThemeDataLoader.addCallback(getIdentificationTag(), this::onDataReiceve);
        mThemeDataLoader.refresh();
        mTodayCoin = AppConfig.getTodayCoin();
        // When the coin text is missing the load flag stays false, so a later delayLoadData calls
        // getData again.
        if (mTvTodayCoin == null) {
            return;
        }
        mTurnView.setFirst(false);
        mTvTodayCoin.setText(Html.fromHtml("今日累计获得<font color=\"#FFD526\">" + mTodayCoin + "</font>金币"));
        bHasLoad = true;
    }

    /**
     * Posts a reward for a successful apply. Source 3 comes from the call-show flow, 4 from
     * wallpaper and 5 from ringtone. The response drives the coin animation and then either a coin
     * dialog or a plain success dialog.
     */
    private void addSetSuccessCoin(int source, boolean isVipDouble) {
        RequestUtil.requestPost("/callshow-account/api/video/point/v2/add", AddCoinData.class, map -> {
            // Example: source 4 sends type 4; any source other than 3 or 4 sends 5, so the type
            // sent equals the source for the three sources used here.
            int point = 4;
            if (source == 3) {
                point = 3;
            } else if (source == 4) {
                point = 4;
            } else {
                point = 5;
            }
            map.put("type", point);
            map.put("nextType", 1);
        }, response -> {
            if (getActivity() == null || getActivity().isDestroyed() || getActivity().isFinishing() || mTurnView == null) {
                return;
            }

            // Kept so that a later double-reward request can name this reward.
            mAddCoinInfo = response.map(AddCoinData::getData).orElse(null);

            long getCoins = 0;
            if (mAddCoinInfo != null) {
                AppConfig.setFirstReward(false);
                getCoins = mAddCoinInfo.getPoint();
                // The flight starts only for a positive reward; the total is still updated for a
                // zero reward.
                if (getCoins > 0) {
                    startCoinFlyAnim(mTodayCoin, getCoins);
                }
                mTodayCoin += mAddCoinInfo.getPoint();
                PrefUtil.setRewardCount(PrefUtil.getRewardCount() + 1);
                PrefUtil.setRewardCoin(PrefUtil.getRewardCoin() + mAddCoinInfo.getPoint());
                AppConfig.setTodayCoin(mTodayCoin);
                mTvTodayCoin.setText(Html.fromHtml("今日累计获得<font color=\"#FFD526\">" + mTodayCoin + "</font>金币"));
                AppConfig.setFirstReward(false);
            } else {
                ToastUtil.show("金币奖励失败，请稍后重试！", Toast.LENGTH_LONG, Gravity.BOTTOM);
            }

            // A failed or zero reward still shows the plain success dialog, so the apply always
            // ends with a confirmation.
            if (getCoins > 0) {
                CommonCoinDialog.show(getActivity(), "推荐页", source, getCoins, false, isVipDouble,
                        new RecommendShowCoinDialogListener(RecommendShowFragment.this, isVipDouble, source));
            } else {
                CommonSetSuccessDialog.show(getActivity(), "推荐页", source);
            }
        });
    }

    /**
     * Asks the server to double the last apply reward, after the rewarded ad chosen by
     * showDoubleAd has completed.
     */
    private void addSucessDoubleCoin(int source) {
        if (mAddCoinInfo == null) {
            return;
        }
        RequestUtil.requestPost("/callshow-account/api/video/point/double", BaseModel.class, map -> {
            map.put("coinDetailId", mAddCoinInfo.getCoinDetailId());
            map.put("coinDetailType", mAddCoinInfo.getCoinDetailType());
            map.put("doubleBusinessType", mAddCoinInfo.getDoubleBusinessType());
        }, response -> {
            if (getActivity() == null || getActivity().isDestroyed() || getActivity().isFinishing() || mTvTodayCoin == null) {
                return;
            }

            // Treated as failed when the model says failure or there is no response at all.
            boolean isFail = response.map(BaseModel::isFailure).orElse(false) || response.isEmpty();
            if (!isFail) {
                ToastUtil.show("奖励已翻倍", Toast.LENGTH_LONG, Gravity.BOTTOM);
                if (mAddCoinInfo.getPoint() > 0) {
                    startCoinFlyAnim(mTodayCoin, mAddCoinInfo.getPoint());
                }
                mTodayCoin += mAddCoinInfo.getPoint();
                PrefUtil.setRewardCount(PrefUtil.getRewardCount() + 1);
                PrefUtil.setRewardCoin(PrefUtil.getRewardCoin() + mAddCoinInfo.getPoint());
                AppConfig.setTodayCoin(mTodayCoin);
                mTvTodayCoin.setText(Html.fromHtml("今日看视频累计获得<font color=\"#FFD526\">" + mTodayCoin + "</font>金币"));

                // The dialog shows twice the original points, because the doubled amount is the
                // base reward plus the same amount added again.
                CommonCoinDialog.show(getActivity(), "推荐页", source, mAddCoinInfo.getPoint() * 2, true, false, null);
            }
        });
    }

    /**
     * Chooses the ad slot and code from the reward source: 3, 4 and anything else each map to
     * their own pair. The double request is sent only when the ad callback reports completion.
     */
    final void showDoubleAd(int source) {
        int adCode;
        String adId;
        if (source == 3) {
            adCode = 46;
            adId = "715";
        } else if (source == 4) {
            adCode = 47;
            adId = "716";
        } else {
            adCode = 48;
            adId = "717";
        }

        AdManager.getInstance().loadAdWithCallback(adId, adCode, getActivity(), completed -> {
            if (completed) {
                addSucessDoubleCoin(source);
            }
        });
    }

    /**
     * Posts the reward for a finished watch turn. bAdding stays true until the reply has been
     * processed.
     */
    private void addCoin() {
        bAdding = true;
        DebugLogger.logError(TAG, "addCoin, turnCount = " + mTurnCount);
        RequestUtil.requestPost("/callshow-account/api/video/point/v2/add", AddCoinData.class, map -> {
            // Example: with 0 turns done both fields are 1; with 1 done, nextType becomes 2; with
            // 2 done, type becomes 2 and nextType falls back to 1.
            map.put("type", mTurnCount + 1 >= 3 ? 2 : 1);
            map.put("nextType", mTurnCount + 2 == 3 ? 2 : 1);
        }, response -> {
            if (getActivity() == null || getActivity().isDestroyed() || getActivity().isFinishing() || mTurnView == null) {
                return;
            }

            // A missing reward leaves the turn count and the watch time unchanged, so the next
            // ready event tries again.
            mAddCoinInfo = response.map(AddCoinData::getData).orElse(null);
            if (mAddCoinInfo != null) {
                mTurnCount++;
                mSingleTime = 0;
                startCoinFlyAnim(mTodayCoin, mAddCoinInfo.getPoint());
                mTodayCoin += mAddCoinInfo.getPoint();
                PrefUtil.setRewardCount(PrefUtil.getRewardCount() + 1);
                PrefUtil.setRewardCoin(PrefUtil.getRewardCoin() + mAddCoinInfo.getPoint());
                AppConfig.setTodayCoin(mTodayCoin);
                AppConfig.setTurnCount(mTurnCount);
                mTvTodayCoin.setText(Html.fromHtml("今日看视频累计获得<font color=\"#FFD526\">" + mTodayCoin + "</font>金币"));
                mTurnView.setPoint(mAddCoinInfo.getPoint());
                mTurnView.setNextPoint(mAddCoinInfo.getNextPoint());

                // The third turn fills the ring and starts the gift sequence, which resets the
                // count to 0.
                if (mTurnCount >= 3) {
                    mTurnView.setProgress(1f, 0, mTurnCount);
                    addExtraCoin();
                } else {
                    mTurnView.setProgress(0f, 0, mTurnCount);
                }

                AnalyticsTracker.trackCallshowReward(false, PrefUtil.getRewardCount(), PrefUtil.getRewardCoin());
            }

            // Cleared even when no reward came back; the early return above, taken when the
            // activity is gone, does not clear it.
            bAdding = false;
        });
    }

    /**
     * Claims the doubled turn reward after the ad in loadDoubleAd closes. Success or failure both
     * reset the ring to empty for the next turn.
     */
    private void addDoubleCoin() {
        if (mAddCoinInfo == null) {
            return;
        }
        bAdding = true;
        RequestUtil.requestPost("/callshow-account/api/video/point/double", BaseModel.class, map -> {
            map.put("coinDetailId", mAddCoinInfo.getCoinDetailId());
            map.put("coinDetailType", mAddCoinInfo.getCoinDetailType());
            map.put("doubleBusinessType", mAddCoinInfo.getDoubleBusinessType());
        }, response -> {
            if (getActivity() == null || getActivity().isDestroyed() || getActivity().isFinishing() || mTvTodayCoin == null) {
                return;
            }

            // Same test as in addSucessDoubleCoin: a failure flag or an absent response both count
            // as failure.
            boolean isFail = response.map(BaseModel::isFailure).orElse(false) || response.isEmpty();
            if (!isFail) {
                ToastUtil.show("奖励已领取", Toast.LENGTH_LONG, Gravity.BOTTOM);
                if (mAddCoinInfo.getPoint() > 0) {
                    startCoinFlyAnim(mTodayCoin, mAddCoinInfo.getPoint());
                }
                mTodayCoin += mAddCoinInfo.getPoint();
                PrefUtil.setRewardCount(PrefUtil.getRewardCount() + 1);
                PrefUtil.setRewardCoin(PrefUtil.getRewardCoin() + mAddCoinInfo.getPoint());
                AppConfig.setTodayCoin(mTodayCoin);
                mTurnView.setPoint(mAddCoinInfo.getPoint());
                mTurnView.setProgress(0f, 0, mTurnCount);
                AnalyticsTracker.trackCallshowReward(false, PrefUtil.getRewardCount(), PrefUtil.getRewardCoin());
            } else {
                if (mTurnView != null) {
                    mTurnView.setProgress(0f, 0, mTurnCount);
                }
            }

            bAdding = false;
        });
    }

    /**
     * Closes a three-turn cycle: the persisted count goes back to 0, then the gift animation
     * starts the double-reward offer.
     */
    private void addExtraCoin() {
        DebugLogger.logError(TAG, "addExtraCoin");

        mTurnCount = 0;
        AppConfig.setTurnCount(mTurnCount);
        startGiftAnim();
    }

    /**
     * Offers to double the last reward with an ad. Giving up resets the ring and still requests
     * another ad slot, without a completion callback.
     */
    private void showDoubleCoinDialog() {
        if (mAddCoinInfo == null) {
            return;
        }
        if (getActivity() == null || getActivity().isDestroyed() || getActivity().isFinishing()) {
            return;
        }

        KSVideoDoubleCoinDialog.show(getActivity(), "推荐页", 51,
                mAddCoinInfo.getPoint(), new KSVideoDoubleCoinDialog.OnActionListener() {
                    @Override
                    public void onConfirm() {
                        loadDoubleAd();
                    }

                    @Override
                    public void onGiveUp() {
                        if (mTurnView == null) {
                            return;
                        }

                        mTurnView.setProgress(0f, 0, mTurnCount);
                        AdManager.getInstance().loadAdWithCallback("903", 88, getActivity(), null);
                    }
                });
    }

    /**
     * Plays the gift Lottie from the assets folder. When it ends the view is hidden and the
     * double-coin dialog opens.
     */
    private void startGiftLottieAnim() {
        DebugLogger.logError(TAG, "startGiftLottieAnim");

        if (getActivity() == null || getActivity().isDestroyed() || getActivity().isFinishing() || mLottieView == null) {
            return;
        }

        mLottieView.setImageAssetsFolder("lottie/ksgift");
        mLottieView.setAnimation("lottie/ks_gift.json");
        mLottieView.setVisibility(View.VISIBLE);
        mLottieView.playAnimation();
        // A listener is added on every call. Only the first one to run finds the view visible and
        // hides it, so the dialog opens once per playback.
        mLottieView.addAnimatorListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                if (mLottieView == null) {
                    return;
                }

                DebugLogger.logError(TAG, "lottie onAnimationEnd");
                if (mLottieView.getVisibility() == View.VISIBLE) {
                    mLottieView.setVisibility(View.GONE);

                    showDoubleCoinDialog();
                }
            }
        });
    }

    /**
     * Grows the gift icon from 0.1 scale while moving it toward the upper middle, then resets it
     * and hands over to the Lottie animation.
     */
    private void startGiftAnim() {
        DebugLogger.logError(TAG, "startGiftAnim");
        if (mIvGift == null) {
            return;
        }

        if (getActivity() == null || getActivity().isDestroyed() || getActivity().isFinishing()) {
            return;
        }

        if (mGiftAnimator == null) {
            mGiftAnimator = new AnimatorSet();
            mGiftAnimator.setInterpolator(new AccelerateInterpolator());
            mGiftAnimator.setDuration(500);

            ObjectAnimator anim1 = ObjectAnimator.ofFloat(mIvGift, "scaleX", 0.1f, 1f);
            ObjectAnimator anim2 = ObjectAnimator.ofFloat(mIvGift, "scaleY", 0.1f, 1f);
            // Example: on a 1080-pixel-wide screen at density 3, 35dp is 105 pixels, so the icon
            // moves 540 − 105 = 435 pixels right.
            ObjectAnimator anim3 = ObjectAnimator.ofFloat(mIvGift, "translationX", 0f,
                    DensityUtils.getScreenWidth(getContext()) / 2 - DensityUtils.dp2px(getContext(), 35));
            ObjectAnimator anim4 = ObjectAnimator.ofFloat(mIvGift, "translationY", 0f,
                    -DensityUtils.getScreenHeight(getContext()) / 2 + DensityUtils.dp2px(getContext(), 130));
            mGiftAnimator.play(anim1)
                    .with(anim2)
                    .with(anim3)
                    .with(anim4);
            mGiftAnimator.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {

                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    if (mIvGift == null) {
                        return;
                    }

                    // Scale 0 hides the icon without changing its visibility, and the next start()
                    // grows it again from 0.1.
                    mIvGift.setScaleX(0f);
                    mIvGift.setScaleY(0f);
                    mIvGift.setTranslationX(0f);
                    mIvGift.setTranslationY(0f);

                    startGiftLottieAnim();
                }

                @Override
                public void onAnimationCancel(Animator animation) {

                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }
            });
        }
        mGiftAnimator.start();
    }

    /**
     * Released in onDestroy; closeAd and isKeepAd compare its position id with the current item's
     * advertisement.
     */
    private AdWorker mAdWorker;

    /**
     * Loads and shows the rewarded ad for doubling a turn reward. A failed load or show resets the
     * ring, and closing the ad claims the doubled reward.
     */
    private void loadDoubleAd() {
        if (mDoubleAdWorker != null) {
            mDoubleAdWorker.destroy();
            mDoubleAdWorker = null;
        }
        AdContainer adContainer = new AdContainer();
        adContainer.setBannerContainer((ViewGroup) null);
        final String adPositionId = "718";
        if (!TextUtils.isEmpty(adPositionId)) {
            mDoubleAdWorker = new AdWorker(getActivity(), adPositionId, adContainer, new AdEventListener() {
                @Override
                public void onAdLoaded() {
                    Log.e(TAG, "onAdLoaded");
                    if (mDoubleAdWorker != null) {
                        mDoubleAdWorker.show();
                    }

                    AnalyticsTracker.trackSceneAdResult(49, "", "", adPositionId, 1);
                }

                @Override
                public void onAdFailed(String errorMsg) {
                    if (mTurnView != null) {
                        mTurnView.setProgress(0f, 0, mTurnCount);
                    }

                    AnalyticsTracker.trackSceneAdResult(49, "", "", adPositionId, 0);
                }

                @Override
                public void onAdClicked() {
                    AnalyticsTracker.trackBannerExposureClick("", 2, 0, adPositionId, 49, "");
                }

                @Override
                public void onAdShowed() {
                    AnalyticsTracker.trackBannerExposure("", 2, 0, adPositionId, 49, "");
                }

                @Override
                public void onAdShowFailed() {
                    if (mTurnView != null) {
                        mTurnView.setProgress(0f, 0, mTurnCount);
                    }
                }

                @Override
                public void onAdClosed() {
                    // Only closing the ad claims the double reward; load or show failures only
                    // reset the progress ring.
                    addDoubleCoin();
                }
            });
            mDoubleAdWorker.load();
        }
    }

    /**
     * Reloads turn count and today's total from AppConfig on every resume, so values written by
     * other screens show up here.
     */
    private void startTurn() {
        if (AppConfig.isCoinDisabled()) {
            return;
        }

        if (mTurnView != null) {
            mTurnCount = AppConfig.getTurnCount();
            mTurnView.setTurnCount(mTurnCount);
            mTurnView.onResume();
            mTodayCoin = AppConfig.getTodayCoin();
            mTvTodayCoin.setText(Html.fromHtml("今日累计获得<font color=\"#FFD526\">" + mTodayCoin + "</font>金币"));
        }
    }

    private void stopTurn() {
        if (mTurnView != null) {
            mTurnView.onPause();
        }
    }

    /**
     * 请求刷新
     */
    @Override
    public void requestRefreshData() {
        // Refreshes only while this tab is visible; autoRefresh fires the refresh listener set in
        // initRefreshListener.
        if (mSmartRefreshLayout != null && getUserVisibleHint()) {
            mRecyclerView.scrollToPosition(0);
            mSmartRefreshLayout.autoRefresh();
        }
    }

    /**
     * 初始化刷新监听
     */
    private void initRefreshListener() {
        // Retry from the failure view pauses playback, shows a loading text and refreshes the
        // loader. onDataReiceve then dismisses the loading and restarts playback.
        mLoadFailView.setOnRefreshListener(new LoadFailView.RefreshListener() {
            @Override
            public void onRefresh() {
                RecommendShowFragment.this.onPause();
                dismissLoading();
                mLoadFailView.hide();
                isRequestRefrsh = true;
                showLoading("正在重新加载");
                mThemeDataLoader.refresh();
            }
        });
        // Pull-to-refresh pauses playback and marks the refresh as user-requested, so
        // onDataReiceve selects the first page again.
        mSmartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                RecommendShowFragment.this.onPause();
                isRequestRefrsh = true;
                mThemeDataLoader.refresh();
            }
        });
        // Refresh only; the full list comes from one loader refresh, so load-more is off.
        mSmartRefreshLayout.setEnableRefresh(true);
        mSmartRefreshLayout.setEnableLoadMore(false);
        mSmartRefreshLayout.setRefreshHeader(new CallShowRefreshHeader(getActivity()));
    }

    /**
     * 可见监听事件
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // Tab switches in the pager call onResume or onPause here directly, so the player and
        // timer follow the tab, not the activity.
        super.setUserVisibleHint(isVisibleToUser);
        DebugLogger.logError("setUserVisibleHint", "recom = " + isVisibleToUser);
        // Calls made before onFirstUserVisible built the player are ignored.
        if (mVideoPlayerView == null) {
            return;
        }

        if (isVisibleToUser) {
            onResume();

            if (getCurrentVideoItemView() != null) {
                // While the current item shows its call preview, the tab state is set and the red
                // package is hidden.
                if (getCurrentVideoItemView().isPreview()) {
                    SceneTabUtil.setTabState(11);

                    if (mIvRedPackage.getVisibility() == View.VISIBLE) {
                        mIvRedPackage.setVisibility(View.INVISIBLE);
                    }
                }
            }
        } else {
            onPause();

            if (getCurrentVideoItemView() != null) {
                if (getCurrentVideoItemView().isPreview()) {
                    // Leaving the tab while in preview posts event 19; this fragment's own handler
                    // then shows the red package again.
                    EventBus.getDefault().post(new CallStateEvent(19));

                    SceneTabUtil.setTabState(10);
                }
            }

            // After the set-show guide is no longer due, the wallpaper/ring guide flag is reloaded
            // from preferences.
            if (!SetShowGuideHelper.shouldShow()) {
                mCanShowWallpaperRingGuide = PrefUtil.needWallpaperRingGuide();
            }
        }
    }

    /**
     * 跳转广告详情
     */
    private void goDetails() {
        // Feed ads are opened by clicking their own container; other ads are turned into a
        // redirect JSON with type, URL array and id.
        ThemeData themeData = getCurentData();
        if (themeData == null) {
            return;
        }

        boolean feedAd = Optional.ofNullable(themeData.getAdvertisement())
                .mapToBoolean(Advertisement::isFeedAd)
                .orElse(false);
        if (feedAd) {
            Optional.ofNullable(getCurrentView().<View>findViewById(R.id.item_advertisement_container))
                    .ifPresent(View::performClick);
        } else {
            JSONObject jsonObject = new JSONObject();
            Advertisement advertisement = themeData.getAdvertisement();
            try {
                jsonObject.put("redirectType", advertisement.getRedirectType());
                if (advertisement.getRedirectUrls() != null) {
                    JSONArray jsonArray = new JSONArray();
                    for (String url : advertisement.getRedirectUrls()) {
                        jsonArray.put(url);
                    }
                    jsonObject.put("redirectUrl", jsonArray);
                }
                jsonObject.put("redirectId", advertisement.getRedirectId());
                AppNavigator.handleRedirectJson(getActivity(), jsonObject.toString(), null);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 数据接收
     *
     * @param listj 主题列表结果
     */
    private void onDataReiceve(Optional<ThemeListData> listj) {
        // Always stops the loading text and the refresh header before checking the result.
        dismissLoading();

        mSmartRefreshLayout.finishRefresh();

        // Failure flag or absent result shows the failure view and keeps the old list.
        boolean isFailure = listj.mapToBoolean(BaseModel::isFailure).orElse(false);
        if (isFailure || listj.isEmpty()) {
            mLoadFailView.show();
            return;
        }

        List<ThemeData> list = mThemeDataLoader.getDisplayThemes();
        // An empty display list keeps the previous items on screen.
        if (!list.isEmpty()) { //数据不为空
            mThemeData.clear();
            mThemeData.addAll(list);
            themeDetailsAdapter.notifyDataSetChanged();
        }

        // Waits 600 ms so the list has laid out the new items before the first page is selected
        // and playback resumes.
        mSmartRefreshLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (isRequestRefrsh) {
                    onPageSelected(getCurrentVideoItemView(), 0);
                    isRequestRefrsh = false;

                    onResume();
                }
            }
        }, 600);
    }

    /**
     * Example: with 3 banners and mCurrentFloatAdPosition 4, banner 4 % 3 = 1 is shown. Returns
     * null when the banner cache is empty or missing.
     */
    private BannerData.BannerInfo getCurrentFloatAdInfo() {
        List<BannerData.BannerInfo> bannerInfoList = DataCache.getInstance().getBannerList("3");
        if (bannerInfoList != null && !bannerInfoList.isEmpty()) {
            return bannerInfoList.get(mCurrentFloatAdPosition % bannerInfoList.size());
        }
        return null;
    }

    private void showFloatAd() {
        // The view is made visible before the banner check, so it stays visible even when there is
        // no banner image to load.
        mIvRedPackage.setVisibility(View.VISIBLE);

        BannerData.BannerInfo bannerInfo = getCurrentFloatAdInfo();
        if (bannerInfo != null && bannerInfo.getPicUrlList() != null && !bannerInfo.getPicUrlList().isEmpty()) {
            ImageLoaderManager.getInstance().getDefaultLoader().displayUrl(mIvRedPackage, bannerInfo.getPicUrlList().get(0), getContext());

            AnalyticsTracker.trackBannerExposure(bannerInfo.getTitle(), bannerInfo.getRedirectType(), 0, bannerInfo.getRedirectDto().getRedirectId(), 4, "");
        }
    }

    /**
     * 拿到当前视频详情View
     *
     * @return View
     */
    @Nullable
    private VideoItemView getCurrentVideoItemView() {
        // Ad pages hold a different view type, so null is returned instead of casting them.
        if (isCurrentAd()) {
            return null;
        }
        return (VideoItemView) getCurrentView();
    }

    /**
     * 拿到当前View
     *
     * @return View
     */
    private View getCurrentView() {
        // May return null when the first visible position has no laid-out view.
        return manager.findViewByPosition(getCurrentPosition());
    }

    /**
     * 拿到当前Position
     *
     * @return 位置
     */
    private int getCurrentPosition() {
        return manager.findFirstVisibleItemPosition();
    }

    /**
     * 视频位置被切换后
     */
    public void onPageSelected(VideoItemView videoItemView, int position) {
        // Attaches the shared player to the newly shown item and starts its video. If that theme
        // is already playing it returns early, so repeated idle callbacks do not restart playback.
        if (videoItemView == null) {
            return;
        }

        if (isCurrentTheme) {
            ((TextView) videoItemView.findViewById(R.id.view_video_item_set_show)).setText("更改");
        }

        // The item is given the player before the early return below, so an item showing the same
        // theme still holds a reference to it.
        videoItemView.setPlayerView(mVideoPlayerView);

        trackCSAppTemplateExposurek(position);
        // Reports the position to the loader before playback starts.
        mThemeDataLoader.onScrolled(position);

        if (videoItemView == null) {
            return;
        }

        videoItemView.setPreviewState(true);
        ThemeData themeData = mThemeData.get(position);
        if (mVideoPlayerView.isPlaying(themeData)) {
            return;
        }

        // Player is reset and removed from its old parent before being added to the new one,
        // because a view can only have one parent.
        mVideoPlayerView.reset();
        //移除播放器
        ViewParent parent = mVideoPlayerView.getParent();
        if (parent instanceof ViewGroup) {
            ViewGroup parentView = (ViewGroup) parent;
            parentView.removeView(mVideoPlayerView);
        }
        videoItemView.setMuteIcon();
        //播放视频
        if (!themeData.isVideoType()) {
            return;
        }

        //添加播放器
        ViewGroup parentView = videoItemView.findViewById(R.id.view_video_item_video_parent);
        parentView.addView(mVideoPlayerView);
        // Loading spinners are dismissed once the player reports the video has loaded.
        mVideoPlayerView.setLoadCompleteListener(this::dismissLoading);
        mVideoPlayerView.start(themeData, position);
        AnalyticsTracker.trackAppClick("首页-推荐", "播放视频", "");

        // Moving past the first item counts as having swiped: the wallpaper/ring guide may show,
        // and the watch guide is hidden for good.
        if (position > 0) {
            showWallpaperRingGuide();

            hideVideoWatchGuideLines();
        }

        // A new page cancels any pending scroll-guide demo.
        ThreadUtil.removeFromUiThread(mScrollGuideRunnable);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // The permission repair screen must return OK with data. If every ROM permission is then
        // granted the theme is applied; otherwise a tips dialog lets the user apply it anyway.
        if (resultCode == Activity.RESULT_OK && requestCode == REQUEST_CODE_AUTO_PERMISSION && data != null) {
            if (RomCheckUtil.isAllPermissionsGranted()) {
                setCallShow(mRing);
            } else {
                if (getActivity() == null) {
                    return;
                }

                PermissionTipsDialog.show(getActivity(), () -> setCallShow());
            }

            return;
        }

        // Code 64 is the contact picker started from showSelectDialog. A cancel or an empty pick
        // switches the dialog back to all contacts.
        if (requestCode == 64) {
            if (bottomSheetDialog == null) {
                return;
            }

            RadioButton defaultType = bottomSheetDialog.findViewById(R.id.radio_type_default);
            if (defaultType == null) {
                return;
            }

            if (resultCode == Activity.RESULT_OK && data != null) {
                mSelectedContacts = data.getParcelableArrayListExtra("contacts");
                if (mSelectedContacts == null || mSelectedContacts.isEmpty()) {
                    defaultType.setChecked(true);
                }
            } else {
                defaultType.setChecked(true);
            }
        } else if (requestCode == REQUEST_CODE_SET_WALLPAPER) {
            // Wallpaper success is judged by whether the video wallpaper is active, whatever the
            // result code.
            if (WallpaperUtils.isVideoWallpaperActive(getActivity())) {
                setWallpaperSuccess();
            } else {
                setWallpaperFail();
            }
        } else if (requestCode == 2048) {
            if (resultCode == Activity.RESULT_OK) {
                setWallpaperSuccess();
            } else {
                setWallpaperFail();
            }
        } else if (requestCode == REQUEST_CODE_RING_PERMISSION) {
            // Write-settings permission is checked again because the result code from the settings
            // screen does not report it.
            boolean result = PermissionChecker2.hasWriteSettingsPermission(getActivity());
            if (result) {
                setRing();
            } else {
                showCheckDialog(31);
            }
        }
    }

    /**
     * Asks the user whether the named permission is on, records the answer, and on yes sets the
     * ring without checking again.
     */
    private void showCheckDialog(int type) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setMessage("是否已开启【" + ThemeHolder.getPermissionName(type) + "】权限？");
        builder.setPositiveButton("已经开启", (dialog, which) -> {
            PermissionStateRecorder.setPermissionOpened(type, true);
            dialog.dismiss();
            setRing();
        });
        builder.setNegativeButton("未开启", (dialog, which) -> {
            PermissionStateRecorder.setPermissionOpened(type, false);
            dialog.dismiss();
        });
        builder.show();
    }

    /**
     * 拿到当前的视频实体类
     *
     * @return 视频实体类
     */
    @Nullable
    final ThemeData getCurentData() {
        // Returns null on an empty list or a position outside the list.
        int position = manager.findFirstVisibleItemPosition();
        if (position < 0 || position >= mThemeData.size()) {
            return null;
        }
        return mThemeData.get(position);
    }

    /**
     * 设置来电秀
     */
    final void setCallShowData() {
        // Applies the first visible theme as the call screen. A use-count report is posted, then
        // permissions are requested, and the theme-type bottom sheet opens only when every
        // permission is granted.
        mIsFirstSetShow = false;
        int position = manager.findFirstVisibleItemPosition();
        if (position < 0 || position >= mThemeData.size()) {
            return;
        }

        ThemeData data = mThemeData.get(position);
        // Stored before the null check, so a null item also clears the previous settingData.
        settingData = data;
        if (data == null) {
            return;
        }

        // Reply is ignored; the count is reported without waiting.
        RequestUtil.requestPost("/callshow-account/api/app/material/addlikeorusecount", AddLikeOrUseCountData.class, map -> {
            map.put("templateId", data.getId());//模板id
            map.put("actionType", 2);
        }, response -> {

        });

        PermissionHelper.requestAllPermissions(getActivity(), new PermissionHelper.PermissionResultListener() {
            @Override
            public void onGranted() {
                // Runtime permissions alone are not enough: missing ROM permissions start the
                // repair screen, whose result comes back under REQUEST_CODE_AUTO_PERMISSION.
                if (!RomCheckUtil.isAllPermissionsGranted()) {
                    ThemeHolder.getInstance().startForResult(RecommendShowFragment.this, REQUEST_CODE_AUTO_PERMISSION, false, true);
                } else {
                    showSelectDialog(data);
                }
            }

            @Override
            public void onDenied() {
                // Some permissions still missing: a hint dialog runs before retrying. Otherwise it
                // retries at once. Either way setCallShowData runs again from the start.
                if (!PermissionHelper.getNotGrantedPermissions(getActivity()).isEmpty()) {
                    DenyPermissionHintDialog.show(getActivity(), new Runnable() {
                        @Override
                        public void run() {
                            setCallShowData();
                        }
                    });
                } else {
                    setCallShowData();
                }
            }
        });
    }

    private void setCallShow() {
        setCallShow(mRing);
    }

    /**
     * Global themes dismiss their loading in the success or failure handler. The contact branch
     * dismisses it in its own callback, then reports with the contact count.
     */
    private void setCallShow(boolean isRing) {
        if (mSelectedContacts == null || mSelectedContacts.isEmpty()) {
            showLoading("正在设置主题");
            ThemeManager.applyVideoTheme(getActivity(), settingData, isRing, isSuccess -> {
                if (isSuccess) {
                    setCallShowDataSuccess();
                } else {
                    setFail();
                }
            });
        } else {
            showLoading("正在设置主题");
            ThemeManager.applyContactVideoThemes(getActivity(), settingData, isRing, mSelectedContacts, isSuccess -> {
                dismissLoading();
                if (isSuccess) {
                    setContactThemeSuccess();
                    // 埋点
                    onSetCallShowDataResult(true, mSelectedContacts.size(), isRing);
                } else {
                    ToastUtil.show("主题设置失败，请重试");
                    // 埋点
                    onSetCallShowDataResult(false, mSelectedContacts.size(), isRing);
                }
            });
        }
    }

    /**
     * 设置带声音的壁纸
     */
    final void showVoiceSelectDialog() {
        // Always applies the wallpaper with sound; every ad outcome in showSetWallpaperAd ends
        // here.
        setWallpaper(true);
    }

    /**
     * 设置壁纸
     */
    private void setWallpaper(boolean isWithVoice) {
        // Prepares the video file, then hands it to the wallpaper helper. The helper's callback
        // either applies directly, when an ad was already shown at this position, or shows the
        // wallpaper ad first.
        if (getActivity() == null || getActivity().isDestroyed() || getActivity().isFinishing()) {
            return;
        }

        showLoading("设置中...", true);
        int position = manager.findFirstVisibleItemPosition();
        if (position < 0 || position >= mThemeData.size()) {
            setWallpaperFail();
            return;
        }

        ThemeData themeData = mThemeData.get(position);
        // The player's duration is passed so the prepared video matches the clip that is playing.
        ThemeManager.applyWallpaperVideo(getActivity(), themeData, mVideoPlayerView.getDuration(), isSuccess -> {
            if (getActivity() == null || getActivity().isDestroyed() || getActivity().isFinishing()) {
                return;
            }

            if (isSuccess) {
                CallShowApplication.getApplication().setmCanShowStart(false);
                // Sound is kept by passing the negation of isWithVoice as the mute flag;
                // REQUEST_CODE_SET_WALLPAPER brings the result back to onActivityResult.
                WallpaperUtils.applyWallpaper(ThemeManager.getWallpaperVideoPath(themeData.getTitle()), !isWithVoice,
                        RecommendShowFragment.this, REQUEST_CODE_SET_WALLPAPER, activity -> {
                            if (mSetWallpaperAdArray.get(position, false)) {
                                applyWallpaper(activity);
                            } else {
                                showSetWallpaperAd(activity);
                            }
                        });
            } else {
                setWallpaperFail();
            }
        });
    }

    /**
     * With coins disabled only the success dialog shows; otherwise a source-4 reward is posted.
     * The first-wallpaper flag is reported before being cleared.
     */
    private void setWallpaperSuccess() {
        if (AppConfig.isCoinDisabled()) {
            CommonSetSuccessDialog.show(getActivity(), "推荐页", 4);
        } else {
            addSetSuccessCoin(4, false);
            EventTracker.report(102, 0L, null);
        }
        dismissLoading();
        AnalyticsTracker.trackWallpaperSetResult(getCurentData(), PrefUtil.isFirstSetWallpaper(), "推荐页", manager.findFirstVisibleItemPosition(), true);

        if (PrefUtil.isFirstSetWallpaper()) {
            PrefUtil.setFirstSetWallpaper(false);
        }
    }

    private void setWallpaperFail() {
        dismissLoading();
        Toast.makeText(getActivity(), "壁纸设置失败，请重试", Toast.LENGTH_SHORT).show();
        AnalyticsTracker.trackWallpaperSetResult(getCurentData(), PrefUtil.isFirstSetWallpaper(), "推荐页", manager.findFirstVisibleItemPosition(), false);
    }

    /**
     * 设置铃声
     */
    final void setRing() {
        // The permission is checked here too, because showCheckDialog calls this method after the
        // user only says it is on.
        if (getActivity() == null || getActivity().isDestroyed() || getActivity().isFinishing()) {
            return;
        }

        if (!PermissionChecker2.hasWriteSettingsPermission(getActivity())) {
            PermissionStrongDialog.show(this, 6);
            return;
        }

        // When a call-show theme is active, a dialog appears first. Its positive action updates
        // the old theme, and the ring is set when the dialog is dismissed.
        ThemeData oldTheme = ThemeManager.findCurrentTheme();
        if (oldTheme != null) {
            ClearCallShowDialog.show(getActivity(), new ClearCallShowDialog.ClearCallListener() {
                @Override
                public void onPositive() {
                    ThemeManager.updateTheme(oldTheme);
                }

                @Override
                public void onDismissed() {
                    realSetRing();
                }

                @Override
                public void onNegative() {

                }
            });
        } else {
            realSetRing();
        }
    }

    private void realSetRing() {
        showLoading("设置中...", true);
        int position = manager.findFirstVisibleItemPosition();
        if (position < 0 || position >= mThemeData.size()) {
            setRingFail();
            return;
        }

        ThemeData themeData = mThemeData.get(position);
        // Audio is fetched with the application context; the result is applied only if the
        // activity is still alive.
        ThemeManager.fetchCurrentAudio(CallShowApplication.getContext(), themeData, file -> {
            if (getActivity() == null || getActivity().isDestroyed() || getActivity().isFinishing()) {
                SensorsDataAutoTrackHelper.trackTabHost(file);
                return;
            }

            applyRing(file);
            SensorsDataAutoTrackHelper.trackTabHost(file);
        });
    }

    private void applyRing(String path) {
        if (getActivity() == null || getActivity().isDestroyed() || getActivity().isFinishing()) {
            return;
        }

        // RingtoneUtil returns whether the ringtone was written, which chooses the success or
        // failure handler.
        if (RingtoneUtil.setRingtone(getActivity(), path)) {
            setRingSuccess();
        } else {
            setRingFail();
        }
    }

    private void applyWallpaper(Activity activity) {
        if (getActivity() == null || getActivity().isDestroyed() || getActivity().isFinishing()) {
            return;
        }

        // Starts the wallpaper change and then closes the helper activity with RESULT_OK.
        VideoWallpaperService.startChangeWallpaper(getActivity());
        if (activity != null) {
            activity.setResult(Activity.RESULT_OK);
            activity.finish();
        }
    }

    /**
     * Same shape as setWallpaperSuccess with source 5. The theme title is stored as the current
     * ring name after the dialogs are started.
     */
    private void setRingSuccess() {
        if (AppConfig.isCoinDisabled()) {
            CommonSetSuccessDialog.show(getActivity(), "推荐页", 5);
        } else {
            addSetSuccessCoin(5, false);
            EventTracker.report(103, 0L, null);
        }

        dismissLoading();

        ThemeData data = getCurentData();
        if (data != null) {
            PrefUtil.putString("currentRingName", data.getTitle());
        }
    }

    private void setRingFail() {
        dismissLoading();

        Toast.makeText(getActivity(), "铃声设置失败，请重试", Toast.LENGTH_SHORT).show();
    }

    /**
     * 底部选择弹框，设置来电秀的铃声设置
     *
     * @param data 视频实体类
     */
    private void showSelectDialog(ThemeData data) {

        // Bottom sheet for choosing who receives the theme and which audio it uses. It is built on
        // first use and dropped after close or confirm, so each new opening starts with fresh
        // radio states.
        AnalyticsTracker.trackBuyProductDialog("首页-推荐", 13);
        if (bottomSheetDialog == null) {
            bottomSheetDialog = new BottomSheetDialog(getActivity());
            bottomSheetDialog.setCancelable(false);
            bottomSheetDialog.setCanceledOnTouchOutside(false);
            View view = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_set_theme_select, null);
            RadioGroup type = view.findViewById(R.id.radio_group_type);
            RadioGroup ring = view.findViewById(R.id.radio_group_ring);
            RadioButton customType = view.findViewById(R.id.radio_type_default);
            ImageView close = view.findViewById(R.id.btn_close);
            TextView sure = view.findViewById(R.id.btn_sure);
            View guideView = view.findViewById(R.id.guide_view);
            // The guide overlay shows once; the preference is cleared when the sheet is built.
            if (PrefUtil.needSetShowGuide()) {
                guideView.setVisibility(View.VISIBLE);
                PrefUtil.setNeedSetShowGuide(false);
            } else {
                guideView.setVisibility(View.GONE);
            }
            View sureGuide = view.findViewById(R.id.btn_sure_guide);
            TextView tips = view.findViewById(R.id.guide_tips);
            tips.setText(Html.fromHtml("再点击一下，设置<font color=\"#F7800E\">来电秀</font>"));
            type.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(RadioGroup group, int checkedId) {
                    if (checkedId == R.id.radio_type_default) {//选择全部好友
                        AnalyticsTracker.trackDialogClick("首页-推荐", 13, "设置默认");
                    } else if (checkedId == R.id.radio_type_contact) {//选择指定联系人
                        AnalyticsTracker.trackDialogClick("首页-推荐", 13, "设置联系人");
                        // Choosing specific contacts asks for the contacts group, then opens the
                        // picker under code 64. A denial switches back to all contacts.
                        PermissionHelper.requestPermissionGroup(Manifest.permission_group.CONTACTS, (AppCompatActivity) getActivity(), new PermissionHelper.PermissionResultListener() {
                            @Override
                            public void onGranted() {
                                ContactSelectActivity.startForResult(RecommendShowFragment.this, true, 64);
                            }

                            @Override
                            public void onDenied() {
                                customType.setChecked(true);
                            }
                        });
                    }
                }
            });

            ring.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(RadioGroup group, int checkedId) {
                    if (checkedId == R.id.radio_ring_default) {
                        AnalyticsTracker.trackDialogClick("首页-推荐", 13, "设备原声");
                    } else if (checkedId == R.id.radio_ring_theme) {
                        AnalyticsTracker.trackDialogClick("首页-推荐", 13, "视频原声");
                    }
                }
            });

            // Shared by close, confirm, the confirm guide and the guide overlay, so every tap ends
            // in one of these two branches.
            dialogClickListener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int viewID = v.getId();
                    if (viewID == R.id.btn_close) {
                        AnalyticsTracker.trackDialogClick("首页-推荐", 13, "关闭");
                        bottomSheetDialog.dismiss();
                        bottomSheetDialog = null;
                    } else if (viewID == R.id.btn_sure_guide || viewID == R.id.btn_sure) {
                        AnalyticsTracker.trackDialogClick("首页-推荐", 13, "设置来电秀");
                        // The sheet is dismissed right after the request starts, so onGranted
                        // reads radio states from a view that is no longer shown.
                        PermissionHelper.requestAllWithListener((AppCompatActivity) getActivity(), "推荐页", new PermissionHelper.PermissionStatusListener() {
                            @Override
                            public void onGranted(Permission permission) {
                                // Theme radio selected means the video's own audio; the value is
                                // stored so the permission repair path reuses it.
                                boolean isRing = ring.getCheckedRadioButtonId() == R.id.radio_ring_theme;
                                RecommendShowFragment.this.mRing = isRing;
                                // All callers checked: an earlier contact pick is not used.
                                if (type.getCheckedRadioButtonId() == R.id.radio_type_default) {
                                    mSelectedContacts = null;
                                }
                                // Missing ROM permissions open that helper's request flow instead
                                // of applying the theme.
                                if (RomCheckUtil.isAllPermissionsGranted()) {
                                    AnalyticsTracker.trackDialogClick("视频详情页", 13, "设置来电秀");
                                    setCallShow(isRing);
                                } else {
                                    RomCheckUtil.requestPermission(getActivity());
                                }
                            }

                            @Override
                            public void onDenied(Permission permission) {
                            }
                        });
                        bottomSheetDialog.dismiss();
                        bottomSheetDialog = null;
                    }
                }
            };

            close.setOnClickListener(dialogClickListener);
            sure.setOnClickListener(dialogClickListener);
            sureGuide.setOnClickListener(dialogClickListener);
            guideView.setOnClickListener(dialogClickListener);

            bottomSheetDialog.setContentView(view);
            // The ring-selection guide shows only after the set-show guide is done, and only once.
            bottomSheetDialog.setOnShowListener(dialog -> {
                if (!PrefUtil.needSetShowGuide() && PrefUtil.needSelectRingGuide()) {

                    GuideUtil2.show(getActivity(), view);
                    PrefUtil.setNeedSelectRingGuide(false);
                }
            });
            // Transparent background on the sheet container, so the inflated layout draws its own
            // rounded shape.
            View parent = Objects.requireNonNull(bottomSheetDialog.getWindow()).findViewById(R.id.design_bottom_sheet);
            parent.setBackgroundResource(android.R.color.transparent);
        }
        bottomSheetDialog.show();
    }

    /**
     * Set the first time showSelectDialog builds the sheet.
     */
    private View.OnClickListener dialogClickListener;

    /**
     * 接收信息
     *
     * @param event 信息事件
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveMessage(CallStateEvent event) {
        // Event 16 carries the apply result as the string "true" or anything else; both cases
        // report through onSetCallShowDataResult.
        if (event.getWhat() == 16) {
            if (TextUtils.equals(event.getData(), "true")) {
                SuccessfulSetupDialog.show(getActivity());
                onSetCallShowDataResult(true);
            } else {
                ToastUtil.show("主题设置失败，请重试");
                onSetCallShowDataResult(false);
            }
        } else if (event.getWhat() == 18) {
            // Events 18 and 19 hide and show the red package, and only change it when it is in the
            // opposite state.
            if (mIvRedPackage.getVisibility() == View.VISIBLE) {
                mIvRedPackage.setVisibility(View.INVISIBLE);
            }
        } else if (event.getWhat() == 19) {
            if (mIvRedPackage.getVisibility() == View.INVISIBLE) {
                mIvRedPackage.setVisibility(View.VISIBLE);
            }
        } else if (event.getWhat() == 20) {
            // Counts a closed permission prompt only while this fragment is resumed. At the limit,
            // with no ad yet at this position, the set button is refreshed.
            if (!mIsResume) {
                return;
            }
            PrefUtil.setPermissionCloseCount(PrefUtil.getPermissionCloseCount() + 1);
            int position = manager.findFirstVisibleItemPosition();
            boolean isShowAd = mSetShowAdArray.get(position, false);
            //关闭次数达到上限且未展示过广告时，刷新设置按钮
            if (PrefUtil.getPermissionCloseCount() >= PermissionTipsDialog.RETAIN_CLOSE_COUNT && !isShowAd) {
                VideoItemView videoView = getCurrentVideoItemView();
                if (videoView != null) {
                    videoView.refreshListView();
                    videoView.resetSetShowBtnText(false);
                }
            }

            mCanShowWallpaperRingGuide = PrefUtil.needWallpaperRingGuide();
        } else if (event.getWhat() == "key_TopicListGuidelines".hashCode() && getUserVisibleHint()) {
            showSetGuideLines();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSunbscribe(AdEventMessage adEventMessage) {
        int msg = adEventMessage.getWhat();
        // Event 25 with a theme attached opens the share dialog for that theme.
        if (msg == 25) {
            if (adEventMessage.getData() == null || !(adEventMessage.getData() instanceof ThemeData)) {
                return;
            }

            if (getActivity() == null) {
                return;
            }

            new ShareThemeDialog(getActivity(), (ThemeData) adEventMessage.getData(), "首页-推荐").showDialog();
            AnalyticsTracker.trackBuyProductDialog("首页-推荐", 25);
        }
    }

    @OnClick(R.id.view_video_item_redpackage)
    public void onRedPackageClick(View view) {
        // Follows the current banner's redirect, then moves to the next banner and shows it.
        BannerData.BannerInfo bannerInfo = getCurrentFloatAdInfo();
        if (bannerInfo != null) {
            AppNavigator.handleRedirectJson(getContext(), bannerInfo.getRedirectDtoString(), null);
            mCurrentFloatAdPosition++;
            showFloatAd();

            AnalyticsTracker.trackBannerExposureClick(bannerInfo.getTitle(), bannerInfo.getRedirectType(), 0, bannerInfo.getRedirectDto().getRedirectId(), 4, "");
        }
    }

    /**
     * 金币飞行轨迹的估值器
     */
    public class ParabolaEvaluator implements TypeEvaluator {
        /**
         * Returns translation offsets rather than positions: x grows with t² and y linearly.
         * Example: moving 400 right and 600 up, t = 0.5 gives x = 100, y = −300, so the coin rises
         * faster than it moves sideways.
         */
        public ParabolaEvaluator() {
        }

        @Override
        public Object evaluate(float fraction, Object startValue, Object endValue) {
            return interpolatePoint(fraction, (PointF) startValue, (PointF) endValue);
        }

        public PointF interpolatePoint(float t, PointF point1, PointF point2) {
            PointF point = new PointF();
            point.x = (point2.x - point1.x) * t * t;
            point.y = (point2.y - point1.y) * t;
            return point;
        }
    }

    /**
     * 设置来电秀数据成功后调用
     */
    private void setCallShowDataSuccess() {
        // Marks the applied theme as current and every other list item as not current. Then it
        // refreshes the button, reports, and records the ad flag before clearing the first-set
        // preferences.
        if (AppConfig.isCoinDisabled()) {
            CommonSetSuccessDialog.show(getActivity(), "推荐页", 3);
        } else {
            // Doubling is offered only on the first apply and only when AppConfig allows it.
            addSetSuccessCoin(3,
                    AppConfig.canDoubleReward() && PrefUtil.isFirstSetCallShow());
            if (PrefUtil.isFirstSetCallShow()) {
                EventTracker.report(1, 0L, null);
            }
            EventTracker.report(101, 0L, null);
        }

        dismissLoading();
        NotificationHelper.scheduleNotification(true, 0);
        // 当前视频，已经是主题
        settingData.setCurrentTheme(true);

        // 其他视频，都不是主题
        int currentPosition = manager.findFirstVisibleItemPosition();
        // Example: with 5 items and current position 2, items 0, 1, 3 and 4 are set to not
        // current; item 2 was marked through settingData.
        for (int i = 0; i < mThemeData.size(); i++) {
            if (i != currentPosition) {
                mThemeData.get(i).setCurrentTheme(false);
            }
        }
        VideoItemView videoView = getCurrentVideoItemView();
        if (videoView != null) {
            videoView.refreshListView();
            videoView.resetSetShowBtnText(true);
        }

        // 设置成功，回调
        onSetCallShowDataResult(true);

        // 记录当前位置的设置广告是否已展示过
        boolean isFirstSetShow = PrefUtil.getBoolean("isFirstSetShow", true);
        // On the very first apply this stores false, so the next tap at this position shows the ad
        // again; later applies store true and skip it.
        mSetShowAdArray.put(currentPosition, !isFirstSetShow);
        themeDetailsAdapter.updateSetShowAdArray(mSetShowAdArray);

        // 把是否第一次设置来电秀点击记住
        PrefUtil.putBoolean("isFirstSetShow", false);
        PrefUtil.setFirstSetCallShow(false);
    }

    /**
     * 设置联系人成功后调用
     */
    private void setContactThemeSuccess() {
        // Same as setCallShowDataSuccess except that no item is marked current, since the theme
        // was applied per contact.
        if (AppConfig.isCoinDisabled()) {
            CommonSetSuccessDialog.show(getActivity(), "推荐页", 3);
        } else {
            addSetSuccessCoin(3,
                    AppConfig.canDoubleReward() && PrefUtil.isFirstSetCallShow());
            if (PrefUtil.isFirstSetCallShow()) {
                EventTracker.report(1, 0L, null);
            }
            EventTracker.report(101, 0L, null);
        }

        dismissLoading();
        NotificationHelper.scheduleNotification(true, 0);

        int currentPosition = manager.findFirstVisibleItemPosition();
        VideoItemView videoView = getCurrentVideoItemView();
        if (videoView != null) {
            videoView.refreshListView();
            videoView.resetSetShowBtnText(true);
        }

        // 记录当前位置的设置广告是否已展示过
        boolean isFirstSetShow = PrefUtil.getBoolean("isFirstSetShow", true);
        mSetShowAdArray.put(currentPosition, !isFirstSetShow);
        themeDetailsAdapter.updateSetShowAdArray(mSetShowAdArray);

        // 把是否第一次设置来电秀点击记住
        PrefUtil.putBoolean("isFirstSetShow", false);
        PrefUtil.setFirstSetCallShow(false);
    }

    /**
     * 分离并保存视频后调用
     */
    private void separateAndSaveVideoSuccess(boolean isSuccess) {
        // Success dismisses the loading first; setCallShowDataSuccess dismisses it again.
        if (isSuccess) {
            dismissLoading();
            setCallShowDataSuccess();
        } else {
            setFail();
        }
    }

    /**
     * 设置来电秀失败，调用
     */
    private void setFail() {
        // Reports failure with the non-contact overload.
        dismissLoading();
        ToastUtil.show("主题设置失败，请重试");
        onSetCallShowDataResult(false);
    }

    /**
     * 设置来电秀结果调用
     *
     * @param isMakeResult 是否制作成功
     */
    private void onSetCallShowDataResult(boolean isMakeResult) {
        // Failures also send a setup-failed event. The make event is skipped when the list has no
        // current item.
        if (!isMakeResult) {
            // 设置来电秀失败上报
            AnalyticsTracker.trackSetupFailed(bundleAction -> {
                bundleAction.put("app_setup_reason", 3);
            });
        }

        ThemeData curentData = getCurentData();
        if (curentData == null) {
            return;
        }

        AnalyticsTracker.trackOpusMake(bundleAction -> {
            // 是否合成成功
            bundleAction.put("cs_app_is_make_result", isMakeResult);
            // 类型（1：视频；2：其他）
            bundleAction.put("cs_app_template_type", curentData.isVideoType() ? 1 : 2);
            // 分类名称
            bundleAction.put("cs_app_category_name", curentData.getTemplateTypeName());
            // 模板名称
            bundleAction.put("cs_app_template_name", curentData.getTitle());
            // 模板ID
            bundleAction.put("cs_app_template_id", curentData.getId());
            // 模板在列表的位置
            bundleAction.put("cs_app_template_index", manager.findFirstVisibleItemPosition());
            // 模板来源
            bundleAction.put("cs_app_template_source", "推荐");
            // 是否为普通视频
            bundleAction.put("cs_app_normal_video", true);
        });
    }

    /**
     * 设置联系人来电秀结果调用
     */
    private void onSetCallShowDataResult(boolean isMakeResult, int contactAmount, boolean normalRing) {
        // Contact variant of the report: normal video is false, and the contact count and ring
        // choice are added.
        if (!isMakeResult) {
            // 设置来电秀失败上报
            AnalyticsTracker.trackSetupFailed(bundleAction -> {
                bundleAction.put("app_setup_reason", 3);
            });
        }

        ThemeData curentData = getCurentData();
        if (curentData == null) {
            return;
        }

        AnalyticsTracker.trackOpusMake(bundleAction -> {
            // 是否合成成功
            bundleAction.put("cs_app_is_make_result", isMakeResult);
            // 类型（1：视频；2：其他）
            bundleAction.put("cs_app_template_type", curentData.isVideoType() ? 1 : 2);
            // 分类名称
            bundleAction.put("cs_app_category_name", curentData.getTemplateTypeName());
            // 模板名称
            bundleAction.put("cs_app_template_name", curentData.getTitle());
            // 模板ID
            bundleAction.put("cs_app_template_id", curentData.getId());
            // 模板在列表的位置
            bundleAction.put("cs_app_template_index", manager.findFirstVisibleItemPosition());
            // 模板来源
            bundleAction.put("cs_app_template_source", "推荐");
            // 是否为普通视频
            bundleAction.put("cs_app_normal_video", false);
            // 联系人数量
            bundleAction.put("cs_app_contact_amount", contactAmount);
            // 铃声是否为普通铃声
            bundleAction.put("cs_app_normal_ring", normalRing);
        });
    }

    /**
     * 模板点击上报
     */
    private void trackCSAppTemplateClick(int position) {
        // Position is checked here, and getCurrentData checks it again.
        if (position < 0 || position >= mThemeData.size()) {
            return;
        }

        ThemeData curentData = getCurrentData(position);
        if (curentData == null) {
            return;
        }

        AnalyticsTracker.trackTemplateClick(bundleAction -> {
            // 类型（1：视频；2：其他）
            bundleAction.put("cs_app_template_type", curentData.isVideoType() ? 1 : 2);
            // 分类名称
            bundleAction.put("cs_app_category_name", curentData.getTemplateTypeName());
            // 模板名称
            bundleAction.put("cs_app_template_name", curentData.getTitle());
            // 模板ID
            bundleAction.put("cs_app_template_id", curentData.getId());
            // 模板在列表的位置
            bundleAction.put("cs_app_template_index", position);
            // 模板来源
            bundleAction.put("cs_app_template_source", "推荐");
        });
    }

    /**
     * 模板曝光上报
     */
    private void trackCSAppTemplateExposurek(int position) {
        // Exposure is reported for the position just selected, under the details-page source name.
        ThemeData curentData = getCurrentData(position);
        if (curentData == null) {
            return;
        }

        AnalyticsTracker.trackTemplateExposure(curentData, position, "详情页");
    }

    @Nullable
    private ThemeData getCurrentData(int position) {
        // Returns null for a position outside the list, such as −1 from an empty layout.
        return position >= 0 && position < mThemeData.size() ? mThemeData.get(position) : null;
    }

    /**
     * Pauses the player before the superclass, then stops the turn timer. Refresh listeners and
     * tab switches also call this method directly.
     */
    @Override
    public void onPause() {
        if (mVideoPlayerView != null) {
            mVideoPlayerView.pause(false);
        }
        super.onPause();

        mIsResume = false;

        stopTurn();
    }

    /**
     * Runs on both activity resume and tab visibility. Mute is reset and the application's start
     * flag is set; the player, timer, item view and watch guide resume only when the tab is
     * visible.
     */
    @Override
    public void onResume() {
        ThemeHolder.setEnabled(true);
        super.onResume();

        CallShowApplication.getApplication().setmCanShowStart(true);
        mIsResume = true;
        VideoItemView.setIsMute(false);

        if (getUserVisibleHint()) {
            mVideoPlayerView.onResume();
        }

        // Floating ad returns only outside preview, and only once mIsSignInfoLoadSuccess is true.
        if (mIsSignInfoLoadSuccess && getCurrentVideoItemView() != null && !getCurrentVideoItemView().isPreview()) {
            showFloatAd();
        }

        if (getUserVisibleHint()) {
            startTurn();

            VideoItemView videoItemView = getCurrentVideoItemView();
            if (videoItemView != null) {
                videoItemView.refreshView();
            }

            if (mVideoWatchGuide != null) {
                mVideoWatchGuide.setVisibility(PrefUtil.needVideoWatchGuide() ? View.VISIBLE : View.GONE);
            }
        }
    }

    private void showSetGuideLines() {
        // Posted 200 ms later and checked again then, because the tab may have been hidden in
        // between.
        if (!AppConfig.isCoinDisabled() && isShowGuiline && getActivity() != null && !getActivity().isFinishing() && !getActivity().isDestroyed()) {
            ThreadUtil.runInUiThreadDelayed(() -> {
                if (getActivity() == null || getActivity().isFinishing() ||
                        getActivity().isDestroyed() || !getUserVisibleHint()) {
                    return;
                }

                View actionView = findViewById(R.id.activity_video_guiline_tag);
                try {
                    SetShowGuideHelper.show(getActivity(), actionView);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }, 200);

            // Cleared when the popup is scheduled, so the guide shows at most once even if the
            // delayed check then skips it.
            isShowGuiline = false;
        }
    }

    /**
     * Scroll demo: shows the swipe guide and scrolls 200dp. It is posted 10 s after a progress
     * step ends and removed when a new page is selected.
     */
    private Runnable mScrollGuideRunnable = new Runnable() {
        @Override
        public void run() {
            if (getActivity() == null || getActivity().isFinishing() || getActivity().isDestroyed() ||
                    mRecyclerView == null || !getUserVisibleHint()) {
                return;
            }

            GuideUtil.show(getActivity(), findViewById(R.id.layout_root));
            mRecyclerView.smoothScrollBy(0, DensityUtils.dp2px(getContext(), 200));
        }
    };

    /**
     * Shows the wallpaper/ring popup at most once. When the popup calls back and the ring guide is
     * still due, the current item redraws with it.
     */
    private void showWallpaperRingGuide() {
        if (AppConfig.isCoinDisabled()) {
            return;
        }

        if (PrefUtil.needWallpaperRingGuide() && getActivity() != null && !getActivity().isFinishing() && !getActivity().isDestroyed()) {
            WallpaperGuidePopup.show(getActivity(), findViewById(R.id.layout_root), () -> {
                if (PrefUtil.needRingGuide()) {
                    VideoItemView.setNeedRingGuide(true);
                    VideoItemView videoItemView = getCurrentVideoItemView();
                    if (videoItemView != null) {
                        videoItemView.refreshView();
                    }
                }
            });

            PrefUtil.setNeedWallpaperRingGuide(false);
        }
    }

    /**
     * 显示首次引导提示
     */
    private void showFirstScrollGuideLines() {
        // Shows the swipe guide once, one second after the call, unless scroll guides are disabled
        // in AppConfig.
        if (PrefUtil.needFirstScrollGuide() && !AppConfig.isScrollGuideDisabled() && getActivity() != null && !getActivity().isFinishing() && !getActivity().isDestroyed()) {
            ThreadUtil.runInUiThreadDelayed(new Runnable() {
                @Override
                public void run() {
                    GuideUtil.show(getActivity(), findViewById(R.id.layout_root));
                    PrefUtil.setNeedFirstScrollGuide(false);
                }
            }, 1000);
        }
    }

    /**
     * The watch guide needs coins enabled and its preference still set.
     */
    private void showVideoWatchGuideLines() {
        if (!AppConfig.isCoinDisabled() && PrefUtil.needVideoWatchGuide() && mVideoWatchGuide != null) {
            mVideoWatchGuide.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Hiding is permanent: the preference is cleared along with the view.
     */
    private void hideVideoWatchGuideLines() {
        if (mVideoWatchGuide != null) {
            mVideoWatchGuide.setVisibility(View.GONE);
        }

        PrefUtil.setNeedVideoWatchGuide(false);
    }

    /**
     * Needs coins enabled, the scroll guide still due, the wallpaper/ring guide finished, and
     * scroll guides not disabled.
     */
    private void showScrollGuideLines() {
        if (!AppConfig.isCoinDisabled() && PrefUtil.needScrollGuide() && !PrefUtil.needWallpaperRingGuide()
                && !AppConfig.isScrollGuideDisabled()) {
            ThreadUtil.runInUiThreadDelayed(mScrollGuideRunnable, 10000);
        }
    }

    /**
     * Waits for the new-user dialog, so two popups do not overlap.
     */
    private void showGuideLines() {
        if (!CallShowApplication.getApplication().isNewUserDialogShowing()) {
            showSetGuideLines();
        }
    }

    /**
     * 点击事件监听
     *
     * @param v 视图
     */
    private void onClick(View v) {
        if (v.getId() == R.id.video_watch_guide) {
            mVideoWatchGuide.setVisibility(View.GONE);
            PrefUtil.setNeedVideoWatchGuide(false);
            return;
        }
    }

    /**
     * Registers with EventBus before any view exists, so events 16–20 and the ad events can arrive
     * from the start.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
    }

    /**
     * Releases the player, loader callback, countdown and all ad workers, then unregisters from
     * EventBus and cancels running coin animations.
     */
    @Override
    public void onDestroy() {
        if (mVideoPlayerView != null) {
            mVideoPlayerView.release();
        }

        if (mThemeDataLoader != null) {
            mThemeDataLoader.removeCallback(getIdentificationTag());
        }
        if (mCountDownHelper != null) {
            mCountDownHelper.cancel();
        }

        if (mAdWorker != null) {
            mAdWorker.destroy();
            mAdWorker = null;
        }

        if (mSetShowAdWorker != null) {
            mSetShowAdWorker.destroy();
            mSetShowAdWorker = null;
        }

        if (mDoubleAdWorker != null) {
            mDoubleAdWorker.destroy();
            mDoubleAdWorker = null;
        }

        AdManager.getInstance().releaseAll();

        super.onDestroy();
        EventBus.getDefault().unregister(this);
        if (mAddCoinAnim != null) {
            mAddCoinAnim.removeAllListeners();
            mAddCoinAnim.cancel();
        }

        destroyCoinFlyAnim();
    }

    /**
     * 根据数据和广告位置返回视频的实际位置
     *
     * @param position 位置
     * @return int
     */
    private int getThemeDataPosition(int position) {
        // Converts a list position to an index among non-ad items. Example: for [video, ad, video]
        // and position 2, the count goes 0, 0, 1, giving 1. An empty list leaves −1, which
        // Math.max raises to 0.
        int themeDataPosition = -1;//视频的实际位置

        int currentPosition = -1;
        for (ThemeData themeData : mThemeData) {
            if (!themeData.isAdvertisement()) {
                themeDataPosition++;
            }

            currentPosition++;

            if (currentPosition == position) {
                break;
            }
        }

        return Math.max(0, themeDataPosition);
    }

    /**
     * 当前是否是广告
     *
     * @return boolean
     */
    private boolean isCurrentAd() {
        // True only for items flagged as advertisement details; ordinary items and out-of-range
        // positions return false.
        int position = manager.findFirstVisibleItemPosition();
        ThemeData themeData = getCurrentData(position);
        return themeData != null && themeData.isAdvertisementDetails();
    }


    /**
     * 设置广告标题
     *
     * @param adTitle 广告Title
     */
    private void setAdTitle(String adTitle) {
        // An empty title is ignored; otherwise the title is set on the current view's ad title, if
        // that view has one.
        if (TextUtils.isEmpty(adTitle)) {
            return;
        }

        Optional.ofNullable(getCurrentView().<TextView>findViewById(R.id.item_advertisement_title))
                .ifPresent(title -> {
                    title.setText(adTitle);
                });
    }

    /**
     * 关闭广告
     */
    private void closeAd() {
        // Keeps the worker while the current item still belongs to it; otherwise destroys it and
        // empties the item's ad container.
        if (mAdWorker == null) {
            return;
        }

        if (isKeepAd()) {
            return;
        }

        mAdWorker.destroy();
        removeOldAdView();
        mAdWorker = null;
    }

    private void removeOldAdView() {
        Optional.ofNullable(getCurrentView().findViewById(R.id.item_advertisement_container))
                .ifPresent(containerView -> {
                    ((ViewGroup) containerView).removeAllViews();
                    SensorsDataAutoTrackHelper.trackViewOnClick(containerView);
                });
    }

    private boolean isKeepAd() {
        if (mAdWorker == null) {
            return false;
        }

        // A missing item or advertisement gives an empty id, which is compared with the worker's
        // position id.
        final String currentAdId = Optional.ofNullable(getCurentData())
                .map(ThemeData::getAdvertisement)
                .map(Advertisement::getRedirectId)
                .orElse("");
        return Objects.equals(currentAdId, mAdWorker.getPositionId());
    }

    /**
     * 加载倒计时广告
     */
    final void showSetShowAd() {
        // Interstitial shown before the first apply at a position. Load failure, show failure,
        // closing and a missing slot all refresh the button and call setCallShowData; closing
        // waits 500 ms first.
        if (mSetShowAdWorker != null) {
            mSetShowAdWorker.destroy();
            mSetShowAdWorker = null;
        }

        AdContainer adContainer = new AdContainer();
        adContainer.setBannerContainer((ViewGroup) null);
        // Title and slot come from AdManager's redirect entry "7"; an empty slot skips the ad and
        // applies at once.
        final String adTitle = AdManager.getInstance().getRedirectTitle("7");
        final String adPositionId = AdManager.getInstance().getRedirectId("7");

        if (!TextUtils.isEmpty(adPositionId) && getActivity() != null) {
            mSetShowAdWorker = new AdWorker(getActivity(), adPositionId, adContainer, new AdEventListener() {
                @Override
                public void onAdLoaded() {
                    Log.e(TAG, "onAdLoaded");
                    mSetShowAdWorker.show();
                }

                @Override
                public void onAdFailed(String errorMsg) {
                    Log.e(TAG, "onAdFailed");
                    AnalyticsTracker.trackSceneAdResult(10, adTitle, "", adPositionId, 0);

                    themeDetailsAdapter.updateSetShowAdArray(mSetShowAdArray);
                    VideoItemView videoView = getCurrentVideoItemView();
                    if (videoView != null) {
                        videoView.refreshListView();
                        videoView.resetSetShowBtnText(true);
                    }

                    setCallShowData();
                }

                @Override
                public void onAdClicked() {
                    Log.e(TAG, "onAdClicked");
                    int position = manager.findFirstVisibleItemPosition();
                    AnalyticsTracker.trackBannerExposureClick(adTitle, 2, position, adPositionId, 12, "");
                }

                @Override
                public void onAdShowed() {
                    Log.e(TAG, "onAdShowed");
                    int position = manager.findFirstVisibleItemPosition();
                    AnalyticsTracker.trackBannerExposure(adTitle, 2, position, adPositionId, 12, "");
                    AnalyticsTracker.trackSceneAdResult(10, adTitle, "", adPositionId, 1);

                    // Tells the user not to leave before the countdown ends.
                    ToastUtil.showTip("来电秀设置中" + "\n" + "倒计时结束前请勿退出");

                    // Some ad slots get an extra tip 500 ms after showing.
                    if (AdManager.getInstance().isSpecialAd(adPositionId)) {
                        ThreadUtil.runInUiThreadDelayed(AdActions::showAdTips, 500);
                    }
                }

                @Override
                public void onAdShowFailed() {
                    Log.e(TAG, "onAdShowFailed");
                    themeDetailsAdapter.updateSetShowAdArray(mSetShowAdArray);
                    VideoItemView videoView = getCurrentVideoItemView();
                    if (videoView != null) {
                        videoView.refreshListView();
                        videoView.resetSetShowBtnText(true);
                    }

                    setCallShowData();
                }

                @Override
                public void onAdClosed() {
                    Log.e(TAG, "onAdClosed");
                    ToastUtil.show("解锁成功");

                    themeDetailsAdapter.updateSetShowAdArray(mSetShowAdArray);
                    VideoItemView videoView = getCurrentVideoItemView();
                    if (videoView != null) {
                        videoView.refreshListView();
                        videoView.resetSetShowBtnText(true);
                    }

                    // 延迟500ms再设置来电秀
                    ThreadUtil.runInUiThreadDelayed(this::setCallShowDataLater, 500);
                }

                private void setCallShowDataLater() {
                    setCallShowData();
                }
            });

            mSetShowAdWorker.load();
        } else {

            themeDetailsAdapter.updateSetShowAdArray(mSetShowAdArray);
            VideoItemView videoView = getCurrentVideoItemView();
            if (videoView != null) {
                videoView.refreshListView();
                videoView.resetSetShowBtnText(true);
            }

            setCallShowData();
        }
    }

    /**
     * 加载设置壁纸的广告
     */
    final void showSetWallpaperAd(Activity activity) {
        // Wallpaper interstitial sharing mSetShowAdWorker. Every outcome calls
        // showVoiceSelectDialog, and only closing marks the position in mSetWallpaperAdArray.
        if (mSetShowAdWorker != null) {
            mSetShowAdWorker.destroy();
            mSetShowAdWorker = null;
        }

        AdContainer adContainer = new AdContainer();
        adContainer.setBannerContainer((ViewGroup) null);
        final String adPositionId = "566";
        // When coins are disabled the ad is skipped and the wallpaper flow continues at once.
        if (!TextUtils.isEmpty(adPositionId) && !AppConfig.isCoinDisabled()) {
            mSetShowAdWorker = new AdWorker(getActivity(), adPositionId, adContainer, new AdEventListener() {
                @Override
                public void onAdLoaded() {
                    Log.e(TAG, "onAdLoaded");
                    mSetShowAdWorker.show();
                }

                @Override
                public void onAdFailed(String errorMsg) {
                    Log.e(TAG, "onAdFailed");
                    AnalyticsTracker.trackSceneAdResult(10, "", "", adPositionId, 0);

                    showVoiceSelectDialog();
                }

                @Override
                public void onAdClicked() {
                    Log.e(TAG, "onAdClicked");
                    int position = manager.findFirstVisibleItemPosition();
                    AnalyticsTracker.trackBannerExposureClick("", 2, position, adPositionId, 12, "");
                }

                @Override
                public void onAdShowed() {
                    Log.e(TAG, "onAdShowed");
                    int position = manager.findFirstVisibleItemPosition();
                    AnalyticsTracker.trackBannerExposure("", 2, position, adPositionId, 12, "");
                    AnalyticsTracker.trackSceneAdResult(10, "", "", adPositionId, 1);

                    ToastUtil.showTip("壁纸设置中" + "\n" + "倒计时结束前请勿退出");

                    if (AdManager.getInstance().isSpecialAd(adPositionId)) {
                        ThreadUtil.runInUiThreadDelayed(AdActions::showAdTips, 500);
                    }
                }

                @Override
                public void onAdShowFailed() {
                    Log.e(TAG, "onAdShowFailed");

                    showVoiceSelectDialog();
                }

                @Override
                public void onAdClosed() {
                    Log.e(TAG, "onAdClosed");

                    showVoiceSelectDialog();
                    // Flag is written for the first visible position at close time, which
                    // setWallpaper reads on its next pass.
                    mSetWallpaperAdArray.put(getCurrentPosition(), true);
                }
            });

            mSetShowAdWorker.load();
        } else {

            showVoiceSelectDialog();
        }
    }

    /**
     * 加载设置铃声的广告
     */
    final void showSetRingAd() {
        // Ringtone interstitial on the shared worker. Every outcome calls setRing, and only
        // closing records the position in mSetRingAdArray.
        if (mSetShowAdWorker != null) {
            mSetShowAdWorker.destroy();
            mSetShowAdWorker = null;
        }

        AdContainer adContainer = new AdContainer();
        adContainer.setBannerContainer((ViewGroup) null);
        final String adPositionId = "230";
        if (!TextUtils.isEmpty(adPositionId) && !AppConfig.isCoinDisabled()) {
            mSetShowAdWorker = new AdWorker(getActivity(), adPositionId, adContainer, new AdEventListener() {
                @Override
                public void onAdLoaded() {
                    Log.e(TAG, "onAdLoaded");
                    mSetShowAdWorker.show();
                }

                @Override
                public void onAdFailed(String errorMsg) {
                    Log.e(TAG, "onAdFailed");
                    AnalyticsTracker.trackSceneAdResult(10, "", "", adPositionId, 0);

                    setRing();
                }

                @Override
                public void onAdClicked() {
                    Log.e(TAG, "onAdClicked");
                    int position = manager.findFirstVisibleItemPosition();
                    AnalyticsTracker.trackBannerExposureClick("", 2, position, adPositionId, 12, "");
                }

                @Override
                public void onAdShowed() {
                    Log.e(TAG, "onAdShowed");
                    int position = manager.findFirstVisibleItemPosition();
                    AnalyticsTracker.trackBannerExposure("", 2, position, adPositionId, 12, "");
                    AnalyticsTracker.trackSceneAdResult(10, "", "", adPositionId, 1);

                    ToastUtil.showTip("铃声设置中" + "\n" + "倒计时结束前请勿退出");

                    if (AdManager.getInstance().isSpecialAd(adPositionId)) {
                        ThreadUtil.runInUiThreadDelayed(AdActions::showAdTips, 500);
                    }
                }

                @Override
                public void onAdShowFailed() {
                    Log.e(TAG, "onAdShowFailed");

                    setRing();
                }

                @Override
                public void onAdClosed() {
                    Log.e(TAG, "onAdClosed");

                    setRing();
                    mSetRingAdArray.put(getCurrentPosition(), true);
                }
            });

            mSetShowAdWorker.load();
        } else {

            // Missing slot or coins disabled skips the ad.
            setRing();
        }
    }
}
