/*
 * Shows a non-cancelable prompt asking the user to turn on permissions, with its tip text and
 * analytics number chosen by an int type. For type 6, the open button goes to a permission page
 * through ThemeHolder, from the fragment when one was given. For other types it starts
 * FixToolActivity by class name. Closing or opening records -1 or 0 in PrefUtil's
 * permission-dialog state. type is written to and read back from the saved state, so it survives
 * recreation.
 */
package com.obraren.callshow.dialog;

import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.blankj.utilcode.util.SizeUtils;
import com.test.rommatch.activity.ThemeHolder;
import com.test.rommatch.util.PermissionTracker;
import com.obraren.callshow.R;
import com.obraren.callshow.base.CallShowApplication;
import com.obraren.callshow.base.base.BaseDialog;
import com.obraren.callshow.base.util.PrefUtil;

public class PermissionStrongDialog extends BaseDialog {

    private Runnable runnable;
    private int type;
    /**
     * Only the Fragment constructor sets this. When it is present, ThemeHolder is handed the
     * fragment instead of the activity.
     */
    private Fragment fragment;

    /**
     * No-arg constructor, used by the framework on recreation. type is then restored from the
     * saved state in onCreate, and fragment is null.
     */
    public PermissionStrongDialog() {
    }

    public PermissionStrongDialog(FragmentActivity activity) {
        super(activity);

    }

    public PermissionStrongDialog(FragmentActivity activity, int type) {
        super(activity);
        this.type = type;
    }

    /**
     * The host activity is taken from the fragment, so the fragment must already be attached when
     * this runs.
     */
    public PermissionStrongDialog(Fragment activity, int type) {
        super(activity.getActivity());
        this.type = type;
        this.fragment = activity;
    }

    public static void show(FragmentActivity activity) {
        PermissionStrongDialog dialog = new PermissionStrongDialog(activity);
        dialog.setCancelable(false);
        PermissionTracker.trackDialogShow("视频详情页", 19);
        dialog.show("check_close_callshow");
    }

    public static void show(FragmentActivity activity, int type) {
        PermissionStrongDialog dialog = new PermissionStrongDialog(activity, type);
        dialog.setCancelable(false);
        // Types 4 and 5 get their own numbers, 30 and 31. Every other type, including 6, is
        // reported as 19, both here and in trackCSAppDialogClick.
        PermissionTracker.trackDialogShow("视频详情页",
                type == 4 ? 30 : (type == 5 ? 31 : 19));
        dialog.show("check_close_callshow");
    }

    public static void show(Fragment fragment, int type) {
        PermissionStrongDialog dialog = new PermissionStrongDialog(fragment, type);
        dialog.setCancelable(false);
        PermissionTracker.trackDialogShow("视频详情页",19);
        dialog.show("check_close_callshow");
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_permission_strong;
    }

    @Override
    public void onClick(int id) {
        if (id == R.id.close_iv || id == R.id.giveup) {
            PrefUtil.setPermissionDialogState(-1);
            trackCSAppDialogClick("关闭");
            dismiss();
        } else if (id == R.id.open) {
            PrefUtil.setPermissionDialogState(0);
            // The type 6 path logs no click event, and it clears the application's start flag
            // before dismissing.
            if (type == 6) {
                if(fragment != null) {
                    ThemeHolder.getInstance().openPermissionPage(fragment, 1002, 31);
                }else{
                    ThemeHolder.getInstance().openPermissionPage(getActivity(), 1002, 31);
                }
                CallShowApplication.getApplication().setmCanShowStart(false);
                dismiss();
            } else {
                trackCSAppDialogClick("去开启");
                Intent intent = new Intent();
                // The target is named by a string, so renaming or moving that activity breaks this
                // launch without any compile error.
                ComponentName componentName2 = new ComponentName(getActivity().getPackageName(), "com.obraren.callshow.activity.FixToolActivity");
                intent.setComponent(componentName2);
                intent.putExtra("onekey", false);
                startActivity(intent);
                dismiss();
            }
        }
    }

    public Runnable getRunnable() {
        return runnable;
    }

    public void setRunnable(Runnable runnable) {
        this.runnable = runnable;
    }

    @Override
    public void onResume() {
        // Runs on every resume: the width is fixed to 310 dp converted to pixels, and the height
        // wraps the content.
        setSize(SizeUtils.dp2px(310), ViewGroup.LayoutParams.WRAP_CONTENT);
        super.onResume();
    }

    private void onAllPermissionsOpen() {
        if (runnable != null) {
            runnable.run();
        }
        dismiss();
    }

    private void trackCSAppDialogClick(String click) {
        PermissionTracker.trackDialogClick("视频详情页",
                type == 4 ? 30 : (type == 5 ? 31 : 19), click);
    }

    @Override
    public void init(View view) {
        String tipsText;
        // The type chooses the tip text: 4 for wallpaper, 5 for ringtone, 6 for the
        // system-settings permission, and any other value for the call-show text.
        if (type == 4) {
            tipsText = "为了保证壁纸正常使用\n部分权限需手动开启";
        }else if (type == 5) {
            tipsText = "为了保证铃声正常使用\n部分权限需手动开启";
        }else if (type == 6) {
            tipsText = "允许修改系统设置,\n铃声才能设置成功";
        }
        else {
            tipsText = "为了保证来电秀正常使用\n部分权限需手动开启";
        }
        TextView tips = view.findViewById(R.id.tv_tips);
        tips.setText(tipsText);
        setOnClickListener(R.id.close_iv);
        setOnClickListener(R.id.open);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // On first creation there is no saved state, so the type from the constructor stays. On
        // recreation the saved value wins, with the current field as the fallback.
        if (savedInstanceState != null) {
            type = savedInstanceState.getInt("type", type);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("type", type);
    }
}
