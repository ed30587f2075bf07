/*
 * Handles a coin dialog's buttons for RecommendShowFragment: cancel loads an ad with no callback,
 * and confirm picks a route from the stored flag and type.
 */
package com.obraren.callshow.fragment;

import com.obraren.callshow.base.base.BaseDialog;
import com.obraren.callshow.manager.AdManager;
import com.obraren.callshow.util.AppNavigator;

class RecommendShowCoinDialogListener implements BaseDialog.OnActionListener {
    final RecommendShowFragment fragment;

    final boolean enabled;

    final int type;

    RecommendShowCoinDialogListener(RecommendShowFragment fragment, boolean enabled, int type) {
        this.fragment = fragment;
        this.enabled = enabled;
        this.type = type;
    }

    @Override
    public void onCancel() {
        AdManager.getInstance().loadAdWithCallback("903", 88, this.fragment.getActivity(), null);
    }

    @Override
    public void onConfirm() {
        // Navigation needs both enabled and type 3; any other pair, enabled or not, falls through
        // to showDoubleAd with the type.
        if (enabled && type == 3) {
            AppNavigator.openMainTab(106, this.fragment.getContext());
        } else {
            this.fragment.showDoubleAd(this.type);
        }
    }
}
