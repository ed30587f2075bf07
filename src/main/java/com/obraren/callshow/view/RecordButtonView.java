/*
 * Draws a round record button that changes its look while it is held down. A press sets state to
 * recording, which starts a linear animator; each animator update grows sweepAngle from 0 to 360
 * degrees over duration and redraws the view. Releasing or cancelling the touch resets sweepAngle,
 * drops the animator and redraws the idle look. The touch handler, the animator callback and
 * onDraw all share the state and sweepAngle fields on the UI thread.
 */
package com.obraren.callshow.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.LinearInterpolator;

import androidx.annotation.Nullable;

import com.obraren.callshow.R;
import com.obraren.callshow.base.util.DensityUtils;
import com.obraren.callshow.util.DebugLogger;

public class RecordButtonView extends View {
    private static final String TAG = RecordButtonView.class.getSimpleName();

    /**
     * Values for the state field; onDraw draws the idle look for any value other than
     * STATE_RECORDING.
     */
    interface RecordState {
        int STATE_RECORDING = 0;    // 录制中
        int STATE_IDLE = 1;   // 空闲中
    }

    private int state = RecordState.STATE_IDLE;
    private Paint circlePaint;

    private ValueAnimator animator;
    private Paint progressPaint;
    /**
     * Milliseconds for one full 0 to 360 degree sweep; the default 15000 is 15 seconds.
     */
    private long duration = 15000;

    private float sweepAngle = 0;
    /**
     * Android measures arc angles clockwise from three o'clock, so 270 starts the progress ring at
     * twelve o'clock.
     */
    private float startAngle = 270;
    /**
     * Field initializers run after the View super constructor, so getContext() is already
     * available here and initPaints can read this width.
     */
    private int strokeWidth = DensityUtils.dp2px(getContext(), 5);

    public RecordButtonView(Context context) {
        super(context);
        initPaints();
    }

    public RecordButtonView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initPaints();
    }

    public RecordButtonView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaints();
    }

    private void initPaints() {
        circlePaint = new Paint();
        circlePaint.setAntiAlias(true);
        circlePaint.setDither(true);

        progressPaint = new Paint();
        progressPaint.setAntiAlias(true);
        progressPaint.setDither(true);
        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setStrokeWidth(strokeWidth);
        progressPaint.setStrokeCap(Paint.Cap.ROUND);
        progressPaint.setColor(getResources().getColor(R.color.record_btn_circle_progress));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        final int widthSpecSize = MeasureSpec.getSize(widthMeasureSpec);
        final int widthSpecMode = MeasureSpec.getMode(widthMeasureSpec);
        final int heightSpecSize = MeasureSpec.getSize(heightMeasureSpec);
        final int heightSpecMode = MeasureSpec.getMode(heightMeasureSpec);

        // Under AT_MOST each side is capped at 100dp. EXACTLY and UNSPECIFIED take whatever size
        // the spec carries.
        int maxWidth = DensityUtils.dp2px(getContext(), 100);
        int maxHeight = DensityUtils.dp2px(getContext(), 100);

        int width = widthSpecMode == MeasureSpec.AT_MOST ? Math.min(maxWidth, widthSpecSize) : widthSpecSize;
        int height = heightSpecMode == MeasureSpec.AT_MOST ? Math.min(maxHeight, heightSpecSize) : heightSpecSize;

        setMeasuredDimension(width, height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if (state == RecordState.STATE_RECORDING) {
            drawRecording(canvas);
        } else {
            drawIdle(canvas);
        }
    }

    private void drawIdle(Canvas canvas) {
        // circlePaint is shared between both circles, so its style and color are set again before
        // each one. The idle look is a 39dp outer disc with a 30dp inner disc, both centred.
        circlePaint.setStyle(Paint.Style.FILL);
        circlePaint.setColor(getResources().getColor(R.color.record_btn_circle_out));
        canvas.drawCircle(getWidth() / 2, getHeight() / 2, DensityUtils.dp2px(getContext(), 39), circlePaint);
        circlePaint.setColor(getResources().getColor(R.color.record_btn_circle_in));
        canvas.drawCircle(getWidth() / 2, getHeight() / 2, DensityUtils.dp2px(getContext(), 30), circlePaint);
    }

    private void drawRecording(Canvas canvas) {
        circlePaint.setStyle(Paint.Style.FILL);
        circlePaint.setColor(getResources().getColor(R.color.record_btn_circle_out));
        // The recording look widens the outer disc to 50dp, half of the 100dp cap, so it fills a
        // capped view; it also shrinks the inner disc to 20dp.
        canvas.drawCircle(getWidth() / 2, getHeight() / 2, DensityUtils.dp2px(getContext(), 50), circlePaint);
        circlePaint.setColor(getResources().getColor(R.color.record_btn_circle_in));
        canvas.drawCircle(getWidth() / 2, getHeight() / 2, DensityUtils.dp2px(getContext(), 20), circlePaint);

        // 画圆环，该圆环正好画在中间
        RectF rectF = new RectF(strokeWidth / 2, strokeWidth / 2, getWidth() - strokeWidth / 2, getHeight() - strokeWidth / 2);
        // The rect is inset by half the stroke so the stroke's outer edge lands on the view bounds
        // and is not clipped. Integer division drops half a pixel for odd widths. With duration
        // 15000, at 7500 ms sweepAngle is 180, giving a half ring drawn clockwise from the top.
        canvas.drawArc(rectF, startAngle, sweepAngle, false, progressPaint);

    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Every event returns true, so after ACTION_DOWN this view keeps receiving the whole
        // gesture. Move events do not change state.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN: {
                DebugLogger.logError(TAG, "onTouchEvent, action_down");
                setState(RecordState.STATE_RECORDING);
            }
            break;

            // ACTION_CANCEL shares the release path, so an interrupted gesture still stops the
            // animation and restores the idle look.
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL: {
                DebugLogger.logError(TAG, "onTouchEvent, action_up");
                setState(RecordState.STATE_IDLE);
            }
            break;
        }
        return true;
    }

    private void startAnimation() {
        // An animator is built here only when none exists. stopAnimation nulls it, so each new
        // press normally gets a fresh animator that uses the current duration.
        if (animator == null) {
            animator = ValueAnimator.ofFloat(0, 360f);
            animator.setInterpolator(new LinearInterpolator());
            animator.setDuration(duration);
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    // When the animator reaches 360, sweepAngle stays there and the full ring
                    // remains until the finger is released.
                    sweepAngle = (float) animation.getAnimatedValue();
                    invalidate();
                }
            });
        }
        animator.start();
    }

    private void stopAnimation() {
        // Resetting here means the next recording starts from an empty arc rather than the
        // previous press's angle.
        sweepAngle = 0;
        if (animator != null) {
            animator.cancel();
            animator = null;
        }
    }

    private void setState(int state) {
        // state is stored first because onDraw reads it. Only the idle branch invalidates here; in
        // the recording branch the animator's updates trigger the redraws.
        this.state = state;
        if (this.state == RecordState.STATE_RECORDING) {
            startAnimation();
        } else {
            stopAnimation();
            invalidate();
        }
    }

    /**
     * Takes effect when startAnimation next builds an animator; a sweep that is already running
     * keeps its old length.
     */
    public void setDuration(long duration) {
        this.duration = duration;
    }
}
