/*
 * Shows a fixed-width dialog listing the permissions that PermissionChecker2 keeps from the ROM's
 * list, with a close button and a repair button. init builds the list and its adapter. onResume
 * lazily creates a PermissionOperatingUtil around that adapter and re-checks the list on every
 * resume. Each repair click asks the util to fix the next permission. When fixNextPermission
 * returns false, or when the util calls back, onAllPermissionsOpen runs the caller's runnable and
 * dismisses, and every dismissal resets the scene tab state and records a close event.
 */
package com.obraren.callshow.dialog;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.SizeUtils;
import com.imusic.ringshow.accessibilitysuper.permissionfix.PermissionChecker2;
import com.imusic.ringshow.permission.PermissionOperatingUtil;
import com.test.rommatch.activity.ThemeHolder;
import com.test.rommatch.adapters.PermissionListAdapter;
import com.test.rommatch.dialog.PermissionRetainDialog;
import com.test.rommatch.entity.AutoPermission;
import com.test.rommatch.util.RomCheckUtil;
import com.test.rommatch.util.PermissionTracker;
import com.obraren.callshow.R;
import com.obraren.callshow.base.base.BaseDialog;
import com.obraren.callshow.base.util.AppInfoUtil;
import com.obraren.callshow.base.util.BaseUtil;
import com.obraren.sceneadsdk.event.SceneTabUtil;

import java.util.ArrayList;

/**
 * 未开启权限时，视频详情弹窗
 */
public class PermissionTipsDialog extends BaseDialog {

    /**
     * Evaluates to 0 whatever channel AppInfoUtil reports, since both matched channels and the
     * fallback all yield 0.
     */
    public static final int RETAIN_CLOSE_COUNT = TextUtils.equals("141007", AppInfoUtil.getChannel()) ? 0 : (TextUtils.equals("141058", AppInfoUtil.getChannel()) ? 0 : 0);


    private AutoPermission mCurrentPermission;
    /**
     * Starts as the ROM's list at construction. init replaces it with the filtered list, and that
     * same reference is then handed to the adapter and to every check, update and fix call.
     */
    private ArrayList<AutoPermission> permissionList = RomCheckUtil.getPermissionList();
    private AlertDialog dialog;
    private Runnable runnable;
    private PermissionOperatingUtil mPermissionOperatingUtil;
    private PermissionListAdapter mAdapter;

    public void setRunnable(Runnable runnable) {
        this.runnable = runnable;
    }

    public PermissionTipsDialog(FragmentActivity activity) {
        super(activity);
    }

    public PermissionTipsDialog() {

    }

    /**
     * Does not build this dialog: it delegates to PermissionRetainDialog with the caller's
     * runnable and records a show event for the video detail page with source 15.
     */
    public static void show(FragmentActivity act, Runnable runnable) {
        PermissionRetainDialog.show(act, runnable);
        PermissionTracker.trackDialogShow("视频详情页", 15);
    }

    @Override
    public void onClick(int id) {
        // dismiss() first sets the tab state to 1, so the state left after a close click is 20.
        if (id == R.id.dialog_permissiontps_close) {
            dismiss();
            SceneTabUtil.setState(20);
        }

        if (id == R.id.dialog_permissiontps_repair) {

            trackCSAppDialogClick("继续修复");

            // Does nothing until the first onResume has created the util. After that, a false
            // result from fixNextPermission is treated as all permissions open and finishes the
            // dialog.
            if (mPermissionOperatingUtil != null && !mPermissionOperatingUtil.fixNextPermission(permissionList)) {
                onAllPermissionsOpen();
            }
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onResume() {
        ThemeHolder.setActive(true);

        // Created only on the first resume, capturing whatever mAdapter holds then and a callback
        // that finishes the dialog; later resumes reuse it.
        if (mPermissionOperatingUtil == null) {
            mPermissionOperatingUtil = new PermissionOperatingUtil(mAdapter, this, () -> onAllPermissionsOpen());
        }
        // The width is 305dp converted to pixels, and -2 is the value of
        // ViewGroup.LayoutParams.WRAP_CONTENT.
        setSize(SizeUtils.dp2px(305), -2);
        // Runs on every resume, not just the first, with an empty completion callback.
        // updatePermissionList then refreshes from the same list reference.
        mPermissionOperatingUtil.checkPermissions(permissionList, new Runnable() {
            @Override
            public void run() {

            }
        });
        mPermissionOperatingUtil.updatePermissionList(permissionList);

        super.onResume();
    }

    @Override
    public void init(View view) {
        setBackgroundColor(Color.TRANSPARENT);
        setOnClickListener(R.id.dialog_permissiontps_close);

        RecyclerView permissionRv = view.findViewById(R.id.dialog_permissiontps_top_list);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setAutoMeasureEnabled(true);
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        permissionRv.setLayoutManager(layoutManager);
        permissionRv.setHasFixedSize(true);

        // Filtering happens before the adapter exists, so the adapter only ever receives the
        // filtered entries.
        permissionList = PermissionChecker2.filterPermissions(permissionList);
        mAdapter = new PermissionListAdapter(permissionList, false);
        permissionRv.setAdapter(mAdapter);

        setOnClickListener(R.id.dialog_permissiontps_repair);
    }


    /**
     * Reached from the repair click and from the util's callback. The runnable runs before
     * dismissal, and dismiss() also logs a close event.
     */
    private void onAllPermissionsOpen() {
        if (runnable!=null){
            runnable.run();
        }
        dismiss();
    }

    @Override
    public void dismiss() {
        // This covers every dismissal path, including the all-open path, so each one resets the
        // tab state to 1 and records a 关闭 click.
        SceneTabUtil.setState(1);
        trackCSAppDialogClick("关闭");
        super.dismiss();
    }

    private void trackCSAppDialogClick(String str) {
        PermissionTracker.trackDialogClick("视频详情页", 2, str);
    }

    @Override
    public void onDestroy() {
        // Released before the fragment's own teardown runs.
        BaseUtil.release();
        super.onDestroy();
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_permissiontps;
    }
}
