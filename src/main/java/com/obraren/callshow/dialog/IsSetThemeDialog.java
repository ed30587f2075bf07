/*
 * Confirm-or-cancel dialog that reports the choice to a listener and then dismisses itself, drawn
 * in the full-screen style set in onCreate.
 */
package com.obraren.callshow.dialog;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import com.obraren.callshow.R;
import com.obraren.callshow.base.base.BaseDialog;

public class IsSetThemeDialog extends BaseDialog {

    public interface OnResultListener {
        void onConfirm();
        void onCancel();
    }

    /**
     * Each instance holds the listener passed to its own newInstance call.
     */
    private OnResultListener mOnResultListener;

    public IsSetThemeDialog() {
    }

    public IsSetThemeDialog(FragmentActivity activity) {
        super(activity);
    }

    /**
     * The only place the listener is set; an instance made with the no-argument constructor has
     * none, so its buttons just dismiss.
     */
    public static IsSetThemeDialog newInstance(FragmentActivity activity,OnResultListener listener) {
        IsSetThemeDialog dialog = new IsSetThemeDialog(activity);
        dialog.mOnResultListener = listener;
        return dialog;
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_is_set_theme;
    }

    @Override
    public void onClick(int id) {
        if (id == R.id.btn_sure) {
            // For both buttons the listener runs before dismiss.
            if (mOnResultListener != null) {
                mOnResultListener.onConfirm();
            }
            dismiss();
        } else if (id == R.id.btn_cancel) {
            if (mOnResultListener != null) {
                mOnResultListener.onCancel();
            }
            dismiss();
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set in onCreate, before the dialog is built, which is when a DialogFragment style takes
        // effect.
        setStyle(STYLE_NORMAL, R.style.FullScreenDialog);
    }

    @Override
    public void init(View view) {
        setOnClickListener(R.id.btn_sure);
        setOnClickListener(R.id.btn_cancel);
    }
}
