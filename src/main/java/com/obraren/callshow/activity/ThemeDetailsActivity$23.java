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
class ThemeDetailsActivity$23 implements IsSetThemeDialog.OnResultListener {
    final ThemeDetailsActivity val$b;
    final int val$a;

    ThemeDetailsActivity$23(ThemeDetailsActivity themeDetailsActivity, int i) {
        this.val$b = themeDetailsActivity;
        this.val$a = i;
    }

    @Override
    public void onConfirm() {
        // If this is already the current theme, only a main tab opens; nothing is set or tracked.
        if (this.val$b.isCurrentTheme) {
            AppNavigator.openMainTab(7, this.val$b.getActivity());
            return;
        }

        ThemeData currentData = this.val$b.getCurentData();
        if (currentData != null && !currentData.isCurrentTheme()) {
            // The data is set at once when an ad is already recorded for val$a, or on a first set
            // with mIsFirstSetShow, or on a first set when the close count is under
            // RETAIN_CLOSE_COUNT or ROM permission exists. Otherwise the entry is marked true and
            // the ad shows, so the next confirm at this position sets directly.
            boolean isFirst = PrefUtil.getBoolean("isFirstSetShow", true);
            boolean isAd = this.val$b.mSetShowAdArray.get(this.val$a, false);

            if (isAd) {
                this.val$b.setCallShowData();
            } else {
                if (isFirst) {
                    if (this.val$b.mIsFirstSetShow) {
                        this.val$b.setCallShowData();
                    } else {
                        if (PrefUtil.getPermissionCloseCount() >= PermissionTipsDialog.RETAIN_CLOSE_COUNT && !RomCheckUtil.isAllPermissionsGranted()) {
                            this.val$b.mSetShowAdArray.put(this.val$a, true);
                            this.val$b.showSetShowAd();
                        } else {
                            this.val$b.setCallShowData();
                        }
                    }
                } else {
                    this.val$b.mSetShowAdArray.put(this.val$a, true);
                    this.val$b.showSetShowAd();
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
