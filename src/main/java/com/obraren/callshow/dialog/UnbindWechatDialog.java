/*
 * Asks the user to confirm or cancel an unbind: the negative button calls onCancel and the
 * positive one onConfirm on the listener given to show, each before the dialog dismisses. A
 * missing listener just closes the dialog, and since it is not cancelable only these buttons close
 * it.
 */
package com.obraren.callshow.dialog;

import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.obraren.callshow.R;
import com.obraren.callshow.base.base.BaseDialog;

/**
 * 是否解绑微信弹窗
 */
public class UnbindWechatDialog extends BaseDialog {

    public static void show(FragmentActivity activity, OnActionListener onActionListener) {
        UnbindWechatDialog cashBindDialog = new UnbindWechatDialog(activity);
        cashBindDialog.setCancelable(false);
        cashBindDialog.setOnActionListener(onActionListener);
        cashBindDialog.show(cashBindDialog.getCustomTag());
    }

    public UnbindWechatDialog() {
    }

    public UnbindWechatDialog(FragmentActivity activity) {
        super(activity);
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_unbind_wechat;
    }

    @Override
    public void onClick(int id) {
        if (id == R.id.btn_negative) {
            if (mOnActionListener != null) {
                mOnActionListener.onCancel();
            }
            dismiss();

        } else if (id == R.id.btn_positive) {
            if (mOnActionListener != null) {
                mOnActionListener.onConfirm();
            }
            dismiss();
        }
    }

    @Override
    public void init(View view) {
        // Dims the screen behind at 0.7 over a transparent window background.
        setDimAmount(0.7f);
        setBackgroundColor(0);

        setOnClickListener(R.id.btn_negative);
        setOnClickListener(R.id.btn_positive);
    }
}
