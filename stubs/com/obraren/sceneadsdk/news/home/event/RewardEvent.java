// Stand-in for the ad SDK's reading-reward EventBus event (the ad SDK is not served); type 0 = stop adding, 1 = show reward.
package com.obraren.sceneadsdk.news.home.event;

public class RewardEvent {

    private final int mType;
    private final int mRewardValue;

    public RewardEvent(int type, int rewardValue) {
        mType = type;
        mRewardValue = rewardValue;
    }

    public int getType() {
        return mType;
    }

    public int getRewardValue() {
        return mRewardValue;
    }
}
