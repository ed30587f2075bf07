/*
 * Shows a reward overlay with a fixed congratulation line, the user's coins with an estimated cash
 * value, and a spinning image. show() fills the text, makes the view visible and starts the spin.
 * hide() hides the view and cancels the spin, and detaching from the window removes listeners and
 * cancels it.
 */
package com.obraren.callshow.view;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import com.obraren.callshow.R;
import com.obraren.callshow.base.base.BaseConstraintLayout;
import com.obraren.callshow.base.util.MoneyUtil;

public class VideoAdPreView extends BaseConstraintLayout {

    private ImageView mIvCircle;
    private TextView mTvAddCoin, mTvMyCoin;

    private ObjectAnimator mAnimator;

    public VideoAdPreView(Context context) {
        super(context);
    }

    public VideoAdPreView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public VideoAdPreView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public int getLayoutId() {
        return R.layout.video_ad_pre_view;
    }

    @Override
    public void init(Context context, AttributeSet attrs) {
        initView();
    }

    private void initView() {
        mIvCircle = (ImageView) findViewById(R.id.bg_1);
        mTvAddCoin = (TextView) findViewById(R.id.tv_add_coin);
        mTvMyCoin = (TextView) findViewById(R.id.tv_my_coin);

        mTvAddCoin.setText("恭喜获得金币奖励");
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (mAnimator != null) {
            mAnimator.removeAllListeners();
            mAnimator.cancel();
        }
    }

    public void show(int myCoin) {
        // Example: 25000 gives "25000≈" followed by MoneyUtil.format(2.5, 2) and "元".
        this.mTvMyCoin.setText(myCoin + "≈" + MoneyUtil.format(myCoin / 10000d, 2) + "元");
        setVisibility(VISIBLE);
        startAnim();
    }

    public void hide() {
        setVisibility(GONE);
        stopAnim();
    }

    private void startAnim() {
        // Built once and reused. A full 0 to 360 degree turn with linear timing, restarting every
        // second, makes the spin look continuous with no easing at each turn.
        if (mAnimator == null) {
            mAnimator = ObjectAnimator.ofFloat(mIvCircle, "rotation",
                    0f, 360f);
            mAnimator.setInterpolator(new LinearInterpolator());
            // 设置动画时长
            mAnimator.setDuration(1000);
            // 设置动画无限循环
            mAnimator.setRepeatCount(ValueAnimator.INFINITE);
            mAnimator.setRepeatMode(ValueAnimator.RESTART);
        }
        mAnimator.start();
    }

    private void stopAnim() {
        if (mAnimator != null) {
            // cancel leaves the image at whatever angle it had reached, and the next start begins
            // again from 0.
            mAnimator.cancel();
        }
    }

    @Override
    public void onClick(int viewId) {

    }
}
