/*
 * Checks which call-log rows MissedCallHelper turns into a notification once a call ends, with
 * CallLogProvider answering the call-log queries. setUp empties the ObjectBox box of CallLogEntity
 * records and registers a fresh provider. Each test then adds rows and calls notifyAfterCall,
 * which clears earlier notifications, reports the ended call, and pumps the main looper so the
 * helper's query can answer. The result is notification 10294, or null when nothing is notified.
 */
package com.obraren.callshow.util;

import com.obraren.callshow.AppHost;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.Looper;
import android.provider.CallLog;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.obraren.callshow.R;
import com.obraren.callshow.activity.StartActivity;
import com.obraren.callshow.base.bean.CallLogEntity;


import org.junit.Assume;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class MissedCallHelperTest {

    static final long DAY = 24 * 60 * 60 * 1000L;

    Application app;
    CallLogProvider log;
    NotificationManager notifications;

    @Before
    public void setUp() {
        Assume.assumeTrue("ObjectBox's native library does not load here", AppHost.objectBoxNativeLibraryLoads());
        app = RuntimeEnvironment.getApplication();
        // The box holds the ids already notified, as hasCallLogWithId shows, so a leftover record
        // from an earlier test would hold back a notification here.
        BoxStoreHolder.getBoxStore().boxFor(CallLogEntity.class).removeAll();
        // Registering under CallLog.AUTHORITY sends the helper's call-log queries to this provider
        // instead of the device's own log.
        log = Robolectric.setupContentProvider(CallLogProvider.class, CallLog.AUTHORITY);
        notifications = app.getSystemService(NotificationManager.class);
    }

    /** Asks as the call-show path does when a call has ended, and lets the query answer. */
    Notification notifyAfterCall() throws InterruptedException {
        notifications.cancelAll();
        MissedCallHelper.onCallEnded(app, null);
        // Thirty rounds of 100 ms looper time, about 3 s of app time, each with a short real
        // sleep, so work that finishes off the main looper still gets to post its notification.
        for (int i = 0; i < 30; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }
        return shadowOf(notifications).getNotification(10294);
    }

    static String title(Notification notification, Application app) {
        View content = notification.contentView.apply(app, new FrameLayout(app));
        return ((TextView) content.findViewById(R.id.title)).getText().toString();
    }

    @Test
    public void todaysMissedMobileCallIsNotifiedOnceAndItsOpenButtonStartsTheApp() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.READ_CALL_LOG);
        long now = System.currentTimeMillis();
        // Dated a full day back, so it falls on an earlier day. Only id 8, from a minute ago,
        // counts as today's.
        log.add(7, "13700137000", now - DAY, CallLog.Calls.MISSED_TYPE);
        log.add(8, "13900139000", now - 60_000, CallLog.Calls.MISSED_TYPE);
        Notification missed = notifyAfterCall();
        assertNotNull(missed);
        assertEquals("13900139000", title(missed, app));
        assertTrue(MissedCallHelper.hasCallLogWithId(8));

        View content = missed.contentView.apply(app, new FrameLayout(app));
        content.findViewById(R.id.open).performClick();
        Intent open = shadowOf(app).getNextStartedActivity();
        assertEquals(StartActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("13900139000", open.getStringExtra("phone"));

        // Already notified, also after the app starts again.
        ReflectionHelpers.setStaticField(MissedCallHelper.class, "callLogBox", null);
        assertNull(notifyAfterCall());
    }

    @Test
    public void onlyMobileNumbersOfTodayAreNotifiedAndNothingWithoutTheCallLogPermission() throws Exception {
        long now = System.currentTimeMillis();
        log.add(1, "13800138000", now - 60_000, CallLog.Calls.MISSED_TYPE);
        // READ_CALL_LOG is not yet granted, so even a missed mobile call from today gives no
        // notification.
        assertNull(notifyAfterCall());

        shadowOf(app).grantPermissions(Manifest.permission.READ_CALL_LOG);
        // A short service number and an answered call are passed over.
        log.add(2, "13800138001", now - 50_000, CallLog.Calls.INCOMING_TYPE);
        log.add(3, "10086", now - 40_000, CallLog.Calls.MISSED_TYPE);
        // Id 1 is still unnotified, so it is shown now. Id 2 was answered and id 3 is a short
        // service number, so neither is chosen.
        Notification missed = notifyAfterCall();
        assertNotNull(missed);
        assertEquals("13800138000", title(missed, app));

        // Once id 4 has been notified, no unnotified missed call is left, so the following call
        // returns null.
        log.add(4, "13800138002", now - 30_000, CallLog.Calls.MISSED_TYPE);
        assertEquals("13800138002", title(notifyAfterCall(), app));
        assertNull(notifyAfterCall());
    }
}
