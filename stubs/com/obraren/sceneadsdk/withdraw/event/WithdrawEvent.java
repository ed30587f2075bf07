// Stand-in for the ad SDK's withdraw EventBus event (the ad SDK is not served; cash-out is never done here).
package com.obraren.sceneadsdk.withdraw.event;

import com.obraren.sceneadsdk.withdraw.data.WithdrawBean;

public class WithdrawEvent {

    private final int mType;
    private final WithdrawBean mWithdrawBean;

    public WithdrawEvent(int type, WithdrawBean withdrawBean) {
        mType = type;
        mWithdrawBean = withdrawBean;
    }

    public int getType() {
        return mType;
    }

    public WithdrawBean getWithdrawBean() {
        return mWithdrawBean;
    }
}
