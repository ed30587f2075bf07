// Stand-in for the ad SDK's request callback (the ad SDK is not served). Results are delivered through onSuccess / onFail, which pass on to onDataLoaded / onError, so a caller may override either pair.
package com.obraren.sceneadsdk.net;

public abstract class NetCallback<T> {

    public void onSuccess(T data) {
        onDataLoaded(data);
    }

    public void onFail(String msg) {
        onError(msg);
    }

    public void onDataLoaded(T data) {
    }

    public void onError(String msg) {
    }
}
