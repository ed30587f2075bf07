/*
 * Previews a locally chosen video, taken from the "path" argument, and lets the user pick another
 * video or set this one as the call show. The player is created and given the path on first
 * visibility, but it is prepared only once the TextureView's surface exists, and size callbacks
 * rescale the view to cover the video. onResume and onPause resume and pause playback, while
 * onDestroy releases the player, cancels the animation and abandons audio focus. EventBus
 * registration in onCreate is paired with unregistration in onDestroy. A code 27 event carrying a
 * boolean string updates the set button.
 */
package com.obraren.callshow.fragment;

import android.animation.ObjectAnimator;
import android.content.Intent;
import android.graphics.SurfaceTexture;
import android.os.Bundle;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.OnClick;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.obraren.callshow.R;
import com.obraren.callshow.activity.VideoSelectActivity;
import com.obraren.callshow.base.base.BaseFragment;
import com.obraren.wallpapersdk.media.FullTextureView;
import com.obraren.wallpapersdk.media.WallpaperPlayer;
import com.obraren.wallpapersdk.media.PlayerFactory;
import com.obraren.callshow.util.AnalyticsTracker;
import com.obraren.callshow.util.AudioFocusHelper;
import com.obraren.callshow.util.DebugLogger;
import com.obraren.callshow.view.CommonActionBar;
import com.obraren.sceneadsdk.event.CallStateEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class LocalVideoPlayFragment extends BaseFragment {

    private static final String TAG = "LocalVideoPlayFragment";

    @BindView(R.id.texture_view)
    FullTextureView mCallTextureView;

    @BindView(R.id.btn_answer)
    ImageView mBtnAnswer;

    @BindView(R.id.btn_set)
    TextView mBtnSet;

    @BindView(R.id.action_bar)
    CommonActionBar mActionBar;

    /**
     * Created once in startAnim and reused on any later call.
     */
    private ObjectAnimator mCallAnimator;
    /**
     * Assigned only in initPlayer, so every lifecycle callback checks it for null first.
     */
    private WallpaperPlayer mVideoPlayer;
    private String mPath;

    @Override
    protected void onFirstUserVisible(Bundle savedInstanceState) {
        // The player is built before initView attaches the surface listener, so the listener finds
        // a non-null player when the surface arrives.
        initPlayer();
        initView();
        // Audio focus is requested 500 ms later through the texture view's message queue.
        mCallTextureView.postDelayed(() -> AudioFocusHelper.requestFocus(), 500);
        AnalyticsTracker.trackPageView("\u6765\u7535\u79c0\u8bbe\u7f6e\u9875", "");
    }

    private void initView() {
        initActionBar();
        /*play the video once the surface is available*/
        mCallTextureView.setSurfaceTextureListener(mSurfaceTextureListener);
        /*bounce the answer button*/
        startAnim();
    }

    private void initActionBar() {
        mActionBar.setTitle("\u81ea\u5236\u6765\u7535\u79c0");
        // Back taps go to onClick, which posts an event only when the tapped view's id is iv_back.
        mActionBar.setBackButtonOnClickListener(this::onClick);
    }

    private void startAnim() {
        if (mCallAnimator == null) {
            // The button moves 150 px up and back. With REVERSE and INFINITE each cycle is 300 ms
            // up and 300 ms down, repeating until cancelled in onDestroy.
            mCallAnimator = ObjectAnimator.ofFloat(mBtnAnswer, "translationY", 0f, -150f);
            mCallAnimator.setInterpolator(new AccelerateInterpolator());
            mCallAnimator.setDuration(300);
            mCallAnimator.setRepeatCount(ObjectAnimator.INFINITE);
            mCallAnimator.setRepeatMode(ObjectAnimator.REVERSE);
        }
        mCallAnimator.start();
    }

    private void initPlayer() {
        mVideoPlayer = PlayerFactory.createPlayerWithType(2, getActivity());
        // Requires non-null arguments. A missing "path" key yields a null path, which is then
        // passed on to the player and to the set event.
        mPath = getArguments().getString("path");
        DebugLogger.logError(TAG, "path = " + mPath);
        mVideoPlayer.setDataSource(mPath);
        mVideoPlayer.setSizeListener(new WallpaperPlayer.VideoSizeListener() {
            @Override
            public void onVideoSizeChanged(int videoWidth, int videoHeight) {
                DebugLogger.logError(TAG, "onVideoSizeChanged: " + videoWidth + ", " + videoHeight);
                // Posted to the view so that scaleToCover runs on the view's UI thread.
                mCallTextureView.post(() -> updateTextureSize(videoWidth, videoHeight));
            }

            private void updateTextureSize(int videoWidth, int videoHeight) {
                mCallTextureView.scaleToCover(videoWidth, videoHeight);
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
        AudioFocusHelper.abandonFocus();
        EventBus.getDefault().unregister(this);

        if (mVideoPlayer != null)
            mVideoPlayer.release();
        if (mCallAnimator != null)
            mCallAnimator.cancel();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Playback resumes only when it is not already running, which avoids a redundant play
        // call.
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

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_local_video_play;
    }

    private TextureView.SurfaceTextureListener mSurfaceTextureListener = new TextureView.SurfaceTextureListener() {
        @Override
        public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
            DebugLogger.logError(TAG, "onSurfaceTextureAvailable");
            if (mVideoPlayer != null) {
                // Each time a surface becomes available, the player is reset, given the new
                // surface and prepared again.
                mVideoPlayer.reset();
                mVideoPlayer.setSurface(new Surface(surface));
                mVideoPlayer.prepare();
            }
        }

        @Override
        public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
            DebugLogger.logError(TAG, "onSurfaceTextureSizeChanged");
        }

        @Override
        public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
            DebugLogger.logError(TAG, "onSurfaceTextureDestroyed");
            // Returning true lets TextureView release the SurfaceTexture itself.
            return true;
        }

        @Override
        public void onSurfaceTextureUpdated(SurfaceTexture surface) {

        }
    };


    @SensorsDataInstrumented
    public void onClick(View v) {
        if (v.getId() == R.id.iv_back) {
            CallStateEvent event = new CallStateEvent(28);
            EventBus.getDefault().post(event);
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @OnClick(R.id.btn_rechoose)
    public void onRechooseClick(View v) {
        Intent intent = new Intent(getActivity(), VideoSelectActivity.class);
        // Started on the activity with request code 1, so the result goes to the activity's
        // onActivityResult and not to this fragment.
        getActivity().startActivityForResult(intent, 1);
        AnalyticsTracker.trackAppClick("\u6765\u7535\u79c0\u8bbe\u7f6e\u9875", "\u91cd\u9009", "");
    }

    @OnClick(R.id.btn_set)
    public void onSetCallShowClick(View v) {
        // Carries the current path. The reply to this event is expected as code 27, handled in
        // onReceiveMessage.
        CallStateEvent event = new CallStateEvent(26, mPath);
        EventBus.getDefault().post(event);
        AnalyticsTracker.trackAppClick("\u6765\u7535\u79c0\u8bbe\u7f6e\u9875", "\u8bbe\u7f6e", "");
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveMessage(CallStateEvent event) {
        if (event.getWhat() == 27) {
            try {
                // Boolean.valueOf(String) is true only for "true" in any letter case. Any other
                // string, including null, gives false and re-enables the button.
                boolean result = Boolean.valueOf(event.getData());
                //whether this video is already the current theme
                if (result) {
                    mBtnSet.setText("\u5f53\u524d\u4e3b\u9898");
                    mBtnSet.setEnabled(false);
                } else {
                    mBtnSet.setText("\u8bbe\u7f6e");
                    mBtnSet.setEnabled(true);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            // Only code 27 is handled; all other codes are ignored.
            return;
        }
    }
}
