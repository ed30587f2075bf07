/*
 * Shows a three-turn reward ring with an "n/3" counter, a coin icon that pulses when a turn is
 * reached, and a tip text that widens and then narrows again. The host sets the point values
 * first. setCurTurn or setProgress then compare the incoming turn with mTurnCount, refresh the
 * counter and tip, and start the coin and tip animations. The ring itself is drawn by
 * KSCoinProgressView. Each appear animation starts its matching disappear animation from its end
 * listener. All four animators are built on first use, reused after that, and released on detach;
 * onResume and onPause are passed on to the ring.
 */
package com.obraren.callshow.view;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.AccelerateInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import com.obraren.callshow.R;
import com.obraren.callshow.base.base.BaseConstraintLayout;
import com.obraren.callshow.util.DebugLogger;

public class KSVideoTurnView extends BaseConstraintLayout {

    private static final String TAG = KSVideoTurnView.class.getSimpleName();

    /** 当前圈数 */
    private int mTurnCount;
    /** 进度圈 */
    private KSCoinProgressView mBgProgress;
    /** 当前进度 */
    private TextView mTvProgress;
    /** 圈数获得的积分 */
    private TextView mTvAddCoin;
    /** 奖励提示 */
    private TextView mTvFirstTips;
    /** 每圈获得的金币图标 */
    private ImageView mIvFirstCoin;

    /** 圈数获得的积分提示 消失动画 */
    private AnimatorSet mCoinDisappearAnimator;
    /** 圈数获得的积分提示 出现动画 */
    private AnimatorSet mCoinAppearAnimator;
    /** 提示 消失动画 */
    private ObjectAnimator mTipsDispearAnimator;
    /** 提示 出现动画 */
    private ObjectAnimator mTipsAppearAnimator;

    /** 是否是首次 */
    private boolean bIsFirst;

    /** 进度圈类型 */
    private int mType = 0;
    /** 下一圈（奖励）积分 */
    private long mNextPoint;

    public KSVideoTurnView(Context context) {
        super(context);
    }

