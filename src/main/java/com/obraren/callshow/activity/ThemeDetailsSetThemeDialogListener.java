package com.obraren.callshow.activity;

import com.test.rommatch.util.RomCheckUtil;
import com.obraren.callshow.base.bean.ThemeData;
import com.obraren.callshow.base.util.PrefUtil;
import com.obraren.callshow.dialog.IsSetThemeDialog;
import com.obraren.callshow.dialog.PermissionTipsDialog;
import com.obraren.callshow.util.AppNavigator;
import com.obraren.callshow.util.AnalyticsTracker;

/**
 * 设为来电秀对话框回调
 */
class ThemeDetailsSetThemeDialogListener implements IsSetThemeDialog.OnResultListener {
    final ThemeDetailsActivity activity;
    final int position;

    ThemeDetailsSetThemeDialogListener(ThemeDetailsActivity themeDetailsActivity, int position) {
        this.activity = themeDetailsActivity;
        this.position = position;
    }

    @Override
    public void onConfirm() {
        // If this is already the current theme, only a main tab opens; nothing is set or tracked.
        if (this.activity.isCurrentTheme) {
            AppNavigator.openMainTab(7, this.activity.getActivity());
            return;
        }

        ThemeData currentData = this.activity.getCurentData();
        if (currentData != null && !currentData.isCurrentTheme()) {
            // The data is set at once when an ad is already recorded for position, or on a first set
            // with mIsFirstSetShow, or on a first set when the close count is under
            // RETAIN_CLOSE_COUNT or ROM permission exists. Otherwise the entry is marked true and
            // the ad shows, so the next confirm at this position sets directly.
            boolean isFirst = PrefUtil.getBoolean("isFirstSetShow", true);
            boolean isAd = this.activity.mSetShowAdArray.get(this.position, false);

            if (isAd) {
                this.activity.setCallShowData();
            } else {
                if (isFirst) {
                    if (this.activity.mIsFirstSetShow) {
                        this.activity.setCallShowData();
                    } else {
                        if (PrefUtil.getPermissionCloseCount() >= PermissionTipsDialog.RETAIN_CLOSE_COUNT && !RomCheckUtil.isAllPermissionsGranted()) {
                            this.activity.mSetShowAdArray.put(this.position, true);
                            this.activity.showSetShowAd();
                        } else {
                            this.activity.setCallShowData();
                        }
                    }
                } else {
                    this.activity.mSetShowAdArray.put(this.position, true);
                    this.activity.showSetShowAd();
                }
            }

            // Tracked on every confirm that passes the null and current-theme checks, whichever
            // branch ran.
            AnalyticsTracker.trackAppClick("视频详情页", "设为来电秀", "");
        }
    }

    @Override
    public void onCancel() {

    }
}
