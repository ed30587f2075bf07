/*
 * Process-wide wrapper around one android.hardware.Camera. Each camera call is made only while a
 * camera is held, so callers may invoke methods before open or after release without checking.
 * Most methods take an internal lock. The previewing and faceDetecting flags make repeated start
 * and stop requests no-ops. openCamera opens a new camera only when the requested id differs or no
 * camera is held.
 */
package com.obraren.callshow.media.camera;

import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.media.MediaRecorder;
import android.view.SurfaceHolder;

import com.obraren.callshow.util.DebugLogger;

import java.io.IOException;

public class CameraDevice {

    private static final String TAG = "b";
    /**
     * Volatile so that double-checked getInstance never hands another thread a reference before
     * the constructor's writes are visible.
     */
    private static volatile CameraDevice instance;
    private Camera camera;
    /**
     * Starts at 0, so a first openCamera(0) skips the switch branch and simply opens camera 0.
     */
    private int cameraId;
    /**
     * Set by startPreview and cleared by stopPreview or setPreviewing.
     */
    private boolean previewing;
    private boolean faceDetecting;
    private final Object lock = new Object();

    private CameraDevice() {

    }

    /**
     * Double-checked: the unsynchronized read serves every call after the first, and the second
     * check inside the class lock stops two first callers from both constructing an instance.
     */
    public static CameraDevice getInstance() {
        if (instance == null) {
            synchronized (CameraDevice.class) {
                if (instance == null) {
                    instance = new CameraDevice();
                }
            }
        }

        return instance;
    }

    /**
     * Example: with camera 0 open, openCamera(1) releases it, records 1 and opens camera 1;
     * calling openCamera(1) again while that camera is held does nothing. If Camera.open throws,
     * the field stays null.
     */
    public void openCamera(int cameraId) {
        synchronized (lock) {
            if (this.cameraId != cameraId) {//切换摄像头，释放原来的
                if (camera != null) {
                    camera.release();
                    camera = null;
                }
                this.cameraId = cameraId;
            }

            if (camera == null) {
                camera = Camera.open(cameraId);
                DebugLogger.logError(TAG, "open camera");
            }
        }
    }

    public void releaseCamera() {
        synchronized (lock) {
            if (camera != null) {
                camera.release();
                camera = null;

                DebugLogger.logError(TAG, "release camera");
            }
        }
    }

    /**
     * lockCamera and unlockCamera pass the camera between this class and MediaRecorder: unlock it
     * before the recorder takes it, and lock it to take it back.
     */
    public void lockCamera() {
        synchronized (lock) {
            if (camera != null) {
                camera.lock();

                DebugLogger.logError(TAG, "lock camera");
            }
        }
    }

    public void unlockCamera() {
        synchronized (lock) {
            if (camera != null) {
                camera.unlock();

                DebugLogger.logError(TAG, "unlock camera");
            }
        }
    }

    /**
     * Hands the open camera to the recorder; when no camera is held, the recorder is not given
     * one.
     */
    public void bindRecorder(MediaRecorder recorder) {
        if (camera != null) {
            recorder.setCamera(camera);
        }
    }

    public void startPreview() {
        synchronized (lock) {
            // The flag makes a second start a no-op, so the surface callbacks and the controller
            // can both request preview.
            if (camera != null && !previewing) {
                camera.startPreview();
                previewing = true;

                DebugLogger.logError(TAG, "start preview");
            }
        }
    }

    public void stopPreview() {
        synchronized (lock) {
            if (camera != null && previewing) {
                camera.stopPreview();
                previewing = false;

                DebugLogger.logError(TAG, "stop preview");
            }
        }
    }

    public void setParameters(Camera.Parameters params) {
        synchronized (lock) {
            // A null set of parameters, as getParameters returns when no camera is open, is
            // ignored.
            if (camera != null && params != null) {
                camera.setParameters(params);

                DebugLogger.logError(TAG, "set prameters");
            }
        }
    }

