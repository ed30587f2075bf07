// Stand-in for the ad SDK's page router (the SDK's exchange and sign-in pages are not available): opens nothing.
package com.obraren.sceneadsdk.util;

import android.content.Context;

public final class JumpUtil {

    private JumpUtil() {
    }

    public static void openExchange(Context context) {
    }

    public static void openWebPage(Context context, String from) {
    }
}
