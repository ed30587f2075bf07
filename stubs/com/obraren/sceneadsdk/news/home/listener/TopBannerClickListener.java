// Stand-in for the ad SDK's news banner click callback (the ad SDK is not served).
package com.obraren.sceneadsdk.news.home.listener;

public interface TopBannerClickListener {

    void onBannerClick();
}
