// Stand-in for the ad SDK's interactive ("Hudong") ad callbacks (the ad SDK is not served).
package com.obraren.sceneadsdk.hudong_ad.listener;

import com.obraren.sceneadsdk.hudong_ad.data.HudongAdData;

public interface HudongAdLoadListener {

    void onAdLoaded(HudongAdData data);

    void onAdFailed(String msg);

    void onAdShowed();

    void onAdClicked();
}
