// Stand-in for the ROM-permission SDK's checks (not served): plain checks on Android's own APIs for the
// permission types the app guides (PermissionChecker2), the runtime permission checks, and opening
// Android's settings page for what is missing.
package com.test.rommatch.util;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.core.content.ContextCompat;

import com.blankj.utilcode.util.Utils;
import com.imusic.ringshow.accessibilitysuper.permissionfix.PermissionChecker2;
import com.test.rommatch.activity.ThemeHolder;
import com.test.rommatch.entity.AutoPermission;
import com.test.rommatch.entity.AutoPermissionConfig;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class RomCheckUtil {

    /** The permission types the SDK guides, in the order the app lists them. */
    private static final int[] PERMISSION_TYPES = {
            PermissionChecker2.TYPE_FLOAT_WINDOW,
            PermissionChecker2.TYPE_WRITE_SETTINGS,
            PermissionChecker2.TYPE_LOCK_SCREEN_DISPLAY,
            PermissionChecker2.TYPE_BACKGROUND_START,
            PermissionChecker2.TYPE_AUTO_START,
            PermissionChecker2.TYPE_NOTIFICATION
    };

    /** Choosing the default phone app (and with it replacing the call screen) exists from Android 6.0. */
    public static boolean isDefaultDialerSupported() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
    }

    /** No ROM adaptation here asks for the ringtone check. */
    public static boolean needCheckRingtone() {
        return false;
    }

    /** The permissions of the app's set-up (ThemeHolder.start), by type; empty before it. */
    public static ArrayList<AutoPermission> getPermissionList() {
        AutoPermissionConfig config = ThemeHolder.getInstance().getConfig();
        if (config == null || config.getPermissions() == null) {
            return new ArrayList<>();
        }
        return new ArrayList<>(new TreeMap<>(config.getPermissions()).values());
    }

    /** Each permission type and whether it is granted. */
    public static Map<Integer, Boolean> getPermissionStatus(Context context) {
        Map<Integer, Boolean> status = new LinkedHashMap<>();
        for (int type : PERMISSION_TYPES) {
            status.put(type, PermissionChecker2.isGranted(context, type));
        }
        return status;
    }

    public static boolean isAllPermissionsGranted() {
        return getFirstMissingType(Utils.getApp()) == 0;
    }

    /** The first permission type that is not granted, or 0 when all are. */
    public static int getFirstMissingType(Context context) {
        for (int type : PERMISSION_TYPES) {
            if (!PermissionChecker2.isGranted(context, type)) {
                return type;
            }
        }
        return 0;
    }

    /** Opens Android's settings page for the first permission that is not granted. */
    public static void requestPermission(Activity activity) {
        int type = getFirstMissingType(activity);
        if (type != 0) {
            ThemeHolder.getInstance().openPermissionPage(activity, -1, type);
        }
    }

    /** The one-key fix of the SDK works through its accessibility service; here it opens the settings page of the first missing permission. */
    public static void startOneKeyFix(Activity activity, boolean fromUser) {
        requestPermission(activity);
    }

    /** The runtime permission groups the call show needs: storage, phone, contacts. */
    public static Map<String, List<String>> getPermissionGroups() {
        Map<String, List<String>> groups = new HashMap<>();
        groups.put(Manifest.permission_group.STORAGE, Arrays.asList(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE));
        List<String> phone = new ArrayList<>(Arrays.asList(Manifest.permission.READ_CALL_LOG,
                Manifest.permission.WRITE_CALL_LOG, Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.CALL_PHONE, Manifest.permission.PROCESS_OUTGOING_CALLS));
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            phone.add(Manifest.permission.READ_PHONE_NUMBERS);
            phone.add(Manifest.permission.ANSWER_PHONE_CALLS);
        }
        groups.put(Manifest.permission_group.PHONE, phone);
        groups.put(Manifest.permission_group.CONTACTS, Arrays.asList(Manifest.permission.GET_ACCOUNTS,
                Manifest.permission.READ_CONTACTS, Manifest.permission.WRITE_CONTACTS));
        return groups;
    }

    /** Whether a runtime permission is granted (always, below Android 6.0). */
    public static boolean checkPermission(String permission, Context context) {
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.M
                || ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
    }
}
