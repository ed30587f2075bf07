package com.obraren.callshow.activity;

import com.imusic.ringshow.accessibilitysuper.permissionfix.PermissionChecker2;
import com.obraren.callshow.dialog.PermissionStrongDialog;
import com.obraren.callshow.util.PermissionHelper;

/**
 * 权限检测回调
 */
class ThemeDetailsActivity$22 implements PermissionHelper.PermissionResultListener {
    final ThemeDetailsActivity val$b;
    final int val$a;

    ThemeDetailsActivity$22(ThemeDetailsActivity themeDetailsActivity, int i) {
        this.val$b = themeDetailsActivity;
        this.val$a = i;
    }

    @Override
    public void onGranted() {
        // A missing entry for val$a counts as false and shows the ring ad. Only once the entry is
        // true is the permission checked, and the ring is set only if it is granted.
        boolean isShowAd = this.val$b.mSetRingAdArray.get(this.val$a, false);
        if (isShowAd) {
            boolean isGranted = PermissionChecker2.hasWriteSettingsPermission(this.val$b);
            if(!isGranted){
                PermissionStrongDialog.show(this.val$b,6);
            }else{
                this.val$b.setRing();
            }
        } else {
            this.val$b.showSetRingAd();
        }
    }

    @Override
    public void onDenied() {

    }
}
