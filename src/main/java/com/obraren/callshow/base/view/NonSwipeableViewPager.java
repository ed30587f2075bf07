/*
 * Lets a ViewPager ignore finger swipes by refusing touch events while mSwipeable is false; page
 * changes made in code, such as setCurrentItem, are not blocked.
 */
package com.obraren.callshow.base.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

/**
 * A ViewPager whose swiping can be turned off with setSwipeable(false); pages still change in
 * code. Swiping is off until setSwipeable(true).
 */
public class NonSwipeableViewPager extends ViewPager {

    /**
     * Neither constructor sets it, so it starts false.
     */
    private boolean mSwipeable;

    public NonSwipeableViewPager(@NonNull Context context) {
        super(context);
    }

    public NonSwipeableViewPager(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public void setSwipeable(boolean swipeable) {
        mSwipeable = swipeable;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // When swiping is off, returns false without asking the parent, so the pager never starts
        // a drag and touches go to its pages' views.
        return mSwipeable && super.onInterceptTouchEvent(event);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Short-circuits the same way, so the pager does not consume the touch.
        return mSwipeable && super.onTouchEvent(event);
    }
}
