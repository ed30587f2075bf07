/*
 * Drives one camera session through the CameraDevice singleton. It opens the camera for the id
 * held in CameraUtil, applies orientation, picture, preview and focus settings, starts and stops
 * preview, and passes each preview frame to the PreviewHost through a single reused buffer. resume
 * opens and starts the camera on a background thread, while pause closes it on the caller's
 * thread. A generation counter guarded by lock stops a stale resume from reopening the camera
 * after a later pause. The single CameraStateListener hears open, close, start and stop, and the
 * host's cover is shown while preview is stopped.
 */
package com.obraren.callshow.media.camera;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.text.TextUtils;
import android.view.SurfaceHolder;

import com.obraren.callshow.util.DebugLogger;

import java.io.IOException;

public class CameraController implements Camera.PreviewCallback {

    private static final String TAG = "a";
    private PreviewHost host;
    /**
     * Guards resumeGeneration and serialises open, configure, start and stop. Java monitors are
     * reentrant, so closeCamera can call stopPreview while already holding this lock.
     */
    private Object lock = new Object();
    /**
     * Bumped by every resume and every pause; a resume thread acts only if the value it captured
     * is still the current one.
     */
    private int resumeGeneration;
    private int orientation;
    private ShakeDetector shakeDetector;
    private CameraStateListener listener;

    public CameraController(PreviewHost host) {
        this.host = host;
    }

