package com.obraren.callshow.base.util;

import android.annotation.SuppressLint;
import android.os.Build;
import android.text.TextUtils;

import java.lang.reflect.Method;
import java.util.Locale;

/**
 * Which phone maker's system the app runs on, from Build.MANUFACTURER / Build.BRAND, and the
 * maker's own system version, from its system property.
 */
public class RomUtil {

    /** The system properties where MIUI, EMUI, Funtouch (vivo), ColorOS (oppo) and Flyme keep their version. */
    private static final String[] ROM_VERSION_PROPERTIES = {
            "ro.miui.ui.version.name",
            "ro.build.version.emui",
            "ro.vivo.os.version",
            "ro.build.version.opporom",
            "ro.build.display.id.flyme",
            "ro.smartisan.version"
    };

    private static boolean isMaker(String... names) {
        String manufacturer = Build.MANUFACTURER == null ? "" : Build.MANUFACTURER.toLowerCase(Locale.ROOT);
        String brand = Build.BRAND == null ? "" : Build.BRAND.toLowerCase(Locale.ROOT);
        for (String name : names) {
            if (manufacturer.contains(name) || brand.contains(name)) {
                return true;
            }
        }
        return false;
    }

    public static boolean isXiaomi() {
        return isMaker("xiaomi");
    }

    public static boolean isHuawei() {
        return isMaker("huawei");
    }

    public static boolean isOppo() {
        return isMaker("oppo");
    }

    public static boolean isVivo() {
        return isMaker("vivo");
    }

    /**
     * The four makers whose systems hold back call screens and background starts.
     */
    public static boolean isRestrictedRom() {
        return isXiaomi() || isHuawei() || isOppo() || isVivo();
    }

    /**
     * The same systems sold under the makers' other brands.
     */
    public static boolean isRestrictedRomCompat() {
        return isMaker("redmi", "honor", "realme", "oneplus", "iqoo");
    }

    /**
     * The maker's system version (for example "V12" for MIUI), or "" on a system without one.
     */
    public static String getRomVersion() {
        for (String property : ROM_VERSION_PROPERTIES) {
            String value = getSystemProperty(property);
            if (!TextUtils.isEmpty(value)) {
                return value;
            }
        }
        return "";
    }

    public static boolean isCustomRom() {
        return !TextUtils.isEmpty(getRomVersion());
    }

    @SuppressLint("PrivateApi")
    private static String getSystemProperty(String key) {
        try {
            Class<?> systemProperties = Class.forName("android.os.SystemProperties");
            Method get = systemProperties.getMethod("get", String.class);
            return (String) get.invoke(null, key);
        } catch (Exception e) {
            return "";
        }
    }
}
