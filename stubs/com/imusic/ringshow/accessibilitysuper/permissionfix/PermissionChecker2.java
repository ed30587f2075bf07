// Stand-in for the imusic permission-fix SDK's checker (not served): plain checks on Android's own APIs
// for the permission types the app uses; where Android has no check, the user's own answer (default: granted).
package com.imusic.ringshow.accessibilitysuper.permissionfix;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;

import androidx.core.app.NotificationManagerCompat;

import com.blankj.utilcode.util.Utils;
import com.imusic.ringshow.accessibilitysuper.util.PreferenceHelper;
import com.test.rommatch.entity.AutoPermission;

import java.util.ArrayList;

public class PermissionChecker2 {

    /** The status callers compare with: the permission is granted. */
    public static final int STATUS_GRANTED = 3;
    /** The permission is not granted. */
    public static final int STATUS_DENIED = 0;

    /** Permission types: show over other apps, notifications, start on boot. */
    public static final int TYPE_FLOAT_WINDOW = 1;
    public static final int TYPE_NOTIFICATION = 2;
    public static final int TYPE_AUTO_START = 3;
    /** Permission types: change system settings, show on the lock screen, start screens from the background. */
    public static final int TYPE_WRITE_SETTINGS = 31;
    public static final int TYPE_LOCK_SCREEN_DISPLAY = 32;
    public static final int TYPE_BACKGROUND_START = 100;

    /** STATUS_GRANTED or STATUS_DENIED for a permission type; the check mode makes no difference here. */
    public static int getPermissionStatus(Context context, int type, int mode) {
        return isGranted(context, type) ? STATUS_GRANTED : STATUS_DENIED;
    }

    /** Whether the app may change system settings (needed to set ringtones). */
    public static boolean hasWriteSettingsPermission(Context context) {
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.M || Settings.System.canWrite(context);
    }

    /** Whether the app may show windows over other apps (needed to show the call screen). */
    public static boolean hasFloatWindowPermission(Context context) {
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.M || Settings.canDrawOverlays(context);
    }

    /** The permissions of the list that are not granted yet. */
    public static ArrayList<AutoPermission> filterPermissions(ArrayList<AutoPermission> permissions) {
        ArrayList<AutoPermission> missing = new ArrayList<>();
        if (permissions == null) {
            return missing;
        }
        Context context = Utils.getApp();
        for (AutoPermission permission : permissions) {
            if (!isGranted(context, permission.getType())) {
                missing.add(permission);
            }
        }
        return missing;
    }

    public static boolean isGranted(Context context, int type) {
        switch (type) {
            case TYPE_FLOAT_WINDOW:
                return hasFloatWindowPermission(context);
            case TYPE_WRITE_SETTINGS:
                return hasWriteSettingsPermission(context);
            case TYPE_NOTIFICATION:
                return NotificationManagerCompat.from(context).areNotificationsEnabled();
            default:
                // Android has no check for auto start, lock-screen display or background start.
                String key = getRecordKey(type);
                return key == null || PreferenceHelper.getInstance(context).getBoolean(key, true);
        }
    }

    /** The PreferenceHelper key under which the user's answer for a permission type is kept, or null. */
    public static String getRecordKey(int type) {
        switch (type) {
            case TYPE_FLOAT_WINDOW:
                return "float_window_permission";
            case TYPE_AUTO_START:
                return "cm_permission_auto_start";
            case TYPE_WRITE_SETTINGS:
                return "write_system_setting";
            case TYPE_LOCK_SCREEN_DISPLAY:
                return "screen_lock_display";
            case TYPE_BACKGROUND_START:
                return "start_bg_activity";
            default:
                return null;
        }
    }
}
