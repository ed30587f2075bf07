/*
 * Plays the stored dynamic-wallpaper video full screen as a preview and lets the user apply it or
 * go back. onCreate reads the video source and mute flag from preferences, builds the player, then
 * binds the views. The player only gets a surface, and is prepared, once the TextureView reports
 * its SurfaceTexture available. Pause and resume follow the activity lifecycle, and onDestroy
 * releases the player. Launch it through startForResult, which stores the apply listener in a
 * static field that onClick reads later.
 */
package com.obraren.wallpapersdk.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.SurfaceTexture;
import android.os.Bundle;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.obraren.wallpapersdk.R;
import com.obraren.wallpapersdk.util.StatusBarUtils;
import com.obraren.wallpapersdk.media.FullTextureView;
import com.obraren.wallpapersdk.media.PlayerFactory;
import com.obraren.wallpapersdk.media.WallpaperPlayer;
import com.obraren.wallpapersdk.service.VideoWallpaperService;
import com.obraren.wallpapersdk.wallpaper.WallpaperUtils;

/**
 * 动态壁纸预览界面
 *
 */

public class DynamicWallpaperPreviewActivity extends AppCompatActivity implements View.OnClickListener{

    private static final String TAG = "DynamicWallpaperPreviewActivity";

    /**
     * Static so the value set by the launching call reaches the new instance; it holds whatever
     * the latest startForResult stored, including null, until the next launch overwrites it.
     */
    private static WallpaperUtils.ApplyListener mWallpaperActionListener;

    // 标志当前是否处于静音状态
    private boolean bIsMute;
    // 动态壁纸数据源
    private String mVideoSource;

    // view
    private FullTextureView mTextureView;
    private TextView mBtnApply;
    private ImageView mBtnBack;

    // 播放句柄
    private WallpaperPlayer mVideoPlayer;


    /**
     * The listener is stored before launching because the Intent carries no data; the preview
     * reads everything else from preferences. The caller receives requestCode in onActivityResult,
     * with RESULT_OK only when no listener was given and apply was pressed.
     */
    public static void startForResult(Activity activity, int requestCode, WallpaperUtils.ApplyListener wallpaperActionListener) {
        mWallpaperActionListener = wallpaperActionListener;
        activity.startActivityForResult(new Intent(activity, DynamicWallpaperPreviewActivity.class), requestCode);
    }

    public static void startForResult(Fragment fragment, int requestCode, WallpaperUtils.ApplyListener wallpaperActionListener) {
        mWallpaperActionListener = wallpaperActionListener;
        fragment.startActivityForResult(new Intent(fragment.getActivity(), DynamicWallpaperPreviewActivity.class), requestCode);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dynamic_wallpaper_preview);

        StatusBarUtils.setTranslucentStatus(this, true);

        mVideoSource = WallpaperUtils.getVideoSource(this);
        bIsMute = WallpaperUtils.isMute(this);

        // The player is built before the views because the surface listener registered in initView
        // fires later, once the view is attached, and only prepares if mVideoPlayer is already
        // set.
        initPlayer();
        initView();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mVideoPlayer != null) {
            mVideoPlayer.release();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The isPlaying guard sends pause only to a running player; onResume mirrors it to restart
        // playback.
        if (mVideoPlayer != null && mVideoPlayer.isPlaying()) {
            mVideoPlayer.pause();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (mVideoPlayer != null && !mVideoPlayer.isPlaying()) {
            mVideoPlayer.play();
        }
    }

    private void initView() {
        mTextureView = findViewById(R.id.full_textureview);
        mBtnApply = findViewById(R.id.btn_apply);
        mBtnBack = findViewById(R.id.btn_back);

        mTextureView.setSurfaceTextureListener(mSurfaceTextureListener);
        mBtnApply.setOnClickListener(this);
        mBtnBack.setOnClickListener(this);
    }

    private void initPlayer() {
        // 初始化视频播放器
        mVideoPlayer = PlayerFactory.createPlayerWithType(2, this);
        // 设置视频源信息
        mVideoPlayer.setDataSource(mVideoSource);
        // 设置视频声音大小
        mVideoPlayer.setVolume(bIsMute ? 0.0f : 1.0f, bIsMute ? 0.0f : 1.0f);
        // 设置视频尺寸监听，视频控件用于自动适配视频尺寸
        mVideoPlayer.setSizeListener(new WallpaperPlayer.VideoSizeListener() {
            @Override
            public void onVideoSizeChanged(final int width, final int height) {
                // The rescale is posted to the view's thread whatever thread reports the size, and
                // scaleToCover gets the video's own width and height.
                mTextureView.post(new Runnable() {
                    @Override
                    public void run() {
                        mTextureView.scaleToCover(width, height);
                    }
                });
            }
        });
    }

    private TextureView.SurfaceTextureListener mSurfaceTextureListener = new TextureView.SurfaceTextureListener() {
        @Override
        public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
            if (mVideoPlayer != null) {
                // 准备就绪后设置surface 并且准备播放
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
            // Returning true tells TextureView to release the SurfaceTexture itself once it is
            // destroyed.
            return true;
        }

        @Override
        public void onSurfaceTextureUpdated(SurfaceTexture surface) {

        }
    };

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        // With a listener, apply is handed over entirely: this activity neither sets a result nor
        // finishes, so the listener must do that. Without one, the video service is asked to
        // switch the wallpaper and RESULT_OK is returned.
        if (v.getId() == R.id.btn_apply) {
            if (mWallpaperActionListener != null) {
                mWallpaperActionListener.onActionApply(this);
            } else {
                VideoWallpaperService.startChangeWallpaper(this);
                setResult(RESULT_OK);
                finish();
            }
        } else if (v.getId() == R.id.btn_back) {
            // Back finishes without setResult, so the caller sees the default RESULT_CANCELED.
            finish();
        }
        // Runs after either branch, so the click is reported even when finish() has just been
        // called.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
}
