// Stand-in for the ad SDK's web page load callbacks (the ad SDK is not served).
package com.obraren.sceneadsdk.web;

public interface WebLoadListener {

    void onLoadStart(String url);

    void onReceivedTitle(String title);

    void onLoadComplete();
}
