/*
 * Handles the permission result before a wallpaper is set: a grant reads this position's
 * mSetWallpaperAdArray entry, opening the voice select dialog when it is true and otherwise
 * showing the wallpaper ad; denial does nothing.
 */
package com.obraren.callshow.activity;

import com.obraren.callshow.util.PermissionHelper;

/**
 * 动态权限检测回调
 */
class ThemeDetailsWallpaperPermissionListener implements PermissionHelper.PermissionResultListener {
    final ThemeDetailsActivity activity;
    final int position;

    ThemeDetailsWallpaperPermissionListener(ThemeDetailsActivity themeDetailsActivity, int position) {
        this.activity = themeDetailsActivity;
        this.position = position;
    }

    @Override
    public void onGranted() {
        // A missing entry reads as false, so the first grant for a position shows the ad.
        boolean isShowAd = this.activity.mSetWallpaperAdArray.get(this.position, false);
        if (isShowAd) {
            this.activity.showVoiceSelectDialog();
        } else {
            // Marked before the ad loads, so a failed ad does not come back when the preview applies.
            this.activity.mSetWallpaperAdArray.put(this.position, true);
            this.activity.showSetWallpaperAd(this.activity.getActivity());
        }
    }

    @Override
    public void onDenied() {

    }
}
