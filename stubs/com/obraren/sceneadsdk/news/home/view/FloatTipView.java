// Stand-in for the ad SDK's sign-in float tip (the ad SDK is not served): counts down to the next coin, and can be paused and resumed.
package com.obraren.sceneadsdk.news.home.view;

import android.content.Context;
import android.os.CountDownTimer;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import java.util.Locale;

public class FloatTipView extends AppCompatTextView {

    private CountDownTimer mTimer;
    private long mRemainMillis;

    public FloatTipView(Context context) {
        super(context);
    }

    public FloatTipView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void show(int millis) {
        setVisibility(VISIBLE);
        mRemainMillis = millis;
        startCountdown();
    }

    public void hide() {
        cancelTimer();
        setVisibility(GONE);
    }

    public void pauseCountdown() {
        cancelTimer();
    }

    public void resumeCountdown() {
        if (mTimer == null && mRemainMillis > 0) {
            startCountdown();
        }
    }

    private void startCountdown() {
        cancelTimer();
        showRemain();
        mTimer = new CountDownTimer(mRemainMillis, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                mRemainMillis = millisUntilFinished;
                showRemain();
            }

            @Override
            public void onFinish() {
                mRemainMillis = 0;
                mTimer = null;
                showRemain();
            }
        };
        mTimer.start();
    }

    private void showRemain() {
        long seconds = (mRemainMillis + 999) / 1000;
        setText(String.format(Locale.SIMPLIFIED_CHINESE, "%02d:%02d", seconds / 60, seconds % 60));
    }

    private void cancelTimer() {
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        cancelTimer();
        super.onDetachedFromWindow();
    }
}
