package com.obraren.callshow.base.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import java.util.List;

/**
 * Installed apps by label or package name: an app's label, and starting an app.
 */
public class AppNameUtil {

    /**
     * The label of the installed package, or "" when it is not installed.
     */
    public static String getAppName(Context context, String packageName) {
        PackageManager pm = context.getPackageManager();
        try {
            ApplicationInfo info = pm.getApplicationInfo(packageName, 0);
            return pm.getApplicationLabel(info).toString();
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    /**
     * Starts the app's launcher screen; false when the package is not installed or has none.
     */
    public static boolean launchApp(Context context, String packageName) {
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
        if (intent == null) {
            return false;
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
        return true;
    }

    /**
     * Starts the installed app whose label is appName; false when none has that label.
     */
    public static boolean openApp(Context context, String appName) {
        if (TextUtils.isEmpty(appName)) {
            return false;
        }
        PackageManager pm = context.getPackageManager();
        List<ApplicationInfo> apps = pm.getInstalledApplications(0);
        for (ApplicationInfo info : apps) {
            if (appName.equals(pm.getApplicationLabel(info).toString())) {
                return launchApp(context, info.packageName);
            }
        }
        return false;
    }
}
