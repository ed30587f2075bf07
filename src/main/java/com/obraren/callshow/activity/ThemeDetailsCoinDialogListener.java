/*
 * Routes the two buttons of a dialog shown over the theme details screen: confirm either opens
 * main tab 106 or asks the activity to show the double ad for actionType, and cancel loads ad
 * "903" with 88 through AdManager.
 */
package com.obraren.callshow.activity;

import com.obraren.callshow.base.base.BaseDialog;
import com.obraren.callshow.manager.AdManager;
import com.obraren.callshow.util.AppNavigator;

/**
 * 弹窗按钮回调
 */
class ThemeDetailsCoinDialogListener implements BaseDialog.OnActionListener {
    final ThemeDetailsActivity activity;
    /**
     * Both values are fixed when the listener is built and together pick the confirm branch.
     */
    final boolean canDouble;
    final int actionType;

    ThemeDetailsCoinDialogListener(ThemeDetailsActivity themeDetailsActivity, boolean canDouble, int actionType) {
        this.activity = themeDetailsActivity;
        this.canDouble = canDouble;
        this.actionType = actionType;
    }

    @Override
    public void onConfirm() {
        // Confirm navigates only when canDouble is true and actionType is 3; every other case shows the
        // double ad.
        if (this.canDouble && this.actionType == 3) {
            AppNavigator.openMainTab(106, this.activity.getActivity());
        } else {
            this.activity.showDoubleAd(this.actionType);
        }
    }

    @Override
    public void onCancel() {
        AdManager.getInstance().loadAdWithCallback("903", 88, this.activity.getActivity(), null);
    }
}
