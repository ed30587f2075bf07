/*
 * Confirms that a custom call-show setup was saved and offers to move on to the main screen.
 * show(int) records the edit type before showing, and that type picks the analytics events logged
 * for the show and for each button: type 2 logs events 10 to 12, and any other type logs 16 to 18.
 * init sets the subtitle and confirm text by whether ThemeManager has themes, and every click ends
 * in dismiss.
 */
package com.obraren.callshow.dialog;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import com.obraren.callshow.R;
import com.obraren.callshow.base.base.BaseDialog;
import com.obraren.callshow.util.AnalyticsTracker;
import com.obraren.callshow.util.AppNavigator;
import com.obraren.callshow.util.ThemeManager;

public class SaveCustomSuccessDialog extends BaseDialog {

    public SaveCustomSuccessDialog(FragmentActivity activity) {
        super(activity);
    }

    public SaveCustomSuccessDialog() {

    }

    public static SaveCustomSuccessDialog newInstance(FragmentActivity act) {
        SaveCustomSuccessDialog saveCustomSuccessDialog = new SaveCustomSuccessDialog(act);
        return saveCustomSuccessDialog;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NORMAL, R.style.FullScreenDialog);
    }

    @Override
    public void init(View view) {
        setOnClickListener(R.id.btn_sure);
        setOnClickListener(R.id.btn_cancel);

        TextView tvSubTitle = (TextView) findViewById(R.id.tv_sub_title);
        TextView tvSure = (TextView) findViewById(R.id.btn_sure);
        // With themes, the texts invite browsing more shows; without themes, they invite setting
        // one up.
        if (ThemeManager.hasThemes()){
            tvSubTitle.setText("发现更多来电秀");
            tvSure.setText("前往查看");
        }else {
            tvSubTitle.setText("还没有设置来电秀");
            tvSure.setText("立即设置");
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_save_custom_success;
    }

    @Override
    public void onClick(int id) {
        if (id == R.id.btn_cancel) {
            // mEditType stays 0 when the dialog is shown other than through show(int), which falls
            // into the else branch.
            if (mEditType == 2) {
                AnalyticsTracker.trackActivityView("来电秀个性接挂模块","个性按钮成功弹窗点击算了",12);
            }else {
                AnalyticsTracker.trackActivityView("来电秀个性接挂模块","个性接挂成功弹窗点击算了",18);
            }
        } else if (id == R.id.btn_sure) {
            if (mEditType == 2) {
                AnalyticsTracker.trackActivityView("来电秀个性接挂模块","个性按钮成功弹窗点击立即设置",11);
            }else {
                AnalyticsTracker.trackActivityView("来电秀个性接挂模块","个性接挂成功弹窗点击立即设置",17);
            }
            // Opens main tab 7 with the extra from=SaveCustomSuccessDialog before the shared
            // dismiss below.
            AppNavigator.openMainTabWithExtra(7,getContext(),"from","SaveCustomSuccessDialog");
        }
        dismiss();
    }

    private int mEditType;

    /**
     * The type is stored before showing so that later clicks read it. The show event is logged
     * after show is called: for example, type 2 logs event 10 and type 5 logs 16.
     */
    public void show(int type) {
        mEditType = type;
        show("custom");
        if (mEditType == 2) {
            AnalyticsTracker.trackActivityView("来电秀个性接挂模块","个性按钮设置成功弹窗展示",10);
        }else {
            AnalyticsTracker.trackActivityView("来电秀个性接挂模块","个性接挂设置成功弹窗展示",16);
        }
    }
}
