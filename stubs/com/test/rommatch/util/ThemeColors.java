// Stand-in for the ROM-permission SDK's colour helper (not served): resolves a theme colour attribute
// against the app's theme.
package com.test.rommatch.util;

import android.util.TypedValue;

import com.blankj.utilcode.util.Utils;

public class ThemeColors {

    /** The colour the app's theme gives the attribute, or opaque black when the theme has none. */
    public static int resolveColor(int attr) {
        TypedValue value = new TypedValue();
        if (Utils.getApp().getTheme().resolveAttribute(attr, value, true)) {
            return value.data;
        }
        return 0xFF000000;
    }
}
