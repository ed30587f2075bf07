// Stand-in for the ad SDK's native ad data (the ad SDK is not served); no instance is ever made, because the stand-in AdWorker never loads an ad.
package com.obraren.sceneadsdk.ad.data.result;

import android.view.View;
import android.view.ViewGroup;

import java.util.List;

public abstract class NativeAd<T> {

    public abstract String getTitle();

    public abstract String getDescription();

    public abstract String getIconUrl();

    public abstract String getAppName();

    public abstract String getButtonText();

    /** Drawable resource of the ad-source tag. */
    public abstract int getAdTag();

    public int getAdTagResId() {
        return getAdTag();
    }

    public int getTagResId() {
        return getAdTag();
    }

    public abstract List<String> getImageUrlList();

    public abstract void registerView(ViewGroup container, View clickView);
}
