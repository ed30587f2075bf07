/*
 * Hosts an embedded short-video content page and pays coins for watching it. The turn view's
 * progress animation drives the reward loop: each finished round adds its duration to mSingleTime,
 * and once canAddCoin passes, addCoin posts to the server, flies five coin images toward the
 * total, counts the label up and advances mTurnCount. After the third reward a gift scale
 * animation runs, then a Lottie animation, then a dialog offering a rewarded ad whose close sends
 * the double-coin request. Visibility and lifecycle callbacks start and stop the turn view, audio
 * focus and a delayed watch-time report, while activity-level touches feed a fling detector that
 * counts swipes and manages the guide overlays.
 */
package com.obraren.callshow.fragment;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.TypeEvaluator;
import android.animation.ValueAnimator;
import android.graphics.PointF;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import butterknife.BindView;

import com.airbnb.lottie.LottieAnimationView;
import com.kwad.sdk.export.i.KsContentPage;
import com.kwad.sdk.export.model.ContentItem;
import com.kwad.sdk.protocol.model.AdScene;
import com.obraren.callshow.R;
import com.obraren.callshow.activity.MainActivity;
import com.obraren.callshow.base.base.BaseFragment;
import com.obraren.callshow.base.base.BaseModel;
import com.obraren.callshow.base.coin.AppConfig;
import com.obraren.callshow.base.util.DensityUtils;
import com.obraren.callshow.base.util.ThreadUtil;
import com.obraren.callshow.base.util.PrefUtil;
import com.obraren.callshow.bean.AddCoinData;
import com.obraren.callshow.manager.EventTracker;
import com.obraren.callshow.popup.GuideUtil;
import com.obraren.callshow.dialog.KSVideoDoubleCoinDialog;
import com.obraren.callshow.dialog.KSVideoFirstCoinDialog;
import com.obraren.callshow.util.AnalyticsTracker;
import com.obraren.callshow.util.AudioFocusHelper;
import com.obraren.callshow.util.DebugLogger;
import com.obraren.callshow.util.RequestUtil;
import com.obraren.callshow.view.KSVideoTurnView;
import com.obraren.callshow.view.SceneAdPageItem;
import com.obraren.sceneadsdk.ad.listener.AdEventListener;
import com.obraren.sceneadsdk.core.AdContainer;
import com.obraren.sceneadsdk.core.AdWorker;

import java.util.ArrayList;
import java.util.List;

/**
 * Registers itself with MainActivity as a touch listener so flings are seen even though the
 * embedded video fragment consumes the touches.
 */
public class KSShortVideoFragment extends BaseFragment implements MainActivity.TouchEventListener {
    private static final String TAG = "KSShortVideoFragment";
    @BindView(R.id.video_watch_guide)
    TextView mVideoWatchGuide;
    @BindView(R.id.tv_today_coin)
    TextView mTvTodayCoin;
    @BindView(R.id.turn_view)
    KSVideoTurnView mTurnView;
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
     * Set once the content page's fragment has been added to the container, so the add transaction
     * in setUserVisibleHint happens only once.
     */
    private boolean bHasLoad = false;
    /**
     * 当前是否暂停状态（后台）
     */
    private boolean bPause = true;
    /**
     * 是否正在添加金币
     */
    private boolean bAdding = false;

    /**
     * 当前转数
     */
    private int mTurnCount;
    /**
     * 本次翻滚时长统计
     */
    private long mSingleTime;

    /**
     * Null until onFirstUserVisible runs, and stays null if the loader returns nothing; every page
     * callback below depends on it.
     */
    private KsContentPage mKsContentPage;
    private GestureDetector mGestureDetector;
    /**
     * Fragment supplied by the content page, attached lazily on first visibility rather than at
     * creation.
     */
    private Fragment mFragment;
    /**
     * Created in onCreate and used only for the watch-time runnable; the start and stop helpers
     * tolerate it being null.
     */
    private Handler mHandler;
    /**
     * Last successful reward response; addDoubleCoin and the double-coin dialog reuse its ids and
     * point value.
     */
    private AddCoinData.AddCoinInfo mAddCoinInfo;
    private AnimatorSet mGiftAnimator;
    /**
     * Running total shown in the label; it is written back through AppConfig after each reward so
     * other readers see the same value.
     */
    private long mTodayCoin;
    private AdWorker mDoubleAdWorker;
    /**
     * Start, end and control points are filled after layout in initView; until then they are all
     * zero.
     */
    private PointF mStartPoint = new PointF();
    private PointF mEndPoint = new PointF();
    private PointF mControlPoint = new PointF();
    /**
     * Holds the five fly animators of the current burst so a new burst or onDestroy can cancel
     * them.
     */
    private List<ValueAnimator> mCoinFlyAnims = new ArrayList<>();
    private ValueAnimator mAddCoinAnim;

