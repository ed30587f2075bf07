// Stand-in for the ad SDK's ad view style (the ad SDK is not served).
package com.obraren.sceneadsdk.ad.view.style;

import android.view.View;

import com.obraren.sceneadsdk.ad.data.result.AdInfo;

public abstract class AdView {

    public abstract void bindData(AdInfo adInfo);

    public abstract View getView();
}
