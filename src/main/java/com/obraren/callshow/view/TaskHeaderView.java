/*
 * Drives the task-center header: today's steps and coin balance with a cash estimate, up to three
 * coin-task entries, and a seven-column sign-in grid with a sign or withdraw button. Callers push
 * data through updateCoinMenuData and updateSignInfo. These store it in fields that the click
 * handlers later read, so taps that arrive before any data are ignored. updateSignInfo picks one
 * of three states for the sign button: withdraw, a CountdownHelper countdown, or sign with a
 * shaking gift icon. Every user action becomes a TaskHeaderClickListener callback, and
 * onDetachedFromWindow stops all animators and the countdown.
 */
package com.obraren.callshow.view;

import android.animation.Keyframe;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.widget.TextViewCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.obraren.callshow.R;
import com.obraren.callshow.adapter.SignAdapter;
import com.obraren.callshow.base.base.BaseConstraintLayout;
import com.obraren.callshow.base.util.DensityUtils;
import com.obraren.callshow.base.util.MoneyUtil;
import com.obraren.callshow.bean.CoinMenuData;
import com.obraren.callshow.bean.SignStateData;
import com.obraren.callshow.bean.UserData;
import com.obraren.callshow.util.AnalyticsTracker;
import com.obraren.callshow.util.CountdownHelper;
import com.obraren.callshow.view.dialog.SignItemDecoration;

import java.util.List;

/**
 * 任务中心头部视图
 *
 */
public class TaskHeaderView extends BaseConstraintLayout implements BaseQuickAdapter.OnItemClickListener {
    private ValueAnimator      mAddCoinAnim;

    private TextView mTvStep;
    private TextView mTvMyCoin;
    private TextView mTvExchange;// 可提现

    private TextView mBtnGetcoin; // 领取金币

    /**
     * Entry containers for the first three coin tasks; updateCoinMenuData hides all three and then
     * shows one per list item, in list order.
     */
    private View mMenuCoin1, mMenuCoin2, mMenuCoin3;// 金币
    private TextView mTvMenuCoin1, mTvMenuCoinName1;// 金币
    private TextView mTvMenuCoin2, mTvMenuCoinName2;
    private TextView mTvMenuCoin3, mTvMenuCoinName3;// 金币
    /**
     * Created lazily once; a single animated value moves all three reward texts together.
     */
    private ValueAnimator mMenuCoinAnimator;

    private TextView tvTaskSignIn;
    private ImageView ivSignGift;
    private RecyclerView rvTaskSignIn;

    private TaskHeaderClickListener mClickListener;

    private SignAdapter mSignAdapter;

    /**
     * Last non-null info from updateSignInfo; the click handlers, handleCountdown and
     * isVideoAdToday all read it.
     */
    private SignStateData.SignStateInfo mSignStateInfo;
    /**
     * Gift-icon shake animator; stopShakeAnimation sets it to null, so the next start builds a new
     * one for the icon passed in.
     */
    private ObjectAnimator mObjectAnimator;
    /**
     * One helper for the whole view; it is cancelled before every restart and on detach so two
     * countdowns never write the label at once.
     */
    private CountdownHelper mCountDownHelper = new CountdownHelper();
    private UserData.UserInfo mUserInfo;

    /**
     * Last non-null coin data; the get-coin and menu-coin click handlers index into its task list.
     */
    private CoinMenuData.Data mCoinMenuData;

    public TaskHeaderView(Context context) {
        super(context);
    }

    public TaskHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TaskHeaderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public int getLayoutId() {
        return R.layout.layout_task_header;
    }

