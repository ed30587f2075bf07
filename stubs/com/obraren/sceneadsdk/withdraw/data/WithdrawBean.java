// Stand-in for the ad SDK's withdraw result (the ad SDK is not served).
package com.obraren.sceneadsdk.withdraw.data;

public class WithdrawBean {

    private int remainderCoin;

    public int getRemainderCoin() {
        return remainderCoin;
    }
}