    public void setDisplayOrientation(int degrees) {
        synchronized (lock) {
            if (camera != null) {
                camera.setDisplayOrientation(degrees);

                DebugLogger.logError(TAG, "set displayOrientation");
            }
        }
    }

    public void setPreviewDisplay(SurfaceHolder holder) throws IOException {
        synchronized (lock) {
            if (camera != null) {
                camera.setPreviewDisplay(holder);

                DebugLogger.logError(TAG, "set previewDisplay");
            }
        }
    }

    public void setPreviewTexture(SurfaceTexture surfaceTexture) throws IOException {
        synchronized (lock) {
            if (camera != null) {
                camera.setPreviewTexture(surfaceTexture);

                DebugLogger.logError(TAG, "set previewTexture");
            }
        }
    }

    public void takePicture(Camera.ShutterCallback shutterCallback,
                            Camera.PictureCallback rawPictureCallback,
                            Camera.PictureCallback postviewPictureCallback,
                            Camera.PictureCallback jpegPictureCallback) {
        synchronized (lock) {
            if (camera != null) {
                camera.takePicture(shutterCallback, rawPictureCallback, postviewPictureCallback, jpegPictureCallback);

                DebugLogger.logError(TAG, "take picture");
            }
        }
    }

    public void autoFocus(Camera.AutoFocusCallback cb) {
        synchronized (lock) {
            if (camera != null) {
                camera.autoFocus(cb);

                DebugLogger.logError(TAG, "autoFocus");
            }
        }
    }

    public void cancelAutoFocus() {
        synchronized (lock) {
            if (camera != null) {
                camera.cancelAutoFocus();
                DebugLogger.logError(TAG, "cancel autoFocus");
            }
        }
    }

    public void setAutoFocusMoveCallback(Camera.AutoFocusMoveCallback cb) {
        synchronized (lock) {
            if (camera != null) {
                camera.setAutoFocusMoveCallback(cb);

                DebugLogger.logError(TAG, "set autoFocus move callback");
            }
        }
    }

    public void startFaceDetection() {
        synchronized (lock) {
            if (camera != null && !faceDetecting) {
                camera.startFaceDetection();
                faceDetecting = true;

                DebugLogger.logError(TAG, "start face detection");
            }
        }
    }

    public void stopFaceDetection() {
        synchronized (lock) {
            if (camera != null && faceDetecting) {
                camera.stopFaceDetection();
                faceDetecting = false;

                DebugLogger.logError(TAG, "stop face detection");
            }
        }
    }

    public void setFaceDetectionListener(Camera.FaceDetectionListener listener) {
        synchronized (lock) {
            if (camera != null) {
                camera.setFaceDetectionListener(listener);

                DebugLogger.logError(TAG, "set face detection listener");
            }
        }
    }

    /**
     * Queues a frame buffer for setPreviewCallbackWithBuffer; when no camera is held, the buffer
     * is not queued.
     */
    public void addCallbackBuffer(byte[] callbackBuffer) {
        synchronized (lock) {
            if (camera != null) {
                camera.addCallbackBuffer(callbackBuffer);
            }
        }
    }

    public void setPreviewCallback(Camera.PreviewCallback cb) {
        if (camera != null) {
            camera.setPreviewCallback(cb);
        }
    }

    public void setPreviewCallbackWithBuffer(Camera.PreviewCallback cb) {
        if (camera != null) {
            camera.setPreviewCallbackWithBuffer(cb);
        }
    }

    public void setErrorCallback(Camera.ErrorCallback cb) {
        if (camera != null) {
            camera.setErrorCallback(cb);
        }
    }

    /**
     * Reflects only calls made through this class.
     */
    public boolean isPreviewing() {
        return previewing;
    }

    public void setPreviewing(boolean previewing) {
        this.previewing = previewing;
    }

    public void setFaceDetecting(boolean faceDetecting) {
        this.faceDetecting = faceDetecting;
    }

    /**
     * Returns null when no camera is open. Changes to the returned object take effect only once it
     * is passed back to setParameters.
     */
    public Camera.Parameters getParameters() {
        if (camera != null) {
            return camera.getParameters();
        }

        return null;
    }

}
