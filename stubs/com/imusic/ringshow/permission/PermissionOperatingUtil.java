// Stand-in for the imusic SDK's permission fixer (not served): opens Android's settings page for the
// next permission that is not granted, and rechecks the list when the host comes back.
package com.imusic.ringshow.permission;

import androidx.fragment.app.Fragment;

import com.imusic.ringshow.accessibilitysuper.permissionfix.PermissionChecker2;
import com.test.rommatch.activity.ThemeHolder;
import com.test.rommatch.adapters.PermissionListAdapter;
import com.test.rommatch.entity.AutoPermission;

import java.util.ArrayList;

public class PermissionOperatingUtil {

    private final PermissionListAdapter mAdapter;
    private final Fragment mHost;
    private final Runnable mOnAllGranted;

    public PermissionOperatingUtil(PermissionListAdapter adapter, Fragment host, Runnable onAllGranted) {
        mAdapter = adapter;
        mHost = host;
        mOnAllGranted = onAllGranted;
    }

    /** Opens the settings page of the next permission that is not granted; false when none is left. */
    public boolean fixNextPermission(ArrayList<AutoPermission> permissions) {
        AutoPermission next = findMissing(permissions);
        if (next == null) {
            return false;
        }
        ThemeHolder.getInstance().openPermissionPage(mHost, -1, next.getType());
        return true;
    }

    /** Rechecks the permissions: when none is missing any more the host's follow-up runs; then onChecked. */
    public void checkPermissions(ArrayList<AutoPermission> permissions, Runnable onChecked) {
        if (mHost.getContext() != null && findMissing(permissions) == null && mOnAllGranted != null) {
            mOnAllGranted.run();
        }
        if (onChecked != null) {
            onChecked.run();
        }
    }

    /** Shows the current state of each permission in the list. */
    public void updatePermissionList(ArrayList<AutoPermission> permissions) {
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
    }

    private AutoPermission findMissing(ArrayList<AutoPermission> permissions) {
        if (permissions == null || mHost.getContext() == null) {
            return null;
        }
        for (AutoPermission permission : permissions) {
            if (!PermissionChecker2.isGranted(mHost.getContext(), permission.getType())) {
                return permission;
            }
        }
        return null;
    }
}
