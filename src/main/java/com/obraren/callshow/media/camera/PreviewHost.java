/*
 * Callbacks the camera code needs from its screen: the activity, the controller, preview sizing,
 * frames and the cover.
 */
package com.obraren.callshow.media.camera;

import android.app.Activity;

public interface PreviewHost {

    Activity getActivity();
    CameraController getCameraController();

    void updatePreviewSize(int width, int height);
    void onPreviewFrame(byte[] data);
    void showCover();
    void hideCover();
}
