package com.obraren.callshow.media.camera;

import android.app.Activity;
import android.hardware.Camera;
import android.util.DisplayMetrics;
import android.view.Surface;

import com.obraren.callshow.util.ThemeManager;

import java.util.Collections;
import java.util.List;

/**
 * Camera choices for recording a call-show clip: which camera, how the preview is shown, sizes,
 * orientation and focus, and the recording's settings (output file, length, frame rate).
 */
public class CameraUtil {

    public enum PREVIEW_TYPE {
        SURFACE_VIEW, TEXTURE_VIEW
    }

    /**
     * Aspect ratios closer than this count as equal when sizes are compared.
     */
    private static final double RATIO_TOLERANCE = 0.05;
    private static final int MAX_RECORD_FRAME_RATE = 30;

    private static int cameraId = 0;
    private static boolean videoMode;
    private static int maxDurationSeconds;
    private static List<String> supportedFocusModes = Collections.emptyList();
    private static int recordFrameRate;

    public static PREVIEW_TYPE getPreviewType() {
        return PREVIEW_TYPE.SURFACE_VIEW;
    }

    public static int getCameraId() {
        return cameraId;
    }

    public static void setCameraId(int id) {
        cameraId = id;
    }

    /**
     * Camera.CameraInfo.CAMERA_FACING_BACK (0) or CAMERA_FACING_FRONT (1).
     */
    public static int getCameraFacing(int id) {
        Camera.CameraInfo info = new Camera.CameraInfo();
        Camera.getCameraInfo(id, info);
        return info.facing;
    }

    /**
     * The display's rotation in degrees: 0, 90, 180 or 270.
     */
    public static int getDisplayRotation(Activity activity) {
        switch (activity.getWindowManager().getDefaultDisplay().getRotation()) {
            case Surface.ROTATION_90:
                return 90;
            case Surface.ROTATION_180:
                return 180;
            case Surface.ROTATION_270:
                return 270;
            default:
                return 0;
        }
    }

    /**
     * The value for Camera.setDisplayOrientation, so the preview is upright at this display
     * rotation; the front camera's preview is mirrored.
     */
    public static int getDisplayOrientation(int rotation, int camId) {
        Camera.CameraInfo info = new Camera.CameraInfo();
        Camera.getCameraInfo(camId, info);
        if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
            return (360 - (info.orientation + rotation) % 360) % 360;
        }
        return (info.orientation - rotation + 360) % 360;
    }

    /**
     * The rotation to store in the recording for the device orientation in degrees (a multiple of
     * 90, or -1 when unknown, taken as 0).
     */
    public static int getRecordOrientationHint(int camId, int orientation) {
        Camera.CameraInfo info = new Camera.CameraInfo();
        Camera.getCameraInfo(camId, info);
        if (orientation < 0) {
            orientation = 0;
        }
        if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
            return (info.orientation - orientation + 360) % 360;
        }
        return (info.orientation + orientation) % 360;
    }

    /**
     * The largest picture size with the screen's aspect ratio, else the largest size.
     */
    public static Camera.Size getPictureSize(Activity activity, List<Camera.Size> sizes) {
        double screenRatio = getScreenRatio(activity);
        Camera.Size best = null;
        Camera.Size largest = null;
        for (Camera.Size size : sizes) {
            if (largest == null || area(size) > area(largest)) {
                largest = size;
            }
            if (Math.abs(ratio(size) - screenRatio) <= RATIO_TOLERANCE && (best == null || area(size) > area(best))) {
                best = size;
            }
        }
        return best != null ? best : largest;
    }

    /**
     * Among the sizes with the given aspect ratio (width / height), the largest one whose long side
     * fits the screen's; else the size whose ratio comes closest.
     */
    public static Camera.Size getPreviewSize(Activity activity, List<Camera.Size> sizes, double ratio) {
        DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
        int screenLong = Math.max(metrics.widthPixels, metrics.heightPixels);
        Camera.Size best = null;
        Camera.Size closest = null;
        for (Camera.Size size : sizes) {
            if (closest == null || Math.abs(ratio(size) - ratio) < Math.abs(ratio(closest) - ratio)) {
                closest = size;
            }
            if (Math.abs(ratio(size) - ratio) <= RATIO_TOLERANCE && Math.max(size.width, size.height) <= screenLong
                    && (best == null || area(size) > area(best))) {
                best = size;
            }
        }
        return best != null ? best : closest;
    }

    /**
     * Continuous focus for the mode in use (video or picture) where the open camera supports it,
     * else auto focus, else null.
     */
    public static String getFocusMode(Activity activity) {
        Camera.Parameters parameters = CameraDevice.getInstance().getParameters();
        List<String> modes = parameters == null ? null : parameters.getSupportedFocusModes();
        if (modes == null) {
            return null;
        }
        String continuous = videoMode ? Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO
                : Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE;
        if (modes.contains(continuous)) {
            return continuous;
        }
        if (modes.contains(Camera.Parameters.FOCUS_MODE_AUTO)) {
            return Camera.Parameters.FOCUS_MODE_AUTO;
        }
        return null;
    }

    /**
     * Answers for the camera whose parameters were set last (see onParametersSet).
     */
    public static boolean isFocusModeSupported(String focusMode) {
        return supportedFocusModes.contains(focusMode);
    }

    /**
     * Reads back what the open camera supports once its parameters are set: its focus modes and
     * its highest preview frame rate, capped at 30, for the recording.
     */
    public static void onParametersSet() {
        Camera.Parameters parameters = CameraDevice.getInstance().getParameters();
        if (parameters == null) {
            return;
        }
        List<String> modes = parameters.getSupportedFocusModes();
        supportedFocusModes = modes != null ? modes : Collections.<String>emptyList();
        int fps = 0;
        List<int[]> ranges = parameters.getSupportedPreviewFpsRange();
        if (ranges != null) {
            for (int[] range : ranges) {
                fps = Math.max(fps, range[Camera.Parameters.PREVIEW_FPS_MAX_INDEX] / 1000);
            }
        }
        recordFrameRate = Math.min(fps, MAX_RECORD_FRAME_RATE);
    }

    /**
     * 0 until a camera's parameters are set; the recorder then keeps its profile's rate.
     */
    public static int getRecordFrameRate() {
        return recordFrameRate;
    }

    /**
     * The file the camera records into.
     */
    public static String getVideoPath() {
        return ThemeManager.getRecordVideoPath("camera_record");
    }

    public static void setVideoMode(boolean video) {
        videoMode = video;
    }

    public static void setMaxDuration(int seconds) {
        maxDurationSeconds = seconds;
    }

    public static int getMaxDurationSeconds() {
        return maxDurationSeconds;
    }

    private static double getScreenRatio(Activity activity) {
        DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
        int longSide = Math.max(metrics.widthPixels, metrics.heightPixels);
        int shortSide = Math.min(metrics.widthPixels, metrics.heightPixels);
        return shortSide == 0 ? 0 : (double) longSide / shortSide;
    }

    /**
     * Camera sizes are landscape: width over height.
     */
    private static double ratio(Camera.Size size) {
        return (double) size.width / size.height;
    }

    private static long area(Camera.Size size) {
        return (long) size.width * size.height;
    }
}
