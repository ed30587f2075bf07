// Stand-in for the ad SDK's daily extra-reward (excitation) description (the ad SDK is not served); it only ever comes from the quiz server's answers, which are not available.
package com.obraren.sceneadsdk.extra_reward.data;

public class AdModuleExcitationBean {
}
