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
class ThemeDetailsActivity$14 implements PermissionHelper.PermissionStatusListener {
    final ThemeDetailsActivity val$c;
    final RadioGroup val$a;
    final RadioGroup val$b;

    ThemeDetailsActivity$14(ThemeDetailsActivity themeDetailsActivity, RadioGroup radioGroup, RadioGroup radioGroup2) {
        this.val$c = themeDetailsActivity;
        this.val$a = radioGroup;
        this.val$b = radioGroup2;
    }

    @Override
    public void onGranted(Permission permission) {
        // Both radio choices are stored on the activity before branching, so they are kept even
        // when ROM permission is requested first and the call show is not set yet.
        boolean isRing = this.val$a.getCheckedRadioButtonId() == R.id.radio_ring_theme;
        boolean isSystem = this.val$b.getCheckedRadioButtonId() == R.id.radio_type_default;
        this.val$c.mSystem = isSystem;
        this.val$c.mRing = isRing;
        if (RomCheckUtil.isAllPermissionsGranted()) {
            // 有权限，直接设置来电秀
            AnalyticsTracker.trackDialogClick("视频详情页", 13, "设置来电秀");
            this.val$c.setCallShow(isRing);
        } else {
            // 没有权限，去申请权限
            RomCheckUtil.requestPermission(this.val$c);
        }
    }

    /**
     * On denial nothing is stored or applied.
     */
    @Override
    public void onDenied(Permission permission) {
        // 拒绝
    }
}
