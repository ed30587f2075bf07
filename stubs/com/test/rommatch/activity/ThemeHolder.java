// Stand-in for the ROM-permission SDK's entry (not served): keeps the app's permission set-up, names the
// permission types, and opens Android's own settings page for a permission (for a result, through the
// SDK's permission page, PermissionPageActivity).
package com.test.rommatch.activity;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;

import androidx.fragment.app.Fragment;

import com.imusic.ringshow.accessibilitysuper.permissionfix.PermissionChecker2;
import com.test.rommatch.entity.AutoPermission;
import com.test.rommatch.entity.AutoPermissionConfig;
import com.test.rommatch.util.RomCheckUtil;

import java.util.ArrayList;

public class ThemeHolder {

    /** Gets the result of the permission flow that attach() hooks up. */
    public interface OnResultListener {
        void onResult(int result);
    }

    private static final ThemeHolder INSTANCE = new ThemeHolder();

    private AutoPermissionConfig mConfig;

    public static ThemeHolder getInstance() {
        return INSTANCE;
    }

    // The SDK's own screen state; the stand-in has no screens that read it.
    public static void setActive(boolean active) {
    }

    public static void setEnabled(boolean enabled) {
    }

    public static void setDirty(boolean dirty) {
    }

    /** The name of a permission type, as the app's permission set-up names it. */
    public static String getPermissionName(int type) {
        switch (type) {
            case PermissionChecker2.TYPE_FLOAT_WINDOW:
                return "悬浮窗";
            case PermissionChecker2.TYPE_NOTIFICATION:
                return "通知读取";
            case PermissionChecker2.TYPE_AUTO_START:
                return "开机自启";
            case PermissionChecker2.TYPE_WRITE_SETTINGS:
                return "修改系统设置";
            case PermissionChecker2.TYPE_LOCK_SCREEN_DISPLAY:
                return "锁屏显示";
            case PermissionChecker2.TYPE_BACKGROUND_START:
                return "后台弹出界面";
            default:
                return "";
        }
    }

    public boolean isStarted() {
        return mConfig != null;
    }

    /** Keeps the app's permission set-up; the stand-in shows no pop-up of its own. */
    public void start(Context context, AutoPermissionConfig config) {
        mConfig = config;
    }

    public AutoPermissionConfig getConfig() {
        return mConfig;
    }

    /** The theme attribute whose colour the SDK's guide uses (see ThemeColors.resolveColor). */
    public int getThemeColor() {
        return android.R.attr.colorAccent;
    }

    public ThemeHolder init(Activity activity, ArrayList<AutoPermission> permissions) {
        return this;
    }

    /** The stand-in runs no permission flow of its own, so there is no result to deliver. */
    public void attach(Fragment fragment, OnResultListener listener) {
    }

    /**
     * Opens the permission page for the first permission that is not granted; it opens that permission's
     * settings page and, when the user comes back, RESULT_OK with an Intent comes back with requestCode.
     */
    public void startForResult(Activity activity, int requestCode, boolean showGuide, boolean autoRequest) {
        int type = RomCheckUtil.getFirstMissingType(activity);
        if (type != 0) {
            activity.startActivityForResult(new Intent(activity, PermissionPageActivity.class)
                    .putExtra(PermissionPageActivity.EXTRA_TYPE, type), requestCode);
        }
    }

    public void startForResult(Fragment fragment, int requestCode, boolean showGuide, boolean autoRequest) {
        int type = RomCheckUtil.getFirstMissingType(fragment.requireContext());
        if (type != 0) {
            fragment.startActivityForResult(new Intent(fragment.requireContext(), PermissionPageActivity.class)
                    .putExtra(PermissionPageActivity.EXTRA_TYPE, type), requestCode);
        }
    }

    /** Opens Android's settings page for the permission type (or the app's details page); the result comes back with requestCode. */
    public void openPermissionPage(Activity activity, int requestCode, int type) {
        PermissionIntentProvider provider = PermissionIntentProvider.getInstance();
        Intent intent = provider.getPermissionIntent(type);
        try {
            activity.startActivityForResult(intent != null ? intent : provider.getFallbackIntent(), requestCode);
        } catch (ActivityNotFoundException e) {
            activity.startActivityForResult(provider.getFallbackIntent(), requestCode);
        }
    }

    public void openPermissionPage(Fragment fragment, int requestCode, int type) {
        PermissionIntentProvider provider = PermissionIntentProvider.getInstance();
        Intent intent = provider.getPermissionIntent(type);
        try {
            fragment.startActivityForResult(intent != null ? intent : provider.getFallbackIntent(), requestCode);
        } catch (ActivityNotFoundException e) {
            fragment.startActivityForResult(provider.getFallbackIntent(), requestCode);
        }
    }
}
