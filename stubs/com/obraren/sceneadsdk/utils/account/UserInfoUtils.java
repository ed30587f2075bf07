// Stand-in for the ad SDK's account helper (the SDK's account service is not available): there is no SDK user, so the id is empty.
package com.obraren.sceneadsdk.utils.account;

import android.content.Context;

public final class UserInfoUtils {

    private UserInfoUtils() {
    }

    public static String getUserId(Context context) {
        return "";
    }
}
