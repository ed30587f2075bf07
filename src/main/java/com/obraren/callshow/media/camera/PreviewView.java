package com.obraren.callshow.media.camera;

/**
 * Sizing contract that a preview widget offers CameraPreview.
 */
public interface PreviewView {

    void setPreviewSize(int width, int height);
    void setAspectRatio(double ratio);

    /**
     * The size that covers width x height with the preview's aspect ratio (long side over short
     * side), the long side along the long side: {width, height}; null while the ratio is not set
     * or a side is 0, when the measured size stays.
     */
    static int[] coverSize(int width, int height, double aspectRatio) {
        if (aspectRatio <= 0 || width == 0 || height == 0) {
            return null;
        }
        if (height >= width) {
            return width * aspectRatio >= height
                    ? new int[]{width, (int) Math.round(width * aspectRatio)}
                    : new int[]{(int) Math.round(height / aspectRatio), height};
        }
        return height * aspectRatio >= width
                ? new int[]{(int) Math.round(height * aspectRatio), height}
                : new int[]{width, (int) Math.round(width / aspectRatio)};
    }
}