    @Override
    public void init(Context context, AttributeSet attrs) {

        mTvStep = (TextView) findViewById(R.id.tv_today_step);
        mTvMyCoin = (TextView) findViewById(R.id.tv_my_coin);
        // createFromAsset needs this exact file name in assets; the same typeface is shared by the
        // step and coin numbers.
        Typeface typeface = Typeface.createFromAsset(getContext().getAssets(), "DIN Alternate Bold.ttf");
        mTvStep.setTypeface(typeface);
        mTvMyCoin.setTypeface(typeface);
        mTvExchange = (TextView) findViewById(R.id.tv_exchange);
        // 领取金币
        mBtnGetcoin = (TextView) findViewById(R.id.btn_getcoin);

        mMenuCoin1 = findViewById(R.id.menu_coin1);
        mMenuCoin2 = findViewById(R.id.menu_coin2);
        mMenuCoin3 = findViewById(R.id.menu_coin3);
        mTvMenuCoin1 = (TextView) findViewById(R.id.tv_menu_coin1);
        mTvMenuCoinName1 = (TextView) findViewById(R.id.tv_menu_coin_name1);
        mTvMenuCoin2 = (TextView) findViewById(R.id.tv_menu_coin2);
        mTvMenuCoinName2 = (TextView) findViewById(R.id.tv_menu_coin_name2);
        mTvMenuCoin3 = (TextView) findViewById(R.id.tv_menu_coin3);
        mTvMenuCoinName3 = (TextView) findViewById(R.id.tv_menu_coin_name3);


        tvTaskSignIn = (TextView) findViewById(R.id.tv_task_signin);
        ivSignGift = (ImageView) findViewById(R.id.iv_sign_gift);

        rvTaskSignIn = (RecyclerView) findViewById(R.id.rv_task_signin);
        // Seven columns match the sign positions 0 to 6 that getTodayPosition returns.
        rvTaskSignIn.setLayoutManager(new GridLayoutManager(getContext(), 7));
        rvTaskSignIn.addItemDecoration(new SignItemDecoration());
        // The grid starts with no rows; updateSignInfo supplies the state through
        // setSignStateInfo.
        mSignAdapter = SignAdapter.newInstance(null);
        mSignAdapter.setOnItemClickListener(this::onItemClick);
        rvTaskSignIn.setAdapter(mSignAdapter);

        // The three sign ids below share one case in onClick, so tapping the card, the label or
        // the gift has the same effect.
        setOnClickListener(R.id.cl_task_signin);
        setOnClickListener(R.id.tv_task_signin);
        setOnClickListener(R.id.iv_sign_gift);

        setOnClickListener(R.id.btn_getcoin);

        setOnClickListener(R.id.menu_coin1);
        setOnClickListener(R.id.menu_coin2);
        setOnClickListener(R.id.menu_coin3);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Listeners are removed before cancel so no end callback runs on a detached view;
        // cancelling the countdown keeps onFinish2 from calling the listener afterwards.
        super.onDetachedFromWindow();
        if (mAddCoinAnim != null) {
            mAddCoinAnim.removeAllListeners();
            mAddCoinAnim.cancel();
        }
        stopShakeAnimation();
        mCountDownHelper.cancel();

        if (mMenuCoinAnimator != null) {
            mMenuCoinAnimator.removeAllListeners();
            mMenuCoinAnimator.cancel();
        }
    }

