// Stand-in for the ad SDK's loaded-ad description (the ad SDK is not served); no instance is ever made.
package com.obraren.sceneadsdk.ad.data.result;

public abstract class AdInfo {

    public abstract String getTitle();
}
