// Stand-in for the ad SDK's scene-launch plug-in point (the ad SDK is not served); see SceneAdsManager.launch.
package com.obraren.sceneadsdk.launch.strategy;

import android.content.Context;

public abstract class BaseLaunchStrategy {

    /** Returns true when this strategy handled the launch JSON. */
    public abstract boolean doLaunch(Context context, String json);
}
