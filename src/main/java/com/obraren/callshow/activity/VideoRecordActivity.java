/*
 * Hold-to-record video screen. init builds the camera controller, a preview of the type CameraUtil
 * reports, and a recorder whose stop callback decides what happens next. Pressing the record
 * button starts recording along with a once-a-second handler tick that counts seconds, and
 * releasing it stops both. A recording of at least three counted seconds opens the finish screen
 * with request code 2, and an OK result from that screen passes the video path back to this
 * activity's caller. The same handler clears the keep-screen-on flag two minutes after each
 * resume, and an orientation listener sends snapped angles to the camera and the recorder.
 */
package com.obraren.callshow.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.OrientationEventListener;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.obraren.callshow.R;
import com.obraren.callshow.base.base.BaseActivity;
import com.obraren.callshow.base.util.statusbar.StatusBarUtil;
import com.obraren.callshow.media.camera.CameraController;
import com.obraren.callshow.media.camera.CameraPreview;
import com.obraren.callshow.media.camera.CameraPreviewFactory;
import com.obraren.callshow.media.camera.CameraUtil;
import com.obraren.callshow.media.camera.PreviewHost;
import com.obraren.callshow.media.camera.VideoRecorder;
import com.obraren.callshow.util.AudioFocusHelper;
import com.obraren.callshow.util.DebugLogger;
import com.obraren.callshow.view.RecordButtonView;

/**
 * 视频录制界面
 */
public class VideoRecordActivity extends BaseActivity implements View.OnTouchListener, PreviewHost {
    private static final String TAG = "VideoRecordActivity";

    public static final int REQUEST_CODE_RECORD_VIDEO = 1;
    /**
     * 方向转变时滞角度
     */
    private static final int ORIENTATION_HYSTERESIS = 5;

    private static final int CLEAR_SCREEN_ON = 1000;
    /**
     * 120000 ms, two minutes, after which the keep-screen-on flag is cleared.
     */
    private static final int CLEAR_SCREEON_ON_DELAY_TIME = 1000 * 60 * 2;
    private static final int UPDATE_RECORD_DURATION = 1001;

    @BindView(R.id.btn_back)
    ImageView mBtnBack;
    @BindView(R.id.btn_switch_camera)
    ImageView mBtnSwitchCamera;
    @BindView(R.id.frame_preview)
    FrameLayout mPreviewContainer;
    @BindView(R.id.btn_record)
    RecordButtonView mBtnRecord;
    @BindView(R.id.tv_duration)
    TextView mTvDuration;
    @BindView(R.id.frame_cover)
    FrameLayout mCoverView;

    private CameraController mCameraController;
    private CameraPreview mPreviewController;
    private VideoRecorder mVideoController;

    /**
     * Seconds counted by the handler since the current press began; set back to 0 on each stop.
     */
    private int mDuration;
    /**
     * Last snapped orientation in degrees (0, 90, 180 or 270), or -1 before any reading has passed
     * the threshold.
     */
    private int mOrientation = -1;
    private CameraOrientationListener mCameraOrientationListener;
    private VideoRecorder.RecorderListener mOnRecordStatusListener = new VideoRecorder.RecorderListener() {
        @Override
        public void onRecordStart() {

        }

        @Override
        public void onRecordResume() {

        }

        @Override
        public void onRecordPause() {

        }

        @Override
        public void onRecordStop() {
            // Removing the pending tick freezes mDuration at its current count before the check
            // below.
            if (mHandler.hasMessages(UPDATE_RECORD_DURATION)) {
                mHandler.removeMessages(UPDATE_RECORD_DURATION);
            }

            // Fewer than three counted seconds means the button was released before the third
            // tick. For example, a 2.5 s press leaves mDuration at 2 and shows the too-short hint
            // for 2 s.
            if (mDuration < 3) {
                mTvDuration.setText("时间过短，请按住录制");
                mHandler.postDelayed(this::restoreRecordHint, 2000);
            } else {
                mTvDuration.setText("按住录制");
                // Opens the finish screen half a second later with request code 2, which
                // onActivityResult checks.
                mHandler.postDelayed(this::openRecordFinish, 500);
            }

            // Reset after the check so the next press counts from zero.
            mDuration = 0;
        }

        private void restoreRecordHint() {
            mTvDuration.setText("按住录制");
        }

        private void openRecordFinish() {
            VideoRecordFinishActivity.startForResult(VideoRecordActivity.this, CameraUtil.getVideoPath(), 2);
        }
    };

