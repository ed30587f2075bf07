// Stand-in for the ad SDK's interactive ad data (the ad SDK is not served); no instance is ever made.
package com.obraren.sceneadsdk.hudong_ad.data;

import android.view.View;

public abstract class HudongAdData {

    public abstract String getImageUrl();

    public abstract void bindView(View view);
}
