// Stand-in for the ad SDK's native ad data as AdWorker hands it out (the ad SDK is not served).
package com.obraren.sceneadsdk.ad.data.result;

import java.util.List;

public abstract class NativeAdData extends NativeAd<Object> {

    public List<String> getImageUrls() {
        return getImageUrlList();
    }
}
