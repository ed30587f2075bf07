/*
 * Renders one themed video item in a scrolling detail list and toggles it between a normal view
 * and a call-preview view that shows answer and hang-up controls. The preview flag, mute flag and
 * two guide flags are static, so every item shares them. A toggle in onClick updates this item
 * with setPreviewState, asks the adapter to rebind every other position, and posts event-bus
 * messages. A VideoPlayerView is attached with setPlayerView; its callbacks, filtered by
 * currentIndex, hide the cover image and show or hide the loading view. setData must run before
 * setPreviewState, clickLike or the delayed button action, because those read data without a null
 * check.
 */
package com.obraren.callshow.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;
import androidx.constraintlayout.widget.Group;

import com.airbnb.lottie.LottieAnimationView;
import com.blankj.utilcode.util.SizeUtils;
import com.obraren.callshow.R;
import com.obraren.callshow.adapter.ThemeDetailsAdapter;
import com.obraren.callshow.base.CallShowApplication;
import com.obraren.callshow.base.base.BaseConstraintLayout;
import com.obraren.callshow.base.bean.ThemeData;
import com.obraren.callshow.base.coin.AppConfig;
import com.obraren.callshow.base.util.DensityUtils;
import com.obraren.callshow.base.util.PrefUtil;
import com.obraren.callshow.base.util.ThreadUtil;
import com.obraren.callshow.base.view.LoadingView;
import com.obraren.callshow.util.AnalyticsTracker;
import com.obraren.callshow.util.DebugLogger;
import com.obraren.callshow.util.ThemeManager;
import com.obraren.sceneadsdk.event.AdEventMessage;
import com.obraren.sceneadsdk.event.CallStateEvent;
import com.obraren.sceneadsdk.event.SceneTabUtil;

import org.greenrobot.eventbus.EventBus;

public class VideoItemView extends BaseConstraintLayout {

    /**
     * Page name passed to analytics when the preview toggle is clicked; setRecommendStyle replaces
     * it.
     */
    private String homeName = "视频详情页";
    private LottieAnimationView mLottieAnimationView;
    private static final String TAG = VideoItemView.class.getSimpleName();
    private ImageView mVoiceSwitch;
    private VideoPlayerView mPlayerView;
    private ThemeData data;
    private TranslateAnimation mAnimation;
    private Group mCallGroup;
    private Group mAuthorGroup;
    private ImageView mCallIcon;
    private TextView mSetShowBtn;
    private View mPauseView;
    private ImageView mCoverImage;
    private LoadingView mLoadingView;
    private View mLineView;
    private TextView mRingGuide;
    private TextView mWallpaperGuide;

    public static boolean isIsPreview() {
        return isPreview;
    }

    public boolean isPreview() {
        return isPreview;
    }

    public static void setIsMute(boolean isMute) {
        VideoItemView.isMute = isMute;
    }

    public static boolean isNeedRingGuide() {
        return needRingGuide;
    }

    public static void setNeedRingGuide(boolean needRingGuide) {
        VideoItemView.needRingGuide = needRingGuide;
    }

    public static boolean isNeedWallpaperGuide() {
        return needWallpaperGuide;
    }

    public static void setNeedWallpaperGuide(boolean needWallpaperGuide) {
        VideoItemView.needWallpaperGuide = needWallpaperGuide;
    }

    /**
     * Static, so one flag covers every item in the list. When it is true the call group is visible
     * and the author group is hidden.
     */
    public static boolean isPreview = false;
    /**
     * Adapter position of this item. Player callbacks report a position and are ignored unless it
     * matches this value.
     */
    private int currentIndex;
    public static boolean isMute = false;
    public static boolean needRingGuide = false;
    public static boolean needWallpaperGuide = false;

    /**
     * Event id taken from the hash code of the class's simple name, so it stays fixed for this
     * class. It is sent with every preview toggle message.
     */
    public static final int EVENT_PREVIEW = VideoItemView.class.getSimpleName().hashCode();

    public VideoItemView(Context context) {
        super(context);
    }

    public VideoItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public VideoItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    @Override
    public int getLayoutId() {
        // Hide mode selects a different layout. Every view looked up in init must exist in both
        // layouts.
        if (AppConfig.isHideMode()) {
            return R.layout.item_theme_detail_hide;
        } else {
            return R.layout.item_theme_detail;
        }

    }

