/*
 * Shows a fixed-size prompt over the given activity with two tappable views, a close icon and an
 * open button. onCreate inflates the layout, sizes the window, and then wires both views to
 * onClick. Each tap logs a click through AnalyticsTracker and dismisses. The open path first sends
 * the user to notification settings and clears the application's start flag.
 */
package com.obraren.callshow.dialog;

import android.app.Activity;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatDialog;

import com.obraren.callshow.R;
import com.obraren.callshow.base.CallShowApplication;
import com.obraren.callshow.base.util.DensityUtils;
import com.obraren.callshow.util.NotificationHelper;
import com.obraren.callshow.util.AnalyticsTracker;

public class MineNotifyDialog extends AppCompatDialog implements View.OnClickListener {

    private Activity mActivity;
    private ImageView ivClose;
    private Button btnOpen;

    public MineNotifyDialog(Activity activity) {
        super(activity);

        mActivity = activity;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Together these two calls mean neither an outside tap nor the back key closes the dialog;
        // only the two views handled in onClick can.
        setCanceledOnTouchOutside(false);
        setCancelable(false);
        View view = LayoutInflater.from(mActivity).inflate(R.layout.dialog_mine_notify,null);
        setContentView(view);
        setWindowSize();
        init(view);
    }

    private void setWindowSize() {
        Window window = getWindow();
        if (window != null) {
            // A transparent window background lets the layout's own shape show in place of the
            // default dialog frame.
            window.setBackgroundDrawableResource(android.R.color.transparent);
            WindowManager.LayoutParams layoutParams = window.getAttributes();
            layoutParams.width = DensityUtils.dp2px(mActivity,305);
            layoutParams.height = DensityUtils.dp2px(mActivity,317);
            // With CENTER gravity, a negative y moves the centred 305 by 317 dp box upward, here
            // by 38 dp converted to pixels.
            layoutParams.y = DensityUtils.dp2px(mActivity,-38);
            layoutParams.gravity = Gravity.CENTER;
            window.setAttributes(layoutParams);
        }
    }
    public void init(View view) {
        ivClose = view.findViewById(R.id.iv_close);
        btnOpen = view.findViewById(R.id.btn_open);
        ivClose.setOnClickListener(this);
        btnOpen.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_close) {
            AnalyticsTracker.trackDialogClick("我的", 14, "关闭");
            dismiss();
        } else if (v.getId() == R.id.btn_open) {
            NotificationHelper.openNotificationSettings(mActivity);
            // The start flag is cleared before dismissing, while the user is being sent to the
            // system settings screen.
            CallShowApplication.getApplication().setmCanShowStart(false);
            AnalyticsTracker.trackDialogClick("我的", 14, "一键开启");
            dismiss();
        }
    }
}
