// Stand-in for the outside-ads SDK's preference reader (the SDK is not served): reads the preferences file the app's PrefUtil writes.
package com.obraren.outsidesdk.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.blankj.utilcode.util.Utils;
import com.obraren.callshow.base.util.PrefUtil;

public final class SpUtil {

    private SpUtil() {
    }

    private static SharedPreferences prefs() {
        return Utils.getApp().getSharedPreferences(PrefUtil.PREF_NAME, Context.MODE_PRIVATE);
    }

    public static String readString(String key) {
        return prefs().getString(key, null);
    }

    public static boolean readBoolean(String key, boolean defValue) {
        return prefs().getBoolean(key, defValue);
    }
}
