/*
 * Draws a filled white disc with a ring arc on top, stroked with a two-colour sweep gradient and
 * rotated so that angle 0 points to the top. Two entry points drive the arc through a linear
 * ValueAnimator: startCoinAnimation sweeps from startAngle to a full 360 degrees over a duration
 * looked up from AppConfig by position and type, and setProgressAnimated sweeps from the last
 * recorded progress to a given angle. Each call removes the previous animator's listeners and
 * cancels it, tracks running state and play time for callers, and forwards lifecycle events to an
 * optional external listener. Detaching from the window cancels any running animation.
 */
package com.obraren.callshow.view;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.SweepGradient;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

import androidx.annotation.Nullable;

import com.obraren.callshow.base.coin.AppConfig;
import com.obraren.callshow.base.util.DensityUtils;
import com.obraren.callshow.util.DebugLogger;

/**
 * 圆形金币进度条
 */

public class KSCoinProgressView extends View {
    private final static String TAG = KSCoinProgressView.class.getSimpleName();
    //圆形背景画笔
    private Paint fillPaint;
    //圆环画笔
    private Paint strokePaint;
    //扫描渐变
    private Shader sweepShader;
    /**
     * Extent of the drawn arc in degrees; startAngle stays 0 because nothing in this class assigns
     * it.
     */
    private float sweepAngle = 0;
    private float startAngle = 0;
    /**
     * End angle reached by the last setProgressAnimated frame, used as the starting value of the
     * next animated call; the coin sweep does not update it.
     */
    private float progress = 0;
    /**
     * Field initialisers run after the super constructor, so getContext() is already available
     * here and initPaint sees the final width.
     */
    private float strokeWidth = DensityUtils.dp2px(getContext(), 3);

    private ValueAnimator animator;
    private long duration;
    /**
     * Set true in onAnimationStart and false on end, cancel and detach; startCoinAnimation refuses
     * to start while it is true.
     */
    private boolean running;
    private long playTime;
    /**
     * Passed to AppConfig.getDuration, so it must be set before startCoinAnimation.
     */
    private int type = 0;

    private Animator.AnimatorListener animatorListener;

    public KSCoinProgressView(Context context) {
        super(context);
        initPaint();
    }

