// Stand-in for the ad SDK's ad preloader (the ad SDK is not served): there are no ads to cache.
package com.obraren.sceneadsdk.ad.cache;

import android.app.Activity;

public class AdCacheManager {

    private static final AdCacheManager INSTANCE = new AdCacheManager();

    public static AdCacheManager getInstance() {
        return INSTANCE;
    }

    public void preload(Activity activity, String positionId) {
    }
}
