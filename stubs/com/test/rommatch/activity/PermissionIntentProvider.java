// Stand-in for the ROM-permission SDK's settings intents (not served): Android's own settings pages
// for the permission types that have one.
package com.test.rommatch.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

import com.blankj.utilcode.util.Utils;
import com.imusic.ringshow.accessibilitysuper.permissionfix.PermissionChecker2;

public class PermissionIntentProvider {

    private static final PermissionIntentProvider INSTANCE = new PermissionIntentProvider();

    public static PermissionIntentProvider getInstance() {
        return INSTANCE;
    }

    /** The settings page for a permission type, or null where Android has none (ROM-specific pages). */
    public Intent getPermissionIntent(int type) {
        String packageName = Utils.getApp().getPackageName();
        if (type == PermissionChecker2.TYPE_FLOAT_WINDOW && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            return new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + packageName));
        }
        if (type == PermissionChecker2.TYPE_WRITE_SETTINGS && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            return new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS, Uri.parse("package:" + packageName));
        }
        if (type == PermissionChecker2.TYPE_NOTIFICATION && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            return new Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS)
                    .putExtra(Settings.EXTRA_APP_PACKAGE, packageName);
        }
        return null;
    }

    /** The app's own details page in the settings. */
    public Intent getFallbackIntent() {
        return new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.parse("package:" + Utils.getApp().getPackageName()));
    }
}
