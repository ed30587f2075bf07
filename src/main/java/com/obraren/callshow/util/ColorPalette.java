/*
 * Maps an integer, wrapped or picked at random, to one of six fixed ARGB colors and wraps it in a
 * ColorDrawable when a Drawable is needed.
 */
package com.obraren.callshow.util;

import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;

import com.obraren.callshow.base.util.RandomUtils;

public class ColorPalette {
    private static final int[] colors = {
            0xFFECB3FF,
            0xFFFFDE8C,
            0xFFA4E3EA,
            0xFFFFB2EA,
            0xFFFFADBB,
            0xFF98CEFE
    };

    /**
     * Wraps the index, so 7 gives entry 1. A negative index gives a negative remainder, and the
     * array access then throws.
     */
    public static int getColor(int i) {
        return colors[i % colors.length];
    }

    public static Drawable getColorDrawable(int i) {
        return new ColorDrawable(getColor(i));
    }

    public static int getRandomColor() {
        return getColor(RandomUtils.nextInt(colors.length));
    }

    public static Drawable getRandomColorDrawable() {
        return new ColorDrawable(getRandomColor());
    }
}