    /**
     * Posted 10 seconds after a turn round ends; it re-checks the state at run time because the
     * page may have been hidden or paused during the delay.
     */
    private Runnable mScrollGuideRunnable = new Runnable() {
        @Override
        public void run() {
            if (getActivity() == null || getActivity().isFinishing() || getActivity().isDestroyed() || bPause || !getUserVisibleHint()) {
                return;
            }
            GuideUtil.show(getActivity(), findViewById(R.id.layout_root));
        }
    };

    /**
     * Sets up the content page and its listeners, then the fling detector and touch registration,
     * and finally the views and the coin label.
     */
    @Override
    protected void onFirstUserVisible(Bundle savedInstanceState) {
        AdScene adScene = new AdScene(5103000072L);
        // The scene id is passed as is; if the load manager returns null, the page is skipped but
        // gestures and views are still set up.
        mKsContentPage = com.kwad.sdk.KsAdSDK.getLoadManager().loadContentPage(adScene);
        if (mKsContentPage != null) {
            // Enables sub items so loadSceneAd can later insert its own pages into the feed.
            mKsContentPage.setAddSubEnable(true);
            mFragment = mKsContentPage.getFragment();
            mKsContentPage.setPageLoadListener(new KsContentPage.OnPageLoadListener() {
                @Override
                public void onLoadStart(KsContentPage page) {

                }

                @Override
                public void onLoadFinish(KsContentPage page, int sdkAdCount) {
                    // Sub pages are inserted only after the page reports it finished loading.
                    loadSceneAd(sdkAdCount);
                }

                @Override
                public void onLoadError(KsContentPage page, int code) {

                }
            });
            // Page and video callbacks only log; the reward timing comes from the turn view, not
            // from playback events.
            mKsContentPage.setPageListener(new KsContentPage.PageListener() {
                @Override
                public void onPageEnter(ContentItem item) {
                    DebugLogger.logError(TAG, "onPageEnter");
                }

                @Override
                public void onPageResume(ContentItem item) {
                    DebugLogger.logError(TAG, "onPageResume");
                }

                @Override
                public void onPagePause(ContentItem item) {
                    DebugLogger.logError(TAG, "onPagePause");
                }

                @Override
                public void onPageLeave(ContentItem item) {
                    DebugLogger.logError(TAG, "onPageLeave");
                }
            });
            mKsContentPage.setVideoListener(new KsContentPage.VideoListener() {
                @Override
                public void onVideoPlayStart(ContentItem item) {
                    DebugLogger.logError(TAG, "onVideoPlayStart");
                }

                @Override
                public void onVideoPlayError(ContentItem item, int code, int extra) {
                    DebugLogger.logError(TAG, "onVideoPlayError");
                }

                @Override
                public void onVideoPlayPaused(ContentItem item) {
                    DebugLogger.logError(TAG, "onVideoPlayPaused");
                }

                @Override
                public void onVideoPlayResume(ContentItem item) {
                    DebugLogger.logError(TAG, "onVideoPlayResume");
                }

                @Override
                public void onVideoPlayCompleted(ContentItem item) {
                    DebugLogger.logError(TAG, "onVideoPlayCompleted");
                }
            });
        }
        // The detector only acts on onFling; the other callbacks return false.
        mGestureDetector = new GestureDetector(getContext(), mOnGestureListener);
        // Assumes the host is MainActivity; the matching unregister happens in onDestroy.
        if (getActivity() != null) {
            ((MainActivity) getActivity()).registerDispatchTouchEvent(this);
        }
        initView();
        getData();
    }

