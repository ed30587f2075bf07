// Stand-in for the ad SDK's offer-wall points callback (the ad SDK is not served).
package com.obraren.sceneadsdk.offerwallAd.listener;

public interface OfferwallPointsListener {

    void onPointsEarn(String packageName);
}
