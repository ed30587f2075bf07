package com.obraren.callshow.util;

import com.obraren.callshow.BuildConfig;
import com.obraren.callshow.base.util.PrefUtil;

/**
 * Debug build and test server switches.
 */
public class DebugFlags {

    public static boolean isDebug() {
        return BuildConfig.DEBUG;
    }

    /**
     * True when the test server is chosen (the switch of the test settings page).
     */
    public static boolean isTestServer() {
        return PrefUtil.isTestEnvironment();
    }
}
