// Stand-in for the ad SDK's ad loader (the ad SDK is not served): no ad is ever available, so load() reports onAdFailed and show() reports onAdShowFailed, both posted to the main thread.
package com.obraren.sceneadsdk.core;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.obraren.sceneadsdk.ad.data.result.AdInfo;
import com.obraren.sceneadsdk.ad.data.result.NativeAdData;

public class AdWorker {

    private static final String NO_AD = "no ad: the ad SDK is not available";

    private final String mPositionId;
    private AdListener mAdListener;

    public AdWorker(Activity activity, String positionId, AdContainer adContainer, AdListener listener) {
        mPositionId = positionId;
        mAdListener = listener;
    }

    public AdWorker(Activity activity, String positionId, AdContainer adContainer) {
        this(activity, positionId, adContainer, null);
    }

    public void setAdListener(AdListener listener) {
        mAdListener = listener;
    }

    public void load() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                AdListener listener = mAdListener;
                if (listener != null) {
                    listener.onAdFailed(NO_AD);
                }
            }
        });
    }

    public void show() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                AdListener listener = mAdListener;
                if (listener != null) {
                    listener.onAdShowFailed();
                }
            }
        });
    }

    /** Callbacks still queued are dropped. */
    public void destroy() {
        mAdListener = null;
    }

    public String getPositionId() {
        return mPositionId;
    }

    /** No ad is ever loaded, so there is no native ad data. */
    public NativeAdData getNativeAdData() {
        return null;
    }

    public NativeAdData getNativeADData() {
        return null;
    }

    public NativeAdData getNativeAd() {
        return null;
    }

    public AdInfo getAdData() {
        return null;
    }

    public AdInfo getAdInfo() {
        return null;
    }
}
