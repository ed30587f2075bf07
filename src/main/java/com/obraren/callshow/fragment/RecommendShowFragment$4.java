package com.obraren.callshow.fragment;

import com.obraren.callshow.base.base.BaseDialog;
import com.obraren.callshow.manager.AdManager;
import com.obraren.callshow.util.AppNavigator;

class RecommendShowFragment$4 implements BaseDialog.OnActionListener {
    final /* synthetic */ RecommendShowFragment fragment;

    final /* synthetic */ boolean enabled;

    final /* synthetic */ int type;

    RecommendShowFragment$4(RecommendShowFragment this$0, boolean paramBoolean, int paramInt) {
        this.fragment = this$0;
        this.enabled = paramBoolean;
        this.type = paramInt;
    }

    @Override
    public void onCancel() {
        AdManager.getInstance().loadAdWithCallback("903", 88, this.fragment.getActivity(), null);
    }

    @Override
    public void onConfirm() {
        if (enabled && type == 3) {
            AppNavigator.openMainTab(106, this.fragment.getContext());
        } else {
            this.fragment.showDoubleAd(this.type);
        }
    }
}
