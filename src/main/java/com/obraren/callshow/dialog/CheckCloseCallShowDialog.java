/*
 * Asks the user to confirm or cancel through two buttons in a full-screen, non-cancelable dialog.
 * The listener lives in a static field rather than on the instance: show sets it, and whichever
 * button is pressed clears it. Only one pending listener exists at a time, and it stays reachable
 * from any instance of this class.
 */
package com.obraren.callshow.dialog;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import com.obraren.callshow.R;
import com.obraren.callshow.base.base.BaseDialog;

public class CheckCloseCallShowDialog extends BaseDialog {

    /**
     * One callback per button. At most one is invoked per listener, because the reference is
     * cleared right after the call.
     */
    public interface CheckCloseListener {
        void onConfirm();
        void onCancel();
    }

    /**
     * A static field shared by every instance. Each show call replaces it, and a button click
     * clears it.
     */
    private static CheckCloseListener mActionListener;

    public CheckCloseCallShowDialog() {
    }

    public CheckCloseCallShowDialog(FragmentActivity activity) {
        super(activity);
    }

    public static void show(FragmentActivity activity, CheckCloseListener onActionListener) {
        mActionListener = onActionListener;
        CheckCloseCallShowDialog dialog = new CheckCloseCallShowDialog(activity);
        // Not cancelable, so back press cannot close the dialog without going through a button and
        // its callback.
        dialog.setCancelable(false);
        dialog.show("check_close_callshow");
    }

    /**
     * 重写onclick方法，处理你需要点击的部局
     *
     * @param id viewid 用switch处理
     */
    @Override
    public void onClick(int id) {
        switch (id) {
            case R.id.btn_cancel:
                if (mActionListener != null) {
                    mActionListener.onCancel();
                }
                // Clearing after the callback means a second tap, made before the dismissal
                // completes, finds null and invokes nothing.
                mActionListener = null;
                dismiss();
                break;
            case R.id.btn_sure:
                if (mActionListener != null) {
                    mActionListener.onConfirm();
                }
                mActionListener = null;
                dismiss();
                break;

            default:
                break;
        }
    }


    @Override
    public void init(View view) {
        setOnClickListener(R.id.btn_cancel);
        setOnClickListener(R.id.btn_sure);
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_check_close_callshow;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NORMAL, R.style.FullScreenDialog);
    }
}
