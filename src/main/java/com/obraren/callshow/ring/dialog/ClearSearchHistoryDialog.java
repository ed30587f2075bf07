package com.obraren.callshow.ring.dialog;

import android.app.Activity;
import android.view.View;

import com.obraren.callshow.R;
import com.obraren.callshow.base.dialog.BaseDialog;
import com.obraren.callshow.base.util.DensityUtils;

/**
 * Asks before the ring search history is cleared. Confirm and cancel are the base dialog's
 * btn_dialog_confirm / btn_dialog_cancel buttons.
 */
public class ClearSearchHistoryDialog extends BaseDialog {

    public ClearSearchHistoryDialog(Activity activity) {
        super(activity);
    }

    @Override
    public int getLayout() {
        return R.layout.dialog_clear_search_history;
    }

    @Override
    public int getDialogWidth() {
        return DensityUtils.dp2px(getContext(), 276);
    }

    @Override
    public void init(View dialogView) {
        setCanceledOnTouchOutside(true);
    }
}
