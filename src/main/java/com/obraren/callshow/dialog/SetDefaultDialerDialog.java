/*
 * Prompts the user to make the app the default dialer and, on confirm, opens the related system
 * settings. The static show builds the dialog only when RomCheckUtil reports support and
 * RingtoneUtil reports the app is not already the default. It also makes the dialog
 * non-cancelable, so only the close icon or the confirm button dismisses it. Both clicks log to
 * the video detail page with source 4 before dismissing.
 */
package com.obraren.callshow.dialog;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import com.test.rommatch.util.RomCheckUtil;
import com.obraren.callshow.R;
import com.obraren.callshow.base.base.BaseDialog;
import com.obraren.callshow.util.AnalyticsTracker;
import com.obraren.callshow.util.AppNavigator;
import com.obraren.callshow.util.RingtoneUtil;

public class SetDefaultDialerDialog extends BaseDialog {

    public SetDefaultDialerDialog(FragmentActivity activity) {
        super(activity);
    }

    public SetDefaultDialerDialog() {
    }

    public static void show(FragmentActivity act) {
        // If either check fails, nothing is created or shown.
        if (RomCheckUtil.isDefaultDialerSupported() && !RingtoneUtil.isDefaultDialer(act)) {
            SetDefaultDialerDialog dialog = new SetDefaultDialerDialog(act);
            dialog.setCancelable(false);
            dialog.show("dialer");
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NORMAL, R.style.FullScreenDialog);
    }

    @Override
    public void init(View view) {
        setOnClickListener(R.id.iv_close);
        setOnClickListener(R.id.btn_sure);
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_set_default_dialer;
    }

    @Override
    public void onClick(int id) {
        if (id == R.id.btn_sure) {
            AnalyticsTracker.trackDialogClick("视频详情页",4, "确认");
            // The settings screen is opened before dismiss, so the dialog is already gone when the
            // user returns.
            AppNavigator.openDefaultDialerSettings(getActivity());
            dismiss();
        } else if (id == R.id.iv_close) {
            AnalyticsTracker.trackDialogClick("视频详情页",4, "关闭");
            dismiss();
        }
    }
}
