// Stand-in for the ad SDK's idiom quiz answer result (the ad SDK is not served).
package com.obraren.sceneadsdk.idiom_answer.data;

import com.obraren.sceneadsdk.extra_reward.data.AdModuleExcitationBean;

public class AnswerResultData {

    private int awardCoin;
    private int nextExtRewardSurplusAnswerTimes;
    private boolean haveUnreceivedExtReward;
    private UserAnswerInfo userAnswerInfo;
    private AdModuleExcitationBean excitation;

    public int getAwardCoin() {
        return awardCoin;
    }

    public int getNextExtRewardSurplusAnswerTimes() {
        return nextExtRewardSurplusAnswerTimes;
    }

    public boolean isHaveUnreceivedExtReward() {
        return haveUnreceivedExtReward;
    }

    public UserAnswerInfo getUserAnswerInfo() {
        return userAnswerInfo;
    }

    public AdModuleExcitationBean getExcitation() {
        return excitation;
    }
}