    private ThemeDetailsAdapter mThemeDetailsAdapter;

    public void setVideoAdapter(ThemeDetailsAdapter adapter) {
        mThemeDetailsAdapter = adapter;
    }

    public static boolean isMute() {
        return isMute;
    }

    /**
     * Only flips the shared flag. Call setMuteIcon afterwards to update the icon.
     */
    public void changeMute() {
        isMute = !isMute;
    }

    public void setMuteIcon() {
        mVoiceSwitch.setImageResource(isMute ? R.mipmap.ic_view_video_item_voice_close
                : R.mipmap.ic_view_video_item_voice_open);
    }

    /**
     * Set only by setRecommendStyle. It picks the share event id and turns on the recommend-tab
     * notifications.
     */
    private boolean isRecommendStyle;


    @Override
    public void onClick(int id) {
        // A tap on the video flips the shared preview flag. Each branch resizes the set-show
        // button, refreshes the adapter, and posts the matching AdEventMessage (true when leaving
        // preview, false when entering it) plus a CallStateEvent with code 19 or 18.
        if (id == R.id.view_video_item_video_parent) {
            if (isPreview) {
                // Leaving preview shrinks the button to 135x40 dp. The resize is posted, so it
                // runs on the UI thread after the current pass.
                mSetShowBtn.post(new Runnable() {
                    @Override
                    public void run() {
                        ViewGroup.LayoutParams layoutParams = mSetShowBtn.getLayoutParams();
                        layoutParams.height = SizeUtils.dp2px(40);
                        layoutParams.width = SizeUtils.dp2px(135);
                        mSetShowBtn.setLayoutParams(layoutParams);
                        mSetShowBtn.requestLayout();
                    }
                });
                // The flag must change before refreshData and refreshListView so the other items
                // rebind in the new state. setPreviewState(true) then lets the delay logic run;
                // because isPreview is already false, it falls to resetSetShowBtn and shows the
                // button at once.
                isPreview = false;
                mThemeDetailsAdapter.refreshData();
                refreshListView();
                setPreviewState(true);
                EventBus.getDefault().post(new AdEventMessage(EVENT_PREVIEW, true));
                EventBus.getDefault().post(new CallStateEvent(19));
                setShowRecommendTab(true);
            } else {
                // Entering preview widens the button to 228x42 dp.
                mSetShowBtn.post(new Runnable() {
                    @Override
                    public void run() {
                        ViewGroup.LayoutParams layoutParams = mSetShowBtn.getLayoutParams();
                        layoutParams.height = SizeUtils.dp2px(42);
                        layoutParams.width = SizeUtils.dp2px(228);
                        mSetShowBtn.setLayoutParams(layoutParams);
                        mSetShowBtn.requestLayout();
                    }
                });
                // Playback resumes, and the pause overlay is hidden, only when both a player and
                // data are present.
                if (mPlayerView != null && data != null) {
                    mPauseView.setVisibility(GONE);

                    mPlayerView.onResume(true);

                }
                isPreview = true;
                mThemeDetailsAdapter.refreshData();
                refreshListView();
                // autoShow is false here, so entering preview never schedules the delayed button
                // fade-in from this path.
                setPreviewState(false);
                AnalyticsTracker.trackAppClick(homeName,"点击预览按钮", "");
                EventBus.getDefault().post(new AdEventMessage(EVENT_PREVIEW, false));
                EventBus.getDefault().post(new CallStateEvent(18));
                setShowRecommendTab(false);
            }

        } else if (id == R.id.view_video_item_share) {
            if (getContext() == null) return;
            if (data == null) return;
            // Recommend style sends event 25 and the detail page sends 24, each carrying the
            // item's ThemeData.
            int event = isRecommendStyle ? 25 : 24;
            EventBus.getDefault().post(new AdEventMessage(event, data));
            AnalyticsTracker.trackAppClick("视频详情页", "分享", "");
        } else if (id == R.id.ring_guide) {
            // Dismissing a guide clears the static flag for every item and persists it, so
            // refreshView and onAttachedToWindow keep it hidden afterwards.
            mRingGuide.setVisibility(GONE);
            setNeedRingGuide(false);
            PrefUtil.setNeedRingGuide(false);
        } else if (id == R.id.wallpaper_guide) {
            mWallpaperGuide.setVisibility(GONE);
            setNeedWallpaperGuide(false);
            PrefUtil.setNeedWallpaperGuide(false);
        }
    }

