package com.obraren.callshow.activity;

import com.obraren.callshow.util.PermissionHelper;

/**
 * 动态权限检测回调
 */
class ThemeDetailsActivity$21 implements PermissionHelper.PermissionResultListener {
    final ThemeDetailsActivity val$b;
    final int val$a;

    ThemeDetailsActivity$21(ThemeDetailsActivity themeDetailsActivity, int i) {
        this.val$b = themeDetailsActivity;
        this.val$a = i;
    }

    @Override
    public void onGranted() {
        // A position with no entry counts as false, so it gets the wallpaper ad first instead of
        // the voice dialog.
        boolean isShowAd = this.val$b.mSetWallpaperAdArray.get(this.val$a, false);
        if (isShowAd) {
            this.val$b.showVoiceSelectDialog();
        } else {
            // Marked before the ad loads, so a failed ad does not come back when the preview applies.
            this.val$b.mSetWallpaperAdArray.put(this.val$a, true);
            this.val$b.showSetWallpaperAd(this.val$b.getActivity());
        }
    }

    @Override
    public void onDenied() {

    }
}
