// Stand-in for the ad SDK's own offer-wall provider (the ad SDK is not served): install checks through the PackageManager.
package com.obraren.sceneadsdk.offerwallAd.provider.self;

import android.content.Context;

import com.obraren.sceneadsdk.utils.app.AppUtils;

public class SelfOfferwallProvider {

    private static SelfOfferwallProvider sInstance;

    private final Context mContext;

    private SelfOfferwallProvider(Context context) {
        mContext = context.getApplicationContext();
    }

    public static synchronized SelfOfferwallProvider getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new SelfOfferwallProvider(context);
        }
        return sInstance;
    }

    public boolean isAppInstalled(String packageName) {
        return AppUtils.isAppInstalled(mContext, packageName);
    }
}
