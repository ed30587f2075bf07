// Stand-in for the ad SDK's offer-wall package check (the ad SDK is not served): 0 when the app still has to be downloaded, 1 when it is installed or its package is already downloaded.
package com.obraren.sceneadsdk.offerwallAd.utils;

import android.content.Context;

import com.obraren.sceneadsdk.offerwallAd.data.OfferwallAdItem;
import com.obraren.sceneadsdk.utils.app.AppUtils;

public final class PackageInfoUtils {

    private PackageInfoUtils() {
    }

    public static int checkPackageInfo(Context context, OfferwallAdItem item) {
        if (item == null) {
            return 0;
        }
        if (item.getState() == -3 || AppUtils.isAppInstalled(context, item.getPackageName())) {
            return 1;
        }
        return 0;
    }
}
