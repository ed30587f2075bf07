// Stand-in for the ad SDK's drag helper for the reward view (the ad SDK is not served): the view follows the finger once moved beyond the touch slop; a touch without a drag counts as a click.
package com.obraren.sceneadsdk.news.detail.view;

import android.annotation.SuppressLint;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

public class RewardDragHelper {

    private final View mView;
    private final int mTouchSlop;
    private OnDragClickListener mListener;
    private float mDownX;
    private float mDownY;
    private float mStartTranslationX;
    private float mStartTranslationY;
    private boolean mDragging;

    @SuppressLint("ClickableViewAccessibility")
    public RewardDragHelper(View view) {
        mView = view;
        mTouchSlop = ViewConfiguration.get(view.getContext()).getScaledTouchSlop();
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return handleTouch(v, event);
            }
        });
    }

    public void setOnDragClickListener(OnDragClickListener listener) {
        mListener = listener;
    }

    private boolean handleTouch(View v, MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = event.getRawX();
                mDownY = event.getRawY();
                mStartTranslationX = v.getTranslationX();
                mStartTranslationY = v.getTranslationY();
                mDragging = false;
                return true;
            case MotionEvent.ACTION_MOVE:
                float dx = event.getRawX() - mDownX;
                float dy = event.getRawY() - mDownY;
                if (!mDragging && Math.hypot(dx, dy) > mTouchSlop) {
                    mDragging = true;
                }
                if (mDragging) {
                    v.setTranslationX(mStartTranslationX + dx);
                    v.setTranslationY(mStartTranslationY + dy);
                }
                return true;
            case MotionEvent.ACTION_UP:
                if (!mDragging && mListener != null) {
                    mListener.onClick(v);
                }
                return true;
            default:
                return true;
        }
    }

    public void release() {
        mView.setOnTouchListener(null);
        mListener = null;
    }

    public interface OnDragClickListener {

        void onClick(View view);
    }
}
