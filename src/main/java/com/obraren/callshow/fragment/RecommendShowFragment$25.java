package com.obraren.callshow.fragment;

import com.imusic.ringshow.accessibilitysuper.permissionfix.PermissionChecker2;
import com.obraren.callshow.dialog.PermissionStrongDialog;
import com.obraren.callshow.util.PermissionHelper;

class RecommendShowFragment$25 implements PermissionHelper.PermissionResultListener {
    final /* synthetic */ RecommendShowFragment fragment;

    final /* synthetic */ int position;

    RecommendShowFragment$25(RecommendShowFragment this$0, int paramInt) {
        this.fragment = this$0;
        this.position = paramInt;
    }

    @Override
    public void onGranted() {
        if (((Boolean) this.fragment.mSetRingAdArray.get(this.position, Boolean.valueOf(false))).booleanValue()) {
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
