/*
 * Shows a news page in a web view and grows a shared reward progress value while the reader
 * browses it. onCreate reads the URL and tracking extras from the intent, loads the page, and
 * wires a load listener, a touch listener and an EventBus subscriber. The load listener and the
 * touch-driven animator both add to the progress held by NewsController and mirror it in the
 * reward view. Reward events can cancel the animation or show a reward. Browse time is recorded
 * through staticsBrowse on back navigation inside the page, on later page loads and on destroy.
 * Banner, action-bar and progress-view ads are loaded alongside.
 */
package com.obraren.sceneadsdk.news.detail;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewStub;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.obraren.sceneadsdk.R;
import com.obraren.sceneadsdk.ad.listener.AdEventListener;
import com.obraren.sceneadsdk.base.BaseActivity;
import com.obraren.sceneadsdk.core.AdContainer;
import com.obraren.sceneadsdk.core.AdWorker;
import com.obraren.sceneadsdk.hudong_ad.manager.HudongAdManager;
import com.obraren.sceneadsdk.hudong_ad.listener.HudongAdListener;
import com.obraren.sceneadsdk.hudong_ad.data.HudongAdData;
import com.obraren.sceneadsdk.thread.HandlerUtils;
import com.obraren.sceneadsdk.util.display.DensityUtils;
import com.obraren.sceneadsdk.util.view.StatusBarHelper;
import com.obraren.sceneadsdk.util.ViewVisibilityUtil;
import com.obraren.sceneadsdk.news.detail.view.RewardDragHelper;
import com.obraren.sceneadsdk.news.detail.view.RewardProgressView;
import com.obraren.sceneadsdk.news.home.controller.NewsController;
import com.obraren.sceneadsdk.news.home.event.RewardEvent;
import com.obraren.sceneadsdk.view.CommonActionBar;
import com.obraren.sceneadsdk.view.SceneGifView;
import com.obraren.sceneadsdk.web.SceneSdkWebView;
import com.obraren.sceneadsdk.web.WebLoadListener;
import com.obraren.sceneadsdk.web.WebLoadListenerAdapter;