    private void setShowRecommendTab(boolean isShow) {
        // Does nothing outside recommend style. Otherwise it sends 10 to show the tab or 11 to
        // hide it.
        if (!isRecommendStyle) return;
        SceneTabUtil.notifyEvent(isShow ? 10 : 11);
    }

    /**
     * Hides the pause overlay, then registers this item's state listener. Call removeVideoListener
     * to detach it.
     */
    public void setPlayerView(VideoPlayerView playerView) {
        mPauseView.setVisibility(GONE);
        this.mPlayerView = playerView;
        mPlayerView.addOnVideoStateListener(mOnVideoStateListener);
    }

    /**
     * Marks every position except currentIndex as changed, so other items rebind to the shared
     * flags while this item keeps its state. Example: with 5 items and currentIndex 2, it notifies
     * range (0, 2) and range (3, 2). With currentIndex 0 the first range is skipped and it
     * notifies (1, 4).
     */
    public void refreshListView() {
        if (mThemeDetailsAdapter != null) {
            int itemCount = mThemeDetailsAdapter.getItemCount();
            int beforeCount = currentIndex - 0;
            if (beforeCount > 0)
                mThemeDetailsAdapter.notifyItemRangeChanged(0, beforeCount);
            int afterCount = itemCount - (currentIndex + 1);
            if (afterCount > 0)
                mThemeDetailsAdapter.notifyItemRangeChanged(currentIndex + 1, afterCount);
        }
    }

    private VideoPlayerView.VideoStateListener mOnVideoStateListener = new VideoPlayerView.VideoStateListener() {
        @Override
        public void onPlayerReady() {
        }

        @Override
        public void onVideoReady(int position) {
            DebugLogger.logError(TAG, "onRenderingStart, position = " + position);
            // The cover is hidden only for this item's position, and only after 200 ms, so it
            // stays over the first rendered frame briefly.
            if (position == currentIndex && mCoverImage != null) {
                mCoverImage.postDelayed(() -> hideCover(), 200);
            }
        }

        private void hideCover() {
            mCoverImage.setVisibility(INVISIBLE);
        }

        @Override
        public void onPlayerStarted() {

        }

        @Override
        public void onVideoStarted(int position) {
            DebugLogger.logError(TAG, "onBufferingStart, position = " + position);
            // Shows a buffering message on the loading view, but only for this item's position.
            // onVideoCompleted hides it for the same position.
            if (position == currentIndex) {
                mLoadingView.show("视频缓冲中...");
            }
        }

        @Override
        public void onVideoCompleted(int position) {
            if (position == currentIndex) {
                mLoadingView.hide();
            }
        }
    };

    public void setPreviewState(boolean autoShow) {

        // The group swap, constraint change and animation run only when the call group's
        // visibility does not yet match the flag, so repeated calls do no work twice.
        if (mCallGroup.getVisibility() != (isPreview ? VISIBLE : GONE)) {
            mCallGroup.setVisibility(isPreview ? VISIBLE : GONE);
            mAuthorGroup.setVisibility(isPreview ? GONE : VISIBLE);
            // Clones this layout's current constraints, then pins the set-show button's left edge
            // to the parent in preview or clears that constraint otherwise, and applies the result
            // back.
            ConstraintSet set = new ConstraintSet();
            set.clone(this);
            if (isPreview) {
                set.connect(mSetShowBtn.getId(), ConstraintSet.LEFT, ConstraintSet.PARENT_ID, ConstraintSet.LEFT, 0);
            } else {
                set.clear(mSetShowBtn.getId(), ConstraintSet.LEFT);
            }
            set.applyTo(this);
            // Preview bounces the answer icon; leaving preview stops it.
            if (isPreview) {
                startAnim();
            } else {
                cancelAnimation();
            }
        }
        // Once the button has faded in, data records it, and this step is skipped from then on.
        if (!data.isShowSetShowBtn() && autoShow) {
            setDelayShowSetShowBtn();
        }
        // Guides are always hidden in preview; otherwise each follows its static flag.
        if(isPreview){
            mRingGuide.setVisibility(GONE);
            mWallpaperGuide.setVisibility(GONE);
        } else {
            mRingGuide.setVisibility(needRingGuide?VISIBLE:GONE);
            mWallpaperGuide.setVisibility(needWallpaperGuide?VISIBLE:GONE);

        }

    }