    /**
     * Wires the guide click, the turn view's round-end handler and the coin flight geometry; it
     * returns early if view binding has not produced the views.
     */
    private void initView() {
        if (mTurnView == null || mVideoWatchGuide == null) {
            return;
        }

        mVideoWatchGuide.setOnClickListener(this::onClick);
        showVideoWatchGuideLines();

        // Each time the turn view's progress animation ends, the round's duration is added to
        // mSingleTime and a reward is attempted.
        mTurnView.setProgressAnimatorListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (getActivity() == null || getActivity().isDestroyed()
                        || getActivity().isFinishing() || mTurnView == null) {
                    return;
                }
                DebugLogger.logError(TAG, "singleTime,playDuration = " + mSingleTime + "," + mTurnView.getDuration());
                // Example: if getDuration returns 10000 and mSingleTime was 20000, it becomes
                // 30000 and is compared with the turn's required duration.
                mSingleTime += mTurnView.getDuration();
                // On success addCoin resets mSingleTime to 0 in its response; if the request is
                // refused by canAddCoin, time keeps accumulating into the next round.
                if (canAddCoin(mSingleTime)) {
                    addCoin();
                }
                // Called after every round so the scroll guide can be scheduled even when no coin
                // is added.
                showScrollGuideLines();
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });

        // Posting defers the read until the coin view is laid out, so getX and getY return real
        // positions instead of zero.
        mIvFlyCoin1.post(() -> {
            if (isDestroy() || mIvFlyCoin1 == null) {
                return;
            }
            // The flight starts at the first coin image's position; all five coins share this
            // start and reach the end through translation.
            mStartPoint.set(mIvFlyCoin1.getX(), mIvFlyCoin1.getY());
            // End point is 80dp from the right edge and 50dp from the top, in the coin's parent
            // coordinates.
            mEndPoint.set(DensityUtils.getScreenWidth(getContext()) - DensityUtils.dp2px(getContext(), 80),
                    DensityUtils.dp2px(getContext(), 50));
            mControlPoint.set((mStartPoint.x + mEndPoint.x) / 2 + DensityUtils.dp2px(getContext(), 100),
                    (mStartPoint.y + mEndPoint.y) / 2);
            DebugLogger.logError(TAG, "startPoint = " + mStartPoint.x + "," + mStartPoint.y);
            DebugLogger.logError(TAG, "endPoint = " + mEndPoint.x + "," + mEndPoint.y);
            DebugLogger.logError(TAG, "controlPoint = " + mControlPoint.x + "," + mControlPoint.y);
        });
    }

    /**
     * The 300 ms delay lets the reward response settle before the burst; the previous burst is
     * cancelled first so two bursts never drive the same views.
     */
    private void startCoinFlyAnim(long startCoin, long endCoin) {
        if (isDestroy()) {
            return;
        }
        ThreadUtil.runInUiThreadDelayed(() -> {
            showCoinFlyView();
            destroyCoinFlyAnim();
            // Indexes 0 to 4 stagger the starts by 120 ms each, so the fifth coin starts 480 ms
            // after the first and lands about 1160 ms after the burst begins.
            coinFlyAnim(mIvFlyCoin1, 0);
            coinFlyAnim(mIvFlyCoin2, 1);
            coinFlyAnim(mIvFlyCoin3, 2);
            coinFlyAnim(mIvFlyCoin4, 3);
            coinFlyAnim(mIvFlyCoin5, 4);
            startCoinAddAnim(startCoin, endCoin);
        }, 300);
    }

    /**
     * Builds one coin's flight from mStartPoint to mEndPoint, records it in mCoinFlyAnims, and
     * starts it after index times 120 ms.
     */
    private void coinFlyAnim(View targetView, int index) {
        // The evaluator returns offsets relative to the start point, which is why they are applied
        // as translation rather than absolute position.
        ValueAnimator flyAnim = ValueAnimator.ofObject(new ParabolicPointEvaluator(), mStartPoint, mEndPoint);
        mCoinFlyAnims.add(flyAnim);
        flyAnim.setInterpolator(new AccelerateDecelerateInterpolator());
        flyAnim.setDuration(680);
        flyAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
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
        flyAnim.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            // End and cancel both return the coin to its resting place and hide it, so it is ready
            // for the next burst.
            @Override
            public void onAnimationEnd(Animator animation) {
                if (isDestroy() || targetView == null) {
                    return;
                }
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
        flyAnim.setStartDelay(index * 120);
        flyAnim.start();
    }

    /**
     * Listeners are removed before cancel so the cancel callback does not reset views that the new
     * burst has just made visible.
     */
    private void destroyCoinFlyAnim() {
        for (ValueAnimator valueAnimator : mCoinFlyAnims) {
            valueAnimator.removeAllListeners();
            valueAnimator.cancel();
        }
        mCoinFlyAnims.clear();
    }

    /**
     * 返回相对起点的位移：x 按平方增长，y 线性增长
     */
    public class ParabolicPointEvaluator implements TypeEvaluator {

        @Override
        public Object evaluate(float t, Object startPoint, Object endPoint) {
            return interpolate(t, (PointF) startPoint, (PointF) endPoint);
        }

        /**
         * x grows with t squared and y linearly, giving a curved path; for start (100, 800), end
         * (980, 150) and t = 0.5 the offset is (220, -325).
         */
        public PointF interpolate(float t, PointF startPoint, PointF endPoint) {
            return new PointF((endPoint.x - startPoint.x) * t * t, (endPoint.y - startPoint.y) * t);
        }
    }

    /**
     * Counts the label from startCoin up to startCoin plus endCoin, where endCoin is the amount
     * just earned rather than a final total.
     */
    private void startCoinAddAnim(long startCoin, long endCoin) {
        if (mAddCoinAnim != null) {
            mAddCoinAnim.removeAllListeners();
            mAddCoinAnim.cancel();
        }
        // Example: startCoin 120 and endCoin 30 animate 0 to 30, so the label shows 120 up to 150
        // over 480 ms.
        mAddCoinAnim = ValueAnimator.ofInt(0, (int) endCoin);
        mAddCoinAnim.setInterpolator(new LinearInterpolator());
        mAddCoinAnim.setDuration(480);
        mAddCoinAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                if (mTvTodayCoin == null) {
                    return;
                }
                int temp = (int) animation.getAnimatedValue();
                mTvTodayCoin.setText(Html.fromHtml("今日累计获得<font color=\"#FFD526\">" + (startCoin + temp) + "</font>金币"));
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
        // The 200 ms delay starts the count while the first coins are still in flight.
        mAddCoinAnim.setStartDelay(200);
        mAddCoinAnim.start();
    }

    /**
     * Shows all five coins; the null check on the first one stands for all of them, since they are
     * bound together.
     */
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
     * Dismissing the watch guide is stored, so showVideoWatchGuideLines will not show it again.
     */
    private void onClick(View view) {
        if (view.getId() == R.id.video_watch_guide) {
            mVideoWatchGuide.setVisibility(View.GONE);
            PrefUtil.setNeedVideoWatchGuide(false);
        }
    }

    /**
     * Loads the stored total and the first-coin flag so the turn view can show its first-reward
     * state.
     */
    private void getData() {
        mTodayCoin = AppConfig.getTodayCoin();
        if (mTvTodayCoin == null) {
            return;
        }
        mTurnView.setFirst(AppConfig.isFirstCoin());
        mTvTodayCoin.setText(Html.fromHtml("今日累计获得<font color=\"#FFD526\">" + mTodayCoin + "</font>金币"));
    }

    /**
     * Adds one SceneAdPageItem per sub slot; the count used is the page's own getSubCountInPage,
     * not the value passed in.
     */
    private void loadSceneAd(int adCount) {
        if (getActivity() == null || getActivity().isFinishing() || getActivity().isDestroyed()) {
            return;
        }

        adCount = mKsContentPage.getSubCountInPage();
        DebugLogger.logError(TAG, "adCount = " + adCount);
        final List<KsContentPage.SubShowItem> adPageList = new ArrayList<>();
        for (int i = 0; i < adCount; i++) {
            adPageList.add(new SceneAdPageItem(getActivity()));
        }
        mKsContentPage.addSubItem(adPageList);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_ks_short_video;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created here so it exists before any visibility or resume callback calls startTimeTrack.
        mHandler = new Handler();
    }

    @Override
    public void onResume() {
        super.onResume();
        // onResume also fires while the fragment is off screen in a pager, so counting starts only
        // when it is the visible page.
        if (getUserVisibleHint()) {
            startTimeCount();
            startTimeTrack();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pausing stops both counters whether or not the page was visible; both stop calls are
        // harmless when already stopped.
        stopTimeCount();
        stopTimeTrack();
    }

    /**
     * Unregisters the touch listener, drops the pending watch-time report and cancels every
     * animator with its listeners removed first, so no callback runs after destruction.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (getActivity() != null) {
            ((MainActivity) getActivity()).unregisterDispatchTouchEvent(this);
        }
        if (mHandler != null) {
            mHandler.removeCallbacks(mTimeTrackRunnable);
        }
        if (mGiftAnimator != null) {
            mGiftAnimator.removeAllListeners();
            mGiftAnimator.cancel();
        }
        if (mLottieView != null) {
            mLottieView.removeAllAnimatorListeners();
            mLottieView.cancelAnimation();
        }
        if (mAddCoinAnim != null) {
            mAddCoinAnim.removeAllListeners();
            mAddCoinAnim.cancel();
        }
        destroyCoinFlyAnim();
    }

    /**
     * Drives attachment of the content fragment, audio focus and the counters from pager
     * visibility.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        // Before the fragment is attached there is no child fragment manager to use, so the hint
        // is only recorded.
        if (!isAdded()) {
            return;
        }

        // The content fragment is added the first time the page becomes visible and mFragment
        // exists; the turn view is reset to turn 0 at the same moment.
        if (isVisibleToUser && !bHasLoad && mFragment != null) {
            // commitAllowingStateLoss lets the add go through even if this runs after the state
            // was saved.
            getChildFragmentManager().beginTransaction().add(R.id.fragment_container, mFragment, "ks").commitAllowingStateLoss();
            bHasLoad = true;
            if (mTurnView != null) {
                mTurnView.setCurTurn(0, true);
            }
        }

        // Focus and counters need both visibility and a loaded fragment; any other combination
        // releases focus and stops them.
        if (isVisibleToUser && bHasLoad) {
            AudioFocusHelper.requestFocus();
            startTimeCount();
            startTimeTrack();
        } else {
            AudioFocusHelper.abandonFocus();
            stopTimeCount();
            stopTimeTrack();
        }
    }

    /**
     * Every activity touch is fed to the detector; the result is ignored, so the touch still
     * reaches the views.
     */
    @Override
    public void dispatchTouchEvent(MotionEvent ev) {
        mGestureDetector.onTouchEvent(ev);
    }

    private GestureDetector.OnGestureListener mOnGestureListener = new GestureDetector.OnGestureListener() {

        @Override
        public boolean onDown(MotionEvent e) {
            return false;
        }

        @Override
        public void onShowPress(MotionEvent e) {
        }

        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            return false;
        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            return false;
        }

        @Override
        public void onLongPress(MotionEvent e) {
        }

        // Only vertical flings faster than 1000 pixels per second count; slower ones are ignored.
        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            if (Math.abs(velocityY) > 1000) {
                // While the scroll guide is marked as showing, a fling only clears that mark
                // instead of being counted as a swipe.
                if (PrefUtil.isScrollGuideShowing()) {
                    PrefUtil.setScrollGuideShowing(false);
                } else {
                    // Negative velocityY is an upward swipe, which moves to the next video.
                    if (velocityY < 0) {
                        flingUp();
                    } else if (velocityY > 0) {
                        flingDown();
                    }
                }
            }
            // Returns false so the fling is not treated as consumed.
            return false;
        }
    };

    /**
     * Shown only when remote config allows it and the user has not dismissed it.
     */
    private void showVideoWatchGuideLines() {
        if (!AppConfig.isVideoWatchGuideDisabled() && PrefUtil.needVideoWatchGuide()) {
            mVideoWatchGuide.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Also stops the scroll guide from being shown later.
     */
    private void hideVideoWatchGuideLines() {
        if (mVideoWatchGuide != null) {
            mVideoWatchGuide.setVisibility(View.GONE);
        }
        PrefUtil.setShowScrollGuide(false);
    }

    /**
     * Schedules the scroll guide only if it is still wanted, allowed by config and not already on
     * screen.
     */
    private void showScrollGuideLines() {
        if (!PrefUtil.needScrollGuide() || AppConfig.isScrollGuideDisabled() || PrefUtil.isScrollGuideShowing()) {
            return;
        }

        ThreadUtil.runInUiThreadDelayed(mScrollGuideRunnable, 10 * 1000);
    }

    /**
     * Resumes the turn view and re-reads the stored total, since it may have changed while the
     * page was paused.
     */
    private void startTimeCount() {
        bPause = false;
        if (mTurnView != null) {
            mTurnView.onResume();
            mTodayCoin = AppConfig.getTodayCoin();
            mTvTodayCoin.setText(Html.fromHtml("今日累计获得<font color=\"#FFD526\">" + mTodayCoin + "</font>金币"));
        }
    }

    /**
     * bPause is also read by flingUp and the scroll guide runnable, so both ignore the page while
     * it is paused.
     */
    private void stopTimeCount() {
        bPause = true;
        if (mTurnView != null) {
            mTurnView.onPause();
        }
    }

    /**
     * Counts a swipe to the next video and cancels any pending scroll guide, since the user
     * already knows how to scroll.
     */
    private void flingUp() {
        DebugLogger.logError(TAG, "flingUp");
        // Flings while paused are ignored, so swipes are not counted for a hidden page.
        if (bPause) {
            return;
        }
        if (mTurnView != null) {
            // Resets the turn view's display at the current turn with the flag set to true, as
            // done when the page first loads.
            mTurnView.setCurTurn(mTurnCount, true);
        }

        hideVideoWatchGuideLines();
        PrefUtil.setVideoScrollCount(PrefUtil.getVideoScrollCount() + 1);
        ThreadUtil.removeFromUiThread(mScrollGuideRunnable);
    }

    private void flingDown() {
        DebugLogger.logError(TAG, "flingDown");
    }

    /**
     * Sends the reward request for the current turn; bAdding blocks new requests until the
     * response arrives.
     */
    private void addCoin() {
        bAdding = true;
        DebugLogger.logError(TAG, "addCoin, turnCount = " + mTurnCount);
        RequestUtil.requestPost("/callshow-account/api/video/point/v2/add", AddCoinData.class, map -> {
            // type is 2 only on the third turn (mTurnCount 2) and nextType is 2 only when the next
            // turn is the third (mTurnCount 1); otherwise both are 1.
            map.put("type", mTurnCount + 1 >= 3 ? 2 : 1);
            map.put("nextType", mTurnCount + 2 == 3 ? 2 : 1);
        }, response -> {
            if (getActivity() == null || getActivity().isDestroyed()
                    || getActivity().isFinishing() || mTurnView == null) {
                return;
            }

            // A missing response or missing data leaves mTurnCount and mSingleTime unchanged, so
            // the same turn is tried again after the next round.
            mAddCoinInfo = response.map(AddCoinData::getData).orElse(null);
            if (mAddCoinInfo != null) {
                mTurnCount++;
                mSingleTime = 0;
                // Passes the old total before it is increased, so the label counts up from the old
                // value to the new one.
                startCoinFlyAnim(mTodayCoin, mAddCoinInfo.getPoint());
                mTodayCoin += mAddCoinInfo.getPoint();
                PrefUtil.setVideoCoinCount(PrefUtil.getVideoCoinCount() + 1);
                PrefUtil.setVideoCoinTotal(PrefUtil.getVideoCoinTotal() + mAddCoinInfo.getPoint());
                AppConfig.setTodayCoin(mTodayCoin);
                mTurnView.setPoint(mAddCoinInfo.getPoint());
                mTurnView.setNextPoint(mAddCoinInfo.getNextPoint());
                mTurnView.setCurTurn(mTurnCount, false);
                // The first-coin dialog appears only once, since the flag is cleared right after.
                if (AppConfig.isFirstCoin()) {
                    addFirstCoin();
                    AppConfig.setFirstCoin(false);
                }
                // Reaching three turns resets the count and starts the gift, ad and double-coin
                // sequence.
                if (mTurnCount >= 3) {
                    addExtraCoin();
                }
                // Runs after the first-coin flag has been cleared, so it reports false even for
                // the first reward.
                AnalyticsTracker.trackVideoReward(AppConfig.isFirstCoin(), PrefUtil.getVideoCoinCount(), PrefUtil.getVideoCoinTotal());
            }
            bAdding = false;
        });
        // The task report is sent once, when the first reward request is made, whatever its
        // result.
        if (PrefUtil.needReportVideoTask()) {
            EventTracker.report(2, 0L, null);
            PrefUtil.setNeedReportVideoTask(false);
        }
    }

    /**
     * Shows the first reward tip and dialog; either dialog button restores the turn view at the
     * current turn.
     */
    private void addFirstCoin() {
        mTurnView.setTips("看视频等到金币啦");
        // The turn view leaves its first-reward state after one second, giving the tip time to be
        // seen.
        mTurnView.postDelayed(() -> {
            if (mTurnView != null) {
                mTurnView.setFirst(false);
            }
        }, 1000);
        KSVideoFirstCoinDialog.show(getActivity(), AppConfig.getFirstCoinPoint(), new KSVideoFirstCoinDialog.OnActionListener() {
            @Override
            public void onConfirm() {
                if (mTurnView == null) {
                    return;
                }
                mTurnView.setCurTurn(mTurnCount, false);
            }

            @Override
            public void onClose() {
                if (mTurnView == null) {
                    return;
                }
                mTurnView.setCurTurn(mTurnCount, false);
            }
        });
    }

    /**
     * Resets mTurnCount to 0 before the gift animation so a new cycle of three turns can start.
     */
    private void addExtraCoin() {
        DebugLogger.logError(TAG, "addExtraCoin");
        mTurnCount = 0;
        startGiftAnim();
    }

    /**
     * Asks the server to double the last reward using the ids from mAddCoinInfo; it does nothing
     * if no reward has been recorded.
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
            if (getActivity() == null || getActivity().isDestroyed()
                    || getActivity().isFinishing() || mTvTodayCoin == null) {
                return;
            }
            // A missing model counts as not failed, and response.isEmpty() must also be false.
            boolean bSuccess = !response.map(BaseModel::isFailure).orElse(false) && !response.isEmpty();
            if (bSuccess) {
                Toast.makeText(getActivity(), "奖励已领取", Toast.LENGTH_SHORT).show();
                // The flight animation is skipped for a zero point value, but the totals are still
                // updated.
                if (mAddCoinInfo.getPoint() > 0) {
                    startCoinFlyAnim(mTodayCoin, mAddCoinInfo.getPoint());
                }
                // The same point value is added again, so the total rises by the original reward a
                // second time.
                mTodayCoin += mAddCoinInfo.getPoint();
                PrefUtil.setVideoCoinCount(PrefUtil.getVideoCoinCount() + 1);
                PrefUtil.setVideoCoinTotal(PrefUtil.getVideoCoinTotal() + mAddCoinInfo.getPoint());
                AppConfig.setTodayCoin(mTodayCoin);
                mTurnView.setPoint(mAddCoinInfo.getPoint());
                mTurnView.setCurTurn(mTurnCount, false);
                AnalyticsTracker.trackVideoReward(AppConfig.isFirstCoin(), PrefUtil.getVideoCoinCount(), PrefUtil.getVideoCoinTotal());
            } else if (mTurnView != null) {
                mTurnView.setCurTurn(mTurnCount, false);
            }
            bAdding = false;
        });
    }

    /**
     * Offers the rewarded ad for doubling; confirm loads the ad, give up only restores the turn
     * view.
     */
    private void showDoubleCoinDialog() {
        if (mAddCoinInfo == null) {
            return;
        }

        if (getActivity() == null || getActivity().isDestroyed() || getActivity().isFinishing()) {
            return;
        }
        KSVideoDoubleCoinDialog.show(getActivity(), "小视频", 52, mAddCoinInfo.getPoint(), new KSVideoDoubleCoinDialog.OnActionListener() {
            @Override
            public void onConfirm() {
                loadDoubleAd();
            }

            @Override
            public void onGiveUp() {
                if (mTurnView == null) {
                    return;
                }
                mTurnView.setCurTurn(mTurnCount, false);
            }
        });
    }

    /**
     * Plays the gift Lottie animation and, when it ends, hides it and shows the double-coin
     * dialog.
     */
    private void startGiftLottieAnim() {
        if (getActivity() == null || getActivity().isDestroyed() || getActivity().isFinishing()) {
            return;
        }
        if (mLottieView == null) {
            return;
        }
        mLottieView.setImageAssetsFolder("lottie/ksgift");
        mLottieView.setAnimation("lottie/ks_gift.json");
        mLottieView.setVisibility(View.VISIBLE);
        mLottieView.playAnimation();
        mLottieView.addAnimatorListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                if (mLottieView == null) {
                    return;
                }
                // The dialog opens only if the view is still visible, so an animation end on a
                // hidden view shows nothing.
                if (mLottieView.getVisibility() == View.VISIBLE) {
                    mLottieView.setVisibility(View.GONE);
                    showDoubleCoinDialog();
                }
            }
        });
    }

    /**
     * Scales the gift image up from 10 percent while moving it toward the screen's upper center,
     * then hands off to the Lottie animation.
     */
    private void startGiftAnim() {
        if (mIvGift == null) {
            return;
        }
        if (getActivity() == null || getActivity().isDestroyed() || getActivity().isFinishing()) {
            return;
        }
        // The set is built once and reused on later gift cycles.
        if (mGiftAnimator == null) {
            mGiftAnimator = new AnimatorSet();
            mGiftAnimator.setInterpolator(new AccelerateInterpolator());
            mGiftAnimator.setDuration(1000);
            ObjectAnimator scaleXAnim = ObjectAnimator.ofFloat(mIvGift, "scaleX", 0.1f, 1);
            ObjectAnimator scaleYAnim = ObjectAnimator.ofFloat(mIvGift, "scaleY", 0.1f, 1);
            // Example: on a 1080 by 2340 pixel screen at density 3, x moves 540 minus 105, that is
            // 435, and y moves minus 1170 plus 390, that is minus 780.
            ObjectAnimator transXAnim = ObjectAnimator.ofFloat(mIvGift, "translationX", 0,
                    DensityUtils.getScreenWidth(getContext()) / 2 - DensityUtils.dp2px(getContext(), 35));
            ObjectAnimator transYAnim = ObjectAnimator.ofFloat(mIvGift, "translationY", 0,
                    -DensityUtils.getScreenHeight(getContext()) / 2 + DensityUtils.dp2px(getContext(), 130));
            mGiftAnimator.play(scaleXAnim).with(scaleYAnim).with(transXAnim).with(transYAnim);
            mGiftAnimator.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {

                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    if (mIvGift == null) {
                        return;
                    }
                    // Scale 0 hides the gift image until the next cycle, and the translation is
                    // cleared so the next run starts from the original spot.
                    mIvGift.setScaleX(0);
                    mIvGift.setScaleY(0);
                    mIvGift.setTranslationX(0);
                    mIvGift.setTranslationY(0);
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
     * 是否可以添加金币
     *
     * @param singleTime 触发一次转数滚动的时长
     */
    private boolean canAddCoin(long singleTime) {
        // Example: with a required duration of 30000 for the current turn and 10000 per round, the
        // third round passes; the count must also be below 3 and no request may be in flight.
        return !bAdding && (mTurnCount < 3) && singleTime >= AppConfig.getTurnDuration(mTurnCount);
    }

    /**
     * Replaces any previous worker, then loads a rewarded ad and shows it as soon as it has
     * loaded.
     */
    private void loadDoubleAd() {
        if (mDoubleAdWorker != null) {
            mDoubleAdWorker.destroy();
            mDoubleAdWorker = null;
        }
        AdContainer mAdContainer = new AdContainer();
        // No view container is given to the ad.
        mAdContainer.setContainer((ViewGroup) null);
        String adId = "719";
        if (!TextUtils.isEmpty(adId)) {
            mDoubleAdWorker = new AdWorker(getActivity(), adId, mAdContainer, new AdEventListener() {
                @Override
                public void onAdLoaded() {
                    Log.e(TAG, "onAdLoaded");
                    if (mDoubleAdWorker != null) {
                        mDoubleAdWorker.show();
                    }
                    AnalyticsTracker.trackSceneAdResult(50, "", "", adId, 1);
                }

                // Load and show failures only restore the turn view; no coins are added.
                @Override
                public void onAdFailed(String msg) {
                    if (mTurnView != null) {
                        mTurnView.setCurTurn(mTurnCount, false);
                    }
                    AnalyticsTracker.trackSceneAdResult(50, "", "", adId, 0);
                }

                @Override
                public void onAdClicked() {
                    AnalyticsTracker.trackBannerExposureClick("", 2, 0, adId, 50, "");
                }

                @Override
                public void onAdShowed() {
                    AnalyticsTracker.trackBannerExposure("", 2, 0, adId, 50, "");
                }

                @Override
                public void onAdShowFailed() {
                    if (mTurnView != null) {
                        mTurnView.setCurTurn(mTurnCount, false);
                    }
                }

                // Closing the ad is what triggers the double-coin request.
                @Override
                public void onAdClosed() {
                    addDoubleCoin();
                }
            });
            mDoubleAdWorker.load();
        }
    }

    /**
     * Delay, in milliseconds, before the watch-time report; the same amount is added to the stored
     * watch time.
     */
    private static long TIME_TRACK_LENGTH = 10 * 1000;
    /**
     * Runs once per startTimeTrack; it does not repost itself.
     */
    private Runnable mTimeTrackRunnable = new Runnable() {
        @Override
        public void run() {
            PrefUtil.setVideoWatchTime(PrefUtil.getVideoWatchTime() + TIME_TRACK_LENGTH);
            AnalyticsTracker.trackVideoView(AppConfig.isFirstCoin(), PrefUtil.getVideoScrollCount(), PrefUtil.getVideoWatchTime());
        }
    };

    private void startTimeTrack() {
        if (mHandler != null) {
            // Removing first keeps repeated starts, such as onResume followed by
            // setUserVisibleHint, from stacking reports.
            mHandler.removeCallbacks(mTimeTrackRunnable);
            mHandler.postDelayed(mTimeTrackRunnable, TIME_TRACK_LENGTH);
        }
    }

    /**
     * Cancels the pending report, so time watched less than 10 seconds before a pause is not
     * counted.
     */
    private void stopTimeTrack() {
        if (mHandler != null) {
            mHandler.removeCallbacks(mTimeTrackRunnable);
        }
    }
}
