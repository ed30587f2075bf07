// Stand-in for the ad SDK's idiom quiz home data (the ad SDK is not served).
package com.obraren.sceneadsdk.idiom_answer.data;

import com.obraren.sceneadsdk.extra_reward.data.AdModuleExcitationBean;

public class HomeDataBean {

    private IdiomSubject idiomSubject;
    private int nextExtRewardSurplusAnswerTimes;
    private boolean haveUnreceivedExtReward;
    private UserAnswerInfo userAnswerInfo;
    private AdModuleExcitationBean excitation;

    public IdiomSubject getIdiomSubject() {
        return idiomSubject;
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
