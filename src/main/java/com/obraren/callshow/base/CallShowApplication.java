package com.obraren.callshow.base;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Application;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;

import com.blankj.utilcode.util.Utils;
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;
import com.umeng.commonsdk.UMConfigure;
import com.obraren.callshow.activity.StartActivity;
import com.obraren.callshow.base.coin.AppConfig;
import com.obraren.callshow.base.util.AppInfoUtil;
import com.obraren.callshow.base.util.PrefUtil;
import com.obraren.callshow.constants.PrefKeys;
import com.obraren.callshow.receiver.HeartBeatReceiver;
import com.obraren.callshow.util.AnalyticsTracker;
import com.obraren.callshow.util.BoxStoreHolder;
import com.obraren.callshow.util.ClipboardUtils;
import com.obraren.callshow.util.CollectedRingUtils;
import com.obraren.callshow.util.CrashHandler;
import com.obraren.callshow.util.SearchHistoryStore;
import com.obraren.callshow.util.ThemeManager;
import com.obraren.callshow.util.DateTimeUtils;
import com.obraren.sceneadsdk.core.SceneAdsManager;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

/**
 * The app object: starts the crash log, the local store, the SDKs and the hourly heartbeat, keeps
 * the session flags the screens share, and tracks which activities are started. When the user
 * comes back from the background to the screen they left, it puts the ad-only splash
 * (StartActivity with "type" true) in front, unless a screen has cleared mCanShowStart.
 */
public class CallShowApplication extends Application {

    private static final String TAG = "CallShowApplication";
    /** The self-relaunch after the user leaves the app runs this long later, at most once a day. */
    private static final long AUTO_START_DELAY = 30 * 60 * 1000L;

    private static CallShowApplication sApplication;

    private int mStartedActivityCount;
    /** The activity that was on top when the app went to the background. */
    private Activity mLastStoppedActivity;

    private boolean mCanShowStart = true;
    private boolean mIsFirstOpenApp;
    private boolean mIsNewUserDialogShowing;
    private boolean mIsHandlerMessagePush;
    private boolean mCanShowDefaultDialerDialog = true;
    private final Set<String> mVideoAdRingIds = new HashSet<>();

    public static CallShowApplication getApplication() {
        return sApplication;
    }

    public static Context getContext() {
        return sApplication.getApplicationContext();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        sApplication = this;
        Utils.init(this);
        CrashHandler.getInstance().init(this);
        try {
            BoxStoreHolder.init(this);
            ThemeManager.init();
            CollectedRingUtils.initCollectedRingBox();
            SearchHistoryStore.initHistoryBox();
        } catch (LinkageError e) {
            // ObjectBox's native library is missing on this machine: the app runs without its store.
            Log.e(TAG, "ObjectBox store not opened", e);
        }
        String channel = AppInfoUtil.getChannel();
        UMConfigure.init(this, null, channel, UMConfigure.DEVICE_TYPE_PHONE, null);
        SensorsDataAPI.sharedInstance().enableAutoTrack(Arrays.asList(
                SensorsDataAPI.AutoTrackEventType.APP_START,
                SensorsDataAPI.AutoTrackEventType.APP_END,
                SensorsDataAPI.AutoTrackEventType.APP_CLICK,
                SensorsDataAPI.AutoTrackEventType.APP_VIEW_SCREEN));
        SceneAdsManager.setChannel(channel);

        if (PrefUtil.getLong(PrefKeys.KEY_FIRST_OPEN_APP_TIME) == 0) {
            mIsFirstOpenApp = true;
            PrefUtil.putLong(PrefKeys.KEY_FIRST_OPEN_APP_TIME, System.currentTimeMillis());
        }
        registerActivityLifecycleCallbacks(new ForegroundTracker());
        sendBroadcast(new Intent(this, HeartBeatReceiver.class).setAction(HeartBeatReceiver.ACTION_HEART_BEAT));
    }

    // ---------- request parameters ----------

    /**
     * The Getui client id; the push stand-in registers no client, so there is none.
     */
    public String getGtId() {
        return null;
    }

    /**
     * The push channel reported with requests: 0, Getui.
     */
    public int getGtType() {
        return 0;
    }

    /**
     * Text a shared link left on the clipboard, sent so the server can credit the sharer.
     */
    public String getShareInfo() {
        return ClipboardUtils.getClipboardText();
    }

    /**
     * A/B group: A when the character code of ANDROID_ID's last character is odd, the same rule as
     * the outside SDK's requests.
     */
    public boolean isUserTypeA() {
        String androidId = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
        if (TextUtils.isEmpty(androidId)) {
            return false;
        }
        return androidId.charAt(androidId.length() - 1) % 2 != 0;
    }

