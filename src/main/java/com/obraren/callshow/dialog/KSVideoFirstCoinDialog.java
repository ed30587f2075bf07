/*
 * Non-cancelable first-reward dialog that shows a coin count and its yuan estimate, with close and
 * withdraw buttons. The static show sets the listener and coin before show and returns the
 * instance. init fills the views and sends the view event with a fixed page and code.
 */
package com.obraren.callshow.dialog;

import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.obraren.callshow.R;
import com.obraren.callshow.base.base.BaseDialog;
import com.obraren.callshow.util.AppNavigator;
import com.obraren.callshow.util.AnalyticsTracker;

public class KSVideoFirstCoinDialog extends BaseDialog {

    private long mCoin;
    private TextView mTvCoin;
    private TextView mTvExchange;
    private OnActionListener mOnActionListener;

    public KSVideoFirstCoinDialog() {
    }

    public KSVideoFirstCoinDialog(FragmentActivity activity) {
        super(activity);
    }

    /**
     * Returns the dialog so the caller can keep or dismiss it; the coin must be set before show
     * because init reads it.
     */
    public static KSVideoFirstCoinDialog show(FragmentActivity activity, long coin, OnActionListener onActionListener) {
        KSVideoFirstCoinDialog dialog = new KSVideoFirstCoinDialog(activity);
        dialog.setCancelable(false);
        dialog.setOnActionListener(onActionListener);
        dialog.setCoin(coin);
        dialog.show("ks_video_first");
        return dialog;
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_ks_video_first_coin;
    }

    @Override
    public void onClick(int id) {
        // Listener first, then tracking, then dismiss; the withdraw button also opens a main tab
        // through AppNavigator before tracking.
        if (id == R.id.btn_negative) {
            if (mOnActionListener != null) {
                mOnActionListener.onClose();
            }
            AnalyticsTracker.trackDialogClick("小视频",41,"关闭");
            dismiss();
        } else if (id == R.id.btn_positive) {
            if (mOnActionListener != null) {
                mOnActionListener.onConfirm();
            }
            AppNavigator.openMainTabNine(getContext());
            AnalyticsTracker.trackDialogClick("小视频",41,"立即提现");
            dismiss();
        }
    }

    @Override
    public void init(View view) {
        setBackgroundColor(Color.TRANSPARENT);
        setOnClickListener(R.id.btn_positive);
        setOnClickListener(R.id.btn_negative);
        mTvCoin = (TextView) findViewById(R.id.tv_coin_count);
        mTvExchange = (TextView) findViewById(R.id.tv_exchange);
        mTvCoin.setText(String.valueOf(mCoin));
        // Always visible here, unlike in the double-coin dialog; 5000 coins gives ≈0.5元.
        mTvExchange.setText("\u2248" + mCoin / 10000f + "元");
        AnalyticsTracker.trackBuyProductDialog("小视频",41);
    }

    public void setOnActionListener(OnActionListener mOnActionListener) {
        this.mOnActionListener = mOnActionListener;
    }

    public interface OnActionListener {
        void onConfirm();
        void onClose();
    }

    public void setCoin(long mCoin) {
        this.mCoin = mCoin;
    }
}