    public KSCoinProgressView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initPaint();
    }

    public KSCoinProgressView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaint();
    }

    public void setType(int type){
        this.type = type;
    }

    private void initPaint() {
        fillPaint = new Paint();
        fillPaint.setAntiAlias(true);
        fillPaint.setDither(true);
        fillPaint.setStyle(Paint.Style.FILL);
        //默认背景色
        fillPaint.setColor(Color.parseColor("#FFFFFF"));

        strokePaint = new Paint();
        strokePaint.setAntiAlias(true);
        strokePaint.setDither(true);
        strokePaint.setStyle(Paint.Style.STROKE);
        //设置笔刷样式，旋转部分两端是圆滑的
        strokePaint.setStrokeCap(Paint.Cap.ROUND);
        strokePaint.setStrokeWidth(strokeWidth);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        //绘制背景
        drawBackground(canvas);
        //绘制进度条
        drawProgress(canvas);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if(animator != null){
            // Listeners are removed before cancelling so the external listener gets no
            // onAnimationCancel, which is why running is cleared by hand.
            animator.removeAllListeners();
            animator.cancel();
            running = false;
        }
    }

    /**
     * 绘制背景色圆
     *
     * @param canvas
     */
    private void drawBackground(Canvas canvas) {
        int h = getHeight();
        int w = getWidth();

        // The radius is half the shorter side, so the disc always fits inside a non-square view.
        int length = w <= h ? w / 2 : h / 2;

        canvas.drawCircle(w/2,h/2, length, fillPaint);
    }

    /**
     * 绘制圆环
     *
     * @param canvas
     */
    private void drawProgress(Canvas canvas) {
        int w = getWidth();
        int h = getHeight();
        //空心圆所在矩形
        RectF rectf = new RectF(strokeWidth/2, strokeWidth/2, w- strokeWidth/2, h- strokeWidth/2);

        //画笔添加扫描渐变效果
        sweepShader = new SweepGradient(w/2, h/2, Color.parseColor("#FF3500"), Color.parseColor("#FEA900"));
        strokePaint.setShader(sweepShader);

        //从顶部开始绘制
        canvas.rotate(-90, w/2, h/2);
        //绘制空心圆
        canvas.drawArc(rectf, startAngle, sweepAngle, false, strokePaint);
    }

    public void resumeAnimation(){
        if (animator != null){
            animator.resume();
        }
    }

    public void pauseAnimation(){
        if (animator != null){
            animator.pause();
        }
    }

    public void startCoinAnimation(int coinAnimatPosition, boolean isAnimation){
        //只处理前三个位置，且动画未在运行
        if (coinAnimatPosition >= 3 || isRunning()){
            return;
        }
        long time = AppConfig.getDuration(coinAnimatPosition, type);
        animateSweep(time, isAnimation);
    }

    private void animateSweep(long time, boolean isAnimation) {
        if (animator != null){
            animator.removeAllListeners();
            animator.cancel();
        }

        // With animation off, the arc is cleared to empty instead of swept.
        if(!isAnimation){
            progress = 0;
            sweepAngle = 0;
            invalidate();
            return;
        }

        duration = time;
        // Sweeps from startAngle, 0, to a closed ring over the looked-up duration.
        animator = ValueAnimator.ofFloat(startAngle, 360);
        animator.setInterpolator(new LinearInterpolator());
        animator.setDuration(time);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // Recorded on every frame so getCurrentPlayTime can report progress while running.
                playTime = animation.getCurrentPlayTime();
                sweepAngle = (float) animation.getAnimatedValue();
                invalidate();
            }
        });
        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                DebugLogger.logError(TAG,"onAnimationStart");
                running = true;
                if(animatorListener != null){
                    animatorListener.onAnimationStart(animation);
                }
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                DebugLogger.logError(TAG,"onAnimationEnd");
                running = false;
                if(animatorListener != null){
                    animatorListener.onAnimationEnd(animation);
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                DebugLogger.logError(TAG,"onAnimationCancel");
                running = false;
                if(animatorListener != null){
                    animatorListener.onAnimationCancel(animation);
                }
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
                if(animatorListener != null){
                    animatorListener.onAnimationRepeat(animation);
                }
            }
        });
        animator.start();
    }

    public void setProgressAnimated(float sweepValue, long time){
        if (animator != null){
            animator.removeAllListeners();
            animator.cancel();
            running = false;
        }

        // A zero or negative target clears the arc and the stored progress.
        if(sweepValue<=0){
            progress = 0;
            sweepAngle = 0;
            invalidate();
            return;
        }
        if(time<=0){
            // The arc jumps straight to the target, and progress is left unchanged, so the next
            // animated call starts from the earlier progress value.
            sweepAngle = sweepValue;
            invalidate();
            return;
        }
    
        duration = time;
        // Animates linearly from the stored progress; for example from 90 to 180 over 1000ms, the
        // arc reaches 135 degrees at 500ms.
        animator = ValueAnimator.ofFloat(progress, sweepValue);
        animator.setInterpolator(new LinearInterpolator());
        animator.setDuration(time);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                playTime = animation.getCurrentPlayTime();
                sweepAngle = (float) animation.getAnimatedValue();
                // Because startAngle is 0, progress simply follows sweepAngle, ready to seed the
                // next call.
                progress = startAngle + sweepAngle;
                invalidate();
            }
        });
        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                DebugLogger.logError(TAG,"onAnimationStart");
                running = true;
                if(animatorListener != null){
                    animatorListener.onAnimationStart(animation);
                }
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                DebugLogger.logError(TAG,"onAnimationEnd");
                running = false;
                if(animatorListener != null){
                    animatorListener.onAnimationEnd(animation);
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                DebugLogger.logError(TAG,"onAnimationCancel");
                running = false;
                if(animatorListener != null){
                    animatorListener.onAnimationCancel(animation);
                }
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
                if(animatorListener != null){
                    animatorListener.onAnimationRepeat(animation);
                }
            }
        });
        animator.start();
    }

    public long getCurrentPlayTime(){
        // Reports 0 once the animation has ended or been cancelled, rather than the last recorded
        // frame time.
        return running ? playTime : 0;
    }
    
    public long getDuration(){
        return duration;
    }
    
    public boolean isRunning(){
        return running;
    }

    /**
     * Receives start, end, cancel and repeat events from each animator this view creates, except a
     * cancel caused by a newer call or by detaching.
     */
    public void setAnimatiorListener(Animator.AnimatorListener animatorListener) {
        this.animatorListener = animatorListener;
    }
}
