// Stand-in for the ad SDK's offer-wall app entry (the ad SDK is not served). State codes as the offer wall uses them: 1 started, 3 downloading, -3 downloaded, -1 failed.
package com.obraren.sceneadsdk.offerwallAd.data;

public class OfferwallAdItem {

    private String id;
    private String source;
    private String packageName;
    private String title;
    private String downloadUrl;
    private boolean installed;
    private int state;
    private int progress;

    public String getId() {
        return id;
    }

    public String getSource() {
        return source;
    }

    public String getPackageName() {
        return packageName;
    }

    public String getTitle() {
        return title;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public boolean isInstalled() {
        return installed;
    }

    public void setInstalled(boolean installed) {
        this.installed = installed;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }
}
