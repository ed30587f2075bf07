// Stand-in for the ad SDK's video-reward progress store (the ad SDK is not served): progress and the touch-guide flag are kept in preferences.
package com.obraren.sceneadsdk.news_video.manager;

import android.content.Context;
import android.content.SharedPreferences;

public class VideoRewardManager {

    private static final String PREFS = "scenesdk_video_reward";
    private static final String KEY_PROGRESS = "key_progress";
    private static final String KEY_GUIDE_SHOWN = "key_guide_shown";

    private static VideoRewardManager sInstance;

    private final SharedPreferences mPrefs;

    private VideoRewardManager(Context context) {
        mPrefs = context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public static synchronized VideoRewardManager getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new VideoRewardManager(context);
        }
        return sInstance;
    }

    public float getProgress() {
        return mPrefs.getFloat(KEY_PROGRESS, 0f);
    }

    public void saveProgress(float progress) {
        mPrefs.edit().putFloat(KEY_PROGRESS, progress).apply();
    }

    public boolean isGuideShown() {
        return mPrefs.getBoolean(KEY_GUIDE_SHOWN, false);
    }

    public void setGuideShown() {
        mPrefs.edit().putBoolean(KEY_GUIDE_SHOWN, true).apply();
    }
}
