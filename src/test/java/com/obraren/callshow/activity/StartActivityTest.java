/*
 * Drives the app from its launch activity to MainActivity under Robolectric, checking the privacy
 * dialog, permission prompts, the tab labels on a first and a later start, and the resident
 * notification. The startToMain helpers carry a host through the splash. They count the splash's
 * own dialogs, refuse and then accept privacy when a dialog is expected, answer the permission
 * request, and wait for MainActivity, returning every text in its window. The notification test
 * keeps one host so the later splash starts land over the same home activity.
 */
package com.obraren.callshow.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.obraren.callshow.AppHost;
import com.obraren.callshow.BackendTestBase;
import com.test.rommatch.util.RomCheckUtil;

import org.junit.Assume;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class StartActivityTest extends BackendTestBase {

    /**
     * Every media source reports a 30000 ms duration and no preparation delay, so playback on home
     * never waits.
     */
    @Before
    public void deviceMedia() {
        // the device plays the backend's media (home's videos): 30 s each
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(30000, 0));
    }

    private static List<String> startToMain(boolean privacyDialog) throws Exception {
        return startToMain(new AppHost(), privacyDialog);
    }

    private static List<String> startToMain(AppHost host, boolean privacyDialog) throws Exception {
        host.launch();
        host.run(Duration.ofSeconds(2));
        // the splash's own dialogs (an earlier run's home may still show its own)
        List<Dialog> dialogs = new ArrayList<>();
        for (Dialog dialog : AppHost.dialogs()) {
            // Dialogs with no owner are kept along with those of the current activity. Dialogs
            // owned by another activity are ignored.
            if (dialog.getOwnerActivity() == null || dialog.getOwnerActivity() == host.current()) {
                dialogs.add(dialog);
            }
        }
        // Exactly one dialog, the privacy one, is expected when privacyDialog is true, and none
        // otherwise.
        assertEquals(privacyDialog ? 1 : 0, dialogs.size());
        if (privacyDialog) {
            // refusing only asks again: the dialog stays and nothing is asked of the system
            AppHost.findText(dialogs.get(0).getWindow().getDecorView(), "不同意").performClick();
            host.run(Duration.ofSeconds(1));
            assertTrue(ShadowToast.getTextOfLatestToast().startsWith("请您同意授权"));
            assertTrue(dialogs.get(0).isShowing());
            // false means no permission request was pending while privacy was refused.
            assertFalse(host.answerPermissions(false));
            AppHost.findText(dialogs.get(0).getWindow().getDecorView(), "同意").performClick();
            host.run(Duration.ofSeconds(1));
        }
        // Once privacy is accepted, or when there was no dialog, a request must be pending; it is
        // answered with the false argument.
        assertTrue(host.answerPermissions(false));
        // Eight seconds lets the splash run its course and hand over to MainActivity.
        host.run(Duration.ofSeconds(8));
        assertEquals(MainActivity.class, host.current().getClass());
        return AppHost.texts(host.current().getWindow().getDecorView());
    }

    @Test
    public void privacyConfirmedThenMainWithDefaultTabsAndTheServersTabsOnTheNextStart() throws Exception {
        Assume.assumeTrue("ObjectBox's native library does not load here", AppHost.objectBoxNativeLibraryLoads());
        // The first start shows one set of tab labels. The second start, with privacy already
        // agreed so no dialog appears, must show the second set listed below.
        List<String> first = startToMain(true);
        for (String tab : new String[]{"有钱花", "听音乐", "刮现金", "来电赚", "个人页"}) {
            assertTrue(tab + " in " + first, first.contains(tab));
        }
        List<String> next = startToMain(false);
        for (String tab : new String[]{"有钱花", "听音乐", "首页", "个性定制", "我的"}) {
            assertTrue(tab + " in " + next, next.contains(tab));
        }
    }

    /**
     * Returns the first posted notification with FLAG_ONGOING_EVENT set. It throws AssertionError
     * when there is none, so callers need no null check.
     */
    private static Notification resident() {
        Application app = RuntimeEnvironment.getApplication();
        for (Notification n : shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications()) {
            if ((n.flags & Notification.FLAG_ONGOING_EVENT) != 0) {
                return n;
            }
        }
        throw new AssertionError("no resident notification");
    }

    /**
     * Joins title and text with a slash; a missing part prints as "null".
     */
    private static String text(Notification n) {
        return n.extras.getCharSequence(Notification.EXTRA_TITLE) + "/" + n.extras.getCharSequence(Notification.EXTRA_TEXT);
    }

    @Test
    public void theResidentNotificationShowsWhatIsMissingAndTheAdOnlySplashClosesItself() throws Exception {
        Assume.assumeTrue("ObjectBox's native library does not load here", AppHost.objectBoxNativeLibraryLoads());
        // the one permission missing on this device: showing over other apps
        ShadowSettings.setCanDrawOverlays(false);
        // Exactly one false entry, the overlay permission, must be in the status map; that is
        // where the notification's count of 1 comes from.
        assertEquals(1, RomCheckUtil.getPermissionStatus(RuntimeEnvironment.getApplication()).values().stream().filter(g -> !g).count());
        AppHost host = new AppHost();
        startToMain(host, true);
        Activity main = host.current();
        assertEquals("来电秀功能异常/有1项权限未开启，点击一键修复", text(resident()));

        // once granted, a tap on it starts the app again, which shows all is well
        ShadowSettings.setCanDrawOverlays(true);
        // getSavedIntent reads the intent held inside the PendingIntent. Its startSource extra
        // marks where the splash was started from.
        Intent tap = shadowOf(resident().contentIntent).getSavedIntent();
        assertEquals("启动页-常驻通知", tap.getStringExtra("startSource"));
        host.start(tap);
        host.run(Duration.ofSeconds(1));
        host.answerPermissions(false);
        host.run(Duration.ofSeconds(8));
        // The tapped splash must return to the existing MainActivity, not build a new one, and the
        // notification text must now report that everything is running.
        assertSame(main, host.current());
        assertEquals("来电秀运行正常/来电秀保护中", text(resident()));

        // back from the background: the ad-only splash shows over home and closes without opening it again
        host.start(new Intent(RuntimeEnvironment.getApplication(), StartActivity.class).putExtra("type", true).putExtra("startSource", "启动页-切到前台"));
        host.run(Duration.ofSeconds(1));
        host.answerPermissions(false);
        host.run(Duration.ofSeconds(8));
        assertSame(main, host.current());
        assertFalse(main.getIntent().hasExtra("type"));
    }
}