    /**
     * Animates 0, -5dp, 0, +5dp, 0 over 2000 ms and repeats forever, so the reward texts bob up
     * 5dp and then down 5dp around their resting place. Later calls reuse the animator and just
     * start it again.
     */
    private void startMenuCoinAnim() {
        if (mMenuCoinAnimator == null) {
            mMenuCoinAnimator = ValueAnimator.ofFloat(
                    0, -DensityUtils.dp2px(getContext(), 5), 0,
                    DensityUtils.dp2px(getContext(), 5), 0
            );
            mMenuCoinAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
            mMenuCoinAnimator.setDuration(2000L);
            mMenuCoinAnimator.setRepeatMode(ValueAnimator.RESTART);
            mMenuCoinAnimator.setRepeatCount(-1);
            mMenuCoinAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    float value = (float) animation.getAnimatedValue();
                    mTvMenuCoin1.setTranslationY(value);
                    mTvMenuCoin2.setTranslationY(value);
                    mTvMenuCoin3.setTranslationY(value);
                }
            });
        }

        mMenuCoinAnimator.start();
    }


    /**
     * 开始摇动礼物图标
     */
    private void startShakeAnimation(ImageView iv) {
        // Stopping first discards a running animator, so the new one targets the ImageView passed
        // now.
        stopShakeAnimation();
        // Rotation swings between -40 and +40 degrees at every tenth of the cycle and returns to 0
        // at the end, so each 1500 ms repeat starts level.
        PropertyValuesHolder p1 = PropertyValuesHolder.ofKeyframe(
                View.ROTATION,
                Keyframe.ofFloat(0, 0),
                Keyframe.ofFloat(0.1f, -40),
                Keyframe.ofFloat(0.2f, 40),
                Keyframe.ofFloat(0.3f, -40),
                Keyframe.ofFloat(0.4f, 40),
                Keyframe.ofFloat(0.5f, -40),
                Keyframe.ofFloat(0.6f, 40),
                Keyframe.ofFloat(0.7f, -40),
                Keyframe.ofFloat(0.8f, 40),
                Keyframe.ofFloat(0.9f, -40),
                Keyframe.ofFloat(1, 0)
        );
        if (mObjectAnimator == null) {
            mObjectAnimator = ObjectAnimator.ofPropertyValuesHolder(iv, p1);
            mObjectAnimator.setDuration(1500);
            mObjectAnimator.setRepeatCount(ValueAnimator.INFINITE);
        }
        mObjectAnimator.start();
    }

    private void stopShakeAnimation() {
        // Acts only on a started animator; end() first sets the icon to the final keyframe, 0
        // degrees, so it is not left tilted.
        if (mObjectAnimator != null && mObjectAnimator.isStarted()) {
            mObjectAnimator.end();
            mObjectAnimator.cancel();
            mObjectAnimator.removeAllListeners();
            mObjectAnimator = null;
        }
    }

    public void updateCoinMenuData(CoinMenuData.Data data) {
        // A null update is ignored and the previous data stays on screen.
        if (data == null) {
            return;
        }
        mCoinMenuData = data;
        mTvStep.setText(String.valueOf(mCoinMenuData.getUserStep()));
        mTvMyCoin.setText(String.valueOf(mCoinMenuData.getUserCoin()));
        // Estimated cash is the coin count divided by 10000 and passed to MoneyUtil.format with 2;
        // for example, 25000 coins gives 2.5 before formatting.
        mTvExchange.setText("≈" + MoneyUtil.format(mCoinMenuData.getUserCoin() / 10000d, 2) + "元");

        // All entries are hidden first so that entries from an earlier, longer list disappear. An
        // empty list leaves them all hidden.
        mMenuCoin1.setVisibility(GONE);
        mMenuCoin2.setVisibility(GONE);
        mMenuCoin3.setVisibility(GONE);
        List<CoinMenuData.CoinMenuInfo> userCoinTaskDtos = mCoinMenuData.getUserCoinTaskDtos();
        if (userCoinTaskDtos == null || userCoinTaskDtos.isEmpty()) {
            return;
        }
        // Only indices 0 to 2 have views, so items after the third are skipped.
        for (int i = 0; i < userCoinTaskDtos.size(); i++) {
            CoinMenuData.CoinMenuInfo item = userCoinTaskDtos.get(i);
            if (i == 0) {
                mMenuCoin1.setVisibility(VISIBLE);
                mTvMenuCoin1.setText(item.getReward());
                mTvMenuCoinName1.setText(item.getName());
            } else if (i == 1) {
                mMenuCoin2.setVisibility(VISIBLE);
                mTvMenuCoin2.setText(item.getReward());
                mTvMenuCoinName2.setText(item.getName());
            } else if (i == 2) {
                mMenuCoin3.setVisibility(VISIBLE);
                mTvMenuCoin3.setText(item.getReward());
                mTvMenuCoinName3.setText(item.getName());
            }
        }

        // Reached only when at least one task exists, so the bobbing never starts for an empty
        // list.
        startMenuCoinAnim();
    }

    public void updateSignInfo(SignStateData.SignStateInfo info) {
        if (info == null) {
            return;
        }

        mSignStateInfo = info;
        // The grid gets the new state before the button is updated; cancelling the countdown stops
        // an older countdown from overwriting the new label.
        mSignAdapter.setSignStateInfo(info);
        mCountDownHelper.cancel();

        // When signing is not allowed the button becomes withdraw. When it is allowed, a waiting
        // state shows a countdown and otherwise the sign label and shaking gift are shown.
        if (!info.canSign()) {
            tvTaskSignIn.setText("立即提现");
            stopShakeAnimation();
        } else {
            if (info.isWaiting()) {
                handleCountdown();
                stopShakeAnimation();
            } else {
                tvTaskSignIn.setText("立即签到");
                startShakeAnimation(ivSignGift);
            }
        }
    }

    private void handleCountdown() {
        mCountDownHelper.cancel();
        // Seconds are converted to milliseconds in long arithmetic. Only the minutes and seconds
        // parts reach the label; days and hours are not shown.
        mCountDownHelper.start(mSignStateInfo.getNextSignSeconds() * 1000L, new CountdownHelper.CountdownListener() {
            @Override
            public void onTick2(int days, int hours, int minutes, int seconds) {
                tvTaskSignIn.setText(MoneyUtil.format(minutes, 2) + ":" + MoneyUtil.format(seconds, 2));
            }

            @Override
            public void onFinish2() {
                // Only tells the listener; the label is not changed here, and the caller is
                // expected to send fresh info through updateSignInfo.
                if (mClickListener != null) {
                    mClickListener.onCountdownFinished();
                }
            }
        });
    }

    public void setClickListener(TaskHeaderClickListener clickListener) {
        mClickListener = clickListener;
    }

    /**
     * Returns true only when today's grid entry has state 1. It returns false with no info, no
     * sign list, or a null entry.
     */
    private boolean isVideoAdToday() {
        if (mSignStateInfo == null || mSignStateInfo.getSignList() == null) {
            return false;
        }

        SignStateData.SignItem signItem = mSignStateInfo.getSignList().get(getTodayPosition());
        if (signItem != null) {
            return signItem.getState() == 1;
        }

        return false;
    }


    /**
     * Requires mSignStateInfo to be non-null. Example: with 3 sign days, it returns 2 if today is
     * signed, and 3, the next slot to sign, if not.
     */
    private int getTodayPosition() {
        if (mSignStateInfo.isSignToday()) {
            // 在QuickAdapter的position从0到6
            return mSignStateInfo.getSignDays() - 1;
        } else {
            // 下一个待签到的位置
            return mSignStateInfo.getSignDays();
        }
    }


    @Override
    public void onClick(int viewId) {

        switch (viewId) {
            case R.id.tv_task_signin:
            case R.id.cl_task_signin:
            case R.id.iv_sign_gift:
                // The null check returns instead of breaking, so no sign-box tracking event is
                // sent before data arrive.
                if (mSignStateInfo == null) {
                    return;
                }

                if (!mSignStateInfo.canSign()) {
                    if (mClickListener != null) {
                        mClickListener.onWithdrawClick();
                    }
                    break;
                }

                if (mClickListener != null) {
                    mClickListener.onSignClick();
                }
                break;

            // Tracking is sent even when handleGetcoinClick returns early because there is no
            // data.
            case R.id.btn_getcoin:
                handleGetcoinClick();
                AnalyticsTracker.trackAppClick("任务中心", "领取金币按钮", "");
                break;

            // Menus 1 to 3 map to task indices 0 to 2, the same order in which updateCoinMenuData
            // filled them.
            case R.id.menu_coin1:
                handleMenuCoinClick(0);
                AnalyticsTracker.trackAppClick("任务中心", "领金币入口", "");
                break;

            case R.id.menu_coin2:
                handleMenuCoinClick(1);
                AnalyticsTracker.trackAppClick("任务中心", "领金币入口", "");
                break;

            case R.id.menu_coin3:
                handleMenuCoinClick(2);
                AnalyticsTracker.trackAppClick("任务中心", "领金币入口", "");
                break;
            default:
        }

        // The sign-box event is sent for the label and gift only, not for the card container
        // cl_task_signin.
        if (viewId == R.id.tv_task_signin || viewId == R.id.iv_sign_gift) {
            AnalyticsTracker.trackAppClick("任务中心", "签到宝箱", "");
        }
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // The tapped position is not used; every grid cell leads to the same choice.
        if (mSignStateInfo == null) {
            return;
        }

        // 今天已签到，且今天不是视频签到
        if (mSignStateInfo.isSignToday() && !isVideoAdToday()) {
            if (mClickListener != null) {
                mClickListener.onVideoAdSignClick();
            }
        } else {
            if (!mSignStateInfo.canSign()) {
                if (mClickListener != null) {
                    mClickListener.onWithdrawClick();
                }
            } else {

                if (mClickListener != null) {
                    mClickListener.onSignClick();
                }
            }


        }
    }


    private void setAutoSizeText(TextView textView, int sTextSizeMinSp, int sTextSizeMaxSp) {
        TextViewCompat.setAutoSizeTextTypeWithDefaults(textView, TextViewCompat.AUTO_SIZE_TEXT_TYPE_UNIFORM);
        TextViewCompat.setAutoSizeTextTypeUniformWithConfiguration(textView, sTextSizeMinSp,
                sTextSizeMaxSp, 1, TypedValue.COMPLEX_UNIT_SP);
    }

    /*********** 回调接口 *****************/
    public interface TaskHeaderClickListener {
        /**
         * Sent from the sign button or any grid cell while signing is allowed.
         */
        void onSignClick();

        /**
         * Sent when the sign countdown started by handleCountdown ends.
         */
        void onCountdownFinished();

        /**
         * Sent only from grid taps, as chosen in onItemClick.
         */
        void onVideoAdSignClick();

        /**
         * Receives the task at the tapped index, or the coin-type task chosen by
         * handleGetcoinClick.
         */
        void onMenuCoinClick(CoinMenuData.CoinMenuInfo info);

        /**
         * Sent when canSign is false and the user taps the sign area or the grid.
         */
        void onWithdrawClick();
    }


    private void handleMenuCoinClick(int index) {
        if (mCoinMenuData == null) {
            return;
        }

        List<CoinMenuData.CoinMenuInfo> userCoinTaskDtos = mCoinMenuData.getUserCoinTaskDtos();
        // Out-of-range indices are ignored; for example, with two tasks, index 2 does nothing.
        if (userCoinTaskDtos == null || userCoinTaskDtos.size() <= index) {
            return;
        }

        CoinMenuData.CoinMenuInfo info = userCoinTaskDtos.get(index);
        if (mClickListener != null) {
            mClickListener.onMenuCoinClick(info);
        }

    }

    private void handleGetcoinClick() {
        if (mCoinMenuData == null) {
            return;
        }

        List<CoinMenuData.CoinMenuInfo> userCoinTaskDtos = mCoinMenuData.getUserCoinTaskDtos();
        if (userCoinTaskDtos == null || userCoinTaskDtos.isEmpty()) {
            return;
        }

        // 通过 获得金币 普通金币(COIN) 来判断index
        int index = 0;
        for (int i = 0; i < userCoinTaskDtos.size(); i++) {
            CoinMenuData.CoinMenuInfo item = userCoinTaskDtos.get(i);
            if (item.isCoinType()) {
                index = i;
                break;
            }
        }

        handleMenuCoinClick(index);
    }
}
