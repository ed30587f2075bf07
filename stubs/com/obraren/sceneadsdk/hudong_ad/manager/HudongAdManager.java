// Stand-in for the ad SDK's interactive ad loader (the ad SDK is not served): every load reports onAdFailed on the main thread.
package com.obraren.sceneadsdk.hudong_ad.manager;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.obraren.sceneadsdk.hudong_ad.listener.HudongAdLoadListener;

public class HudongAdManager {

    private static final HudongAdManager INSTANCE = new HudongAdManager();

    public static HudongAdManager getInstance(Context context) {
        return INSTANCE;
    }

    public void loadAd(String positionId, final HudongAdLoadListener listener) {
        if (listener == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onAdFailed("no ad: the ad SDK is not available");
            }
        });
    }
}
