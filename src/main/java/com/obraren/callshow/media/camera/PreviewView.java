package com.obraren.callshow.media.camera;

/**
 * Sizing contract that a preview widget offers CameraPreview.
 */
public interface PreviewView {

    void setPreviewSize(int width, int height);
    void setAspectRatio(double ratio);
}
