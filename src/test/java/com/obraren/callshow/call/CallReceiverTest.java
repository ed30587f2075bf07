/*
 * Follows calls on a phone where the app is not the dialer. A phone-state broadcast and
 * TelephonyManager call-state changes drive three things: an overlay added to the WindowManager, a
 * missed-call notification built from the call log, and an after-call page. The test steps the
 * state through ringing, idle, ringing, off-hook and idle, checking what is shown after each. The
 * main looper is idled directly after quick changes and run in timed steps where the app's own
 * threads must finish.
 */
package com.obraren.callshow.call;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.Looper;
import android.provider.CallLog;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.obraren.callshow.AppHost;
import com.obraren.callshow.BackendTestBase;
import com.obraren.callshow.R;
import com.obraren.callshow.activity.CallEndedActivity;
import com.obraren.callshow.base.bean.ThemeData;
import com.obraren.callshow.util.BoxStoreHolder;
import com.obraren.callshow.util.CallLogProvider;
import com.obraren.callshow.util.ThemeManager;

import org.junit.Assume;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowWindowManagerImpl;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class CallReceiverTest extends BackendTestBase {

    /**
     * Used as the ringing number, the call-log row's number and the text the overlay and pages
     * must show.
     */
    static final String NUMBER = "13800138000";

    /**
     * Scans every view the shadow window manager holds and returns the first CallView, or null
     * when none is attached.
     */
    static CallView overlay(Application app) {
        WindowManager windowManager = (WindowManager) app.getSystemService(WindowManager.class);
        for (View view : ((ShadowWindowManagerImpl) Shadow.extract(windowManager)).getViews()) {
            if (view instanceof CallView) {
                return (CallView) view;
            }
        }
        return null;
    }

    /** Runs the main looper while the app's own threads answer. */
    static void run(Duration time) throws InterruptedException {
        // Runs time/100 steps: 3 s is 30 steps of 100 ms looper time each. The 10 ms real sleep
        // per step lets background threads post their results back.
        for (long i = 0; i < time.toMillis() / 100; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(10);
        }
    }

    @Test
    public void withoutBeingTheDialerARingingCallShowsTheThemeOverlayAMissedOneANotificationAndAnAnsweredOneTheAfterCallPage() throws Exception {
        Assume.assumeTrue("ObjectBox's native library does not load here", AppHost.objectBoxNativeLibraryLoads());
        Application app = RuntimeEnvironment.getApplication();
        // Both permissions are granted up front, so the listener can read the caller's number and
        // the call log.
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.READ_CALL_LOG);
        ShadowSettings.setCanDrawOverlays(true);
        BoxStoreHolder.getBoxStore().boxFor(ThemeData.class).removeAll();
        // Reuses CallServiceTest's builder. With a picture theme, the overlay's source is the
        // current theme's image path.
        ThemeData current = CallServiceTest.theme("current-1", ThemeData.TYPE_PICTURE);
        current.setCurrentTheme(true);
        ThemeManager.saveTheme(current);
        // The returned provider lets the test add the call-log rows the app reads.
        CallLogProvider log = Robolectric.setupContentProvider(CallLogProvider.class, CallLog.AUTHORITY);
        TelephonyManager telephony = app.getSystemService(TelephonyManager.class);

        // The phone rings: the system broadcasts PHONE_STATE and the listener follows the call.
        app.sendBroadcast(new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED)
                .putExtra(TelephonyManager.EXTRA_STATE, TelephonyManager.EXTRA_STATE_RINGING)
                .putExtra(TelephonyManager.EXTRA_INCOMING_NUMBER, NUMBER));
        shadowOf(Looper.getMainLooper()).idle();
        // The broadcast is followed by a call-state change on the TelephonyManager shadow, and the
        // overlay is only checked after both.
        shadowOf(telephony).setCallState(TelephonyManager.CALL_STATE_RINGING, NUMBER);
        shadowOf(Looper.getMainLooper()).idle();
        CallView view = overlay(app);
        assertNotNull(view);
        assertEquals(ThemeManager.getCurrentThemeImagePath(), ReflectionHelpers.getField(view, "videoSource"));
        assertEquals(NUMBER, ((TextView) view.findViewById(R.id.tv_phone_number)).getText().toString());
        assertEquals(View.VISIBLE, view.findViewById(R.id.tv_phone_area).getVisibility());
        assertEquals("北京市 ", ((TextView) view.findViewById(R.id.tv_phone_area)).getText().toString());

        // Nobody answers: the overlay goes, and the call log's new missed call is notified.
        log.add(1, NUMBER, System.currentTimeMillis(), CallLog.Calls.MISSED_TYPE);
        shadowOf(telephony).setCallState(TelephonyManager.CALL_STATE_IDLE, "");
        run(Duration.ofSeconds(3));
        assertNull(overlay(app));
        NotificationManager notificationManager = app.getSystemService(NotificationManager.class);
        // The missed-call notification is looked up by this id, both here and after the call-back
        // tap.
        Notification missed = shadowOf(notificationManager).getNotification(10294);
        assertNotNull(missed);
        // Its call-back button reaches CallReceiver, which calls the number back.
        View content = missed.contentView.apply(app, new FrameLayout(app));
        assertEquals(NUMBER, ((TextView) content.findViewById(R.id.title)).getText().toString());
        content.findViewById(R.id.tel).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("tel:" + NUMBER, shadowOf(app).getNextStartedActivity().getDataString());
        // The call-back tap also cancels the notification.
        assertNull(shadowOf(notificationManager).getNotification(10294));

        // The next call is answered, talked through and hung up: the after-call page opens.
        shadowOf(telephony).setCallState(TelephonyManager.CALL_STATE_RINGING, NUMBER);
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(overlay(app));
        // Answering removes the overlay at once; the after-call page only opens on the later idle.
        shadowOf(telephony).setCallState(TelephonyManager.CALL_STATE_OFFHOOK, "");
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(overlay(app));
        shadowOf(telephony).setCallState(TelephonyManager.CALL_STATE_IDLE, "");
        run(Duration.ofSeconds(2));
        Intent page = shadowOf(app).getNextStartedActivity();
        assertEquals(CallEndedActivity.class.getName(), page.getComponent().getClassName());
        // The page is built from the started intent to check the number it shows.
        View pageRoot = Robolectric.buildActivity(CallEndedActivity.class, page).setup().get().getWindow().getDecorView();
        assertEquals(NUMBER, ((TextView) pageRoot.findViewById(R.id.tv_phone_number)).getText().toString());
        // No new missed call, so no notification.
        assertNull(shadowOf(notificationManager).getNotification(10294));
    }
}
