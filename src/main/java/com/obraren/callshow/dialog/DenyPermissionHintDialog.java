/*
 * Non-cancelable dialog that lists the permissions not yet granted, sends the user off to grant
 * them and runs the caller's runnable once they come back. Tapping open requests permissions with
 * code 100, starts a repeating hint shown as a floating view or a toast, and sets bJump;
 * onActivityResult also sets it. Each onResume posts callBackTask 100 ms later and onPause removes
 * it, so the task runs only while the dialog stays resumed. It then stops the hint, dismisses the
 * dialog and runs the runnable. The hint state is static and shared by all instances.
 */
package com.obraren.callshow.dialog;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.SizeUtils;
import com.imusic.ringshow.accessibilitysuper.permissionfix.PermissionChecker2;
import com.test.rommatch.util.DisplayUtils;
import com.obraren.callshow.R;
import com.obraren.callshow.adapter.PermissionDialogListAdapter;
import com.obraren.callshow.base.CallShowApplication;
import com.obraren.callshow.base.base.BaseDialog;
import com.obraren.callshow.base.util.ViewUtils;
import com.obraren.callshow.base.util.ThreadUtil;
import com.obraren.callshow.util.PermissionRequestUtils;
import com.obraren.callshow.util.DebugLogger;
import com.obraren.callshow.util.PermissionHelper;
import com.obraren.callshow.util.AnalyticsTracker;
import com.obraren.callshow.view.DenyPermissionToastView;

public class DenyPermissionHintDialog extends BaseDialog {

    private final static String TAG = "DenyPermissionHintDialog";

    private RecyclerView mPermissionList;
    private PermissionDialogListAdapter mAdapter;
    private Runnable callBackTask;
    private Runnable runnable;
    private int requestCode = 100;
    /**
     * Set when the user leaves for the permission screen; callBackTask acts only while it is true.
     */
    private boolean bJump = false;
    /**
     * Static stop flag read by sToastTask after each display; cancelToast sets it and showToast
     * clears it.
     */
    private static boolean isCancel;
    /**
     * The single pending hint task across all instances, replaced by each showToast.
     */
    private static Runnable sToastTask;

    public DenyPermissionHintDialog(){}

    public DenyPermissionHintDialog(FragmentActivity activity){
        super(activity);
    }

    public static void show(FragmentActivity activity,Runnable runnable) {
        DenyPermissionHintDialog dialog = new DenyPermissionHintDialog(activity);
        dialog.setCancelable(false);
        dialog.setRunnable(runnable);
        AnalyticsTracker.trackBuyProductDialog("视频详情页",15);
        dialog.show("check_close_callshow");
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_permission_deny_permission_hint;
    }

    @Override
    public void onClick(int id) {
        if (id == R.id.close_iv) {
            trackWPAppDialogClick("关闭");
            dismiss();
        }else if (id == R.id.open) {
            trackWPAppDialogClick("去开启");
            // The hint first appears one second after this. bJump marks the trip out, so the next
            // resume closes the dialog.
            PermissionRequestUtils.requestPermissions(this,requestCode);
            showToast(getActivity());
            bJump = true;
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        DebugLogger.logError(TAG,"onStop");
    }

    @Override
    public void onResume() {
        // Width is fixed at 310 dp and height wraps the content, set before super.onResume().
        setSize(SizeUtils.dp2px(310),ViewGroup.LayoutParams.WRAP_CONTENT);
        super.onResume();
        DebugLogger.logError(TAG,"onResume");
        // The list is built on the first resume only; later resumes keep the same labels.
        if (mPermissionList == null){
            mPermissionList = (RecyclerView) findViewById(R.id.permission_list_rv);
            mAdapter = new PermissionDialogListAdapter(getActivity(), PermissionHelper.getNotGrantedPermissionLabels(getActivity()));
            mPermissionList.setLayoutManager(new LinearLayoutManager(getActivity()));
            mPermissionList.setAdapter(mAdapter);
        }
        // Delayed 100 ms and removed in onPause, so it runs only if the dialog is still resumed by
        // then.
        ThreadUtil.runInUiThreadDelayed(callBackTask,100);
    }


    @Override
    public void onPause() {
        super.onPause();
        ThreadUtil.removeFromUiThread(callBackTask);
        DebugLogger.logError(TAG,"onPause");
    }

    @Override
    public void init(View view) {
        setOnClickListener(R.id.close_iv);
        setOnClickListener(R.id.open);
        callBackTask = new Runnable() {
            @Override
            public void run() {
                // bJump is cleared only when a runnable exists; with none, it stays true.
                if(bJump){
                    cancelToast();
                    dismiss();
                    if (runnable != null){
                        runnable.run();
                        bJump = false;
                    }
                }
            }
        };
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Besides setting the flag, the queued task is removed; a queued run would otherwise still
        // show the hint once before it reads the flag.
        cancelToast();
        if (sToastTask != null) {
            ThreadUtil.removeFromUiThread(sToastTask);
            sToastTask = null;
        }
    }

    public static void showToast(Activity activity) {
        // Cleared first so that a hint cancelled earlier starts repeating again.
        isCancel = false;
        final View toastView = new DenyPermissionToastView(activity);
        final Toast toast = new Toast(CallShowApplication.getContext());
        toast.setView(toastView);
        toast.setGravity(Gravity.TOP, 0, DisplayUtils.dp2px(140));
        toast.setDuration(Toast.LENGTH_LONG);
        // Only one hint loop exists: the previous task is unqueued before it is replaced.
        if (sToastTask != null) {
            ThreadUtil.removeFromUiThread(sToastTask);
        }
        sToastTask = new Runnable() {

            @Override
            public void run() {
                // With overlay permission the view is shown as a floating view; otherwise a long
                // toast is shown.
                if(PermissionChecker2.hasFloatWindowPermission(CallShowApplication.getApplication())){
                    ViewUtils.showFloatView(toastView);
                } else {
                    toast.show();
                }
                // Reschedules itself every 5000 ms after a first run at 1000 ms. Example:
                // cancelling at 7 s lets the runs at 1 s and 6 s happen, and the 11 s run still
                // shows once and then stops, unless it is removed.
                if (!isCancel) {
                    ThreadUtil.runInUiThreadDelayed(this, 5000L);
                }
            }
        };
        ThreadUtil.runInUiThreadDelayed(sToastTask,1000L);
    }

    public static void cancelToast(){
        // Only sets the flag; the next queued run still displays before it stops.
        isCancel = true;
    }

    public void setRunnable(Runnable runnable) {
        this.runnable = runnable;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        DebugLogger.logError(TAG,"onActivityResult");
        // Any result, whatever its codes, marks the return, so callBackTask on the next resume
        // dismisses the dialog and runs the runnable.
        bJump = true;
    }

    private void trackWPAppDialogClick(String name) {
    }
}
