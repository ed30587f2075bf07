/*
 * Plays a theme's video onto a TextureView through a WallpaperPlayer built in init(). The texture
 * listener hands a fresh Surface to the player, start() resets and prepares a new source, and the
 * prepared callback runs the load-complete Runnable. Pause and resume are gated by two flags:
 * isPause re-applies a pause requested before preparation ends, and isUserPause marks a manual
 * pause that blocks automatic pause and resume. Player callbacks are passed on to registered
 * VideoStateListeners with the stored position. Audio focus is requested on start and resume and
 * abandoned on release.
 */
package com.obraren.callshow.view;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.SurfaceTexture;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Surface;
import android.view.TextureView;
import android.widget.ImageView;

import com.obraren.callshow.R;
import com.obraren.callshow.base.base.BaseConstraintLayout;
import com.obraren.callshow.base.bean.ThemeData;
import com.obraren.callshow.base.util.UriUtils;
import com.obraren.wallpapersdk.media.FullTextureView;
import com.obraren.wallpapersdk.media.WallpaperPlayer;
import com.obraren.wallpapersdk.media.PlayerFactory;
import com.obraren.callshow.util.AudioFocusHelper;
import com.obraren.callshow.util.DebugLogger;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * <p>描述：视频播放器</p>
 */
public class VideoPlayerView extends BaseConstraintLayout {
    private static final String TAG = "VideoPlayerView";

    /**
     * Created in init(). setIsMute, reset, pause and release use it without a null check, so they
     * need init() to have run.
     */
    private WallpaperPlayer player;

    private FullTextureView mTextureView;
    private ImageView mBtnPlay;
    private Surface mSurface;
    private ThemeData data;
    /**
     * isPause records that a pause was asked for, so the prepared callback can apply it once the
     * source is ready.
     */
    private boolean isPause;
    /**
     * Set by pause(true) and by onResume(false). While it is true, pause() and onResume() both
     * return early.
     */
    private boolean isUserPause;
    private int preVolumeint;
    /**
     * This value is passed to every VideoStateListener. Only the two-argument start() sets it, so
     * the one-argument form keeps the previous value.
     */
    private int position;
    private List<VideoStateListener> mOnVideoStateListeners = new ArrayList<>();

    public VideoPlayerView(Context context) {
        super(context);
    }

    public VideoPlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public VideoPlayerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setIsMute(boolean isMute) {
        if (isMute) {
            player.setVolume(0, 0);
        } else {
            player.setVolume(1.0f, 1.0f);
        }
    }

    /**
     * True only when an equal ThemeData is loaded and the player is running. start() stores data
     * before its URL check, so an empty-URL item still becomes the value compared here.
     */
    public boolean isPlaying(ThemeData data) {
        return Objects.equals(data, this.data) && player != null && player.isPlaying();
    }

    public void start(ThemeData data) {
        this.data = data;
        String url = data.getVideoUrl();

        // An empty URL returns before reset(), which leaves the previous source untouched and
        // skips the load-complete callback.
        if (TextUtils.isEmpty(url)) {
            return;
        }
        requestAudioFocus();

        url = UriUtils.getPlayablePath(url);
        player.reset();
        // Mute follows the shared VideoItemView setting each time a new source starts.
        setIsMute(VideoItemView.isMute());
        try {
            player.setDataSource(url);
            player.prepare();
        } catch (Exception e) {
            e.printStackTrace();

            // If setDataSource or prepare throws, the load-complete Runnable still runs, so it
            // fires on failure as well as from the prepared callback.
            onLoadCompleteListener();
        }
    }

    /**
     * Same as start(data), but also records the list position reported to listeners.
     */
    public void start(ThemeData data, int position) {
        this.data = data;
        this.position = position;
        String url = data.getVideoUrl();

        if (TextUtils.isEmpty(url)) {
            return;
        }
        requestAudioFocus();

        url = UriUtils.getPlayablePath(url);
        player.reset();
        setIsMute(VideoItemView.isMute());
        try {
            player.setDataSource(url);
            player.prepare();
        } catch (Exception e) {
            e.printStackTrace();

            onLoadCompleteListener();
        }
    }

    public void reset() {
        player.reset();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_video_player;
    }

    @Override
    public void onClick(int id) {

    }

    @Override
    public void init(Context context, AttributeSet attrs) {
        mTextureView = findViewById(R.id.video_player_textureview);
        player = PlayerFactory.createPlayerWithType(8, context);

        player.setSizeListener((width, height) -> {
            mTextureView.scaleToCover(width, height);
        });

        mTextureView.setSurfaceTextureListener(getSurfaceTextureListener());
        player.setPreparedListener(() -> {
            onLoadCompleteListener();
            // A pause that arrived while the source was preparing is applied now, with the
            // user-pause flag kept as it was.
            if (isPause) {
                pause(isUserPause);
            }
        });
        player.setPlaybackCallback(new WallpaperPlayer.PlaybackCallback() {
            // The mapping is onStart to onVideoReady, onBufferingStart to onVideoStarted and
            // onBufferingEnd to onVideoCompleted, each with the current position.
            @Override
            public void onStart() {
                for (VideoStateListener listener : mOnVideoStateListeners) {
                    listener.onVideoReady(position);
                }
            }

            @Override
            public void onBufferingStart() {
                for (VideoStateListener listener : mOnVideoStateListeners) {
                    listener.onVideoStarted(position);
                }
            }

            @Override
            public void onBufferingEnd() {
                for (VideoStateListener listener : mOnVideoStateListeners) {
                    listener.onVideoCompleted(position);
                }
            }
        });
    }

