// Stand-in for the ad SDK's idiom quiz user counters (the ad SDK is not served).
package com.obraren.sceneadsdk.idiom_answer.data;

public class UserAnswerInfo {

    private int daySurplusAnswerTimes;
    private int answerRightTimes;

    public int getDaySurplusAnswerTimes() {
        return daySurplusAnswerTimes;
    }

    public int getAnswerRightTimes() {
        return answerRightTimes;
    }
}
