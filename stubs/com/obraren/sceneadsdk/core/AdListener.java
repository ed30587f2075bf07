// Stand-in for the ad SDK's ad callback interface (the ad SDK is not served).
package com.obraren.sceneadsdk.core;

public interface AdListener {

    void onAdLoaded();

    void onAdFailed(String msg);

    void onAdShowed();

    void onAdShowFailed();

    void onAdClicked();

    void onAdClosed();

    void onVideoFinish();

    void onStimulateSuccess();

    void onRewardFinish();

    void onSkippedVideo();
}
