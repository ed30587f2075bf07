package com.obraren.callshow.media.camera;

import android.content.Context;
import android.util.AttributeSet;
import android.view.TextureView;

/**
 * TextureView for the camera preview. It measures itself to cover the space it is given with the
 * preview's aspect ratio, the long side along the view's long side; the parent clips the rest.
 * The sizes may be set from the camera thread.
 */
public class PreviewTextureView extends TextureView implements PreviewView {

    /**
     * Long side over short side; 0 until a size or ratio is set.
     */
    private double aspectRatio;

    public PreviewTextureView(Context context) {
        super(context);
    }

    public PreviewTextureView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setPreviewSize(int width, int height) {
        setAspectRatio((double) Math.max(width, height) / Math.min(width, height));
    }

    @Override
    public void setAspectRatio(double ratio) {
        aspectRatio = ratio;
        post(this::requestLayout);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width = getMeasuredWidth();
        int height = getMeasuredHeight();
        if (aspectRatio <= 0 || width == 0 || height == 0) {
            return;
        }
        if (height >= width) {
            if (width * aspectRatio >= height) {
                setMeasuredDimension(width, (int) Math.round(width * aspectRatio));
            } else {
                setMeasuredDimension((int) Math.round(height / aspectRatio), height);
            }
        } else {
            if (height * aspectRatio >= width) {
                setMeasuredDimension((int) Math.round(height * aspectRatio), height);
            } else {
                setMeasuredDimension(width, (int) Math.round(width / aspectRatio));
            }
        }
    }
}
