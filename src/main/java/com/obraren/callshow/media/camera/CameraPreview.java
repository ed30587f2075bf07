/*
 * Base for the two preview kinds. It takes the host's controller, a subclass's createView builds
 * the view and sets previewView, and updatePreviewSize then sizes that view to the camera's chosen
 * preview size.
 */
package com.obraren.callshow.media.camera;

import android.content.Context;
import android.media.MediaRecorder;
import android.view.View;

import com.obraren.callshow.util.DebugLogger;

public abstract class CameraPreview {

    private static final String TAG = "f";
    protected CameraController cameraController;
    protected PreviewView previewView;

    public CameraPreview(PreviewHost host) {
        cameraController = host.getCameraController();
    }

    /**
     * Sizes of 0 or less are ignored. previewView is set only by createView, so createView must
     * run first.
     */
    public void updatePreviewSize(int width, int height) {
        DebugLogger.logError(TAG, "updatePreviewSize: " + width + "x" + height);
        if (width > 0 && height > 0) {
            previewView.setPreviewSize(width, height);
        }
    }

    public abstract View createView(Context context);
    public abstract void setRecorderDisplay(MediaRecorder recorder);
}
