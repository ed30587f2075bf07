/*
 * Plays the local video chosen by the user, full screen and looped by nothing here, as a
 * call-screen preview, while an answer button bobs up and down and an upward swipe on a button
 * opens a web page. When the fragment is first visible, it builds the player from the "path"
 * argument and then wires the TextureView, whose surface callback resets, attaches and prepares
 * that player. Video size reports are posted back to the view to scale it to cover. onResume and
 * onPause toggle playback. onDestroy releases the player, cancels the animation, unregisters from
 * EventBus and later gives up the audio focus requested on first visibility.
 */
package com.obraren.callshow.fragment;

import android.animation.ObjectAnimator;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.SurfaceTexture;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.animation.AccelerateInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.obraren.callshow.R;
import com.obraren.callshow.activity.VideoSelectActivity;
import com.obraren.callshow.base.base.BaseFragment;
import com.obraren.callshow.base.util.ThreadUtil;
import com.obraren.wallpapersdk.media.FullTextureView;
import com.obraren.wallpapersdk.media.WallpaperPlayer;
import com.obraren.wallpapersdk.media.PlayerFactory;
import com.obraren.callshow.util.AnalyticsTracker;
import com.obraren.callshow.util.AppNavigator;
import com.obraren.callshow.util.AudioFocusHelper;
import com.obraren.callshow.util.DebugFlags;
import com.obraren.callshow.view.CommonActionBar;
import com.obraren.sceneadsdk.event.CallStateEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class LocalVideoSetCompleteFragment extends BaseFragment {

    @BindView(R.id.action_bar)
    CommonActionBar mActionBar;
    @BindView(R.id.texture_view)
    FullTextureView mCallTextureView;
    @BindView(R.id.btn_answer)
    ImageView mBtnAnswer;
    @BindView(R.id.btn_fling_up)
    TextView mBtnFlingUp;

    /**
     * Null until initPlayer runs on first visibility; the surface listener, lifecycle callbacks
     * and onDestroy all check for that.
     */
    private WallpaperPlayer mVideoPlayer;
    private String mPath;
    /**
     * Created once by startAnim and reused, so a later start restarts the same animator.
     */
    private ObjectAnimator mCallAnimator;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_local_video_set_complete;
    }

    @Override
    protected void onFirstUserVisible(Bundle savedInstanceState) {
        // The player must exist before initView registers the surface listener, since that
        // listener only prepares a non-null player.
        initPlayer();
        initView();
        AudioFocusHelper.requestFocus();
        AnalyticsTracker.trackPageView("来电秀设置完成页", "");
    }

    /**
     * Hold the ACTION_DOWN point so the matching up or cancel event can measure the swipe.
     */
    float downX;
    float downY;

    private void initView() {
        initActionBar();
        mCallTextureView.setSurfaceTextureListener(mSurfaceTextureListener);
        startAnim();
        mBtnFlingUp.setOnTouchListener((v, event) -> {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    downX = event.getX();
                    downY = event.getY();
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    float upX = event.getX();
                    float upY = event.getY();
                    // A swipe counts only if it is mostly vertical, upward and longer than the
                    // touch slop; e.g. down at (100,200), up at (105,120) gives dy 80 > dx 5 with
                    // upY < downY, so it fires if 80 exceeds the slop.
                    if (Math.abs(upY - downY) > Math.abs(upX - downX) && upY < downY &&
                            Math.abs(upY - downY) > ViewConfiguration.getTouchSlop()) {
                        //触发事件
                        String root = DebugFlags.isTestServer() ? "http://test.app-server.example" : "http://app-server.example";
                        String url = root + "/frontend_callshow_service/common?appid=1&funid=12&shownav=0&hasnav=0";
                        AppNavigator.openWebUrlWithOptions(getActivity(), url, true, true, Color.parseColor("#1C0F2D"));
                        AnalyticsTracker.trackAppClick("来电秀设置完成页", "上滑", "");
                    }
                    break;
            }
            // Consuming every event, including ACTION_DOWN, keeps the view receiving the gesture
            // through to the up or cancel event.
            return true;
        });
    }

    private TextureView.SurfaceTextureListener mSurfaceTextureListener = new TextureView.SurfaceTextureListener() {
        @Override
        public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
            // Each time a surface becomes available, the player is reset before the new Surface is
            // attached and prepared again.
            if (mVideoPlayer != null) {
                mVideoPlayer.reset();
                mVideoPlayer.setSurface(new Surface(surface));
                mVideoPlayer.prepare();
            }
        }

        @Override
        public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {

        }

        @Override
        public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
            // Returning true lets the TextureView release the SurfaceTexture itself.
            return true;
        }

        @Override
        public void onSurfaceTextureUpdated(SurfaceTexture surface) {

        }
    };

    private void initActionBar() {
        mActionBar.setTitle("来电秀设置成功");
        mActionBar.setBackButtonImg(R.mipmap.img_local_video_complete_home_icon);
        mActionBar.setActionName("重选");
        mActionBar.setBackButtonOnClickListener(this::onClick);
        mActionBar.setActionButtonOnClickListener(this::onClick);
    }

    private void startAnim() {
        if (mCallAnimator == null) {
            // Moves the button from 0 to 150 px upward in 300 ms, then reverses forever, so one
            // full bob takes 600 ms.
            mCallAnimator = ObjectAnimator.ofFloat(mBtnAnswer, "translationY", 0, -150);
            mCallAnimator.setInterpolator(new AccelerateInterpolator());
            mCallAnimator.setDuration(300);
            mCallAnimator.setRepeatCount(ObjectAnimator.INFINITE);
            mCallAnimator.setRepeatMode(ObjectAnimator.REVERSE);
        }
        mCallAnimator.start();
    }

    private void initPlayer() {
        mVideoPlayer = PlayerFactory.createPlayerWithType(2, getActivity());
        // The fragment must be created with arguments holding a "path" string; it is stored and
        // handed to the player as its source.
        mPath = getArguments().getString("path");
        mVideoPlayer.setDataSource(mPath);
        mVideoPlayer.setSizeListener(new WallpaperPlayer.VideoSizeListener() {
            @Override
            public void onVideoSizeChanged(int width, int height) {
                // Posted so the scaling runs on the view's UI thread, whatever thread reports the
                // size.
                mCallTextureView.post(() -> applyVideoSize(width, height));
            }

            private void applyVideoSize(int width, int height) {
                mCallTextureView.scaleToCover(width, height);
            }
        });
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // abandon the focus after a one second delay
        ThreadUtil.runInUiThreadDelayed(AudioFocusHelper::abandonFocus, 1000L);
        EventBus.getDefault().unregister(this);
        // Both may be null if the fragment was never shown.
        if (mVideoPlayer != null) {
            mVideoPlayer.release();
        }
        if (mCallAnimator != null) {
            mCallAnimator.cancel();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Only resumes a player that exists and is stopped, so a call before first visibility does
        // nothing.
        if (mVideoPlayer != null && !mVideoPlayer.isPlaying()) {
            mVideoPlayer.play();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mVideoPlayer != null && mVideoPlayer.isPlaying()) {
            mVideoPlayer.pause();
        }
    }

    @SensorsDataInstrumented
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                getActivity().finish();
                break;
            case R.id.btn_action_right:
                Intent intent = new Intent(getActivity(), VideoSelectActivity.class);
                // Started through the host activity with request code 1, so the result goes to
                // that activity rather than to this fragment.
                getActivity().startActivityForResult(intent, 1);
                AnalyticsTracker.trackAppClick("来电秀设置页", "重选", "");
                break;
            default:
                break;
        }
        // Reports every click to analytics, including ids the switch ignores.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveMessage(CallStateEvent message) {

    }
}
