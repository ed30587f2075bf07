// Stand-in for the ad SDK's offer-wall ad source (the offer-wall server is not available): the list request fails on the main thread, so there are no entries to download.
package com.obraren.sceneadsdk.offerwallAd;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.obraren.sceneadsdk.offerwallAd.data.OfferwallAdItem;
import com.obraren.sceneadsdk.offerwallAd.listener.OfferwallDataCallback;
import com.obraren.sceneadsdk.offerwallAd.listener.OfferwallDownloadListener;
import com.obraren.sceneadsdk.offerwallAd.listener.OfferwallPointsListener;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class OfferwallAdManager {

    private static final OfferwallAdManager INSTANCE = new OfferwallAdManager();

    private final List<OfferwallDownloadListener> mDownloadListeners = new CopyOnWriteArrayList<>();
    private final List<OfferwallPointsListener> mPointsListeners = new CopyOnWriteArrayList<>();

    public static OfferwallAdManager getInstance(Context context) {
        return INSTANCE;
    }

    public void addDownloadListener(OfferwallDownloadListener listener) {
        mDownloadListeners.add(listener);
    }

    public void removeDownloadListener(OfferwallDownloadListener listener) {
        mDownloadListeners.remove(listener);
    }

    public void addPointsListener(OfferwallPointsListener listener) {
        mPointsListeners.add(listener);
    }

    public void removePointsListener(OfferwallPointsListener listener) {
        mPointsListeners.remove(listener);
    }

    /** The entries loaded so far: none, as no list ever loads. */
    public List<OfferwallAdItem> getDataList() {
        return new ArrayList<>();
    }

    public void loadData(int page, int pageSize, final OfferwallDataCallback callback) {
        if (callback == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onFail("the offer wall service is not available");
            }
        });
    }

    /** Downloads go through the offer-wall server, which is not available: nothing starts. */
    public void handleItemClick(Activity activity, OfferwallAdItem item) {
    }
}
