// Stand-in for the ad SDK's extra-reward claim EventBus event (the ad SDK is not served); type 1 = claimed.
package com.obraren.sceneadsdk.idiom_answer.event;

import com.obraren.sceneadsdk.idiom_answer.data.ExtraRewardData;

public class GetExtraResultEvent {

    private final int mType;
    private final ExtraRewardData mResultData;

    public GetExtraResultEvent(int type, ExtraRewardData resultData) {
        mType = type;
        mResultData = resultData;
    }

    public int getType() {
        return mType;
    }

    public ExtraRewardData getResultData() {
        return mResultData;
    }
}
