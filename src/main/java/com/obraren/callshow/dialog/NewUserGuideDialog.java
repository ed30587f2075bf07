/*
 * Shows a full-screen guide to new users, with a close icon and a tappable image; the image opens
 * main tab 4. Both taps log a click with dialog number 5 and dismiss. onDismiss runs however the
 * dialog is closed: it clears the application's new-user-dialog flag and resets a SceneTabUtil tab
 * keyed by a string hash, so the flag does not stay set once the dialog is gone.
 */
package com.obraren.callshow.dialog;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import com.obraren.callshow.R;
import com.obraren.callshow.base.CallShowApplication;
import com.obraren.callshow.base.base.BaseDialog;
import com.obraren.callshow.util.AppNavigator;
import com.obraren.callshow.util.AnalyticsTracker;
import com.obraren.sceneadsdk.event.SceneTabUtil;

public class NewUserGuideDialog extends BaseDialog {

    private ImageView mIvImage;

    /**
     * The public no-arg constructor lets the framework recreate this dialog fragment when it
     * restores state.
     */
    public NewUserGuideDialog() {
    }

    public NewUserGuideDialog(FragmentActivity activity) {
        super(activity);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NORMAL, R.style.FullScreenDialog);
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_new_user_guide;
    }

    @Override
    public void onClick(int id) {
        if (id == R.id.iv_close) {
            AnalyticsTracker.trackDialogClick("新人弹窗", 5, "关闭");
            dismiss();
        } else if (id == R.id.iv_image) {
            AppNavigator.openMainTab(4, mIvImage.getContext());
            AnalyticsTracker.trackDialogClick("新人弹窗", 5, "领红包");
            dismiss();
            CallShowApplication.getApplication().setIsNewUserDialogShowing(false);
        }
    }

    @Override
    public void init(View view) {
        mIvImage = (ImageView) view.findViewById(R.id.iv_image);
        setOnClickListener(R.id.iv_close);
        setOnClickListener(R.id.iv_image);
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        CallShowApplication.getApplication().setIsNewUserDialogShowing(false);
        // The key is the hashCode of a fixed string literal, so any code that sets or resets the
        // same tab must hash exactly the same literal.
        SceneTabUtil.resetTab("key_TopicListGuidelines".hashCode());
    }
}
