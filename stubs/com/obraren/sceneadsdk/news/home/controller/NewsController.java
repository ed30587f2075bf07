// Stand-in for the ad SDK's news controller (the SDK's news server is not available): the tab list request fails on the main thread; the reading-reward progress is kept in preferences; browse and watch-time statistics record nothing.
package com.obraren.sceneadsdk.news.home.controller;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import com.obraren.sceneadsdk.net.NetCallback;
import com.obraren.sceneadsdk.news.home.data.NewsHomeDataBean;

public class NewsController {

    private static final String PREFS = "scenesdk_news";
    private static final String KEY_PROGRESS = "key_progress";

    private static NewsController sInstance;

    private final SharedPreferences mPrefs;

    private NewsController(Context context) {
        mPrefs = context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public static synchronized NewsController getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new NewsController(context);
        }
        return sInstance;
    }

    public void loadHomeData(final NetCallback<NewsHomeDataBean> callback) {
        if (callback == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onFail("the news service is not available");
            }
        });
    }

    /** No video list is ever loaded, so nothing is unread. */
    public boolean hasUnreadVideo() {
        return false;
    }

    public void markRead() {
    }

    public float getProgress() {
        return mPrefs.getFloat(KEY_PROGRESS, 0f);
    }

    public void setProgress(float progress) {
        mPrefs.edit().putFloat(KEY_PROGRESS, progress).apply();
    }

    /** The fake-loading probability comes from the server's config; without it, never. */
    public int getFakeLoadingProbability() {
        return 0;
    }

    public void recordBrowse(String title, int position, boolean sameUrl, String openFrom, String newsType, long durationMillis) {
    }

    public void reportWatchTime(String title, int position, boolean firstWatch, String openFrom, String tab, long durationMillis) {
    }
}