    private void onLoadCompleteListener() {
        if (loadCompleteListener != null) {
            loadCompleteListener.run();
        }
    }

    private Runnable loadCompleteListener;

    public void setLoadCompleteListener(Runnable loadCompleteListener) {
        this.loadCompleteListener = loadCompleteListener;
    }

    private TextureView.SurfaceTextureListener getSurfaceTextureListener() {
        return new TextureView.SurfaceTextureListener() {
            @Override
            public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
                DebugLogger.logError(TAG, "onSurfaceTextureAvailable");
                try {
                    // Any earlier Surface is released before the new SurfaceTexture is wrapped, so
                    // only one Surface is held at a time.
                    if (mSurface != null) {
                        mSurface.release();
                    }
                    mSurface = new Surface(surface);
                    player.setSurface(mSurface);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {

            }

            @Override
            public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
                DebugLogger.logError(TAG, "onSurfaceTextureDestroyed");
                if (mSurface != null) {
                    mSurface.release();
                    mSurface = null;
                }
                // Returning true lets the TextureView release the SurfaceTexture itself.
                return true;
            }

            @Override
            public void onSurfaceTextureUpdated(SurfaceTexture surface) {

            }
        };
    }

    /**
     * Audio focus is given up here; a later start() or onResume() requests it again.
     */
    public void release() {
        player.release();
        AudioFocusHelper.abandonFocus();
    }

    /**
     * This is the automatic pause and is ignored during a manual pause. isPause is set even when
     * the player isn't playing yet, so a still-preparing player gets paused once it is prepared.
     */
    public void pause() {
        if (isUserPause) {
            return;
        }

        isPause = true;
        if (player.isPlaying()) {
            player.pause();
        }
    }

    /**
     * 暂停视频
     *
     * @param userPause true: 手动暂停
     */
    public void pause(boolean userPause) {
        this.isUserPause = userPause;
        isPause = true;

        if (player.isPlaying()) {
            player.pause();
        }
    }

    /**
     * Does nothing during a manual pause. Otherwise it clears isPause and, if the player isn't
     * playing, plays and re-applies mute and audio focus.
     */
    public void onResume() {
        if (isUserPause) {
            return;
        }

        isPause = false;

        if (player != null) {
            if (!player.isPlaying()) {
                player.play();
                setIsMute(VideoItemView.isMute());
                requestAudioFocus();
            }
        }
    }

    /**
     * The flag is inverted. onResume(true) clears isUserPause and resumes playback.
     * onResume(false) sets the flag, so onResume() returns at once and playback stays paused.
     */
    public void onResume(boolean userPause) {
        this.isUserPause = !userPause;
        onResume();
    }

    /**
     * 将播放视频放入centerCrop模式
     */
    private void updateTextureViewSize(double videoWidth, double videoHeight) {
        int viewWidth = mTextureView.getWidth();
        int viewHeight = mTextureView.getHeight();
        int pivotPointX = viewWidth / 2;
        int pivotPointY = viewHeight / 2;

        Matrix matrix = new Matrix();

        double xScale = 1.0f * viewWidth / videoWidth;
        double yScale = 1.0f * viewHeight / videoHeight;
        double maxScale = Math.max(xScale, yScale);
        matrix.setScale((float) (maxScale / xScale), (float) (maxScale / yScale), pivotPointX, pivotPointY);
        mTextureView.setTransform(matrix);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    private void requestAudioFocus() {
        AudioFocusHelper.requestFocus();
    }

    /**
     * 视频总时长
     */
    public long getDuration() {
        // Returns 0 before init() has created the player.
        if (player != null) {
            return player.getDuration();
        }
        return 0;
    }


    /**
     * add does not check for duplicates, so a listener added twice is notified twice, and one
     * remove call drops only one copy.
     */
    public void addOnVideoStateListener(VideoStateListener onVideoStateListener) {
        mOnVideoStateListeners.add(onVideoStateListener);
    }

    public void removeVideoStateListener(VideoStateListener onVideoStateListener) {
        mOnVideoStateListeners.remove(onVideoStateListener);
    }

    public interface VideoStateListener {

        /**
         * 视频准备好了，可以播放
         *
         * @param position
         */
        void onVideoReady(int position);

        void onPlayerReady();

        /**
         * 视频开始播放
         *
         * @param position
         */
        void onVideoStarted(int position);

        /**
         * 视频播放结束
         *
         * @param position
         */
        void onVideoCompleted(int position);


        void onPlayerStarted();
    }
}
