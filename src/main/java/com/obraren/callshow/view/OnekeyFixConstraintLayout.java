/*
 * Panel that, with slide mode on, can be shrunk by dragging its bottom edge upward. A press in the
 * bottom 150 px that ends more than 20 px higher collapses it with an animation to zero height. At
 * zero or less the panel is set to GONE and the listener is told with false. With slide mode off,
 * touches get the normal layout handling.
 */
package com.obraren.callshow.view;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.animation.AccelerateInterpolator;

import androidx.constraintlayout.widget.ConstraintLayout;

public class OnekeyFixConstraintLayout extends ConstraintLayout {

    /**
     * False by default, so touches pass to the normal handling until setUseSlide(true) is called.
     */
    private boolean isUseSlide;
    private float downX, downY;
    private float height;
    private ObjectAnimator mAnimator;
    private ValueAnimator mValueAnimator;
    private DisplayListener mListener;


    public OnekeyFixConstraintLayout(Context context) {
        super(context);
    }

    public OnekeyFixConstraintLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public OnekeyFixConstraintLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setUseSlide(boolean isUseSlide) {
        this.isUseSlide = isUseSlide;
    }


    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isUseSlide) {
           return  super.onTouchEvent(event);
        }
        float newY;
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // The height is captured at touch-down, so moves and the release are measured
                // against the size the panel had when the drag began.
                height = getHeight();
                downX = event.getRawX();
                downY = event.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                float currentX = event.getRawX();
                float currentY = event.getY();
                // downY is a view-local coordinate compared with the view height. Example: height 600,
                // down at 500, finger at 400 gives a new height of 500.
                if (downY > height - 150 ) {
                    newY = currentY - downY + height;
                    updateLayout(newY);
                }
                break;
            case MotionEvent.ACTION_UP:
                float upX = event.getRawX();
                float upY = event.getY();
                // Example: height 600 and down at 500 (inside the bottom strip). Releasing at 470
                // is 30 px higher, more than 20, so the panel collapses; releasing at 490 does
                // not.
                if (downY > height - 150  &&  upY < downY && Math.abs(upY - downY)> 20) {
                    slowlyDisappear();
                }
                break;
        }
        // In slide mode every event is consumed, so the layout keeps receiving the whole touch
        // sequence.
        return true;

    }

    private void updateLayout( float newY) {
        // Writes the height straight into the layout params. A drag that goes above the top edge
        // gives a height of zero or less, which hides the panel just like the collapse animation
        // does.
        getLayoutParams().height = (int) newY;
        requestLayout();
        if (newY <= 0) {
            setVisibility(GONE);
            if (mListener != null) {
                mListener.onDismissStateChanged(false);
            }
        }
    }
    private void scorllY( float newY) {
        setTranslationY(newY);
    }

    public void slowlyDisappear() {
        // The animator is built once, using the height at the first call, and counts that height
        // down to 0 over 500 ms. Each frame goes through updateLayout, so the final value 0 hides
        // the panel and notifies the listener.
        if (mValueAnimator == null) {
            int max = getHeight();
            mValueAnimator = ValueAnimator.ofInt(max, 0);
            mValueAnimator.setInterpolator(new AccelerateInterpolator());
            mValueAnimator.setDuration(500);
            mValueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    int animatedValue = (int) animation.getAnimatedValue();
                    updateLayout(animatedValue);
                }
            });
        }
        mValueAnimator.start();
    }

    public void setOnDisplayListener(DisplayListener listener) {
        mListener = listener;
    }
    /**
     * Callback for when the panel hides itself. In this class it is always called with false,
     * whether hiding comes from a drag or from the animation.
     */
    public interface DisplayListener {
        void onDismissStateChanged(boolean isDrag);
    }
}
