// Stand-in for the ad SDK's video-reward EventBus event (the ad SDK is not served); type 1 = reward earned.
package com.obraren.sceneadsdk.news_video.event;

public class VideoRewardEvent {

    private final int mType;
    private final Integer mReward;

    public VideoRewardEvent(int type, Integer reward) {
        mType = type;
        mReward = reward;
    }

    public int getType() {
        return mType;
    }

    public Integer getReward() {
        return mReward;
    }
}
