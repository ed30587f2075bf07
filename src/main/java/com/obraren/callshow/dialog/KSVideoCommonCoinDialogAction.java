package com.obraren.callshow.dialog;

import com.obraren.callshow.base.base.BaseDialog;

/**
 * The coin dialog's actions as the short-video reward names them: confirm is onSuccess (go on to
 * the double-coin ad) and cancel is onClose. CommonCoinDialog has no VIP action, so it never
 * calls onPayBuyVip.
 */
public abstract class KSVideoCommonCoinDialogAction implements BaseDialog.OnActionListener {

    @Override
    public void onConfirm() {
        onSuccess();
    }

    @Override
    public void onCancel() {
        onClose();
    }

    public abstract void onSuccess();

    public abstract void onClose();

    public abstract void onPayBuyVip();
}
