package com.obraren.callshow.activity;

import com.obraren.callshow.base.base.BaseDialog;
import com.obraren.callshow.manager.AdManager;
import com.obraren.callshow.util.AppNavigator;

/**
 * 弹窗按钮回调
 */
class ThemeDetailsActivity$3 implements BaseDialog.OnActionListener {
    final ThemeDetailsActivity val$c;
    final boolean val$a;
    final int val$b;

    ThemeDetailsActivity$3(ThemeDetailsActivity themeDetailsActivity, boolean z, int i) {
        this.val$c = themeDetailsActivity;
        this.val$a = z;
        this.val$b = i;
    }

    @Override
    public void onConfirm() {
        // Confirm navigates only when val$a is true and val$b is 3; every other case shows the
        // double ad.
        if (this.val$a && this.val$b == 3) {
            AppNavigator.openMainTab(106, this.val$c.getActivity());
        } else {
            this.val$c.showDoubleAd(this.val$b);
        }
    }

    @Override
    public void onCancel() {
        // The callback is null, so nothing here reacts to the result of this load.
        AdManager.getInstance().loadAdWithCallback("903", 88, this.val$c.getActivity(), null);
    }
}
