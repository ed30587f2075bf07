// Stand-in for the ad SDK's density helper (the ad SDK is not served); uses the system display metrics, so it needs no Context.
package com.obraren.sceneadsdk.util.display;

import android.content.res.Resources;

public final class DensityUtils {

    private DensityUtils() {
    }

    public static int dp2px(float dp) {
        return Math.round(dp * Resources.getSystem().getDisplayMetrics().density);
    }
}
