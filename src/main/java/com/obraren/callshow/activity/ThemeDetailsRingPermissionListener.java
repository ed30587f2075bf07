package com.obraren.callshow.activity;

import com.imusic.ringshow.accessibilitysuper.permissionfix.PermissionChecker2;
import com.obraren.callshow.dialog.PermissionStrongDialog;
import com.obraren.callshow.util.PermissionHelper;

/**
 * 权限检测回调
 */
class ThemeDetailsRingPermissionListener implements PermissionHelper.PermissionResultListener {
    final ThemeDetailsActivity activity;
    final int position;

    ThemeDetailsRingPermissionListener(ThemeDetailsActivity themeDetailsActivity, int position) {
        this.activity = themeDetailsActivity;
        this.position = position;
    }

    @Override
    public void onGranted() {
        // A missing entry for position counts as false and shows the ring ad. Only once the entry is
        // true is the permission checked, and the ring is set only if it is granted.
        boolean isShowAd = this.activity.mSetRingAdArray.get(this.position, false);
        if (isShowAd) {
            boolean isGranted = PermissionChecker2.hasWriteSettingsPermission(this.activity);
            if(!isGranted){
                PermissionStrongDialog.show(this.activity,6);
            }else{
                this.activity.setRing();
            }
        } else {
            this.activity.showSetRingAd();
        }
    }

    @Override
    public void onDenied() {

    }
}
