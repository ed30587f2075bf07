// Stand-in for the ROM-permission SDK's "permissions still missing" dialog (not served): runs the
// follow-up at once when every permission is granted; else names the missing ones and offers
// Android's settings page for the first.
package com.test.rommatch.dialog;

import android.app.AlertDialog;

import androidx.fragment.app.FragmentActivity;

import com.imusic.ringshow.accessibilitysuper.permissionfix.PermissionChecker2;
import com.test.rommatch.activity.ThemeHolder;
import com.test.rommatch.util.RomCheckUtil;

import java.util.Map;

public class PermissionRetainDialog {

    public static void show(FragmentActivity activity, Runnable onAllGranted) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        int firstMissing = RomCheckUtil.getFirstMissingType(activity);
        if (firstMissing == 0) {
            if (onAllGranted != null) {
                onAllGranted.run();
            }
            return;
        }
        StringBuilder missing = new StringBuilder();
        for (Map.Entry<Integer, Boolean> entry : RomCheckUtil.getPermissionStatus(activity).entrySet()) {
            if (!entry.getValue()) {
                missing.append("\n").append(ThemeHolder.getPermissionName(entry.getKey()));
            }
        }
        new AlertDialog.Builder(activity)
                .setMessage("以下权限未开启：" + missing)
                .setPositiveButton("去开启", (dialog, which) ->
                        ThemeHolder.getInstance().openPermissionPage(activity, -1, firstMissing))
                .setNegativeButton("取消", null)
                .show();
    }
}
