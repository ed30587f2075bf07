// Stand-in for the ad SDK's touch-watching container (the ad SDK is not served): reports vertical finger moves beyond the touch slop to its listener, without taking the touches from its children.
package com.obraren.sceneadsdk.news.home.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

public class MonitorTouchVerticalView extends FrameLayout {

    private final int mTouchSlop;
    private float mLastY;
    private VerticalTouchListener mListener;

    public MonitorTouchVerticalView(Context context) {
        this(context, null);
    }

    public MonitorTouchVerticalView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setVerticalTouchListener(VerticalTouchListener listener) {
        mListener = listener;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mLastY = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getY() - mLastY;
                if (Math.abs(dy) > mTouchSlop) {
                    if (mListener != null) {
                        if (dy < 0) {
                            mListener.onScrollUp();
                        } else {
                            mListener.onScrollDown();
                        }
                    }
                    mLastY = ev.getY();
                }
                break;
            default:
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    public interface VerticalTouchListener {

        void onScrollUp();

        void onScrollDown();
    }
}