    /**
     * Opens and starts the camera off the calling thread. Example: resume sets the counter to 1,
     * then pause sets it to 2 before the thread gets the lock; the thread sees 1 != 2 and returns,
     * so the camera stays closed.
     */
    public void resume() {
        DebugLogger.logError(TAG, "onResume");
        final int generation;
        synchronized (lock) {
            generation = ++resumeGeneration;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                synchronized (lock) {
                    if (generation != resumeGeneration) {
                        return;
                    }
                    openCamera();
                    startPreview();
                }
            }
        }).start();
    }

    public void pause() {
        DebugLogger.logError(TAG, "onPause");
        synchronized (lock) {
            // Invalidates any resume thread that has not yet taken the lock.
            resumeGeneration++;
        }
        closeCamera();
    }

    public void setListener(CameraStateListener listener) {
        this.listener = listener;
    }

    public void setOrientation(int orientation) {
        this.orientation = orientation;
    }

    public void setPreviewHolder(SurfaceHolder holder) throws IOException {
        CameraDevice.getInstance().setPreviewDisplay(holder);
    }

    public void setPreviewTexture(SurfaceTexture texture) throws IOException {
        CameraDevice.getInstance().setPreviewTexture(texture);
    }

    /**
     * The new id is stored first so that openCamera opens it; closing first stops preview and
     * releases the old device before the new one is opened.
     */
    public void switchCamera(int id) {
        CameraUtil.setCameraId(id);

        closeCamera();

        openCamera();

        startPreview();
    }

    public void openCamera() {
        DebugLogger.logError(TAG, "openCamera");
        synchronized (lock) {
            // Opens only when the device holds no camera for this id. The listener runs before
            // configuration so the preview can attach its surface or texture to the newly opened
            // camera.
            CameraDevice.getInstance().openCamera(CameraUtil.getCameraId());
            if (listener != null) {
                listener.onCameraOpen();
            }

            configureCamera();
        }
    }

    public void closeCamera() {
        DebugLogger.logError(TAG, "closeCamera");
        synchronized (lock) {
            stopPreview();

            CameraDevice.getInstance().releaseCamera();
            if (listener != null) {
                listener.onCameraClose();
            }
        }
    }

    /**
     * Called with lock held from openCamera. Parameters are null when no camera is open, and then
     * nothing past the display orientation call takes effect.
     */
    public void configureCamera() {
        //Set display orientation
        int displayOrientation = CameraUtil.getDisplayOrientation(CameraUtil.getDisplayRotation(host.getActivity()),
                CameraUtil.getCameraId());
        CameraDevice.getInstance().setDisplayOrientation(displayOrientation);

        Camera.Parameters parameters = CameraDevice.getInstance().getParameters();
        if (parameters == null) {
            return;
        }
        //Set picture size
        Camera.Size pictureSize = CameraUtil.getPictureSize(host.getActivity(), parameters.getSupportedPictureSizes());
        // The ratio of the picture size chosen above steers the preview choice below. For example,
        // a 4000x3000 picture asks for a preview near 1.333.
        DebugLogger.logError(TAG, "pictureSize = " + pictureSize.width + "x" + pictureSize.height);
        parameters.setPictureSize(pictureSize.width, pictureSize.height);

        //Pick a preview size for the picture's aspect ratio
        Camera.Size previewSize = CameraUtil.getPreviewSize(host.getActivity(), parameters.getSupportedPreviewSizes(),
                (double) pictureSize.width / pictureSize.height);
        DebugLogger.logError(TAG, "previewSize = " + previewSize.width + "x" + previewSize.height);

        parameters.setPreviewSize(previewSize.width, previewSize.height);

        //设置聚焦模式
        String focusMode = CameraUtil.getFocusMode(host.getActivity());
        DebugLogger.logError(TAG, "focusMode = " + focusMode);
        // A null or empty mode leaves the camera's current focus mode unchanged.
        if (!TextUtils.isEmpty(focusMode)) {
            parameters.setFocusMode(focusMode);
        }

        CameraDevice.getInstance().setParameters(parameters);

        CameraUtil.onParametersSet();

        //获取图像buffer
        CameraDevice.getInstance().addCallbackBuffer(new byte[previewSize.width * previewSize.height * 3 / 2]);
        // One buffer of one and a half bytes per pixel is queued above; for example, 1280x720
        // gives 1280*720*3/2 = 1,382,400 bytes. With the buffered callback, frames that arrive
        // while no buffer is queued are dropped, so onPreviewFrame must hand each buffer back.
        CameraDevice.getInstance().setPreviewCallbackWithBuffer(this);

        // The host gets the chosen size so that the preview view can match its ratio.
        host.updatePreviewSize(previewSize.width, previewSize.height);
    }

    public void startPreview() {
        synchronized (lock) {
            CameraDevice.getInstance().startPreview();
            if (listener != null) {
                listener.onPreviewStart();
            }

            // The cover is hidden once preview starts and shown again by stopPreview, so it is up
            // whenever frames stop.
            host.hideCover();
        }
    }

    public void stopPreview() {
        synchronized (lock) {
            CameraDevice.getInstance().stopPreview();
            if (listener != null) {
                listener.onPreviewStop();
            }

            host.showCover();
        }
    }

    /**
     * Returns at once when the current camera's facing value is 1. Otherwise, when auto focus is
     * supported, it switches to that mode and triggers one focus pass, whose result is only
     * logged.
     */
    public void enableAutoFocus() {
        if (CameraUtil.getCameraFacing(CameraUtil.getCameraId()) == 1) {
            return;
        }

        if (CameraUtil.isFocusModeSupported(Camera.Parameters.FOCUS_MODE_AUTO)) {
            Camera.Parameters parameters = CameraDevice.getInstance().getParameters();
            parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_AUTO);
            CameraDevice.getInstance().setParameters(parameters);

            CameraDevice.getInstance().autoFocus(new Camera.AutoFocusCallback() {
                @Override
                public void onAutoFocus(boolean success, Camera camera) {
                    DebugLogger.logError(TAG, "onAutoFocus:success = " + success);
                }
            });
        }
    }

    /**
     * Uses the same facing check as enableAutoFocus.
     */
    public void cancelAutoFocus() {
        if (CameraUtil.getCameraFacing(CameraUtil.getCameraId()) == 1) {
            return;
        }

        CameraDevice.getInstance().cancelAutoFocus();
    }

    /**
     * The host must finish with data before it returns, because the same array is requeued right
     * after and receives the next frame. A null or empty frame instead queues a fresh buffer sized
     * from the current preview size, so callbacks do not stop.
     */
    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        if (data != null && data.length > 0) {
            //处理图像
            host.onPreviewFrame(data);
            CameraDevice.getInstance().addCallbackBuffer(data);
        } else {
            Camera.Size previewSize = camera.getParameters().getPreviewSize();
            CameraDevice.getInstance().addCallbackBuffer(new byte[previewSize.width * previewSize.height * 3 / 2]);
        }
    }

    /**
     * Shake listener that triggers one auto-focus pass each time ShakeDetector reports a shake.
     */
    class ShakeAutoFocus extends ShakeDetector {

        public ShakeAutoFocus(Context context) {
            super(context);
        }

        @Override
        public void onShake() {
            enableAutoFocus();
        }
    }

    /**
     * Callbacks run inside the controller's lock on whichever thread made the call, including the
     * background thread started by resume.
     */
    public static interface CameraStateListener {

        void onCameraOpen();

        void onCameraClose();

        void onPreviewStart();

        void onPreviewStop();
    }
}
