/*
 * Draws a circular playback progress indicator: a white disc with a grey track ring, overlaid by a
 * coloured arc. startAnimation drives the arc's sweep from 0 to 360 degrees over the duration the
 * caller gives. pause and resume act on that animator and do nothing until one exists. Each
 * animator update stores sweepAngle and invalidates; onDraw paints the background first and then
 * the arc.
 */
package com.obraren.callshow.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

import androidx.annotation.Nullable;

import com.obraren.callshow.base.util.DensityUtils;

public class RingPlayProgressView extends View {

    private Paint bgPaint;
    private Paint progressPaint;
    private float sweepAngle = 0;
    private float startAngle = 0;
    /**
     * Used both for the track ring and for the inset of the arc rect; progressPaint computes the
     * same 2dp width on its own.
     */
    private float strokeWidth = DensityUtils.dp2px(getContext(), 2);

    private ValueAnimator animator;
    public RingPlayProgressView(Context context) {
        super(context);
        initPaints();
    }

    public RingPlayProgressView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initPaints();
    }

    public RingPlayProgressView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaints();
    }

    private void initPaints() {
        bgPaint = new Paint();
        bgPaint.setAntiAlias(true);
        bgPaint.setDither(true);

        progressPaint = new Paint();
        progressPaint.setAntiAlias(true);
        progressPaint.setDither(true);
        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setStrokeCap(Paint.Cap.ROUND);
        progressPaint.setStrokeWidth(DensityUtils.dp2px(getContext(), 2));
        progressPaint.setColor(Color.parseColor("#F26742"));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawBackground(canvas);

        drawProgress(canvas);
    }

    private void drawBackground(Canvas canvas) {
        bgPaint.setStyle(Paint.Style.FILL);
        bgPaint.setColor(Color.parseColor("#ffffff"));

        int width = getWidth();
        int height = getHeight();
        // The radius is half the shorter side, so the disc fits inside non-square views. For
        // example, a 120x80 view gives r=40, centred at (60,40).
        int r = (width <= height ? width : height) / 2;

        int x = width / 2;
        int y = height / 2;

        canvas.drawCircle(x, y, r, bgPaint);

        bgPaint.setStyle(Paint.Style.STROKE);
        bgPaint.setStrokeCap(Paint.Cap.ROUND);
        bgPaint.setStrokeWidth(strokeWidth);
        bgPaint.setColor(Color.parseColor("#E6E6E6"));
        // The track circle's radius is reduced by half the stroke so the ring's outer edge sits on
        // the disc's edge.
        canvas.drawCircle(x, y, r - strokeWidth / 2, bgPaint);
    }

    private void drawProgress(Canvas canvas) {
        int width = getWidth();
        int height = getHeight();

        // Unlike the background, the arc rect spans the full width and height, so the arc lines up
        // with the track only when the view is square.
        RectF rectF = new RectF(strokeWidth / 2, strokeWidth / 2, width - strokeWidth / 2, height - strokeWidth / 2);
        // Rotating by -90 degrees about the centre moves startAngle 0 from three o'clock to twelve
        // o'clock. It runs after drawBackground, so the background is drawn unrotated.
        canvas.rotate(-90, width / 2, height / 2);
        canvas.drawArc(rectF, startAngle, sweepAngle, false, progressPaint);
    }

    /**
     * Continues a paused animation from where it stopped; a null animator means no animation has
     * been started yet.
     */
    public void resume() {
        if (animator != null) {
            animator.resume();
        }
    }

    public void pause() {
        if (animator != null) {
            animator.pause();
        }
    }

    /**
     * 以指定时长进行一次动画
     */
    public void startAnimation(long duration) {
        // A running animation is cancelled before it is replaced, so two animators never write
        // sweepAngle at the same time.
        if (animator != null) {
            animator.removeAllListeners();
            animator.cancel();
        }

        // The animation starts from startAngle, which stays 0, so sweepAngle runs from 0 to 360.
        // For example, a duration of 30000 gives 120 degrees after 10 seconds.
        animator = ValueAnimator.ofFloat(startAngle, 360f);
        animator.setInterpolator(new LinearInterpolator());
        animator.setDuration(duration);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                sweepAngle = (float) animation.getAnimatedValue();
                invalidate();
            }
        });
        animator.start();
    }
}
