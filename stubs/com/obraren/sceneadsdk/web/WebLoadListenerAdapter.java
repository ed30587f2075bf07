// Stand-in for the ad SDK's empty web load listener (the ad SDK is not served).
package com.obraren.sceneadsdk.web;

public class WebLoadListenerAdapter implements WebLoadListener {

    @Override
    public void onLoadStart(String url) {
    }

    @Override
    public void onReceivedTitle(String title) {
    }

    @Override
    public void onLoadComplete() {
    }
}
