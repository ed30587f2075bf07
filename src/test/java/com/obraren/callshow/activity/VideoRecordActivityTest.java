/*
 * Exercises the recording screen on a faked device with a back and a front camera, pressing and
 * releasing the record button through raw touch events. A hold past four seconds resets the hint
 * and moves on to the finish screen, passing CameraUtil's video path. A 1.5 second hold only shows
 * a too-short hint, which resets after three seconds, and no other activity is started. The switch
 * button then opens the other camera.
 */
package com.obraren.callshow.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.hardware.Camera;
import android.media.CamcorderProfile;
import android.media.MediaRecorder;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.TextView;

import com.obraren.callshow.AppHost;
import com.obraren.callshow.R;
import com.obraren.callshow.media.camera.CameraUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowCamcorderProfile;
import org.robolectric.shadows.ShadowCamera;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class VideoRecordActivityTest {

    private final AppHost host = new AppHost();
    private final Application app = RuntimeEnvironment.getApplication();
    private Activity record;

    /** The device: a back and a front camera that record 480p. */
    @Before
    public void openRecorder() throws Exception {
        // Ids 0 and 1 are back and front, each with orientation 90 and a 480p camcorder profile,
        // so either camera has a profile to record with.
        for (int id = 0; id < 2; id++) {
            Camera.CameraInfo info = new Camera.CameraInfo();
            info.facing = id == 0 ? Camera.CameraInfo.CAMERA_FACING_BACK : Camera.CameraInfo.CAMERA_FACING_FRONT;
            info.orientation = 90;
            ShadowCamera.addCameraInfo(id, info);
            ShadowCamcorderProfile.addProfile(id, CamcorderProfile.QUALITY_480P, ShadowCamcorderProfile.createProfile(
                    30, MediaRecorder.OutputFormat.MPEG_4, MediaRecorder.VideoEncoder.H264, 2000000, 30, 720, 480,
                    MediaRecorder.AudioEncoder.AAC, 96000, 44100, 1, CamcorderProfile.QUALITY_480P));
        }
        // VideoSelectActivity opens the recorder once CAMERA and RECORD_AUDIO are granted.
        shadowOf(app).grantPermissions(android.Manifest.permission.CAMERA, android.Manifest.permission.RECORD_AUDIO);
        // Started only after the grants, so the screen can open the camera at once.
        record = host.start(new Intent(app, VideoRecordActivity.class));
        host.run(Duration.ofSeconds(1));
    }

    private void hold(Duration time) throws Exception {
        long now = SystemClock.uptimeMillis();
        // Each event is stamped with the uptime when sent, so the button sees the time run in
        // between as the hold.
        record.findViewById(R.id.btn_record).dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 100, 100, 0));
        host.run(time);
        now = SystemClock.uptimeMillis();
        record.findViewById(R.id.btn_record).dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 100, 100, 0));
    }

    private String hint() {
        return ((TextView) record.findViewById(R.id.tv_duration)).getText().toString();
    }

    @Test
    public void heldFourSecondsTheClipGoesToTheFinishScreen() throws Exception {
        // 4100 ms is just past four seconds, and the hint is back to its idle text straight after
        // release.
        hold(Duration.ofMillis(4100));
        assertEquals("按住录制", hint());
        host.run(Duration.ofSeconds(1));
        Activity finish = host.current();
        assertEquals(VideoRecordFinishActivity.class, finish.getClass());
        assertEquals(CameraUtil.getVideoPath(), finish.getIntent().getStringExtra("path"));
    }

    @Test
    public void aTapUnderThreeSecondsOnlyWarnsAndSwitchTurnsToTheFrontCamera() throws Exception {
        hold(Duration.ofMillis(1500));
        assertEquals("时间过短，请按住录制", hint());
        // Three seconds later the hint is reset and no screen has been started.
        host.run(Duration.ofSeconds(3));
        assertEquals("按住录制", hint());
        assertEquals(VideoRecordActivity.class, host.current().getClass());
        assertNull(shadowOf(app).getNextStartedActivity());

        int before = CameraUtil.getCameraId();
        record.findViewById(R.id.btn_switch_camera).performClick();
        host.run(Duration.ofSeconds(1));
        // With ids 0 and 1, 1 - before is the other camera: 0 becomes 1 and 1 becomes 0; it must
        // be both the stored id and the last camera opened.
        assertEquals(1 - before, CameraUtil.getCameraId());
        assertEquals(1 - before, ShadowCamera.getLastOpenedCameraId());
    }
}
