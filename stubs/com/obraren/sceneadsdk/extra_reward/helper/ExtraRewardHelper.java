// Stand-in for the ad SDK's exit-time extra-reward prompt (the ad SDK is not served): never takes over the back press.
package com.obraren.sceneadsdk.extra_reward.helper;

import android.app.Activity;

import com.obraren.sceneadsdk.extra_reward.data.AdModuleExcitationBean;

public final class ExtraRewardHelper {

    private ExtraRewardHelper() {
    }

    public static boolean interceptBackPressed(Activity activity, AdModuleExcitationBean data) {
        return false;
    }
}
