/*
 * Draws a two-state toggle from one checked flag and four colours. setChecked and setColors only
 * store values and request a redraw. onDraw then picks the track colour, the thumb colour and the
 * thumb side from the flag. The default size is 44 by 24 dp unless the layout sets something else.
 */
package com.obraren.callshow.base.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * A drawn on/off toggle: a rounded track with a round thumb at its left (off) or right (on) end.
 * It takes no touches itself; its owner toggles it with setChecked.
 */
public class Switch extends View {

    /**
     * One paint shared by track and thumb; its colour is set again before each shape is drawn.
     */
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Reused on every draw rather than allocated inside onDraw.
     */
    private final RectF mTrack = new RectF();
    private int mTrackOffColor = Color.parseColor("#E7E7E7");
    private int mTrackOnColor = Color.parseColor("#FA9945");
    private int mThumbOffColor = Color.WHITE;
    private int mThumbOnColor = Color.WHITE;
    private boolean mChecked;

    public Switch(Context context) {
        this(context, null);
    }

    public Switch(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public Switch(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Not clickable, so a tap is not consumed here and goes on to the enclosing view.
        setClickable(false);
    }

    public void setColors(int trackOffColor, int trackOnColor, int thumbOffColor, int thumbOnColor) {
        mTrackOffColor = trackOffColor;
        mTrackOnColor = trackOnColor;
        mThumbOffColor = thumbOffColor;
        mThumbOnColor = thumbOnColor;
        invalidate();
    }

    public void setChecked(boolean checked) {
        // Skips the redraw when the state does not change.
        if (mChecked != checked) {
            mChecked = checked;
            invalidate();
        }
    }

    public boolean isChecked() {
        return mChecked;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float density = getResources().getDisplayMetrics().density;
        // resolveSize keeps the 44 dp wish unless the parent's spec is exact or smaller; at
        // density 2.0 the wish is 88 by 48 px.
        int width = resolveSize((int) (44 * density), widthMeasureSpec);
        int height = resolveSize((int) (24 * density), heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float width = getWidth() - getPaddingLeft() - getPaddingRight();
        float height = getHeight() - getPaddingTop() - getPaddingBottom();
        // Nothing is drawn when padding leaves no room, which also avoids a negative radius.
        if (width <= 0 || height <= 0) {
            return;
        }
        // Half the height makes both track ends full semicircles.
        float radius = height / 2;
        mTrack.set(getPaddingLeft(), getPaddingTop(), getPaddingLeft() + width, getPaddingTop() + height);
        mPaint.setColor(mChecked ? mTrackOnColor : mTrackOffColor);
        canvas.drawRoundRect(mTrack, radius, radius, mPaint);
        // The thumb radius is the track radius minus 10% of the height: a 48 px track gives 24 -
        // 4.8 = 19.2 px.
        float inset = height * 0.1f;
        // The thumb centre sits one radius in from the right end when checked and from the left
        // end otherwise, so it is concentric with that rounded end.
        float cx = mChecked ? mTrack.right - radius : mTrack.left + radius;
        mPaint.setColor(mChecked ? mThumbOnColor : mThumbOffColor);
        canvas.drawCircle(cx, mTrack.centerY(), radius - inset, mPaint);
    }
}
