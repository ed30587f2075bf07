/*
 * Continues setting a ring for RecommendShowFragment once a permission request is granted; a
 * denial does nothing.
 */
package com.obraren.callshow.fragment;

import com.imusic.ringshow.accessibilitysuper.permissionfix.PermissionChecker2;
import com.obraren.callshow.dialog.PermissionStrongDialog;
import com.obraren.callshow.util.PermissionHelper;

class RecommendShowRingPermissionListener implements PermissionHelper.PermissionResultListener {
    final RecommendShowFragment fragment;

    final int position;

    RecommendShowRingPermissionListener(RecommendShowFragment fragment, int position) {
        this.fragment = fragment;
        this.position = position;
    }

    @Override
    public void onGranted() {
        // A position missing from mSetRingAdArray reads as false, so it shows the ring ad first;
        // this listener never sets that flag itself.
        if (this.fragment.mSetRingAdArray.get(this.position, false)) {
            // Once the flag is set, the ring is only set if write-settings permission is held;
            // otherwise the strong permission dialog opens instead.
            if (!PermissionChecker2.hasWriteSettingsPermission(this.fragment.getActivity())) {
                PermissionStrongDialog.show(this.fragment, 6);
            } else {
                this.fragment.setRing();
            }
        } else {
            this.fragment.showSetRingAd();
        }
    }

    @Override
    public void onDenied() {

    }
}
