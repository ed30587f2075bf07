/*
 * Presents a yes/no choice plus a close button over a transparent background, reporting each
 * choice to a ClearCallListener and to analytics under dialog id 40. The positive and negative
 * buttons call the listener before dismissing, and the close button only dismisses. Each dismissal
 * then reaches onDismissed through onDismiss, so a listener sees onPositive or onNegative followed
 * by onDismissed.
 */
package com.obraren.callshow.dialog;

import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import com.obraren.callshow.R;
import com.obraren.callshow.base.base.BaseDialog;
import com.obraren.callshow.util.AnalyticsTracker;

public class ClearCallShowDialog extends BaseDialog {

    /**
     * onDismissed also follows the close button, which produces no onPositive or onNegative call.
     */
    public interface ClearCallListener {
        void onPositive();
        void onNegative();
        void onDismissed();
    }

    /**
     * May be null. Every use is guarded.
     */
    private ClearCallListener mClickListener;

    public ClearCallShowDialog() {
    }

    public ClearCallShowDialog(FragmentActivity activity) {
        super(activity);
    }

    public static void show(FragmentActivity activity, ClearCallListener listener) {
        ClearCallShowDialog dialog = new ClearCallShowDialog(activity);
        // Not cancelable, so back press does not close the dialog, and one of the three buttons
        // has to be used.
        dialog.setCancelable(false);
        dialog.setDialogClickAction(listener);
        dialog.show("clear_callshow");
    }

    public void setDialogClickAction(ClearCallListener listener) {
        mClickListener = listener;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // Runs after the base class has handled the dismissal, whichever button or call caused it.
        if (mClickListener != null) {
            mClickListener.onDismissed();
        }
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
                if (mClickListener != null) {
                    mClickListener.onPositive();
                }
                // The listener is called before tracking and dismissal, so its work starts while
                // the dialog is still showing.
                AnalyticsTracker.trackDialogClick("视频详情页", 40, "是");
                dismiss();
                break;
            case R.id.btn_negative:
                if (mClickListener != null) {
                    mClickListener.onNegative();
                }
                AnalyticsTracker.trackDialogClick("视频详情页", 40, "否");
                dismiss();
                break;

            case R.id.btn_close:
                AnalyticsTracker.trackDialogClick("视频详情页", 40, "关闭");
                dismiss();
                break;

            default:
                break;
        }
    }


    @Override
    public void init(View view) {
        setBackgroundColor(Color.TRANSPARENT);

        setOnClickListener(R.id.btn_positive);
        setOnClickListener(R.id.btn_negative);
        setOnClickListener(R.id.btn_close);

        // Exposure is recorded when the view is built, with the same page label and id 40 that the
        // clicks use.
        AnalyticsTracker.trackBuyProductDialog("视频详情页", 40);
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_clear_callshow;
    }
}
