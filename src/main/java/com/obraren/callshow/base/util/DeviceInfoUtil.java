package com.obraren.callshow.base.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.obraren.callshow.base.CallShowApplication;

import java.util.Locale;

/**
 * Device and app facts sent with requests and analytics. The device id and version code can be
 * overridden from the test settings page. IMEI, IMSI and the phone number need READ_PHONE_STATE
 * and are closed to apps on Android 10 and later: they are "" when the system refuses them.
 */
public class DeviceInfoUtil {

    /**
     * The test device id when one is saved, else ANDROID_ID.
     */
    public static String getDeviceId(Context context) {
        String testDeviceId = PrefUtil.getTestDeviceId();
        if (!TextUtils.isEmpty(testDeviceId)) {
            return testDeviceId;
        }
        String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return androidId == null ? "" : androidId;
    }

    private static PackageInfo getPackageInfo(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    /**
     * The test version code when one is saved, else the installed package's.
     */
    public static int getVersionCode(Context context) {
        int testVersionCode = PrefUtil.getTestVersionCode();
        if (testVersionCode > 0) {
            return testVersionCode;
        }
        PackageInfo info = getPackageInfo(context);
        return info == null ? 0 : info.versionCode;
    }

    public static String getVersionName(Context context) {
        PackageInfo info = getPackageInfo(context);
        return info == null || info.versionName == null ? "" : info.versionName;
    }

    public static String getModel() {
        return Build.MODEL;
    }

    public static String getBrand() {
        return Build.BRAND;
    }

    public static String getPhoneType() {
        return Build.MANUFACTURER + " " + Build.MODEL;
    }

    public static String getAndroidVersion() {
        return Build.VERSION.RELEASE;
    }

    public static String getLanguage() {
        return Locale.getDefault().getLanguage();
    }

    public static int getScreenDpi(Context context) {
        return context.getResources().getDisplayMetrics().densityDpi;
    }

    private static TelephonyManager getTelephonyManager() {
        return (TelephonyManager) CallShowApplication.getContext().getSystemService(Context.TELEPHONY_SERVICE);
    }

    @SuppressLint({"MissingPermission", "HardwareIds"})
    public static String getImei() {
        try {
            String imei = getTelephonyManager().getDeviceId();
            return imei == null ? "" : imei;
        } catch (Exception e) {
            return "";
        }
    }

    @SuppressLint({"MissingPermission", "HardwareIds"})
    public static String getImsi() {
        try {
            String imsi = getTelephonyManager().getSubscriberId();
            return imsi == null ? "" : imsi;
        } catch (Exception e) {
            return "";
        }
    }

    @SuppressLint({"MissingPermission", "HardwareIds"})
    public static String getPhoneNumber() {
        try {
            String number = getTelephonyManager().getLine1Number();
            return number == null ? "" : number;
        } catch (Exception e) {
            return "";
        }
    }
}