    /**
     * Created with the no-argument constructor during activity construction, so its messages run
     * on the main thread and may touch the window and the label.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            switch (msg.what) {
                case CLEAR_SCREEN_ON:
                    getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                    break;
                case UPDATE_RECORD_DURATION:
                    // Each tick adds a second and schedules the next one. Scheduling stops once
                    // the count reaches CameraUtil's maximum, and the label then holds that value.
                    if (mDuration < CameraUtil.getMaxDurationSeconds()) {
                        mDuration++;
                        mTvDuration.setText(mDuration + "s");
                        mHandler.sendEmptyMessageDelayed(UPDATE_RECORD_DURATION, 1000);
                    }
                    break;
            }
        }
    };

    @Override
    public int getLayoutId() {
        return R.layout.activity_video_record;
    }

    @Override
    public void init(Bundle savedInstanceState) {
        StatusBarUtil.setTransparentStatusBar(this, true);

        mCameraController = new CameraController(this);
        // The preview implementation depends on CameraUtil's preview type, and this activity is
        // passed as its host.
        mPreviewController = CameraPreviewFactory.create(CameraUtil.getPreviewType(), this);
        mVideoController = new VideoRecorder();
        mVideoController.setListener(mOnRecordStatusListener);
        mCameraOrientationListener = new CameraOrientationListener(this);
        initView();
        // Puts CameraUtil into video mode with a 15 second maximum.
        initParams();
        AudioFocusHelper.requestFocus();
    }

    private void initParams() {
        CameraUtil.setVideoMode(true);
        CameraUtil.setMaxDuration(15);
    }

    private void initView() {
        // Clears the container so the newly created preview view is the only child.
        mPreviewContainer.removeAllViews();
        mPreviewContainer.addView(mPreviewController.createView(this));
        mBtnRecord.setOnTouchListener(this);
        mBtnBack.setOnClickListener(this::onClick);
        mBtnSwitchCamera.setOnClickListener(this::onClick);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Each resume restarts the two-minute keep-screen-on window.
        keepScreenOnForWhile();
        mCameraController.resume();
        mCameraOrientationListener.enable();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Undoes the camera and orientation work that onResume started.
        mCameraController.pause();
        mCameraOrientationListener.disable();

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        AudioFocusHelper.abandonFocus();
        if (mHandler != null) {
            // Drops pending screen-flag and tick messages and the posted hint or finish callbacks,
            // so none of them run after destruction.
            mHandler.removeCallbacksAndMessages(null);
            mHandler = null;
        }
    }

    @Override
    public CameraController getCameraController() {
        return mCameraController;
    }

    @Override
    public void showCover() {
        // Posts to the UI thread, so the cover's visibility changes on the main thread whichever
        // thread calls this.
        runOnUiThread(() -> {
            if (mCoverView != null) {
                mCoverView.setVisibility(View.VISIBLE);
            }
        });
    }

    @Override
    public void hideCover() {
        runOnUiThread(() -> mCoverView.setVisibility(View.GONE));
    }

    @Override
    public void updatePreviewSize(int height, int width) {
        mPreviewController.updatePreviewSize(height, width);
    }

    @Override
    public void onPreviewFrame(byte[] data) {
        // Only logs the frame length; nothing else here uses the frames.
        DebugLogger.logError(TAG, "onPreviewFrame: frame size = " + data.length);
    }


    private void keepScreenOnForWhile() {
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // Replaces any pending clear, so only the latest two-minute deadline applies.
        if (mHandler.hasMessages(CLEAR_SCREEN_ON)) {
            mHandler.removeMessages(CLEAR_SCREEN_ON);
        }
        mHandler.sendEmptyMessageDelayed(CLEAR_SCREEN_ON, CLEAR_SCREEON_ON_DELAY_TIME);
    }

    private void complete(String filePath) {
        // A null or empty path finishes without setting a result, so the caller receives
        // RESULT_CANCELED.
        if (!TextUtils.isEmpty(filePath)) {
            Intent intent = new Intent();
            intent.putExtra("video_path", filePath);
            setResult(RESULT_OK, intent);
        }
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 2 with an OK result and non-null data is passed on. Any other result
        // leaves this screen open.
        if (requestCode == 2
                && resultCode == RESULT_OK
                && data != null
        ) {
            complete(data.getStringExtra("video_path"));
        }
    }

    @SensorsDataInstrumented
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_back:
                finish();
                break;
            case R.id.btn_switch_camera:
                // Flips camera id 0 to 1 and 1 to 0.
                int target = 1 - CameraUtil.getCameraId();
                mCameraController.switchCamera(target);
                break;

            default:
                break;
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        int action = motionEvent.getAction();

        switch (action) {
            case MotionEvent.ACTION_DOWN:
                mVideoController.start();
                // The first tick arrives one second after the press, so a press shorter than a
                // second leaves the count at 0.
                mHandler.sendEmptyMessageDelayed(UPDATE_RECORD_DURATION, 1000);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mVideoController.stop();
                if (mHandler.hasMessages(UPDATE_RECORD_DURATION)) {
                    mHandler.removeMessages(UPDATE_RECORD_DURATION);
                }
                break;
        }
        // Returning true consumes the down event, so the matching up or cancel event also reaches
        // this listener.
        return true;
    }

    class CameraOrientationListener extends OrientationEventListener {

        public CameraOrientationListener(Context context) {
            super(context);
        }

        @Override
        public void onOrientationChanged(int rotation) {
            // Skips readings with no known angle, such as when the device lies flat.
            if (rotation == ORIENTATION_UNKNOWN) return;
            int newOrientation = mOrientation;
            int dist = Math.abs(rotation - mOrientation);
            // Measures the distance the short way round the circle. For example, 350 against 0
            // gives 10, not 350.
            dist = Math.min(dist, 360 - dist);
            // Snaps only when the reading is at least 50 degrees from the current orientation, 5
            // past the halfway point, so small wobbles near a boundary do not flip it. For
            // example, from 90 a reading of 140 snaps to (140+45)/90*90 = 180, while a reading of
            // 130 keeps 90.
            if (dist >= 45 + ORIENTATION_HYSTERESIS) {
                newOrientation = (rotation + 45) / 90 * 90 % 360;
            }

            // The camera and the recorder are updated only when the snapped value changes.
            if (mOrientation != newOrientation) {
                mOrientation = newOrientation;
                mCameraController.setOrientation(mOrientation);
                mVideoController.setOrientation(mOrientation);
            }
        }
    }
}
