// Stand-in for the ad SDK's ad listener with empty callbacks (the ad SDK is not served).
package com.obraren.sceneadsdk.ad.listener;

import com.obraren.sceneadsdk.core.AdListener;

public class AdEventListener implements AdListener {

    @Override
    public void onAdLoaded() {
    }

    @Override
    public void onAdFailed(String msg) {
    }

    @Override
    public void onAdShowed() {
    }

    @Override
    public void onAdShowFailed() {
    }

    @Override
    public void onAdClicked() {
    }

    @Override
    public void onAdClosed() {
    }

    @Override
    public void onVideoFinish() {
    }

    @Override
    public void onStimulateSuccess() {
    }

    @Override
    public void onRewardFinish() {
    }

    @Override
    public void onSkippedVideo() {
    }
}
