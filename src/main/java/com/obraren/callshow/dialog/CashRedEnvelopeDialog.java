/*
 * Shows a non-cancelable money reward dialog. The show helper fills five fields through setters,
 * init writes the amounts into the layout and reports an exposure event, and the single confirm
 * button dismisses, notifies the listener and reports a click. The fields must be set before the
 * view is built, because init reads them then. Showing also clears the PrefUtil cash-red-envelope
 * flag.
 */
package com.obraren.callshow.dialog;

import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.obraren.callshow.R;
import com.obraren.callshow.base.base.BaseDialog;
import com.obraren.callshow.base.util.PrefUtil;
import com.obraren.callshow.util.AnalyticsTracker;

public class CashRedEnvelopeDialog extends BaseDialog {


    /**
     * Page label and dialog id, passed unchanged to both analytics calls: the exposure event in
     * init and the click in onClick.
     */
    private String pageName;
    private int dialogName;
    /**
     * Amount strings are displayed as given, with no parsing or formatting. A null remainMoney or
     * needMoney therefore appears as the text "null" inside the concatenated lines.
     */
    private String getMoney;
    private String remainMoney;
    private String needMoney;

    @Override
    public int getLayoutId() {
        return R.layout.dialog_cash_redenvelope;
    }

    public CashRedEnvelopeDialog() {
    }

    public CashRedEnvelopeDialog(FragmentActivity activity) {
        super(activity);
    }


    public static void show(FragmentActivity activity,
                            String pageName,
                            int dialogName,
                            String getMoney,
                            String remainMoney,
                            String needMoney,
                            OnActionListener onActionListener) {
        // Returns without showing and without touching the preference when the activity is null,
        // finishing or destroyed, so the flag keeps its previous value.
        if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
            return;
        }
        CashRedEnvelopeDialog dialog = new CashRedEnvelopeDialog(activity);
        // Not cancelable, so back press and outside taps do not close it. btn_positive is the only
        // button handled here that dismisses it.
        dialog.setCancelable(false);
        dialog.setPageName(pageName);
        dialog.setDialogName(dialogName);
        dialog.setGetMoney(getMoney);
        dialog.setRemainMoney(remainMoney);
        dialog.setNeedMoney(needMoney);
        dialog.setOnActionListener(onActionListener);
        dialog.show(dialog.getCustomTag());

        // The flag is cleared as soon as show is requested, not when the user confirms.
        PrefUtil.setShowCashRedEnvelope(false);
    }

    /**
     * 重写onclick方法，处理你需要点击的部局
     *
     * @param id viewid 用switch处理
     */
    @Override
    public void onClick(int id) {
        switch (id) {
            case R.id.btn_positive:
                // Dismisses before calling onConfirm, so the listener runs while the dialog is
                // already closing.
                dismiss();

                // The listener may be null. In that case the tap only dismisses and is tracked.
                if (mOnActionListener != null) {
                    mOnActionListener.onConfirm();
                }

                AnalyticsTracker.trackDialogClick(pageName, dialogName, "继续赚钱");

                break;

            default:
                break;
        }
    }


    @Override
    public void init(View view) {
        setBackgroundColor(Color.TRANSPARENT);

        TextView tvMoney = view.findViewById(R.id.tv_money);
        TextView tvRemain = view.findViewById(R.id.tv_remain_money);
        TextView tvNeed = view.findViewById(R.id.tv_withdraw_need);

        tvMoney.setText(getMoney);
        tvRemain.setText("余额：" + remainMoney + "元");
        tvNeed.setText("再赚" + needMoney + "元即可提现");

        setOnClickListener(R.id.btn_positive);

        // Exposure is reported in init, so it fires each time the dialog's view is built.
        AnalyticsTracker.trackBuyProductDialog(pageName,dialogName);
    }

    public void setPageName(String pageName) {
        this.pageName = pageName;
    }

    public void setDialogName(int dialogName) {
        this.dialogName = dialogName;
    }

    public void setGetMoney(String getMoney) {
        this.getMoney = getMoney;
    }

    public void setRemainMoney(String remainMoney) {
        this.remainMoney = remainMoney;
    }

    public void setNeedMoney(String needMoney) {
        this.needMoney = needMoney;
    }


}
