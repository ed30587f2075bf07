/*
 * Picks the preview implementation for a PREVIEW_TYPE; any value other than the two handled falls
 * back to a SurfaceView preview.
 */
package com.obraren.callshow.media.camera;

public class CameraPreviewFactory {

    public static CameraPreview create(CameraUtil.PREVIEW_TYPE type, PreviewHost host) {
        switch (type) {
            case SURFACE_VIEW:
                return new SurfacePreview(host);
            case TEXTURE_VIEW:
                return new TexturePreview(host);
        }

        return new SurfacePreview(host);
    }
}
