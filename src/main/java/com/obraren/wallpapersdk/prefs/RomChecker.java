/*
 * Reports the device's vendor family by checking whether the lowercased Build.MANUFACTURER or
 * Build.BRAND contains a vendor keyword. Each public check accepts several sibling brands.
 */
package com.obraren.wallpapersdk.prefs;

import android.os.Build;
import android.text.TextUtils;

import java.util.Locale;

/**
 * Which vendor ROM the device runs, judged from the build's manufacturer and brand.
 */
public class RomChecker {

    public static boolean isMiui() {
        return is("xiaomi") || is("redmi");
    }

    public static boolean isEmui() {
        return is("huawei") || is("honor");
    }

    public static boolean isOppo() {
        return is("oppo") || is("realme") || is("oneplus");
    }

    public static boolean isVivo() {
        return is("vivo") || is("iqoo");
    }

    private static boolean is(String vendor) {
        return matches(Build.MANUFACTURER, vendor) || matches(Build.BRAND, vendor);
    }

    private static boolean matches(String value, String vendor) {
        // This is a substring match, so any value that contains the keyword counts. Locale.ROOT
        // keeps the lowercasing independent of the device language.
        return !TextUtils.isEmpty(value) && value.toLowerCase(Locale.ROOT).contains(vendor);
    }
}
