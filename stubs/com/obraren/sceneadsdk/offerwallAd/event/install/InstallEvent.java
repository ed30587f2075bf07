// Stand-in for the ad SDK's app-installed EventBus event (the ad SDK is not served).
package com.obraren.sceneadsdk.offerwallAd.event.install;

public class InstallEvent {

    private final String mPackageName;

    public InstallEvent(String packageName) {
        mPackageName = packageName;
    }

    public String getPackageName() {
        return mPackageName;
    }
}
