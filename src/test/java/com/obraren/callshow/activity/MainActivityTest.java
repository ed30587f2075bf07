/*
 * Tests MainActivity against the backend replacement. It covers which tab an intent or
 * AppNavigator selects, the store-check mode with its own three tabs and double-back quit, and the
 * exit dialog and what each of its buttons does. It also covers the update offer driven by the
 * served app version, and push extras that open a web page, a theme or the fix tool. main starts
 * the activity with the given extras and runs two seconds so backend replies are handled. Each
 * test is skipped where ObjectBox's native library doesn't load. Helpers read results from
 * Robolectric's shadows.
 */
package com.obraren.callshow.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.DownloadManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.obraren.callshow.AppHost;
import com.obraren.callshow.BackendTestBase;
import com.obraren.callshow.R;
import com.obraren.callshow.base.coin.AppConfig;
import com.obraren.callshow.base.util.PrefUtil;
import com.obraren.callshow.bean.PushMessageInfo;
import com.obraren.callshow.dialog.ExitSceneSdkDialog;
import com.obraren.callshow.util.AppNavigator;
import com.obraren.sceneadsdk.idiom_answer.IdiomAnswerActivity;

import org.junit.Assume;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest extends BackendTestBase {

    /**
     * Robolectric's player needs a duration for every source. The second MediaInfo value is the
     * preparation delay, so each clip is ready at once.
     */
    @Before
    public void deviceMedia() {
        // the device plays the backend's media: 30 s each
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(30000, 0));
    }

    private static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** MainActivity as StartActivity opens it (MainActivity.open), with extra intent extras. */
    private static MainActivity main(AppHost host, Intent extras) throws Exception {
        // The extras are copied onto a bare intent, so an empty Intent gives the default launch.
        Intent intent = new Intent(app(), MainActivity.class).putExtras(extras);
        MainActivity main = (MainActivity) host.start(intent);
        host.run(Duration.ofSeconds(2));
        return main;
    }

    /**
     * Tabs use a custom layout, so the title is read from the selected tab's custom view and not
     * from the tab's own text.
     */
    private static String selectedTab(MainActivity main) {
        return ((TextView) main.mTabLayout.getTabAt(main.mTabLayout.getSelectedTabPosition())
                .getCustomView().findViewById(R.id.view_main_tab_title)).getText().toString();
    }

    private static void back(MainActivity main) {
        // Both halves of a key press are dispatched, as a real back press would deliver them.
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
    }

    /**
     * Dialogs are matched by type because other dialogs may show at the same time; the failure
     * lists every dialog found.
     */
    private static ExitSceneSdkDialog exitDialog() {
        List<android.app.Dialog> dialogs = AppHost.dialogs();
        for (android.app.Dialog dialog : dialogs) {
            if (dialog instanceof ExitSceneSdkDialog) {
                return (ExitSceneSdkDialog) dialog;
            }
        }
        throw new AssertionError("no exit dialog in " + dialogs);
    }

    private static List<String> notificationTitles() {
        NotificationManager nm = (NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE);
        List<String> titles = new ArrayList<>();
        // String.valueOf turns a notification without a title into "null" rather than failing.
        for (Notification n : shadowOf(nm).getAllNotifications()) {
            titles.add(String.valueOf(n.extras.getCharSequence(Notification.EXTRA_TITLE)));
        }
        return titles;
    }

    @Test
    public void tabsSwitchByIntentAndTheTabGuideOpensTheTaskTab() throws Exception {
        Assume.assumeTrue("ObjectBox's native library does not load here", AppHost.objectBoxNativeLibraryLoads());
        AppHost host = new AppHost();
        // a user the backend no longer counts as new: no new-user guide over the tab guide
        AppConfig.setNewUser(false);
        MainActivity main = main(host, new Intent());
        // A plain intent selects "有钱花".
        assertEquals("有钱花", selectedTab(main));
        // no update: the backend's app version is the installed one
        assertNull(main.getSupportFragmentManager().findFragmentByTag("check_update"));

        // Tab code 9 selects "个人页" and reuses the same activity instance, with no new one started.
        AppNavigator.openMainTab(9, main);
        host.run(Duration.ofSeconds(1));
        assertSame(main, host.current());
        assertEquals("个人页", selectedTab(main));
        // a tab the bar does not hold leaves the selection
        AppNavigator.openMainTab(1004, main);
        host.run(Duration.ofSeconds(1));
        assertEquals("个人页", selectedTab(main));

        // the first-run guide on the task tab; a tap opens that tab and is remembered
        PopupWindow guide = shadowOf(app()).getLatestPopupWindow();
        // The guide is the latest popup window the app showed.
        assertNotNull(guide);
        assertTrue(guide.isShowing());
        guide.getContentView().performClick();
        host.run(Duration.ofSeconds(1));
        assertFalse(guide.isShowing());
        assertEquals("有钱花", selectedTab(main));
        // The tap clears the guide flag in preferences, so the guide is not shown again.
        assertFalse(PrefUtil.isShowTabGuide());

        // h5 extra opens the page
        AppNavigator.openMainH5Page(main, "https://example.com/h5");
        // openMainH5Page routes through MainActivity with the url as an extra. Starting that
        // intent makes MainActivity open WebViewActivity with the url under "url".
        Intent web = shadowOf(app()).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), web.getComponent().getClassName());
        host.start(web);
        Intent page = shadowOf(app()).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("https://example.com/h5", page.getStringExtra("url"));
    }

    @Test
    public void storeCheckHideModeHasItsOwnTabsAndBackTwiceQuits() throws Exception {
        Assume.assumeTrue("ObjectBox's native library does not load here", AppHost.objectBoxNativeLibraryLoads());
        AppHost host = new AppHost();
        // The isStoreCheckHide extra switches the tab bar to its own three tabs.
        MainActivity main = main(host, new Intent().putExtra("isStoreCheckHide", true));
        List<String> texts = AppHost.texts(main.mTabLayout);
        assertEquals(3, main.mTabLayout.getTabCount());
        for (String tab : new String[]{"首页", "视频铃声", "我的"}) {
            assertTrue(tab + " in " + texts, texts.contains(tab));
        }
        back(main);
        assertTrue(AppHost.dialogs().isEmpty());
        // The first back shows no exit dialog, only a toast, and leaves the activity running.
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("再按一次退出"));
        assertFalse(main.isFinishing());
        back(main);
        // A second back finishes the activity.
        assertTrue(main.isFinishing());
    }

    @Test
    public void backShowsTheExitDialogWhoseButtonsLaunchAScenePickTheTaskTabOrQuit() throws Exception {
        Assume.assumeTrue("ObjectBox's native library does not load here", AppHost.objectBoxNativeLibraryLoads());
        AppHost host = new AppHost();
        MainActivity main = main(host, new Intent());
        // not on home: each claim launches the next scene in turn (wheel, then the idiom quiz)
        back(main);
        ExitSceneSdkDialog dialog = exitDialog();
        dialog.findViewById(R.id.btn_confirm).performClick();
        assertFalse(dialog.isShowing());
        // getNextStartedActivity consumes each start, so null here means the first claim started
        // no activity.
        assertNull(shadowOf(app()).getNextStartedActivity());
        back(main);
        exitDialog().findViewById(R.id.btn_confirm).performClick();
        assertEquals(IdiomAnswerActivity.class.getName(),
                shadowOf(app()).getNextStartedActivity().getComponent().getClassName());

        // on home: the claim goes to the task tab
        main.mTabLayout.getTabAt(3).select();
        // Tab 3 is "来电赚"; the run lets the switch complete before back is pressed.
        host.run(Duration.ofSeconds(1));
        assertEquals("来电赚", selectedTab(main));
        back(main);
        exitDialog().findViewById(R.id.btn_confirm).performClick();
        // From that tab, the claim switches to "有钱花" instead of starting a scene.
        assertEquals("有钱花", selectedTab(main));

        // giving up quits, reminds of the missing permissions and schedules the relaunch
        back(main);
        exitDialog().findViewById(R.id.btn_cancel).performClick();
        assertTrue(main.isFinishing());
        assertTrue(notificationTitles().contains("来电秀权限未开启"));
        ShadowAlarmManager alarms = shadowOf((AlarmManager) app().getSystemService(Context.ALARM_SERVICE));
        // Exactly one alarm; its PendingIntent's saved intent must target StartActivity, which
        // relaunches the app.
        assertEquals(1, alarms.getScheduledAlarms().size());
        Intent relaunch = shadowOf(alarms.getScheduledAlarms().get(0).operation).getSavedIntent();
        assertEquals(StartActivity.class.getName(), relaunch.getComponent().getClassName());
    }

    /**
     * Rewrites the "app" object of the catalogue the backend serves. versionCode is what the app
     * compares with its installed version, forceUpdate 0 offers the update in a dialog while 1
     * downloads at once, and downUrl is a path on the backend.
     */
    private static void serveAppVersion(int versionCode, int forceUpdate) throws Exception {
        AppHost.serveCatalog(catalog -> {
            JsonObject app = catalog.getAsJsonObject("app");
            app.addProperty("versionCode", versionCode);
            app.addProperty("versionName", "1.0.3");
            app.addProperty("description", "修复已知问题");
            app.addProperty("size", 12.5);
            app.addProperty("forceUpdate", forceUpdate);
            app.addProperty("downUrl", "/media/app/callshow-1.0.3.apk");
        });
    }

    /**
     * ShadowDownloadManager returns requests only by id. So ids from 0 up are probed until
     * getRequestCount requests are found, and the 100 cap ends the loop if ids run past it.
     * Requests come back in id order, so index 1 is the later one.
     */
    private static List<DownloadManager.Request> downloads() {
        ShadowDownloadManager shadow = shadowOf((DownloadManager) app().getSystemService(Context.DOWNLOAD_SERVICE));
        List<DownloadManager.Request> requests = new ArrayList<>();
        for (long id = 0; requests.size() < shadow.getRequestCount() && id < 100; id++) {
            if (shadow.getRequest(id) != null) {
                requests.add(shadow.getRequest(id));
            }
        }
        return requests;
    }

    @Test
    public void aNewerVersionIsOfferedInADialogAndAForcedOneDownloadsAtOnce() throws Exception {
        Assume.assumeTrue("ObjectBox's native library does not load here", AppHost.objectBoxNativeLibraryLoads());
        try {
            // 1021 must be newer than the installed version for the dialog to appear; forceUpdate
            // 0 asks first.
            serveAppVersion(1021, 0);
            MainActivity main = main(new AppHost(), new Intent());
            DialogFragment dialog = (DialogFragment) main.getSupportFragmentManager().findFragmentByTag("check_update");
            assertNotNull(dialog);
            List<String> texts = AppHost.texts(dialog.getDialog().getWindow().getDecorView());
            // The served size 12.5 is shown as "大约消耗：12.5M".
            assertTrue(texts.toString(), texts.contains("1.0.3") && texts.contains("大约消耗：12.5M") && texts.contains("修复已知问题"));
            // Nothing is downloaded until the user taps update.
            assertTrue(downloads().isEmpty());
            dialog.getDialog().findViewById(R.id.btn_update).performClick();
            assertEquals(1, downloads().size());
            assertTrue(shadowOf(downloads().get(0)).getUri().toString().endsWith("/media/app/callshow-1.0.3.apk"));

            // Same version, now forced: a fresh MainActivity shows no dialog and enqueues the
            // download by itself.
            serveAppVersion(1021, 1);
            main = main(new AppHost(), new Intent());
            assertNull(main.getSupportFragmentManager().findFragmentByTag("check_update"));
            assertEquals(2, downloads().size());
            // The forced download is titled with the app name followed by "新版本下载".
            assertEquals(app().getString(R.string.app_name) + "新版本下载", shadowOf(downloads().get(1)).getTitle().toString());
        } finally {
            // Resets the served catalogue even when an assert fails, so later tests see the
            // default app version.
            AppHost.serveCatalog(null);
        }
    }

    private static Intent push(String json) {
        // Gson parses the JSON into the PushMessageInfo that the app receives, which is put under
        // "pushMsg".
        return new Intent().putExtra("pushMsg", new Gson().fromJson(json, PushMessageInfo.class));
    }

    @Test
    public void aPushOpensItsWebPageOnceOnly() throws Exception {
        Assume.assumeTrue("ObjectBox's native library does not load here", AppHost.objectBoxNativeLibraryLoads());
        AppHost host = new AppHost();
        // redirectType 1 with a redirectUrl opens WebViewActivity on that url.
        MainActivity main = main(host, push("{\"taskId\":\"t1\",\"messageId\":\"m1\",\"title\":\"新品\",\"redirectType\":1,\"redirectUrl\":\"https://example.com/news\"}"));
        assertEquals(WebViewActivity.class, host.current().getClass());
        assertEquals("https://example.com/news", host.current().getIntent().getStringExtra("url"));
        // a push is handled once per run of the app
        host.current().finish();
        host.run(Duration.ofSeconds(1));
        // An actionType 6 push would open the fix tool, as the last test shows. Yet MainActivity
        // stays in front, so the second push is ignored.
        host.start(new Intent(app(), MainActivity.class).putExtras(push("{\"redirectType\":2,\"actionType\":6}")));
        host.run(Duration.ofSeconds(1));
        assertSame(main, host.current());
    }

    @Test
    public void aPassThroughPushOpensTheThemeByItsNewId() throws Exception {
        Assume.assumeTrue("ObjectBox's native library does not load here", AppHost.objectBoxNativeLibraryLoads());
        AppHost host = new AppHost();
        // A pass-through push nests its real launch parameters under responseParams.launchParams.
        // There, actionType 2 opens a theme, and the newActionId 9003 is used instead of actionId
        // 9001.
        main(host, push("{\"pass_through\":1,\"redirectType\":1,\"responseParams\":{\"launchParams\":"
                + "{\"redirectType\":2,\"actionType\":2,\"actionId\":\"9001\",\"newActionId\":\"9003\"}}}"));
        assertEquals(ThemeDetailsActivity.class, host.current().getClass());
        assertEquals("9003", host.current().getIntent().getStringExtra("data3"));
        // The run lets the detail screen load theme 9003, titled "猫咪来电", from the backend.
        host.run(Duration.ofSeconds(2));
        List<String> texts = AppHost.texts(host.current().getWindow().getDecorView());
        assertTrue(texts.toString(), texts.toString().contains("猫咪来电"));
    }

    @Test
    public void aPushWithActionSixOpensTheFixTool() throws Exception {
        Assume.assumeTrue("ObjectBox's native library does not load here", AppHost.objectBoxNativeLibraryLoads());
        AppHost host = new AppHost();
        // redirectType 2 with actionType 6 opens FixToolActivity.
        main(host, push("{\"redirectType\":2,\"actionType\":6}"));
        assertEquals(FixToolActivity.class, host.current().getClass());
    }
}