    // ---------- session flags ----------

    public boolean ismCanShowStart() {
        return mCanShowStart;
    }

    public void setmCanShowStart(boolean canShowStart) {
        mCanShowStart = canShowStart;
    }

    /**
     * True in the first run after install, until MainActivity clears it.
     */
    public boolean isIsFirstOpenApp() {
        return mIsFirstOpenApp;
    }

    public void setIsFirstOpenApp(boolean isFirstOpenApp) {
        mIsFirstOpenApp = isFirstOpenApp;
    }

    public boolean isNewUserDialogShowing() {
        return mIsNewUserDialogShowing;
    }

    public void setIsNewUserDialogShowing(boolean showing) {
        mIsNewUserDialogShowing = showing;
    }

    /**
     * The same switch as AppConfig.isReviewMode().
     */
    public boolean isStoreCheckHide() {
        return AppConfig.isReviewMode();
    }

    public void setIsStoreCheckHide(boolean hide) {
        AppConfig.setStoreCheckHide(hide);
    }

    public boolean isHandlerMessagePush() {
        return mIsHandlerMessagePush;
    }

    public void setIsHandlerMessagePush(boolean handled) {
        mIsHandlerMessagePush = handled;
    }

    public boolean canShowDefaultDialerDialog() {
        return mCanShowDefaultDialerDialog;
    }

    public void setCanShowDefaultDialerDialog(boolean canShow) {
        mCanShowDefaultDialerDialog = canShow;
    }

    /**
     * The home guide lines are due: the new-user dialog is up and the guide not yet seen.
     */
    public boolean isCanShowHomeGuideLines() {
        return mIsNewUserDialogShowing && PrefUtil.shouldShowGuidelines();
    }

    public boolean isRingVideoAdShown(String ringId) {
        return mVideoAdRingIds.contains(ringId);
    }

    public void setShowRingVideoAd(String ringId) {
        mVideoAdRingIds.add(ringId);
    }

    public void resetVideoARingIds() {
        mVideoAdRingIds.clear();
    }

    public boolean isForeground() {
        return mStartedActivityCount > 0;
    }

    /**
     * Called when the user leaves the home screen: once a day, schedules the splash to open again
     * AUTO_START_DELAY later, counting the relaunches.
     */
    public void autoStart() {
        if (DateTimeUtils.isToday(PrefUtil.getLong(PrefKeys.KEY_LAST_AUTO_START_TIME))) {
            return;
        }
        int count = PrefUtil.getPreferences().getInt(PrefKeys.KEY_AUTO_START_COUNT, 0) + 1;
        Intent intent = new Intent(this, StartActivity.class);
        intent.putExtra(PrefKeys.KEY_START_SOURCE, PrefKeys.STAT_START_AUTO_PULL);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        AlarmManager alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
        alarmManager.set(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + AUTO_START_DELAY, pendingIntent);
        PrefUtil.getPreferences().edit()
                .putLong(PrefKeys.KEY_LAST_AUTO_START_TIME, System.currentTimeMillis())
                .putInt(PrefKeys.KEY_AUTO_START_COUNT, count)
                .apply();
        AnalyticsTracker.trackAutoStart(count);
    }

    /**
     * Counts started activities. When the count comes back from 0 with the same activity the user
     * left, the ad-only splash goes in front of it; a new screen (an incoming call, a push) starts
     * without it.
     */
    private class ForegroundTracker implements ActivityLifecycleCallbacks {

        @Override
        public void onActivityStarted(Activity activity) {
            mStartedActivityCount++;
            if (mStartedActivityCount == 1 && activity == mLastStoppedActivity
                    && mCanShowStart && !(activity instanceof StartActivity)) {
                Intent intent = new Intent(activity, StartActivity.class);
                intent.putExtra("type", true);
                intent.putExtra(PrefKeys.KEY_START_SOURCE, PrefKeys.STAT_START_TO_FOREGROUND);
                activity.startActivity(intent);
            }
            mLastStoppedActivity = null;
        }

        @Override
        public void onActivityStopped(Activity activity) {
            mStartedActivityCount--;
            if (mStartedActivityCount == 0) {
                mLastStoppedActivity = activity;
            }
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
            if (activity == mLastStoppedActivity) {
                mLastStoppedActivity = null;
            }
        }

        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        }

        @Override
        public void onActivityResumed(Activity activity) {
        }

        @Override
        public void onActivityPaused(Activity activity) {
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }
    }
}