    public KSVideoTurnView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public KSVideoTurnView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * The type is stored, and passed to the ring only if the ring has already been found by
     * initView.
     */
    public void setType(int type) {
        mType = type;
        if (mBgProgress != null) {
            mBgProgress.setType(type);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.view_ks_video_turn;
    }

    @Override
    public void onClick(int id) {

    }

    @Override
    public void init(Context context, AttributeSet attrs) {
        initView();
    }

    private void initView() {
        mTvProgress = findViewById(R.id.tv_progress);
        mTvAddCoin = findViewById(R.id.tv_add_coin);
        mBgProgress = findViewById(R.id.bg_progress);
        mTvFirstTips = findViewById(R.id.tv_first_tips);
        mIvFirstCoin = findViewById(R.id.iv_first_coin);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        DebugLogger.logError(TAG, "onAttachedToWindow");
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        DebugLogger.logError(TAG, "onDetachedFromWindow");
        if (mCoinDisappearAnimator != null) {
            mCoinDisappearAnimator.removeAllListeners();
            mCoinDisappearAnimator.cancel();
            mCoinDisappearAnimator = null;
        }

        if (mCoinAppearAnimator != null) {
            mCoinAppearAnimator.removeAllListeners();
            mCoinAppearAnimator.cancel();
            mCoinAppearAnimator = null;
        }

        if (mTipsAppearAnimator != null) {
            mTipsAppearAnimator.removeAllListeners();
            mTipsAppearAnimator.cancel();
            mTipsAppearAnimator = null;
        }

        if (mTipsDispearAnimator != null) {
            mTipsDispearAnimator.removeAllListeners();
            mTipsDispearAnimator.cancel();
            mTipsDispearAnimator = null;
        }
    }

    /**
     * Lets the host's lifecycle pause and resume the ring animation; nothing happens if the ring
     * is not found.
     */
    public void onResume() {
        if (mBgProgress != null) {
            mBgProgress.resumeAnimation();
        }
    }

    public void onPause() {
        if (mBgProgress != null) {
            mBgProgress.pauseAnimation();
        }
    }

    /**
     * Example: mTurnCount 1, call with 2 gives text "2/3", a coin pulse, the extra-reward tip with
     * mNextPoint, and mTurnCount 2. A call with 3 only sets "3/3", with no pulse and no tip.
     */
    public void setCurTurn(int turnCount, boolean isAniamated) {
        if (mTvProgress == null) {
            return;
        }

        if (mTurnCount != turnCount) {
            mTvProgress.setText(turnCount + "/3");
            // The coin pulses only for turns 1 and 2. Turn 0 is the start, and turn 3 has no
            // further "next" reward.
            if (turnCount > 0 && turnCount < 3) {
                startCoinAppearAnim();
            }
            // Tip chosen by turn: 0 gets the three-turns text, 2 gets the extra-reward text, 1
            // gets the plain next-turn text, and 3 or more keeps the current tip hidden.
            if (turnCount == 0) {
                mTvFirstTips.setText("再过三圈可得大额金币");
                startTipsAppearAnim();
            } else if (turnCount == 2) {
                mTvFirstTips.setText("下一圈可得额外奖励" + mNextPoint + "金币");
                startTipsAppearAnim();
            } else if (turnCount < 3) {
                mTvFirstTips.setText("下一圈可得" + mNextPoint + "金币");
                startTipsAppearAnim();
            }
            mTurnCount = turnCount;
        }
        // Runs on every call, even when the turn is unchanged, so the ring can still redraw or
        // animate.
        mBgProgress.startCoinAnimation(turnCount, isAniamated);
    }

    /**
     * Sets the counter without any animation. Because it also updates mTurnCount, a later
     * setCurTurn with the same count will not replay the pulse or tip.
     */
    public void setTurnCount(int turnCount) {
        mTurnCount = turnCount;
        mTvProgress.setText(turnCount + "/3");
    }

    /**
     * Turn handling matches setCurTurn. The fraction is then clamped to 0..1 and turned into
     * degrees, e.g. 0.25 gives 90, 1.5 gives 360 and -0.2 gives 0, which the ring animates over
     * duration milliseconds.
     */
    public void setProgress(float percent, long duration, int turnCount) {
        if (mTurnCount != turnCount) {
            mTvProgress.setText(turnCount + "/3");
            if (turnCount > 0 && turnCount < 3) {
                startCoinAppearAnim();
            }
            if (turnCount == 0) {
                mTvFirstTips.setText("再过三圈可得大额金币");
                startTipsAppearAnim();
            } else if (turnCount == 2) {
                mTvFirstTips.setText("下一圈可得额外奖励" + mNextPoint + "金币");
                startTipsAppearAnim();
            } else if (turnCount < 3) {
                mTvFirstTips.setText("下一圈可得" + mNextPoint + "金币");
                startTipsAppearAnim();
            }
            mTurnCount = turnCount;
        }

        if (percent < 0) {
            percent = 0;
        } else if (percent > 1) {
            percent = 1;
        }
        float progress = 360 * percent;
        mBgProgress.setProgressAnimated(progress, duration);
    }

    /**
     * When the value is false, the coin is set to 0.3 scale, the same end scale as the disappear
     * animation, so the next appear animation grows from the same size.
     */
    public void setFirst(boolean bIsFirst) {
        this.bIsFirst = bIsFirst;
        if (mTvFirstTips == null) {
            return;
        }
        if (bIsFirst) {
            mTvFirstTips.setVisibility(VISIBLE);
            mTvFirstTips.setText("首次观看视频可获得3000金币");
        } else {
            mTvFirstTips.setVisibility(INVISIBLE);
            mIvFirstCoin.setScaleX(0.3f);
            mIvFirstCoin.setScaleY(0.3f);
        }
    }

    public void setTips(String content) {
        if (mTvFirstTips == null) {
            return;
        }
        mTvFirstTips.setText(content);
    }

    /**
     * Passing false leaves the current visibility as it is; it does not hide the tip.
     */
    public void setTips(String content, boolean isVisible) {
        if (mTvFirstTips == null) {
            return;
        }
        mTvFirstTips.setText(content);
        if (isVisible) {
            mTvFirstTips.setVisibility(VISIBLE);
        }
    }

    /**
     * This text is made visible only at the end of the coin appear animation and hidden again at
     * the end of the disappear animation.
     */
    public void setPoint(long point) {
        if (mTvAddCoin != null) {
            mTvAddCoin.setText("+" + point + "金币");
        }
    }

    public void setNextPoint(long point) {
        mNextPoint = point;
    }

    public void setProgressAnimatorListener(Animator.AnimatorListener listener) {
        if (mBgProgress != null) {
            mBgProgress.setAnimatiorListener(listener);
        }
    }

    /**
     * Returns 0 when the ring was not found; getDuration and isRunning likewise fall back to 0 and
     * false.
     */
    public long getCurrentPlayTime() {
        if (mBgProgress != null) {
            return mBgProgress.getCurrentPlayTime();
        }

        return 0;
    }

    public long getDuration() {
        if (mBgProgress != null) {
            return mBgProgress.getDuration();
        }

        return 0;
    }

    public boolean isRunning() {
        if (mBgProgress != null) {
            return mBgProgress.isRunning();
        }

        return false;
    }

    /**
     * 开始出现动画
     */
    private void startCoinAppearAnim() {
        // Grows the coin from its scale at the time the set is first built up to 1 over 500 ms,
        // with X and Y playing together. When it ends, it shows the added-coin text and starts the
        // shrink.
        if (mIvFirstCoin == null) {
            return;
        }
        if (mCoinAppearAnimator == null) {
            mCoinAppearAnimator = new AnimatorSet();
            mCoinAppearAnimator.setInterpolator(new AccelerateInterpolator());
            mCoinAppearAnimator.setDuration(500);
            // The start values are read only once, when the set is built; later runs reuse them.
            ObjectAnimator scaleX = ObjectAnimator.ofFloat(mIvFirstCoin, "scaleX", mIvFirstCoin.getScaleX(), 1);
            ObjectAnimator scaleY = ObjectAnimator.ofFloat(mIvFirstCoin, "scaleY", mIvFirstCoin.getScaleY(), 1);
            mCoinAppearAnimator.play(scaleX).with(scaleY);
            mCoinAppearAnimator.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {

                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    mTvAddCoin.setVisibility(VISIBLE);
                    startCoinDisappearAnim();
                }

                @Override
                public void onAnimationCancel(Animator animation) {

                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }
            });
        }

