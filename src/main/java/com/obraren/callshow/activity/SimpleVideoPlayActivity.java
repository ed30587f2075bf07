/*
 * Plays one video file, given by the 'path' extra that start puts on the intent, on a full-screen
 * TextureView with call buttons over it. The player is created and given its source in init before
 * the surface listener is attached, and it is prepared only once the surface exists. After that,
 * resume plays it, pause pauses it and destroy releases it. A preview button reveals the call
 * button group and starts a looping animation on the answer button, and the answer and hang-up
 * buttons toggle that state.
 */
package com.obraren.callshow.activity;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.Intent;
import android.graphics.SurfaceTexture;
import android.os.Bundle;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.OnClick;

import com.obraren.callshow.R;
import com.obraren.callshow.base.base.BaseActivity;
import com.obraren.callshow.base.util.statusbar.StatusBarUtil;
import com.obraren.wallpapersdk.media.FullTextureView;
import com.obraren.wallpapersdk.media.WallpaperPlayer;
import com.obraren.wallpapersdk.media.PlayerFactory;
import com.obraren.callshow.view.CommonActionBar;

/**
 * 直接进行视频来电显示的播放
 */
public class SimpleVideoPlayActivity extends BaseActivity {

    private static final String TAG = "SimpleVideoPlayActivity";

    public static void start(Context context, String path) {
        Intent intent = new Intent(context, SimpleVideoPlayActivity.class);
        intent.putExtra("path", path);
        context.startActivity(intent);
    }

    @BindView(R.id.action_bar)
    CommonActionBar mActionBar;
    @BindView(R.id.texture_view)
    FullTextureView mCallTextureView;
    @BindView(R.id.btn_video_preview)
    View mBtnPreview;
    @BindView(R.id.group_preview)
    View mGroupPreview;
    @BindView(R.id.view_video_item_answer)
    ImageView mBtnAnswer;
    @BindView(R.id.iv_voice_switch)
    ImageView mIvVoice;

    private WallpaperPlayer mVideoPlayer;
    /**
     * When the surface becomes available the player is reset, given a new Surface wrapping it and
     * prepared; if the surface is recreated, this runs again with a fresh Surface.
     */
    private TextureView.SurfaceTextureListener mSurfaceTextureListener = new TextureView.SurfaceTextureListener() {
        @Override
        public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
            //Surface区域可用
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
            // Returning true lets the TextureView release the SurfaceTexture itself once it is
            // destroyed.
            return true;
        }

        @Override
        public void onSurfaceTextureUpdated(SurfaceTexture surface) {

        }
    };
    private String mPath;
    private ObjectAnimator mCallAnimator;

    @Override
    public int getLayoutId() {
        return R.layout.activity_simple_video_play;
    }

    @Override
    public void init(Bundle savedInstanceState) {
        StatusBarUtil.setStatusBarStyle(this, false);
        // The player must exist before initView attaches the surface listener, because the
        // listener does nothing while mVideoPlayer is null.
        initPlayer();
        initView();
    }

    private void initView() {
        initActionBar();
        mCallTextureView.setSurfaceTextureListener(mSurfaceTextureListener);
    }

    private void initPlayer() {
        mVideoPlayer = PlayerFactory.createPlayerWithType(2, getActivity());

        mPath = getIntent().getStringExtra("path");
        mVideoPlayer.setDataSource(mPath);
        mVideoPlayer.setSizeListener(new WallpaperPlayer.VideoSizeListener() {
            @Override
            public void onVideoSizeChanged(final int videoWidth, final int videoHeight) {
                // Scaling is posted to the texture view so that it runs on the UI thread;
                // scaleToCover receives the video's own width and height.
                mCallTextureView.post(() -> applyVideoSize(videoWidth, videoHeight));
            }

            private void applyVideoSize(int videoWidth, int videoHeight) {
                mCallTextureView.scaleToCover(videoWidth, videoHeight);
            }
        });
    }

    private void initActionBar() {
        mActionBar.setBackButtonOnClickListener(this::onClick);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Checks isPlaying so that resuming never calls play on a player that is already running.
        if (mVideoPlayer != null && !mVideoPlayer.isPlaying()) {
            mVideoPlayer.play();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (mVideoPlayer != null && mVideoPlayer.isPlaying()) {
            mVideoPlayer.pause();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mVideoPlayer != null) {
            mVideoPlayer.release();
        }

        // The animator repeats without end, so it is cancelled and dropped here to stop it running
        // after the activity is gone.
        if (mCallAnimator != null) {
            mCallAnimator.cancel();
            mCallAnimator = null;
        }
    }

    private void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
        }
    }

    /**
     * Starts false, with sound on; each tap flips it, swaps the icon and sets both channels to 0
     * or 1.
     */
    private boolean isMute;

    @OnClick(R.id.iv_voice_switch)
    public void onVoiceSwitchClick(View view) {
        isMute = !isMute;
        mIvVoice.setImageResource(isMute ? R.mipmap.ic_view_video_item_voice_close : R.mipmap.ic_view_video_item_voice_open);
        if (isMute) {
            mVideoPlayer.setVolume(0.0f, 0.0f);
        } else {
            mVideoPlayer.setVolume(1.0f, 1.0f);
        }
    }

    /**
     * True while the call button group is shown. The preview button always sets it to true, while
     * answer and hang-up flip it, so tapping either during preview hides the group and shows the
     * preview button again.
     */
    private boolean isPreview;

    @OnClick(R.id.btn_video_preview)
    public void onPreviewBtnClick(View v) {
        isPreview = true;
        changePreview();
    }

    @OnClick({R.id.view_video_item_hangup, R.id.view_video_item_answer})
    public void onDisplayClick(View v) {
        isPreview = !isPreview;
        changePreview();
    }

    private void changePreview() {
        if (isPreview) {
            mGroupPreview.setVisibility(View.VISIBLE);
            mBtnPreview.setVisibility(View.GONE);
            startAnim();
        } else {
            mGroupPreview.setVisibility(View.GONE);
            mBtnPreview.setVisibility(View.VISIBLE);
            stopAnim();
        }
    }

    private void startAnim() {
        if (mCallAnimator == null) {
            // Created once and reused. The answer button moves 150 px up over 300 ms with
            // acceleration, then back again in reverse, repeating forever, so one up-and-down
            // cycle takes 600 ms.
            mCallAnimator = ObjectAnimator.ofFloat(mBtnAnswer, "translationY", 0, -150);
            mCallAnimator.setInterpolator(new AccelerateInterpolator());
            mCallAnimator.setDuration(300);
            mCallAnimator.setRepeatCount(ValueAnimator.INFINITE);
            mCallAnimator.setRepeatMode(ValueAnimator.REVERSE);
        }
        mCallAnimator.start();
    }

    /**
     * Cancelling leaves the answer button at whatever offset it had reached; the animator is kept
     * for the next startAnim.
     */
    private void stopAnim() {
        if (mCallAnimator != null) {
            mCallAnimator.cancel();
        }
    }
}
