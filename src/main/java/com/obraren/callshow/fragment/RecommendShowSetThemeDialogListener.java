/*
 * Runs when the user confirms the set-theme dialog for RecommendShowFragment, then navigates,
 * stops, sets the call show at once, or marks the position and shows an ad first.
 */
package com.obraren.callshow.fragment;

import com.test.rommatch.util.RomCheckUtil;
import com.obraren.callshow.base.bean.ThemeData;
import com.obraren.callshow.base.util.PrefUtil;
import com.obraren.callshow.dialog.IsSetThemeDialog;
import com.obraren.callshow.dialog.PermissionTipsDialog;
import com.obraren.callshow.util.AnalyticsTracker;
import com.obraren.callshow.util.AppNavigator;

class RecommendShowSetThemeDialogListener implements IsSetThemeDialog.OnResultListener {
    final RecommendShowFragment fragment;

    final int position;

    RecommendShowSetThemeDialogListener(RecommendShowFragment fragment, int position) {
        this.fragment = fragment;
        this.position = position;
    }

    @Override
    public void onCancel() {

    }

    @Override
    public void onConfirm() {
        // When the fragment already shows the current theme, confirm only opens a tab and records
        // no click event.
        if (this.fragment.isCurrentTheme) {
            AppNavigator.openMainTab(7, this.fragment.getActivity());
            return;
        }
        ThemeData themeData = this.fragment.getCurentData();
        if (themeData == null || themeData.isCurrentTheme()) {
            return;
        }
        // The first-set preference is only read here. For example, on a first set with a close
        // count below RETAIN_CLOSE_COUNT, the call show is set with no ad.
        boolean isFirst = PrefUtil.getBoolean("isFirstSetShow", true);
        Boolean flag = this.fragment.mSetShowAdArray.get(this.position, false);
        // A position already marked skips the ad. Later sets always show it, and a first set shows
        // it only after enough permission-dialog closes with permissions still missing.
        if (flag) {
            this.fragment.setCallShowData();
        } else if (!isFirst) {
            this.fragment.mSetShowAdArray.put(this.position, true);
            this.fragment.showSetShowAd();
        } else if (PrefUtil.getPermissionCloseCount() >= PermissionTipsDialog.RETAIN_CLOSE_COUNT && !RomCheckUtil.isAllPermissionsGranted()) {
            this.fragment.mSetShowAdArray.put(this.position, true);
            this.fragment.showSetShowAd();
        } else {
            this.fragment.setCallShowData();
        }
        AnalyticsTracker.trackAppClick("首页-推荐", "设为来电秀", "");
    }
}
