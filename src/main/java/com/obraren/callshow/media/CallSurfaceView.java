package com.obraren.callshow.media;

import android.content.Context;
import android.util.AttributeSet;
import android.view.SurfaceView;
import android.view.ViewGroup;

/**
 * SurfaceView for the call-show video. A SurfaceView can't take a transform, so the view itself
 * is resized to cover its parent with the video's aspect ratio; the parent clips the overflow.
 */
public class CallSurfaceView extends SurfaceView {

    public CallSurfaceView(Context context) {
        super(context);
    }

    public CallSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CallSurfaceView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Scales to cover the parent and centres the view on it, counting from the parent's top-left
     * corner, where the call layouts place it. For a 1080x1920 parent and a
     * 1920x1080 video the scale is max(1080/1920, 1920/1080) = 1.778, giving a 3413x1920 view. A
     * zero size, or a parent that is not laid out yet, changes nothing. Must run on the main
     * thread.
     */
    public void adjustScale(int videoWidth, int videoHeight) {
        if (!(getParent() instanceof ViewGroup) || videoWidth <= 0 || videoHeight <= 0) {
            return;
        }
        ViewGroup parent = (ViewGroup) getParent();
        int parentWidth = parent.getWidth();
        int parentHeight = parent.getHeight();
        if (parentWidth <= 0 || parentHeight <= 0) {
            return;
        }
        float scale = Math.max((float) parentWidth / videoWidth, (float) parentHeight / videoHeight);
        int width = Math.round(videoWidth * scale);
        int height = Math.round(videoHeight * scale);
        ViewGroup.LayoutParams params = getLayoutParams();
        params.width = width;
        params.height = height;
        setLayoutParams(params);
        setTranslationX((parentWidth - width) / 2f);
        setTranslationY((parentHeight - height) / 2f);
    }
}
