// Stand-in for the ad SDK's offer-wall download callbacks (the ad SDK is not served).
package com.obraren.sceneadsdk.offerwallAd.listener;

public interface OfferwallDownloadListener {

    void onDownloadStart(String packageName);

    void onDownloadProgressUpdate(String packageName, int progress, long totalSize);

    void onDownloadSuccess(String packageName);

    void onDownloadFailed(String packageName);

    void onPause(String packageName);
}
