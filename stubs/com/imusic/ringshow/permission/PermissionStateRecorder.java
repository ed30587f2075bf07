// Stand-in for the imusic SDK's permission record (not served): keeps the user's answer to
// "is the permission opened?" where PermissionChecker2 reads it.
package com.imusic.ringshow.permission;

import com.blankj.utilcode.util.Utils;
import com.imusic.ringshow.accessibilitysuper.permissionfix.PermissionChecker2;
import com.imusic.ringshow.accessibilitysuper.util.PreferenceHelper;

public class PermissionStateRecorder {

    public static void setPermissionOpened(int type, boolean opened) {
        String key = PermissionChecker2.getRecordKey(type);
        if (key != null) {
            PreferenceHelper.getInstance(Utils.getApp()).putBoolean(key, opened);
        }
    }
}
