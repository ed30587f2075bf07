/*
 * Pull-to-refresh header that plays a looping Lottie animation above a state prompt and a
 * last-updated label. The constructor restores the last update time from shared preferences, under
 * a key made per Context class. onStateChanged changes the prompt as the user pulls and releases.
 * onFinish shows success or failure, stores the current time, and asks the layout to wait 500 ms
 * before closing.
 */
package com.obraren.callshow.view;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieDrawable;
import com.scwang.smart.refresh.layout.api.RefreshHeader;
import com.scwang.smart.refresh.layout.api.RefreshKernel;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;
import com.scwang.smart.refresh.layout.constant.SpinnerStyle;
import com.obraren.callshow.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class CallShowRefreshHeader extends ConstraintLayout implements RefreshHeader {
    private LottieAnimationView lottieAnimationView;
    private TextView mDateTv;
    private TextView mStateTv;
    private Date mLastTime;
    private SimpleDateFormat mLastUpdateFormat;

    /**
     * Key prefix only; the constructor appends the Context class name, so each activity keeps its
     * own stored time.
     */
    protected String KEY_LAST_UPDATE_TIME = "LAST_UPDATE_TIME";

    private final SharedPreferences mShared;

    public CallShowRefreshHeader(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        LayoutInflater.from(context).inflate(R.layout.view_refresh_header, this, true);
        lottieAnimationView = findViewById(R.id.lottieAnimationView);
        mDateTv = findViewById(R.id.date);
        mStateTv = findViewById(R.id.state);
        lottieAnimationView.setAnimation("lottie/refresh.json");
        lottieAnimationView.setRepeatCount(LottieDrawable.INFINITE);

        mLastUpdateFormat = new SimpleDateFormat("上次更新 M-d HH:mm", Locale.getDefault());
        // For a Context of class a.b.Home the key becomes LAST_UPDATE_TIMEa.b.Home, with no
        // separator between the two parts.
        KEY_LAST_UPDATE_TIME = KEY_LAST_UPDATE_TIME + context.getClass().getName();
        mShared = context.getSharedPreferences("WallPaperRefreshHeader", Context.MODE_PRIVATE);
        // With no stored value the current time is used, and setLastUpdateTime writes it straight
        // back, so the key exists after the first construction. mShared and mDateTv must both be
        // assigned before this call.
        setLastUpdateTime(new Date(mShared.getLong(KEY_LAST_UPDATE_TIME, System.currentTimeMillis())));
    }

    public CallShowRefreshHeader(@NonNull Context context) {
        this(context, null);
    }

    public CallShowRefreshHeader(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Formats the time into the date label and persists its milliseconds, except in the layout
     * editor preview, then returns this for chaining.
     */
    public CallShowRefreshHeader setLastUpdateTime(Date time) {
        mLastTime = time;
        mDateTv.setText(mLastUpdateFormat.format(time));
        if (mShared != null && !isInEditMode()) {
            mShared.edit().putLong(KEY_LAST_UPDATE_TIME, time.getTime()).apply();
        }
        return this;
    }

    @NonNull
    @Override
    public SpinnerStyle getSpinnerStyle() {
        return SpinnerStyle.Translate;
    }

    @Override
    public void setPrimaryColors(int... colors) {

    }

    @Override
    public void onStartAnimator(@NonNull RefreshLayout refreshLayout, int height, int maxDragHeight) {
        lottieAnimationView.playAnimation();
    }

    @Override
    public int onFinish(@NonNull RefreshLayout refreshLayout, boolean success) {
        if (success) {
            mStateTv.setText("刷新完成");
        } else {
            mStateTv.setText("刷新失败");
        }
        if (mShared != null) {
            // Only the stored time changes here; mDateTv and mLastTime keep the old value until a
            // header is next constructed and reads the preference.
            mShared.edit().putLong(KEY_LAST_UPDATE_TIME, System.currentTimeMillis()).apply();
        }
        return 500;//延迟500毫秒之后再弹回
    }

    @Override
    public void onInitialized(@NonNull RefreshKernel kernel, int height, int maxDragHeight) {

    }

    @Override
    public void onMoving(boolean isDragging, float percent, int offset, int height, int maxDragHeight) {

    }

    @Override
    public void onReleased(@NonNull RefreshLayout refreshLayout, int height, int maxDragHeight) {

    }

    @Override
    public void onStateChanged(@NonNull RefreshLayout refreshLayout, @NonNull RefreshState oldState, @NonNull RefreshState newState) {
        switch (newState) {
            // None shares the pull prompt, so the text resets when the header returns to idle;
            // states not listed keep the last text, such as the finish result.
            case None:
            case PullDownToRefresh:
                mStateTv.setText("下拉开始刷新");
                break;
            case ReleaseToRefresh:
                mStateTv.setText("释放立即刷新");
                break;
            case Refreshing:
                mStateTv.setText("正在刷新");
                break;
            default:
        }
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
