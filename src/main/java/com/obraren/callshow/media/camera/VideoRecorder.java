/*
 * Records video from the shared camera with MediaRecorder. start builds and prepares a recorder on
 * the unlocked camera. stop runs when called directly or when the recorder reports an error or
 * reaches its size or duration limit, and it takes the camera back and releases the recorder.
 * bindRecorder passes the camera only if CameraDevice holds one open. pauseRecording and
 * resumeRecording only notify the listener.
 */
package com.obraren.callshow.media.camera;

import android.media.CamcorderProfile;
import android.media.MediaRecorder;

import com.obraren.callshow.util.DebugLogger;

import java.io.IOException;

public class VideoRecorder implements MediaRecorder.OnErrorListener, MediaRecorder.OnInfoListener {

    private static final String TAG = "j";
    private RecorderListener listener;
    private MediaRecorder recorder;
    /**
     * Combined with the camera id to compute the file's orientation hint.
     */
    private int orientation;

    public static interface RecorderListener {

        void onRecordStart();
        void onRecordResume();
        void onRecordPause();
        void onRecordStop();
    }

    public void setListener(RecorderListener listener) {
        this.listener = listener;
    }

    public void setOrientation(int orientation) {
        this.orientation = orientation;
    }

    /**
     * Follows MediaRecorder's required order: sources before setProfile, and output file, limits
     * and video size before prepare. The camera is unlocked before it is bound so the recorder can
     * use it.
     */
    private void configureRecorder() {
        recorder = new MediaRecorder();
        recorder.setOnInfoListener(this);
        recorder.setOnErrorListener(this);

        recorder.reset();

        CameraDevice.getInstance().unlockCamera();

        CameraDevice.getInstance().bindRecorder(recorder);

        recorder.setAudioSource(MediaRecorder.AudioSource.CAMCORDER);
        recorder.setVideoSource(MediaRecorder.VideoSource.CAMERA);

        CamcorderProfile camProfile = null;
        // Uses 480p when the device has that profile and the highest profile otherwise. Format,
        // codecs, channels and bit rates are then overwritten, while frame size, sample rate and,
        // when no rate is configured, frame rate stay from the profile.
        if (CamcorderProfile.hasProfile(CamcorderProfile.QUALITY_480P)) {
            camProfile = CamcorderProfile.get(CamcorderProfile.QUALITY_480P);
        } else {
            camProfile = CamcorderProfile.get(CamcorderProfile.QUALITY_HIGH);
        }

        camProfile.fileFormat = MediaRecorder.OutputFormat.MPEG_4;//输出格式 mp4
        camProfile.audioChannels = 1;//声道数
        camProfile.audioCodec = MediaRecorder.AudioEncoder.AAC;//设置录制的音频编码
        camProfile.videoCodec = MediaRecorder.VideoEncoder.H264;//设置录制的视频编码
        camProfile.audioBitRate = 22050;//声音编码比特率
        // 4096 * 1000 = 4,096,000 bits per second; audio uses 22,050.
        camProfile.videoBitRate = (int) (4096 * 1000);//视频编码比特率
        int recordFrameRate = CameraUtil.getRecordFrameRate();
        // A rate of 0 or less keeps the profile's frame rate.
        if (recordFrameRate > 0) {
            camProfile.videoFrameRate = recordFrameRate;
        }
        recorder.setProfile(camProfile);

        recorder.setOutputFile(CameraUtil.getVideoPath());
        // Converts seconds to milliseconds, so 15 becomes 15000; reaching this limit fires onInfo.
        recorder.setMaxDuration(CameraUtil.getMaxDurationSeconds() * 1000);
        // 50 * 1024 * 1024 = 52,428,800 bytes.
        recorder.setMaxFileSize(50 * 1024 * 1024);
        recorder.setVideoSize(camProfile.videoFrameWidth, camProfile.videoFrameHeight);
        recorder.setOrientationHint(CameraUtil.getRecordOrientationHint(CameraUtil.getCameraId(), orientation));
    }

    /**
     * If prepare fails, the camera is relocked, the recorder is released and cleared, and
     * onRecordStart is not sent.
     */
    public void start() {
        configureRecorder();

        try {
            recorder.prepare();
        } catch (IOException e) {
            e.printStackTrace();
            CameraDevice.getInstance().lockCamera();
            recorder.release();
            recorder = null;
            return;
        }
        recorder.start();

        if (listener != null) {
            listener.onRecordStart();
        }
    }

    public void pauseRecording() {
        if (listener != null) {
            listener.onRecordPause();
        }
    }

    public void resumeRecording() {
        if (listener != null) {
            listener.onRecordResume();
        }
    }

    /**
     * When recorder is null, as after a failed start or a second call, only the listener is
     * notified.
     */
    public void stop() {
        if (recorder != null) {
            CameraDevice.getInstance().lockCamera();

            // The listeners are cleared first so that nothing reported during this teardown calls
            // stop again.
            recorder.setOnInfoListener(null);
            recorder.setOnErrorListener(null);
            try {
                // MediaRecorder.stop throws when nothing has been recorded yet; the recorder is
                // still reset and released afterwards.
                recorder.stop();
            } catch (Exception e) {
                e.printStackTrace();
            }
            recorder.reset();
            recorder.release();
            recorder = null;
        }

        if (listener != null) {
            listener.onRecordStop();
        }
    }

    @Override
    public void onInfo(MediaRecorder mediaRecorder, int what, int extra) {
        DebugLogger.logError(TAG, "onInfo: what = " + what + ",extra = " + extra);

        // Both limits end the recording the same way a manual stop does.
        if (what == MediaRecorder.MEDIA_RECORDER_INFO_MAX_DURATION_REACHED) {
            stop();
        } else if (what == MediaRecorder.MEDIA_RECORDER_INFO_MAX_FILESIZE_REACHED) {
            stop();
        }
    }

    @Override
    public void onError(MediaRecorder mediaRecorder, int what, int extra) {
        DebugLogger.logError(TAG, "onError: what = " + what + ",extra = " + extra);

        stop();
    }
}
