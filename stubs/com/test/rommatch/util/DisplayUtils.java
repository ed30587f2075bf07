// Stand-in for the ROM-permission SDK's size helper (not served): dp to pixels on the device's display.
package com.test.rommatch.util;

import android.content.res.Resources;

public class DisplayUtils {

    public static int dp2px(float dp) {
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }
}
