// Stand-in for the outside-ads SDK's density helper (the SDK is not served); uses the system display metrics.
package com.obraren.outsidesdk.utils;

import android.content.res.Resources;

public final class DisplayUtils {

    private DisplayUtils() {
    }

    public static int dp2px(float dp) {
        return Math.round(dp * Resources.getSystem().getDisplayMetrics().density);
    }
}
