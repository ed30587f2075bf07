// Stand-in for the ad SDK's reading-reward progress view (the ad SDK is not served): a 0..100 bar, a "+N" reward label shown for two seconds, and a slot for an extra (interactive ad) view.
package com.obraren.sceneadsdk.news.detail.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

public class RewardProgressView extends FrameLayout {

    private static final long REWARD_SHOW_MILLIS = 2000;

    private final ProgressBar mProgressBar;
    private final TextView mRewardTv;
    private View mExtraView;

    private final Runnable mHideRewardRunnable = new Runnable() {
        @Override
        public void run() {
            mRewardTv.setVisibility(GONE);
        }
    };

    public RewardProgressView(Context context) {
        this(context, null);
    }

    public RewardProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mProgressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
        mProgressBar.setMax(100);
        addView(mProgressBar, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER_VERTICAL));
        mRewardTv = new TextView(context);
        mRewardTv.setVisibility(GONE);
        addView(mRewardTv, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }

    public void setProgress(float progress) {
        mProgressBar.setProgress((int) Math.max(0, Math.min(100, progress)));
    }

    public View getExtraView() {
        return mExtraView;
    }

    public void setExtraView(View extraView) {
        if (mExtraView != null) {
            removeView(mExtraView);
        }
        mExtraView = extraView;
        if (extraView != null) {
            addView(extraView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.END | Gravity.CENTER_VERTICAL));
        }
    }

    public void showReward(int reward) {
        mRewardTv.setText("+" + reward);
        mRewardTv.setVisibility(VISIBLE);
        removeCallbacks(mHideRewardRunnable);
        postDelayed(mHideRewardRunnable, REWARD_SHOW_MILLIS);
    }

    public void addReward(int reward) {
        showReward(reward);
    }

    public void release() {
        removeCallbacks(mHideRewardRunnable);
    }
}
