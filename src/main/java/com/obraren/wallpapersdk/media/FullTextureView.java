/*
 * A TextureView that can rescale its content so a video covers the whole view at its own aspect
 * ratio, cropping what overflows.
 */
package com.obraren.wallpapersdk.media;

import android.content.Context;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.view.TextureView;

public class FullTextureView extends TextureView {
	private static final String TAG = "FullTextureView";

	public FullTextureView(Context context) {
		super(context);
	}

	public FullTextureView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public FullTextureView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	/**
	 * TextureView stretches content to the view's size, so each axis is rescaled by scale/ratio
	 * about the centre. Example: a 1080x1920 view with a 1920x1080 video gives wRatio 0.5625,
	 * hRatio 1.78, xRatio 3.16 and yRatio 1, which widens the picture and crops the sides. It
	 * reads getWidth and getHeight, so it needs the view laid out first.
	 */
	public void scaleToCover(int videoWidth, int videoHeight) {
		int screenWidth = getWidth();
		int screenHeight = getHeight();
		Matrix matrix = new Matrix();
		float wRatio = (float) screenWidth / videoWidth;
		float hRatio = (float) screenHeight / videoHeight;
		double scale = Math.max(wRatio, hRatio);
		float xRatio = (float) (scale / wRatio);
		float yRatio = (float) (scale / hRatio);
		matrix.setScale(xRatio, yRatio, screenWidth / 2, screenHeight / 2);
		setTransform(matrix);
	}

}
