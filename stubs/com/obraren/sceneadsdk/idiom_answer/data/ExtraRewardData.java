// Stand-in for the ad SDK's idiom quiz extra reward (the ad SDK is not served): the coins it gives and whether unclaimed rewards remain.
package com.obraren.sceneadsdk.idiom_answer.data;

public class ExtraRewardData {

    private int awardCoin;
    private boolean haveUnreceivedExtReward;

    public int getAwardCoin() {
        return awardCoin;
    }

    public boolean isHaveUnreceivedExtReward() {
        return haveUnreceivedExtReward;
    }
}