    public void resetSetShowBtnText(boolean isPreView) {
        // The label depends only on whether the data is the current theme; the argument is not
        // read.
        String text = data.isCurrentTheme() ? "当前主题" : "设为视频铃声";
        mSetShowBtn.setText(text);
    }


    /**
     * In preview, the button is hidden and fades in after a delay. Otherwise any pending fade-in
     * is cancelled and the button is shown at once.
     */
    private void setDelayShowSetShowBtn() {
        if (isPreview) {
            mSetShowBtn.setVisibility(GONE);
            delayShowSetShowBtn();
        } else {
            resetSetShowBtn();
        }
    }

    /**
     * Stores the index and data before any layout work, because the player callbacks and
     * setPreviewState read them.
     */
    public void setData(final ThemeData data, int currentIndex) {
        this.currentIndex = currentIndex;
        this.data = data;
        if (isPreview) {
            // In preview, the button shows only if this data has already revealed it and the
            // store-check hide is off. It is sized 228x42 dp.
            if (data.isShowSetShowBtn()) {
                mSetShowBtn.setVisibility(CallShowApplication.getApplication().isStoreCheckHide() ? GONE : VISIBLE);
            } else {
                mSetShowBtn.setVisibility(GONE);
            }
            mSetShowBtn.post(new Runnable() {
                @Override
                public void run() {
                    ViewGroup.LayoutParams layoutParams = mSetShowBtn.getLayoutParams();
                    layoutParams.height = SizeUtils.dp2px(42);
                    layoutParams.width = SizeUtils.dp2px(228);
                    mSetShowBtn.setLayoutParams(layoutParams);
                    mSetShowBtn.requestLayout();
                }
            });
        } else {
            // Under the store-check hide, this returns before the resize, leaving the button's
            // visibility and size as they were. Otherwise the button is shown at 135x40 dp.
            if (CallShowApplication.getApplication().isStoreCheckHide()) return;
            mSetShowBtn.setVisibility(VISIBLE);
            mSetShowBtn.post(new Runnable() {
                @Override
                public void run() {
                    ViewGroup.LayoutParams layoutParams = mSetShowBtn.getLayoutParams();
                    layoutParams.height = SizeUtils.dp2px(40);
                    layoutParams.width = SizeUtils.dp2px(135);
                    mSetShowBtn.setLayoutParams(layoutParams);
                    mSetShowBtn.requestLayout();
                }
            });
        }
    }


    private void delayShowSetShowBtn() {
        // Waits 3000 ms on the UI thread before running the fade-in action.
        ThreadUtil.runInUiThreadDelayed(delayShowSetShowBtnAction, 3_000);
    }

    private void resetSetShowBtn() {
        // Removing the pending action first stops a queued fade-in from running after the button
        // is already shown.
        ThreadUtil.removeFromUiThread(delayShowSetShowBtnAction);
        mSetShowBtn.setVisibility(VISIBLE);
    }

    /**
     * Shows the button, unless the store-check hide is on, and fades it in over 300 ms. When the
     * fade ends it marks data so setPreviewState will not delay it again.
     */
    private Runnable delayShowSetShowBtnAction = () -> {
        mSetShowBtn.setVisibility(CallShowApplication.getApplication().isStoreCheckHide() ? GONE : VISIBLE);
        AlphaAnimation alphaAnimation = new AlphaAnimation(0, 1);
        alphaAnimation.setDuration(300);
        alphaAnimation.setRepeatCount(0);
        alphaAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                data.setShowSetShowBtn(true);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        mSetShowBtn.startAnimation(alphaAnimation);
    };

    /**
     * Toggles the like through ThemeManager, then redraws the like count and icon. Hide mode uses
     * its own unliked icon. The animation plays only when the item is now liked.
     */
    public void clickLike() {
        if (data == null) return;
        ThemeManager.toggleLikeAndReport(data);
        TextView like = findViewById(R.id.view_video_item_like);
        int icon = data.isLike() ? R.mipmap.ic_video_like_sel :
                (AppConfig.isHideMode() ? R.mipmap.ic_video_like_nor_hide : R.mipmap.ic_video_like_nor);
        like.setText(data.formatLikeCount());
        like.setCompoundDrawablesRelativeWithIntrinsicBounds(0,
                icon,
                0, 0);
        if (data.isLike()) playLikeAnim();
        AnalyticsTracker.trackAppClick("视频详情页", data.isLike() ? "收藏" : "取消收藏", "");
    }

