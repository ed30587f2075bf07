package com.obraren.callshow.receiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowPendingIntent;

@RunWith(RobolectricTestRunner.class)
public class HeartBeatReceiverTest {

    @Test
    public void theAppsFirstBeatArmsAnHourlyAlarmThatEachBeatArmsAgain() throws Exception {
        // Robolectric runs each test's app in the same process; the receiver keeps the AlarmManager
        // it met first, which may be an earlier test's.
        java.lang.reflect.Field cached = HeartBeatReceiver.class.getDeclaredField("alarmManager");
        cached.setAccessible(true);
        cached.set(null, null);
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(Looper.getMainLooper()).idle();
        AlarmManager alarms = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
        ShadowAlarmManager.ScheduledAlarm first = shadowOf(alarms).peekNextScheduledAlarm();
        assertNotNull(first);
        assertEquals(AlarmManager.RTC_WAKEUP, first.getType());
        assertTrue(Math.abs(first.getTriggerAtMs() - System.currentTimeMillis() - 3600 * 1000) < 60 * 1000);
        ShadowPendingIntent beat = shadowOf(first.operation);
        assertTrue(beat.isBroadcast());
        assertEquals(HeartBeatReceiver.ACTION_HEART_BEAT, beat.getSavedIntent().getAction());

        // The alarm fires: the beat replaces it with the next one, an hour on.
        shadowOf(alarms).fireAlarm(first);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, shadowOf(alarms).getScheduledAlarms().size());
        assertTrue(shadowOf(alarms).peekNextScheduledAlarm().getTriggerAtMs() >= first.getTriggerAtMs());

        // Any other action is no beat.
        new HeartBeatReceiver().onReceive(app, new Intent("other"));
        assertEquals(1, shadowOf(alarms).getScheduledAlarms().size());
    }
}
