// Stand-in for the Umeng share and WeChat/QQ sign-in entry (not served): checks whether the platform app
// is installed; sign-in never succeeds, its listener gets an error on the main thread.
package com.umeng.socialize;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;

import com.umeng.socialize.bean.SHARE_MEDIA;

public class UMShareAPI {

    private final Context mContext;

    private UMShareAPI(Context context) {
        mContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static UMShareAPI get(Context context) {
        return new UMShareAPI(context);
    }

    /** Whether the platform's own app (WeChat, QQ) is installed on the device. */
    public boolean isInstall(Activity activity, SHARE_MEDIA platform) {
        String packageName = getPackageName(platform);
        if (packageName == null) {
            return false;
        }
        try {
            mContext.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /** Sign-in through the platform: not available here, so the listener gets onError. */
    public void getPlatformInfo(Activity activity, final SHARE_MEDIA platform, final UMAuthListener listener) {
        if (listener == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(() ->
                listener.onError(platform, 0, new UnsupportedOperationException("Umeng sign-in is not available")));
    }

    public void release() {
    }

    static String getPackageName(SHARE_MEDIA platform) {
        if (platform == SHARE_MEDIA.WEIXIN) {
            return "com.tencent.mm";
        }
        if (platform == SHARE_MEDIA.QQ) {
            return "com.tencent.mobileqq";
        }
        return null;
    }
}
