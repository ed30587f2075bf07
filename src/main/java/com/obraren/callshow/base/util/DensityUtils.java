/*
 * Each method reads the metrics afresh from the context's resources, so results follow the current
 * configuration; the conversions add 0.5 before the int cast truncates, rounding to the nearest
 * pixel.
 */
package com.obraren.callshow.base.util;

import android.content.Context;
import android.util.DisplayMetrics;

/**
 * Converts between dp, sp and pixels with the context's display metrics, and reads the screen
 * size.
 */
public class DensityUtils {

    public static int dp2px(Context context, float dp) {
        // For example 10 dp at density 2.75 gives 27.5, plus 0.5 is 28.0, cast to 28.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int dp2px(Context context, int dp) {
        return dp2px(context, (float) dp);
    }

    public static int sp2px(Context context, float sp) {
        return (int) (sp * context.getResources().getDisplayMetrics().scaledDensity + 0.5f);
    }

    /**
     * The reverse of sp2px: 42 px at scaledDensity 3 gives 14.
     */
    public static int px2sp(Context context, float px) {
        return (int) (px / context.getResources().getDisplayMetrics().scaledDensity + 0.5f);
    }

    public static int getScreenWidth(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return dm.widthPixels;
    }

    public static int getScreenHeight(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return dm.heightPixels;
    }
}