import java.util.Random;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class NewsDetailActivity extends BaseActivity implements View.OnClickListener {
    public static final String KEY_URL = "key_url";
    public static final String KEY_OPEN_FROM = "key_open_from";
    public static final String KEY_NAVIGATION_NAME = "key_navigation_name";
    public static final String KEY_POSITION = "key_position";
    public static final String KEY_NEWS_TYPE = "key_news_type";
    public static final int DURATION_ADDING = 3000;
    /**
     * How long the overlay stays visible after each page start, in milliseconds, before
     * mClearFakeLoadingRunnable hides it.
     */
    private static final int FAKE_LOADING_DURATION = 3000;

    private NewsController mNewsController;
    private AdWorker mAdWorker;

    private long mStartSeeNewsTime;
    private RewardProgressView mRewardProgressView;
    private String mUrl;
    private String mOpenFrom;
    private SceneSdkWebView mWebView;
    private String mTitle;
    private String navigationName;
    private int mPosition;
    private String mNewsType;
    private View mAdBanner;
    /**
     * Minimum vertical distance between touch down and up, in MotionEvent coordinates, that counts
     * as a scroll and starts adding progress.
     */
    private static int MIN_TOUCH_LIMIT = 100;
    private float mWebviewTouchStartY; //记录每次触摸点的Y轴坐标
    private CommonActionBar mActionBar;
    private ValueAnimator mAddProgressAnimator;
    /**
     * True from the start of an add-progress run until it ends or is cancelled, so repeated swipes
     * during a run do not restart it.
     */
    private boolean mIsProgressAdding;
    /**
     * Last animated value already applied to the progress, so each frame adds only the difference
     * from the previous frame.
     */
    private float mLastAdd;
    private RewardDragHelper mViewDragHelper;

    private View mFakeLoadingView;
    /**
     * Hides the overlay if it was ever inflated; removed in onDestroy so it cannot run after
     * teardown.
     */
    private Runnable mClearFakeLoadingRunnable = new Runnable() {
        @Override
        public void run() {
            if (mFakeLoadingView != null) {
                ViewVisibilityUtil.hide(mFakeLoadingView);
            }
        }
    };

    /**
     * Receives page callbacks from the web view: the title feeds the action bar and browse
     * records, and load completion drives progress and browse timing.
     */
    private WebLoadListener mWebLoadListener = new WebLoadListenerAdapter() {
        @Override
        public void onReceivedTitle(String title) {
            if (mActionBar != null) {
                mTitle = title;
                mActionBar.setTitle(title);
            }
        }

        @Override
        public void onLoadComplete() {
            ViewVisibilityUtil.show(mRewardProgressView);
            // The first completed load grants a flat 20 points, which is not capped at 100 here.
            // Each later load not reached by back press records the browse time of the page
            // being left, measured from the previous completion.
            if (!mNoFirstLoadComplete) {
                float progress = NewsController.getInstance(getApplicationContext()).getProgress() + 20;
                NewsController.getInstance(getApplicationContext()).setProgress(progress);
                mRewardProgressView.setProgress(progress);
            } else if (!mBrowseRecordedOnBack) {
                staticsBrowse();
            }
            mBrowseRecordedOnBack = false;
            // Restarting the clock here makes each recorded browse time cover one page, from its
            // completion to the next record.
            mStartSeeNewsTime = System.currentTimeMillis();
            mNoFirstLoadComplete = true;
        }

        @Override
        public void onLoadStart(String url) {
            // Each navigation gets its own chance of showing the overlay, not only the first page.
            initFakeLoading();
        }
    };
    /**
     * False until the first load completes, which selects the one-time flat bonus over a browse
     * record.
     */
    private boolean mNoFirstLoadComplete;
    /**
     * Set by onBackPressed after it has already recorded the page being left, so the next load
     * completion does not record it a second time; cleared on every completion.
     */
    private boolean mBrowseRecordedOnBack;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarHelper.setStatusBarStyle(this, true, Color.WHITE, Color.parseColor("#30000000"));
        mNewsController = NewsController.getInstance(getApplicationContext());
        setContentView(R.layout.sceneadsdk_activity_news_detail);
        findViewById(R.id.news_detail_ad_close_btn).setOnClickListener(this);
        mAdBanner = findViewById(R.id.ad_banner);
        mActionBar = findViewById(R.id.new_detail_actionbar);
        mActionBar.setBackButtonOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                finish();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        View fadeStatusBg = findViewById(R.id.news_detail_fade_status);
        StatusBarHelper.fitStatusBarHeight(getApplicationContext(), fadeStatusBg);
        mWebView = findViewById(R.id.news_sceneadsdk_webview);
        // setup and the listener come before loadWebUrl so the first page's callbacks reach
        // mWebLoadListener.
        mWebView.setup();
        mWebView.setCusWebLoadListener(mWebLoadListener);
        intProgressView();
        Intent intent = getIntent();
        mUrl = intent.getStringExtra(KEY_URL);
        mOpenFrom = intent.getStringExtra(KEY_OPEN_FROM);
        navigationName = intent.getStringExtra(KEY_NAVIGATION_NAME);
        // Defaults to -1 when the extra is absent.
        mPosition = intent.getIntExtra(KEY_POSITION, -1);
        mNewsType = intent.getStringExtra(KEY_NEWS_TYPE);
        mWebView.loadWebUrl(mUrl, false);
        EventBus.getDefault().register(this);
        initWebviewTouchEvent();
        initAdLoader();
        loadAd();
        // Starts the clock for the first page; it is reset again when that page finishes loading.
        mStartSeeNewsTime = System.currentTimeMillis();
        initFakeLoading();
        initHdAd();
    }

    private void intProgressView() {
        mRewardProgressView = findViewById(R.id.news_reward_progress_layout);
        // The drag helper wraps the progress view; a click on it is forwarded to whatever extra
        // view an ad placed there, and does nothing while none is set.
        mViewDragHelper = new RewardDragHelper(mRewardProgressView);

        mViewDragHelper.setOnDragClickListener(new RewardDragHelper.OnDragClickListener() {
            @Override
            public void onClick(View adView) {
                if (mRewardProgressView != null) {
                    View extraView = mRewardProgressView.getExtraView();
                    if (extraView != null) {
                        extraView.performClick();
                    }
                }
            }
        });
    }

    /**
     * Requests two ads; each callback returns early once the activity is destroyed, so no view is
     * added to a torn-down screen.
     */
    private void initHdAd() {
        HudongAdManager.getInstance(getApplicationContext())
                .loadAd("1", new HudongAdListener() {
                    @Override
                    public void onAdLoaded(HudongAdData hudongAdData) {
                        if (isDestory()) {
                            return;
                        }
                        if (mActionBar != null) {
                            SceneGifView sceneGifView = new SceneGifView(NewsDetailActivity.this);
                            sceneGifView.setImageUrl(hudongAdData.getImageUrl());
                            hudongAdData.bindView(sceneGifView);
                            // The ad image goes into the action bar's menu container as a 35 dp
                            // square.
                            mActionBar.getMenuContainer()
                                    .addView(sceneGifView,
                                            DensityUtils.dp2px(35), DensityUtils.dp2px(35));
                        }
                    }
                });
        HudongAdManager.getInstance(getApplicationContext())
                .loadAd("2", new HudongAdListener() {
                    @Override
                    public void onAdLoaded(HudongAdData hudongAdData) {
                        if (isDestory()) {
                            return;
                        }
                        if (mRewardProgressView != null) {
                            SceneGifView sceneGifView = new SceneGifView(NewsDetailActivity.this);
                            sceneGifView.setImageUrl(hudongAdData.getImageUrl());
                            hudongAdData.bindView(sceneGifView);
                            // This becomes the extra view that the drag helper's click forwards to
                            // through performClick.
                            mRewardProgressView.setExtraView(sceneGifView);
                        }
                    }
                });
    }

    private void initFakeLoading() {
        // nextInt(100) yields 0 to 99, so a probability of 30 shows the overlay for 30 of the 100
        // outcomes; 0 never shows it and 100 or more always does.
        if (NewsController.getInstance(getApplicationContext()).getFakeLoadingProbability() > new Random().nextInt(100)) {
            if (mFakeLoadingView == null) {
                // The stub can be inflated only once, so later calls reuse the inflated view and
                // just show it.
                ViewStub viewStub = findViewById(R.id.fake_loading_viewstub);
                mFakeLoadingView = viewStub.inflate();
            } else {
                ViewVisibilityUtil.show(mFakeLoadingView);
            }
            // Removing before posting restarts the full delay, so a new page start never inherits
            // a nearly expired timer.
            HandlerUtils.removeFromUiThread(mClearFakeLoadingRunnable);
            HandlerUtils.runInUiThreadDelayed(mClearFakeLoadingRunnable, FAKE_LOADING_DURATION);
        }

    }

    private void initAdLoader() {
        AdContainer adContainer = new AdContainer();
        adContainer.setBannerContainer(findViewById(R.id.news_detail_ad_container));
        mAdWorker = new AdWorker(this, "41", adContainer, new AdEventListener() {
            @Override
            public void onAdLoaded() {
                // The banner container stays hidden until an ad actually loads; the close button
                // hides it again.
                if (mAdWorker != null) {
                    mAdWorker.show();
                    ViewVisibilityUtil.show(mAdBanner);
                }
            }
        });
    }

    private void loadAd() {
        if (mAdWorker != null) {
            mAdWorker.load();
        }
    }


    @SuppressLint("ClickableViewAccessibility")
    private void initWebviewTouchEvent() {
        mWebView.getWebView().setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                switch (motionEvent.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        // 记录y坐标值
                        mWebviewTouchStartY = motionEvent.getY();
                        break;
                    case MotionEvent.ACTION_UP:
                        float mCurrentY = motionEvent.getY();
                        // The absolute value makes swipes in either direction count; for example
                        // down at 400 and up at 250 gives 150, which passes the limit.
                        float distance = Math.abs(mCurrentY - mWebviewTouchStartY);
                        if (distance > MIN_TOUCH_LIMIT) {
                            animToAddProgress();
                        }
                        break;
                    default:
                        break;
                }
                // Returning false leaves the event unconsumed so the web view still scrolls
                // normally.
                return false;
            }
        });
    }

    /**
     * The animator is built once and reused; each run spreads 20 points of progress over
     * DURATION_ADDING.
     */
    private void animToAddProgress() {
        if (mAddProgressAnimator == null) {
            mAddProgressAnimator = ObjectAnimator
                    .ofFloat(new float[]{0, 20});
            mAddProgressAnimator.setDuration(DURATION_ADDING);
            mAddProgressAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    mIsProgressAdding = false;
                }

                @Override
                public void onAnimationCancel(Animator animation) {
                    mIsProgressAdding = false;
                }
            });

            mAddProgressAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator valueAnimator) {
                    float value = (float) valueAnimator.getAnimatedValue();
                    // Adds only the step since the previous frame, for example frames at 5 then 12
                    // add 5 then 7, so a full run adds 20 in total unless the cap is hit.
                    float curProgress = mNewsController.getProgress() + (value - mLastAdd);
                    // Progress is clamped at 100; starting from 90, the run reaches 100 at value
                    // 10 and later frames keep it at 100.
                    if (curProgress > 100) {
                        curProgress = 100;
                    }
                    mNewsController.setProgress(curProgress);
                    mRewardProgressView.setProgress(curProgress);
                    mLastAdd = value;
                }
            });
        }

        // Both checks must pass, so a swipe while a run is active is ignored rather than queued.
        if (!mIsProgressAdding && !mAddProgressAnimator.isRunning()) {
            mIsProgressAdding = true;
            // Zeroing the last applied value makes the first frame of a new run add from 0 instead
            // of from the previous run's 20.
            mLastAdd = 0;
            mAddProgressAnimator.start();
        }
    }

    private String getCurUrl() {
        if (mWebView != null && mWebView.getWebView() != null) {
            return mWebView.getWebView().getUrl();
        }
        return "";
    }

    @Override
    public void onBackPressed() {
        // Back steps through the page history first and only leaves the activity when there is
        // nothing to go back to.
        if (mWebView != null && mWebView.canGoBack()) {
            mWebView.goBack();
            staticsBrowse();
            // Tells the next load completion that this page's browse was already recorded.
            mBrowseRecordedOnBack = true;
            return;
        }
        super.onBackPressed();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleRewardEvent(RewardEvent rewardEvent) {
        if (isDestory() || rewardEvent == null) {
            return;
        }

        switch (rewardEvent.getType()) {
            case 0:
                // Cancelling triggers onAnimationCancel, which clears mIsProgressAdding so later
                // swipes can start a new run.
                if (mAddProgressAnimator != null && mAddProgressAnimator.isRunning()) {
                    mAddProgressAnimator.cancel();
                }
                break;
            case 1:
                if (mRewardProgressView != null) {
                    mRewardProgressView.showReward(rewardEvent.getRewardValue());
                    // Only the view is reset to 0 here; the progress stored in NewsController is
                    // not changed by this handler.
                    mRewardProgressView.setProgress(0);
                }
                break;

            default:
                break;
        }
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View view) {
        if (view.getId() == R.id.news_detail_ad_close_btn) {
            ViewVisibilityUtil.hide(mAdBanner);
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    /**
     * Reports the title, list position, open source and news type, whether the page shown still
     * equals the opened URL (TextUtils.equals also accepts nulls), and the milliseconds since
     * mStartSeeNewsTime.
     */
    private void staticsBrowse() {
        NewsController.getInstance(getApplicationContext())
                .recordBrowse(mTitle, mPosition, TextUtils.equals(getCurUrl(), mUrl), mOpenFrom, mNewsType,
                        System.currentTimeMillis() - mStartSeeNewsTime);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Records the last page's browse time while mWebView is still set, because getCurUrl reads
        // from it and it is cleared just below.
        staticsBrowse();
        if (mWebView != null) {
            mWebView.destroy();
            mWebView = null;
        }
        if (mRewardProgressView != null) {
            mRewardProgressView.release();
        }
        if (mAddProgressAnimator != null && mAddProgressAnimator.isRunning()) {
            mAddProgressAnimator.cancel();
            mAddProgressAnimator = null;
        }
        if (mAdWorker != null) {
            mAdWorker.destroy();
            mAdWorker = null;
        }
        if (mViewDragHelper != null) {
            mViewDragHelper.release();
        }
        // Drops a pending hide so the runnable cannot fire after teardown.
        HandlerUtils.removeFromUiThread(mClearFakeLoadingRunnable);
        // Pairs with the register call in onCreate so no more reward events arrive after destroy.
        EventBus.getDefault().unregister(this);
        mWebLoadListener = null;
    }
}