    public void playLikeAnim() {
        // The tip toast shows only while the stored count is below 2, that is on the first two
        // likes (counts 0 and 1), and never in hide mode. The count grows on every call.
        int count = PrefUtil.getLikeTipCount();
        if (count < 2) {

            if (!AppConfig.isHideMode()) {
                Toast.makeText(getContext(), "可以在‘设置-我的收藏’查看喜欢的视频", Toast.LENGTH_SHORT).show();
            }
        }
        PrefUtil.addLikeTipCount();
        if (mLottieAnimationView != null) {
            // Loads the like animation from assets and plays it. Old listeners are removed before
            // the new one is added, so repeated likes leave one listener that hides the view when
            // the animation ends.
            mLottieAnimationView.setAnimation("lottie/like_anim.json");
            mLottieAnimationView.setImageAssetsFolder("lottie/likeanim");
            mLottieAnimationView.setVisibility(View.VISIBLE);
            mLottieAnimationView.playAnimation();//播放动画
            mLottieAnimationView.removeAllAnimatorListeners();
            mLottieAnimationView.addAnimatorListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    mLottieAnimationView.setVisibility(View.GONE);
                }
            });
        }
    }

    /**
     * Builds the animation once and reuses it: a 200 ms move of 100 px upward with acceleration,
     * repeated forever in reverse, so the answer icon bounces.
     */
    private void startAnim() {
        if (mAnimation == null) {
            mAnimation = new TranslateAnimation(0,
                    0,
                    0,
                    -100);
            mAnimation.setInterpolator(new AccelerateInterpolator());
            mAnimation.setDuration(200);
            mAnimation.setRepeatCount(TranslateAnimation.INFINITE);
            mAnimation.setRepeatMode(TranslateAnimation.REVERSE);
        }
        mCallIcon.startAnimation(mAnimation);
    }

    @Override
    public void init(Context context, AttributeSet attrs) {
        // A double tap can only like and never unlike, so it adds a like only when the item is not
        // yet liked. A confirmed single tap, which the detector reports only after ruling out a
        // double tap, goes to the same preview toggle as a click.
        mGestureDetector = new GestureDetector(context,
                new GestureDetector.SimpleOnGestureListener() {

                    @Override
                    public boolean onDoubleTap(MotionEvent e) {
                        if (data == null) return super.onDoubleTap(e);
                        if (!data.isLike()) ThemeManager.toggleLikeAndReport(data);
                        TextView like = findViewById(R.id.view_video_item_like);
                        int icon = data.isLike() ? R.mipmap.ic_video_like_sel : R.mipmap.ic_video_like_nor;
                        like.setText(data.formatLikeCount());
                        like.setCompoundDrawablesRelativeWithIntrinsicBounds(0,
                                icon,
                                0, 0);
                        if (data.isLike()) playLikeAnim();
                        AnalyticsTracker.trackAppClick("视频详情页", "收藏", "");
                        return super.onDoubleTap(e);
                    }

                    @Override
                    public boolean onSingleTapConfirmed(MotionEvent e) {
                        onClick(R.id.view_video_item_video_parent);
                        return true;
                    }
                });
        View videoParent = findViewById(R.id.view_video_item_video_parent);
        videoParent.setClickable(true);
        videoParent.setFocusable(true);
        // Every touch on the video area goes to the gesture detector, and its return value decides
        // whether the event is consumed.
        videoParent.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return mGestureDetector.onTouchEvent(event);
            }
        });
        mLottieAnimationView = findViewById(R.id.view_video_item_like_anim);
        mVoiceSwitch = findViewById(R.id.view_video_item_voice_switch);
        mCoverImage = findViewById(R.id.view_video_item_cover);
        mCallGroup = findViewById(R.id.view_video_item_call_group);
        mAuthorGroup = findViewById(R.id.view_video_item_author_group);
        mSetShowBtn = findViewById(R.id.view_video_item_set_show);
        tvSetRing = findViewById(R.id.view_video_item_share);
        setOnClickListener(R.id.view_video_item_share);
        setOnClickListener(R.id.view_video_item_hangup);
        setOnClickListener(R.id.view_video_item_answer);
        setOnClickListener(R.id.view_video_item_ring);
        setOnClickListener(R.id.view_video_item_wallpaper);
        setOnClickListener(R.id.ring_guide);
        setOnClickListener(R.id.wallpaper_guide);
        mCallIcon = findViewById(R.id.view_video_item_answer);
        mPauseView = findViewById(R.id.view_video_item_pause);
        mLineView = findViewById(R.id.bottom_base_line);
        mLoadingView = findViewById(R.id.loading_view);
        mRingGuide = findViewById(R.id.ring_guide);
        mWallpaperGuide = findViewById(R.id.wallpaper_guide);
        // Same sizing rule as setData: 228x42 dp in preview, 135x40 dp otherwise. All views are
        // already looked up before the early return under store-check hide.
        if (VideoItemView.isIsPreview()) {
            mSetShowBtn.post(new Runnable() {
                @Override
                public void run() {
                    ViewGroup.LayoutParams layoutParams = mSetShowBtn.getLayoutParams();
                    layoutParams.height = SizeUtils.dp2px(42);
                    layoutParams.width = SizeUtils.dp2px(228);
                    mSetShowBtn.setLayoutParams(layoutParams);
                    mSetShowBtn.requestLayout();
                }
            });
        } else {
            if (CallShowApplication.getApplication().isStoreCheckHide()) return;
            mSetShowBtn.post(new Runnable() {
                @Override
                public void run() {
                    ViewGroup.LayoutParams layoutParams = mSetShowBtn.getLayoutParams();
                    layoutParams.height = SizeUtils.dp2px(40);
                    layoutParams.width = SizeUtils.dp2px(135);
                    mSetShowBtn.setLayoutParams(layoutParams);
                    mSetShowBtn.requestLayout();
                }
            });
        }
    }

    private GestureDetector mGestureDetector;

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        DebugLogger.logError(TAG, "onAttachedToWindow, position = " + currentIndex);
        // Each time the item is attached it shows the cover again, so a recycled item hides stale
        // content until onVideoReady for its position. The guides are re-read from the shared
        // flags.
        if (mCoverImage != null) {
            mCoverImage.setVisibility(VISIBLE);
        }
        if(mRingGuide!=null){
            mRingGuide.setVisibility(needRingGuide?VISIBLE:GONE);
        }
        if(mWallpaperGuide!=null){
            mWallpaperGuide.setVisibility(needWallpaperGuide?VISIBLE:GONE);
        }
    }


    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stops the bounce on detach. The player listener is left in place until
        // removeVideoListener is called.
        cancelAnimation();
    }

    public void removeVideoListener() {
        DebugLogger.logError(TAG, "onDetachedFromWindow, position = " + currentIndex);
        if (mPlayerView != null && mOnVideoStateListener != null) {
            mPlayerView.removeVideoStateListener(mOnVideoStateListener);
        }
    }

    private void cancelAnimation() {
        // Runs only if startAnim has built the animation at least once.
        if (mAnimation != null) {
            mAnimation.cancel();
            mCallIcon.clearAnimation();
        }
    }

    /**
     * Changes the analytics page name, enables share event 25 and the tab notifications, hides the
     * voice switch, and sets the bottom line's margin to 34 dp.
     */
    public void setRecommendStyle() {
        homeName="首页-推荐";
        this.isRecommendStyle = true;
        mVoiceSwitch.setVisibility(View.GONE);
        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) mLineView.getLayoutParams();
        layoutParams.bottomMargin = DensityUtils.dp2px(mLineView.getContext(), 34);
        //重新布局
        mLineView.requestLayout();
    }

    private TextView tvSetRing;

    /**
     * Re-applies the shared guide flags, for example after another item has dismissed a guide.
     */
    public void refreshView() {
        if (mRingGuide != null)
            mRingGuide.setVisibility(needRingGuide?VISIBLE:GONE);
        if (mWallpaperGuide != null)
            mWallpaperGuide.setVisibility(needWallpaperGuide?VISIBLE:GONE);

    }


}
