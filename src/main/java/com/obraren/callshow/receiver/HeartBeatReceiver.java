/*
 * Keeps an hourly heartbeat going. Each heart-beat broadcast logs its action, arms an alarm for
 * one hour later that delivers the same broadcast back here, and sends a survival analytics event.
 * The chain continues only as long as each alarm fires.
 */
package com.obraren.callshow.receiver;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;

import com.obraren.callshow.util.DebugLogger;
import com.obraren.callshow.util.AnalyticsTracker;

import org.json.JSONObject;

public class HeartBeatReceiver extends BroadcastReceiver {

    public static final String ACTION_HEART_BEAT = "com.callshow.intent.action.HEART_BEAT";
    private static final String TAG = HeartBeatReceiver.class.getSimpleName();
    /** 1小时 */
    private static final int INTERVAL_MS = 3600 * 1000;
    /**
     * Fetched on the first schedule and shared by all instances afterwards.
     */
    private static AlarmManager alarmManager;

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent == null) {
            return;
        }
        String action = intent.getAction();
        DebugLogger.logError(TAG, "onReceive, action = " + action);
        if (TextUtils.equals(ACTION_HEART_BEAT, action)) {
            scheduleHeartBeat(context);
        }
    }

    private void scheduleHeartBeat(Context context) {
        if (alarmManager == null) {
            alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        }
        Intent i = new Intent(context, HeartBeatReceiver.class);
        i.setAction(ACTION_HEART_BEAT);
        // The same component, action and request code give the same PendingIntent each time, so
        // scheduling again replaces the pending alarm instead of adding a second one.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 666, i, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        // From M on, setAndAllowWhileIdle lets the wake-up alarm fire in Doze; older releases use
        // plain set.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            alarmManager.setAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + INTERVAL_MS, pendingIntent);
        } else {
            alarmManager.set(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + INTERVAL_MS, pendingIntent);
        }
        AnalyticsTracker.sendEvent("CSAppProcessSurvive", (JSONObject) null);
    }
}
