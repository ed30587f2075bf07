/*
 * Non-cancelable reward dialog that shows a coin amount and its yuan estimate, with claim and
 * give-up buttons reported to tracking and to a listener. The static show method checks the
 * activity, then sets the listener, coin, page and tracking code before show. init reads these
 * values to fill the views and send the view event.
 */
package com.obraren.callshow.dialog;

import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.obraren.callshow.R;
import com.obraren.callshow.base.base.BaseDialog;
import com.obraren.callshow.util.AnalyticsTracker;

public class KSVideoDoubleCoinDialog extends BaseDialog {

    private String pageName;
    private long mCoin;
    private TextView mTvCoin;
    private TextView mTvExchange;
    private TextView mTvTitle;
    private KSVideoDoubleCoinDialog.OnActionListener mOnActionListener;
    private int dialogName;

    public KSVideoDoubleCoinDialog() {
    }

    public KSVideoDoubleCoinDialog(FragmentActivity activity) {
        super(activity);
    }

    public static void show(FragmentActivity activity, String pageName, int dialogName, long coin, KSVideoDoubleCoinDialog.OnActionListener onActionListener) {
        if (activity == null || activity.isDestroyed() || activity.isFinishing())
            return;

        KSVideoDoubleCoinDialog dialog = new KSVideoDoubleCoinDialog(activity);
        dialog.setCancelable(false);
        dialog.setOnActionListener(onActionListener);
        dialog.setCoin(coin);
        dialog.setPageName(pageName);
        dialog.setDialogName(dialogName);
        dialog.show("ks_video_double");
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_ks_video_double_coin;
    }

    @Override
    public void onClick(int id) {
        if (id == R.id.btn_negative) {
            // Both buttons track first, then dismiss, then call the listener, so the callback runs
            // after dismissal has been requested.
            AnalyticsTracker.trackDialogClick(pageName,dialogName,"放弃金币");
            dismiss();
            if (mOnActionListener != null) {
                mOnActionListener.onGiveUp();
            }
        } else if (id == R.id.btn_positive) {
            AnalyticsTracker.trackDialogClick(pageName,dialogName,"领取奖励");
            dismiss();
            if (mOnActionListener != null) {
                mOnActionListener.onConfirm();
            }
        }
    }

    @Override
    public void init(View view) {
        setBackgroundColor(Color.TRANSPARENT);
        setOnClickListener(R.id.btn_positive);
        setOnClickListener(R.id.btn_negative);
        mTvCoin = (TextView) findViewById(R.id.tv_coin_count);
        mTvTitle = (TextView) findViewById(R.id.tv_title);
        mTvExchange = (TextView) findViewById(R.id.tv_exchange);
        mTvCoin.setText(String.valueOf(mCoin));
        mTvTitle.setText("恭喜获得额外奖励");
        // The estimate is hidden for 1000 coins or fewer: 1000 hides it, 1001 shows it.
        mTvExchange.setVisibility(mCoin <= 1000 ? View.GONE : View.VISIBLE);
        // Float division by 10000: 25000 coins gives ≈2.5元 and 1234 gives ≈0.1234元.
        mTvExchange.setText("\u2248" + mCoin / 10000f + "元");
        AnalyticsTracker.trackBuyProductDialog(pageName, dialogName);
    }

    public void setOnActionListener(KSVideoDoubleCoinDialog.OnActionListener mOnActionListener) {
        this.mOnActionListener = mOnActionListener;
    }

    public interface OnActionListener {
        void onConfirm();

        void onGiveUp();
    }

    public void setCoin(long mCoin) {
        this.mCoin = mCoin;
    }

    /**
     * @param dialogName 弹窗名称
     */
    public void setDialogName(int dialogName) {
        this.dialogName = dialogName;
    }

    /**
     * @param pageName 页面名称
     */
    public void setPageName(String pageName) {
        this.pageName = pageName;
    }


}
