// Stand-in for the ad SDK's install-rewarded EventBus event (the ad SDK is not served).
package com.obraren.sceneadsdk.offerwallAd.event.install;

public class UploadInstallEvent {

    private final String mPackageName;
    private final int mReward;

    public UploadInstallEvent(String packageName, int reward) {
        mPackageName = packageName;
        mReward = reward;
    }

    public String getPackageName() {
        return mPackageName;
    }

    public int getReward() {
        return mReward;
    }
}
