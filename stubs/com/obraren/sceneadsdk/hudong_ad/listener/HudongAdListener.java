// Stand-in for the ad SDK's interactive ad listener with empty callbacks (the ad SDK is not served).
package com.obraren.sceneadsdk.hudong_ad.listener;

import com.obraren.sceneadsdk.hudong_ad.data.HudongAdData;

public class HudongAdListener implements HudongAdLoadListener {

    @Override
    public void onAdLoaded(HudongAdData data) {
    }

    @Override
    public void onAdFailed(String msg) {
    }

    @Override
    public void onAdShowed() {
    }

    @Override
    public void onAdClicked() {
    }
}
