/*
 * Load-more footer for a SmartRefreshLayout list that plays a looping Lottie animation. The
 * constructors inflate the footer layout into this view, load the refresh animation from assets
 * and set it to repeat forever. onStartAnimator then starts playback. The remaining RefreshFooter
 * callbacks are empty or return fixed values, and getView returns this, so the layout measures and
 * moves this view itself.
 */
package com.obraren.callshow.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieDrawable;
import com.scwang.smart.refresh.layout.api.RefreshFooter;
import com.scwang.smart.refresh.layout.api.RefreshKernel;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;
import com.scwang.smart.refresh.layout.constant.SpinnerStyle;
import com.obraren.callshow.R;

public class CallShowRefreshFooter extends ConstraintLayout implements RefreshFooter {

    private LottieAnimationView lottieAnimationView;

    public CallShowRefreshFooter(@NonNull Context context) {
        // Both shorter constructors chain to the three-argument one, so inflation and animation
        // setup happen exactly once, whichever constructor the inflater uses.
        this(context, null);
    }

    public CallShowRefreshFooter(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CallShowRefreshFooter(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.view_refresh_footer, this, true);
        lottieAnimationView = findViewById(R.id.lottieAnimationView);
        lottieAnimationView.setAnimation("lottie/refresh.json");
        // Infinite repeat keeps the animation looping for as long as loading lasts; nothing in
        // this class stops it.
        lottieAnimationView.setRepeatCount(LottieDrawable.INFINITE);
    }

    @NonNull
    @Override
    public SpinnerStyle getSpinnerStyle() {
        // Translate makes the footer slide in together with the list content rather than stay
        // fixed behind it.
        return SpinnerStyle.Translate;
    }

    @Override
    public void setPrimaryColors(int... colors) {

    }

    @Override
    public void onStartAnimator(@NonNull RefreshLayout refreshLayout, int footerHeight, int maxDragHeight) {
        lottieAnimationView.playAnimation();
    }

    @Override
    public int onFinish(@NonNull RefreshLayout refreshLayout, boolean success) {
        // Returning 0 asks the layout for no extra delay before the footer retracts once loading
        // finishes.
        return 0;
    }

    @Override
    public boolean setNoMoreData(boolean noMoreData) {
        // Returning false tells the layout this footer does not handle a no-more-data state.
        return false;
    }

    @Override
    public void onInitialized(@NonNull RefreshKernel kernel, int height, int extendHeight) {

    }

    @Override
    public void onMoving(boolean isDragging, float percent, int offset, int height, int maxDragHeight) {

    }

    @Override
    public void onReleased(@NonNull RefreshLayout refreshLayout, int height, int maxDragHeight) {

    }

    @Override
    public void onStateChanged(@NonNull RefreshLayout refreshLayout, @NonNull RefreshState oldState, @NonNull RefreshState newState) {

    }

    @Override
    public void onHorizontalDrag(float percentX, int offsetX, int offsetMax) {

    }

    @Override
    public boolean isSupportHorizontalDrag() {
        return false;
    }

    @Override
    public boolean autoOpen(int duration, float dragRate, boolean animationOnly) {
        return false;
    }

    @NonNull
    @Override
    public View getView() {
        return this;
    }
}
