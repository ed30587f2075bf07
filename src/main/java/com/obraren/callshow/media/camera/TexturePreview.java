/*
 * TextureView-based preview. When the texture becomes available, it is attached to the camera and
 * preview starts. When it is destroyed, the texture is detached and released here, and the camera
 * is closed. The texture is kept so that onCameraOpen can attach it to a camera opened later or
 * after a switch.
 */
package com.obraren.callshow.media.camera;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.media.MediaRecorder;
import android.view.TextureView;
import android.view.View;

import java.io.IOException;

public class TexturePreview extends CameraPreview implements TextureView.SurfaceTextureListener {

    private static final String TAG = "i";
    private SurfaceTexture texture;

    public TexturePreview(PreviewHost host) {
        super(host);

        cameraController.setListener(cameraListener);
    }

    @Override
    public View createView(Context context) {
        PreviewTextureView view = new PreviewTextureView(context);
        previewView = view;
        view.setSurfaceTextureListener(this);
        return view;
    }

    @Override
    public void setRecorderDisplay(MediaRecorder recorder) {
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
        texture = surface;

        try {
            // Has no effect while the camera is closed; onCameraOpen attaches the texture once the
            // camera opens.
            cameraController.setPreviewTexture(texture);
        } catch (IOException e) {
            e.printStackTrace();
        }
        cameraController.startPreview();
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surfaceTexture, int width, int height) {

        // Starts preview only if it is not already running; the new size itself is not applied
        // here.
        cameraController.startPreview();
    }

    /**
     * Detaches the texture before releasing it so the camera stops writing to it. Returning false
     * tells TextureView not to release the SurfaceTexture itself, which is why it is released and
     * cleared here.
     */
    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surfaceTexture) {
        try {
            cameraController.setPreviewTexture(null);
        } catch (IOException e) {
            e.printStackTrace();
        }

        texture.setOnFrameAvailableListener(null);
        texture.release();
        texture = null;

        // The camera closes with the texture, so a later texture needs openCamera to run again,
        // for example through resume.
        cameraController.closeCamera();

        return false;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surfaceTexture) {

    }

    /**
     * Same role as in SurfacePreview: only onCameraOpen acts, attaching the saved texture.
     */
    private CameraController.CameraStateListener cameraListener = new CameraController.CameraStateListener() {
        @Override
        public void onCameraOpen() {
            if (texture != null) {
                try {
                    cameraController.setPreviewTexture(texture);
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
