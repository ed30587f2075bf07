/*
 * SurfaceView-based preview whose surface lifecycle drives the camera. The holder is attached when
 * the surface is created, preview starts on each change, and the camera is detached and closed
 * when the surface is destroyed. Because the camera may open before or after the surface exists,
 * the holder is kept and reattached from onCameraOpen.
 */
package com.obraren.callshow.media.camera;

import android.content.Context;
import android.media.MediaRecorder;
import android.view.SurfaceHolder;
import android.view.View;

import com.obraren.callshow.util.DebugLogger;

import java.io.IOException;

public class SurfacePreview extends CameraPreview implements SurfaceHolder.Callback {

    private static final String TAG = "h";
    private SurfaceHolder holder;

    public SurfacePreview(PreviewHost host) {
        super(host);

        // Replaces any listener already set, since the controller keeps only one. cameraListener
        // is already initialised at this point because field initialisers run before the
        // constructor body.
        cameraController.setListener(cameraListener);
    }

    @Override
    public View createView(Context context) {
        PreviewSurfaceView view = new PreviewSurfaceView(context);
        previewView = view;
        view.getHolder().addCallback(this);
        return view;
    }

    @Override
    public void setRecorderDisplay(MediaRecorder recorder) {
        // holder is null before surfaceCreated and after surfaceDestroyed.
        recorder.setPreviewDisplay(holder.getSurface());
    }

    @Override
    public void surfaceCreated(SurfaceHolder surfaceHolder) {
        DebugLogger.logError(TAG, "surfaceCreated");

        holder = surfaceHolder;

        try {
            // Has no effect if the camera is not open yet; onCameraOpen attaches the holder later.
            cameraController.setPreviewHolder(holder);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder surfaceHolder, int format, int width, int height) {
        DebugLogger.logError(TAG, "surfaceChanged");

        // Repeated changes are harmless because CameraDevice ignores a start while it is already
        // previewing.
        cameraController.startPreview();
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder surfaceHolder) {
        DebugLogger.logError(TAG, "surfaceDestroyed");

        try {
            cameraController.setPreviewHolder(null);
        } catch (IOException e) {
            e.printStackTrace();
        }

        holder = null;

        // Stops preview and releases the camera together with the surface.
        cameraController.closeCamera();
    }

    /**
     * Only onCameraOpen acts: it reattaches the saved holder to a newly opened camera, for example
     * after switchCamera.
     */
    private CameraController.CameraStateListener cameraListener = new CameraController.CameraStateListener() {
        @Override
        public void onCameraOpen() {
            if (holder != null) {
                try {
                    cameraController.setPreviewHolder(holder);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        @Override
        public void onCameraClose() {

        }

        @Override
        public void onPreviewStart() {

        }

        @Override
        public void onPreviewStop() {

        }
    };
}
