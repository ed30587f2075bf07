package com.obraren.callshow.base.util;

import android.content.Context;
import android.text.TextUtils;

import com.obraren.callshow.BuildConfig;
import com.obraren.callshow.base.CallShowApplication;

/**
 * The channel the app reports: the test channel from the test settings page when one is saved,
 * else the original channel the server returned at setDeviceInfo, else the channel the APK was
 * built for (BuildConfig.SDK_VERSION).
 */
public class AppInfoUtil {

    public static String getChannel() {
        String testChannel = PrefUtil.getTestChannel();
        if (!TextUtils.isEmpty(testChannel)) {
            return testChannel;
        }
        String originalChannel = PrefUtil.getOriginalChannel();
        if (!TextUtils.isEmpty(originalChannel)) {
            return originalChannel;
        }
        return getApkChannel();
    }

    public static String getApkChannel() {
        return BuildConfig.SDK_VERSION;
    }

    /**
     * A few lines on the build and the device, shown on a long press in the settings screens.
     */
    public static String getAppInfo() {
        Context context = CallShowApplication.getContext();
        return "version: " + DeviceInfoUtil.getVersionName(context) + " (" + DeviceInfoUtil.getVersionCode(context) + ")"
                + "\nchannel: " + getChannel()
                + "\napk channel: " + getApkChannel()
                + "\ndevice: " + DeviceInfoUtil.getDeviceId(context)
                + "\nserver: " + (PrefUtil.isTestEnvironment() ? "test" : "release");
    }
}
