// Stand-in for the ad SDK's sign-in centre (its server is not available): every request fails, on the main thread.
package com.obraren.sceneadsdk.sign_fuli.controller;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.obraren.sceneadsdk.net.NetCallback;
import com.obraren.sceneadsdk.sign_fuli.data.SignInfoBean;

public class SignInfoManager {

    private static final SignInfoManager INSTANCE = new SignInfoManager();

    public static SignInfoManager getInstance(Context context) {
        return INSTANCE;
    }

    public void requestSignInfo(final NetCallback<SignInfoBean> callback) {
        if (callback == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onFail("the sign-in service is not available");
            }
        });
    }
}
