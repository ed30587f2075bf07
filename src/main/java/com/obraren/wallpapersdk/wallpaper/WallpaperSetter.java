/*
 * Static helpers for image wallpapers: one opens a device gallery's set-as-wallpaper screen for an
 * image and falls back to the platform crop-and-set screen, and one clears the system or lock
 * wallpaper. Both launch paths first insert the image into the media store to get a content Uri,
 * and they report back through the caller's onActivityResult with the given requestCode. Their
 * boolean result only says whether an activity was launched.
 */
package com.obraren.wallpapersdk.wallpaper;

import android.app.Activity;
import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;

import com.obraren.wallpapersdk.media.MediaStoreInserter;
import com.obraren.wallpapersdk.prefs.RomChecker;

import java.io.IOException;

public class WallpaperSetter {

    public static boolean prepareWallpaper(String imagePath, int wallpaperFlag, Context context) {

        WallpaperManager wallpaperManager = WallpaperManager.getInstance(context);

        return false;

    }

    public static boolean openWallpaperChooser(String imagePath, Activity activity, int requestCode) {

        // 根据手机厂商选择系统壁纸设置界面，不支持的机型走系统裁剪设置壁纸
        Uri imageUri = MediaStoreInserter.insertImage(activity, imagePath);
        // A null Uri skips the device-specific paths; the fallback below then inserts once more
        // and returns false if that also fails.
        if (imageUri != null) {
            Intent intent = new Intent();
            // The ROM checks run in order and the first match wins; a device that matches none
            // goes straight to the crop screen.
            if (RomChecker.isMiui()) {
                intent.setAction("miui.intent.action.START_WALLPAPER_DETAIL");
                intent.setComponent(new ComponentName("com.android.thememanager", "com.android.thememanager.activity.WallpaperDetailActivity"));

            } else if (RomChecker.isEmui()) {
                intent.setAction(android.content.Intent.ACTION_ATTACH_DATA);
                if (android.os.Build.VERSION.SDK_INT >= 19) {
                    intent.setPackage("com.android.gallery3d");
                }
            } else if (RomChecker.isOppo() && android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N) {
                intent.setAction(android.content.Intent.ACTION_ATTACH_DATA);
                intent.setPackage("com.coloros.gallery3d");
            } else if (RomChecker.isVivo()) {
                intent.setAction(android.content.Intent.ACTION_ATTACH_DATA);
                intent.setPackage("com.vivo.gallery");
            } else {
                return cropAndSetWallpaper(imagePath, activity, requestCode);
            }

            intent.putExtra("mimeType", "image/*");
            intent.setDataAndType(imageUri, "image/*");

            try {
                // Wrapped in a chooser titled for system settings; if launching throws, the
                // exception is printed and control drops to the crop fallback.
                activity.startActivityForResult(Intent.createChooser(intent, "系统设置"), requestCode);
                return true;
            } catch (Exception ignore) {
                ignore.printStackTrace();
            }
        }

        return cropAndSetWallpaper(imagePath, activity, requestCode);
    }


    /**
     * Inserts the image itself, so it can be called directly; returns true only when the
     * crop-and-set activity was started, and false for a null manager, a null Uri or a failed
     * launch.
     */
    public static boolean cropAndSetWallpaper(String imagePath, Activity activity, int requestCode) {
        Uri imageUri = MediaStoreInserter.insertImage(activity, imagePath);
        WallpaperManager wm = WallpaperManager.getInstance(activity);
        if (wm != null && imageUri != null) {
            Intent intent = wm.getCropAndSetWallpaperIntent(imageUri);
            try {
                activity.startActivityForResult(intent, requestCode);
                return true;
            } catch (Exception e) {
                e.printStackTrace();
            }
            return false;
        }
        return false;
    }

    public static boolean clearWallpaper(int wallpaperFlag, Context context) {
        WallpaperManager wallpaperManager = WallpaperManager.getInstance(context);
        if (wallpaperManager != null) {
            // Per-flag clearing exists only from Android N; older versions clear the whole
            // wallpaper and ignore wallpaperFlag, so a lock-only flag still clears the system
            // wallpaper there.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                try {
                    wallpaperManager.clear(wallpaperFlag);
                    return true;
                } catch (IOException e) {
                    e.printStackTrace();
                }
            } else {
                try {
                    wallpaperManager.clear();
                    return true;
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        // Reached when the manager is null or clear threw an IOException.
        return false;
    }
}
