// Stand-in for the ad SDK's offer-wall list callback (the ad SDK is not served).
package com.obraren.sceneadsdk.offerwallAd.listener;

import com.obraren.sceneadsdk.offerwallAd.data.OfferwallAdItem;

import java.util.List;

public interface OfferwallDataCallback {

    void onSuccess(List<OfferwallAdItem> datas);

    void onFail(String msg);
}
