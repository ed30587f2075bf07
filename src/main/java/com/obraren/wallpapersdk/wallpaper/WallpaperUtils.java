/*
 * Manages the video live wallpaper through stored preferences: the video path and mute flag are
 * written here and read by the preview screen. applyWallpaper saves both and then opens the
 * preview when this app's VideoWallpaperService is already the live wallpaper, or otherwise opens
 * the system live wallpaper screen with that service preselected. setMute notifies the service
 * only while it is active, and isVideoWallpaperActive is the check both rely on.
 */
package com.obraren.wallpapersdk.wallpaper;

import android.app.Activity;
import android.app.WallpaperInfo;
import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import androidx.fragment.app.Fragment;

import com.obraren.wallpapersdk.activity.DynamicWallpaperPreviewActivity;
import com.obraren.wallpapersdk.prefs.WallpaperPrefs;
import com.obraren.wallpapersdk.service.VideoWallpaperService;

import java.io.IOException;

/**
 * 动态壁纸工具类
 *
 */
public class WallpaperUtils {

    /**
     * Used for the preview launch whatever requestCode the caller passes, so callers should expect
     * results under this code as well as their own.
     */
    public static final int REQUEST_CODE_PREVIEW = 2048;


    /**
     * 获取当前动态壁纸数据源
     * @param context
     * @return
     */
    public static String getVideoSource(Context context) {
        return WallpaperPrefs.getDynamicWallpaper(context);
    }


    /**
     * 获取动态壁纸是否静音
     * @param context
     * @return
     */
    public static boolean isMute(Context context) {
        return WallpaperPrefs.isMuted(context);
    }

    /**
     * 设置动态壁纸静音
     * @param bMute 是否静音
     * @param context
     */
    public static void setMute(boolean bMute, Context context) {
        WallpaperPrefs.setMuted(bMute, context);
        // 如果当前动态壁纸已启用，则通知动态壁纸进行设置
        if (isVideoWallpaperActive(context)) {
            // Only an active service is notified; otherwise the new value just stays in
            // preferences.
            VideoWallpaperService.startChangeVoice(context);
        }
    }


    /**
     * 用视频设置动态壁纸
     * @param filePath
     * @param bIsMute
     * @param activity
     * @param requestCode
     */
    public static void applyWallpaper(String filePath, boolean bIsMute, Activity activity, int requestCode, WallpaperUtils.ApplyListener listener) {
        // Saved before any launch so the preview finds the new path and mute flag when it reads
        // preferences.
        WallpaperPrefs.setDynamicWallpaper(filePath, activity);
        WallpaperPrefs.setMuted(bIsMute, activity);

        // 动态壁纸已经生效，则直接进入预览界面，显示替换后的效果
        if (isVideoWallpaperActive(activity)) {
            // The service is already running, so the preview shows the new video and its apply
            // button triggers the switch.
            DynamicWallpaperPreviewActivity.startForResult(activity, REQUEST_CODE_PREVIEW, listener);
        } else {
            Intent intent = new Intent(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER);
            intent.putExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT,
                    new ComponentName(activity, VideoWallpaperService.class));
            // The result arrives with the caller's requestCode, and the system screen decides
            // whether the user confirmed.
            activity.startActivityForResult(intent, requestCode);
        }
    }


    public static void applyWallpaper(String filePath, boolean bIsMute, Fragment fragment, int requestCode, WallpaperUtils.ApplyListener listener) {
        // Needs the fragment attached, since its activity is the context for preferences, the
        // active check and the ComponentName.
        WallpaperPrefs.setDynamicWallpaper(filePath, fragment.getActivity());
        WallpaperPrefs.setMuted(bIsMute, fragment.getActivity());

        // 动态壁纸已经生效，则直接进入预览界面，显示替换后的效果
        if (isVideoWallpaperActive(fragment.getActivity())) {
            DynamicWallpaperPreviewActivity.startForResult(fragment, REQUEST_CODE_PREVIEW, listener);
        } else {
            Intent intent = new Intent(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER);
            intent.putExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT,
                    new ComponentName(fragment.getActivity(), VideoWallpaperService.class));
            fragment.startActivityForResult(intent, requestCode);
        }
    }


    /**
     * 清除当前系统壁纸
     * @param context
     */
    public static void clearWallpaper(Context context) {
        WallpaperManager wallpaperManager = WallpaperManager.getInstance(context);
        if (wallpaperManager != null) {
            try {
                // Clears with no flags and reports nothing; an IOException is only printed, unlike
                // WallpaperSetter.clearWallpaper, which returns a result.
                wallpaperManager.clear();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * 判断当前是否正在使用动态壁纸
     * @param context
     * @return
     */
    public static boolean isVideoWallpaperActive(Context context) {
        WallpaperManager wm = WallpaperManager.getInstance(context);
        if (wm != null) {

            // getWallpaperInfo returns null while a static wallpaper is set, which gives false
            // here.
            WallpaperInfo wallpaperInfo = wm.getWallpaperInfo();
            if (wallpaperInfo != null) {
                // Both the service class name and this app's package must match, compared ignoring
                // case, so another app's live wallpaper with a same-named service does not count.
                if (VideoWallpaperService.class.getName().equalsIgnoreCase(wallpaperInfo.getServiceName()) &&
                        context.getPackageName().equalsIgnoreCase(wallpaperInfo.getPackageName())) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * 当由壁纸预览界面进入设置壁纸界面，回调该接口
     */
    public interface ApplyListener {
        /**
         * Called from the preview's apply button with the preview activity, which stays open; the
         * implementation decides whether to finish it or set a result.
         */
        void onActionApply(Activity activity);
    }
}