        mCoinAppearAnimator.start();
    }

    /**
     * 开始消失动画
     */
    private void startCoinDisappearAnim() {
        // Shrinks the coin from 1 to 0.3 over 500 ms, then hides the added-coin text.
        if (mIvFirstCoin == null) {
            return;
        }

        if (mCoinDisappearAnimator == null) {
            mCoinDisappearAnimator = new AnimatorSet();
            mCoinDisappearAnimator.setInterpolator(new AccelerateInterpolator());
            mCoinDisappearAnimator.setDuration(500);
            ObjectAnimator scaleX = ObjectAnimator.ofFloat(mIvFirstCoin, "scaleX", 1, 0.3f);
            ObjectAnimator scaleY = ObjectAnimator.ofFloat(mIvFirstCoin, "scaleY", 1, 0.3f);
            mCoinDisappearAnimator.play(scaleX).with(scaleY);
            mCoinDisappearAnimator.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {

                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    mTvAddCoin.setVisibility(INVISIBLE);
                }

                @Override
                public void onAnimationCancel(Animator animation) {

                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }
            });
        }

        mCoinDisappearAnimator.start();
    }

    /**
     * 提示出现动画
     */
    private void startTipsAppearAnim() {
        // Animates the tip's "width" from 0 to its measured width over 300 ms. The end width is
        // read once, when the animator is first built, and kept for later tips.
        if (mTipsAppearAnimator == null) {
            mTipsAppearAnimator = ObjectAnimator.ofInt(mTvFirstTips, "width", 0, mTvFirstTips.getMeasuredWidth());
            mTipsAppearAnimator.setInterpolator(new AccelerateInterpolator());
            mTipsAppearAnimator.setDuration(300);
            mTipsAppearAnimator.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {
                    // The tip is made visible at the start so its growing width can be seen.
                    mTvFirstTips.setVisibility(VISIBLE);
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    startTipsDispearAnim();
                }

                @Override
                public void onAnimationCancel(Animator animation) {

                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }
            });
        }

        mTipsAppearAnimator.start();
    }

    /**
     * 提示消失动画
     */
    private void startTipsDispearAnim() {
        // The tip stays at full width for the 2000 ms start delay, shrinks to 0 over 200 ms, and
        // is then hidden. The delay is set again before each start.
        if (mTipsDispearAnimator == null) {
            mTipsDispearAnimator = ObjectAnimator.ofInt(mTvFirstTips, "width", mTvFirstTips.getMeasuredWidth(), 0);
            mTipsDispearAnimator.setInterpolator(new AccelerateInterpolator());
            mTipsDispearAnimator.setDuration(200);
            mTipsDispearAnimator.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {

                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    mTvFirstTips.setVisibility(INVISIBLE);
                }

                @Override
                public void onAnimationCancel(Animator animation) {

                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }
            });
        }

        mTipsDispearAnimator.setStartDelay(2000);
        mTipsDispearAnimator.start();
    }
}
