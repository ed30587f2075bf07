/*
 * Permission callback for the theme details screen. Once a permission is granted, it copies the
 * ring and type radio choices into the activity, then either applies the call show or requests the
 * remaining ROM permissions. It holds the activity and both radio groups for as long as the
 * callback lives.
 */
package com.obraren.callshow.activity;

import android.widget.RadioGroup;

import com.tbruyelle.rxpermissions2.Permission;
import com.obraren.callshow.R;
import com.obraren.callshow.util.AnalyticsTracker;
import com.obraren.callshow.util.PermissionHelper;
import com.test.rommatch.util.RomCheckUtil;

/**
 * 权限请求回调
 */
class ThemeDetailsSetShowPermissionListener implements PermissionHelper.PermissionStatusListener {
    final ThemeDetailsActivity activity;
    final RadioGroup ringGroup;
    final RadioGroup typeGroup;

    ThemeDetailsSetShowPermissionListener(ThemeDetailsActivity themeDetailsActivity, RadioGroup ringGroup, RadioGroup typeGroup) {
        this.activity = themeDetailsActivity;
        this.ringGroup = ringGroup;
        this.typeGroup = typeGroup;
    }

    @Override
    public void onGranted(Permission permission) {
        // Only the ring-theme button yields true, and any other choice, including none, yields
        // false. isSystem works the same way with the default-type button.
        boolean isRing = this.ringGroup.getCheckedRadioButtonId() == R.id.radio_ring_theme;
        boolean isSystem = this.typeGroup.getCheckedRadioButtonId() == R.id.radio_type_default;
        this.activity.mSystem = isSystem;
        this.activity.mRing = isRing;
        // Whether the show is set depends on this ROM-wide check, not on the permission passed in.
        if (RomCheckUtil.isAllPermissionsGranted()) {
            // 有权限，直接设置来电秀
            AnalyticsTracker.trackDialogClick("视频详情页", 13, "设置来电秀");
            this.activity.setCallShow(isRing);
        } else {
            // 没有权限，去申请权限
            RomCheckUtil.requestPermission(this.activity);
        }
    }

    @Override
    public void onDenied(Permission permission) {
        // 拒绝
    }
}
