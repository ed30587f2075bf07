/*
 * Main-tab pager that changes to a page without a smooth scroll when given only an index, and
 * never intercepts touches, so child views always receive them.
 */
package com.obraren.callshow.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.obraren.callshow.base.view.NonSwipeableViewPager;

public class MainTabViewPager extends NonSwipeableViewPager {

    public MainTabViewPager(@NonNull Context context) {
        super(context);
    }

    public MainTabViewPager(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setCurrentItem(int item) {
        // Sends the one-argument call to the two-argument form with smooth scrolling turned off.
        setCurrentItem(item, false);
    }

    @Override
    public void setCurrentItem(int item, boolean smoothScroll) {
        super.setCurrentItem(item, smoothScroll);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        return false;
    }
}
