/*
 * Checks the settings screens under Robolectric: the settings hub with its theme counts and links,
 * the wallpaper sound switch, the common settings page (call show, push, cache cleaning, logout),
 * and the about page with its policy web pages. Each test builds its own AppHost, starts an
 * activity, runs the looper for a fixed time, and clicks views. It then reads back the current
 * activity, open dialogs, toasts, stored preferences and started intents. The two tests that touch
 * the ObjectBox store skip themselves when its native library cannot load.
 */
package com.obraren.callshow.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;

import com.obraren.callshow.AppHost;
import com.obraren.callshow.BackendTestBase;
import com.obraren.callshow.R;
import com.obraren.callshow.base.bean.ThemeData;
import com.obraren.callshow.base.util.PrefUtil;
import com.obraren.callshow.util.AppNavigator;
import com.obraren.callshow.util.ThemeManager;
import com.obraren.callshow.view.SettingItemSwitchView;
import com.obraren.wallpapersdk.service.VideoWallpaperService;
import com.obraren.wallpapersdk.wallpaper.WallpaperUtils;


import org.junit.Assume;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class SettingScreensTest extends BackendTestBase {

    /**
     * Joins every text found under the given view into one string. A check can then look for a
     * count or label anywhere in the row, and a failure message shows the whole row.
     */
    private static String content(Activity activity, int item) {
        return AppHost.texts(activity.findViewById(item)).toString();
    }

    @Test
    public void settingsHubCountsThemesAndOpensItsPages() throws Exception {
        Assume.assumeTrue("ObjectBox's native library does not load here", AppHost.objectBoxNativeLibraryLoads());
        AppHost host = new AppHost();
        RuntimeEnvironment.getApplication(); // the app starts, and with it its store
        ThemeData liked = new ThemeData();
        liked.setId("t1");
        liked.setLike(true);
        // One liked theme and no own themes: the liked row must contain "1" and the my-theme row
        // "0". contains is a substring check, so any "1" in the row passes.
        ThemeManager.saveTheme(liked);
        AppNavigator.openSettings(RuntimeEnvironment.getApplication());
        host.run(Duration.ofSeconds(1));
        Activity settings = host.current();
        assertEquals(SettingActivity.class, settings.getClass());
        assertTrue(content(settings, R.id.item_mine_like), content(settings, R.id.item_mine_like).contains("1"));
        assertTrue(content(settings, R.id.item_mine_theme).contains("0"));
        // The test-setting row must stay hidden in this configuration.
        assertEquals(View.GONE, settings.findViewById(R.id.item_test_setting).getVisibility());

        // item_common leads to SettingCommonActivity.
        settings.findViewById(R.id.item_common).performClick();
        host.run(Duration.ofSeconds(1));
        assertEquals(SettingCommonActivity.class, host.current().getClass());
    }

    @Test
    public void soundSwitchStoresTheWallpaperSoundAndTellsTheLiveVideoWallpaper() throws Exception {
        Assume.assumeTrue("ObjectBox's native library does not load here", AppHost.objectBoxNativeLibraryLoads());
        Application app = RuntimeEnvironment.getApplication();
        AppHost host = new AppHost();
        Activity settings = host.start(new Intent(app, SettingActivity.class));
        host.run(Duration.ofMillis(500));
        SettingItemSwitchView voice = settings.findViewById(R.id.item_voice);
        // The video wallpaper is muted until the user turns its sound on; none is live, so only the flag is kept.
        assertFalse(voice.isChecked());
        // The first click unmutes, so isMute becomes false. This app's service is not the live
        // wallpaper yet, so no service may be started.
        voice.performClick();
        assertFalse(WallpaperUtils.isMute(app));
        assertNull(shadowOf(app).getNextStartedService());

        // Once the user has made the app's video wallpaper live, its service is told to apply the new sound.
        shadowOf(app).grantPermissions("android.permission.SET_WALLPAPER_COMPONENT");
        // Robolectric needs the granted permission before setWallpaperComponent. Once the app's
        // service is the live wallpaper, the next toggle must start VideoWallpaperService with the
        // CMD_CHANGE_VOICE command.
        WallpaperManager.getInstance(app).setWallpaperComponent(new ComponentName(app, VideoWallpaperService.class));
        voice.performClick();
        assertTrue(WallpaperUtils.isMute(app));
        Intent told = shadowOf(app).getNextStartedService();
        assertEquals(VideoWallpaperService.class.getName(), told.getComponent().getClassName());
        assertEquals(VideoWallpaperService.CMD_CHANGE_VOICE, told.getStringExtra(VideoWallpaperService.EXTRA_COMMAND));

        // The page shows the stored choice when it is opened again.
        voice.performClick();
        // The third click turned sound back on. After going back, a fresh SettingActivity must
        // read the stored value and show the switch checked.
        settings.findViewById(R.id.iv_back).performClick();
        host.run(Duration.ofMillis(500));
        assertTrue(((SettingItemSwitchView) host.start(new Intent(app, SettingActivity.class))
                .findViewById(R.id.item_voice)).isChecked());
    }

    @Test
    public void commonSettingsCallShowPushCacheAndLogout() throws Exception {
        AppHost host = new AppHost();
        Activity common = host.start(new Intent(RuntimeEnvironment.getApplication(), SettingCommonActivity.class));
        host.run(Duration.ofSeconds(1));
        // Call show starts enabled; no store check is needed on this page.
        assertTrue(PrefUtil.isCallShowEnabled());

        // Turning call show off asks first: cancel keeps it on, confirm turns it off for the call screen.
        common.findViewById(R.id.item_call_show).performClick();
        host.run(Duration.ofMillis(500));
        // dialogs().get(0) takes the first open dialog. The cancel path must leave the preference
        // on.
        AppHost.dialogs().get(0).findViewById(R.id.btn_cancel).performClick();
        host.run(Duration.ofMillis(500));
        assertTrue(PrefUtil.isCallShowEnabled());
        common.findViewById(R.id.item_call_show).performClick();
        host.run(Duration.ofMillis(500));
        AppHost.dialogs().get(0).findViewById(R.id.btn_sure).performClick();
        host.run(Duration.ofMillis(500));
        assertFalse(PrefUtil.isCallShowEnabled());
        // Confirming both turns the preference off and shows the success toast.
        assertEquals("设置成功", ShadowToast.getTextOfLatestToast());

        // The row turns push off when checked.
        common.findViewById(R.id.item_call_push).performClick();
        // Two seconds lets the change finish before the toast is read. The second click turns push
        // back on, with a different toast.
        host.run(Duration.ofSeconds(2));
        assertEquals("关闭成功", ShadowToast.getTextOfLatestToast());
        common.findViewById(R.id.item_call_push).performClick();
        host.run(Duration.ofSeconds(2));
        assertEquals("开启成功", ShadowToast.getTextOfLatestToast());

        // The cache holds a folder too: it goes with what it holds.
        File audio = new File(ThemeManager.getAudioDir(), "old/a.mp3");
        // mkdirs makes the "old" folder under the audio directory. createNewFile must return true,
        // so the file is new.
        audio.getParentFile().mkdirs();
        assertTrue(audio.createNewFile());
        common.findViewById(R.id.item_clean_cache).performClick();
        host.run(Duration.ofMillis(500));
        AlertDialog clean = (AlertDialog) AppHost.dialogs().get(0);
        // Cleaning may finish after the click. The loop polls at most 50 times, 200 ms each, up to
        // 10 s of looper time, and stops as soon as the folder is gone.
        clean.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        for (int i = 0; i < 50 && audio.getParentFile().exists(); i++) {
            host.run(Duration.ofMillis(200));
        }
        assertFalse(audio.getParentFile().exists());

        common.findViewById(R.id.item_logout_account).performClick();
        host.run(Duration.ofMillis(500));
        AlertDialog logout = (AlertDialog) AppHost.dialogs().get(0);
        // In this dialog the negative button is the one that logs out: the success toast must
        // follow and the page must close.
        logout.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        host.run(Duration.ofSeconds(2));
        assertEquals("注销成功", ShadowToast.getTextOfLatestToast());
        // Either state counts, since finishing and being destroyed are two stages of the same
        // close.
        assertTrue(common.isFinishing() || common.isDestroyed());
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void aboutShowsTheVersionAndOpensThePolicyPages() throws Exception {
        AppHost host = new AppHost();
        Activity about = host.start(new Intent(RuntimeEnvironment.getApplication(), SettingAboutActivity.class));
        host.run(Duration.ofSeconds(2));
        // On a phone's screen every row shows: the last one has a height and ends within the screen.
        View last = about.findViewById(R.id.item_service_list);
        // getLocationOnScreen fills the array as x then y. The row's top plus its height must not
        // pass the display height in pixels, and the failure message prints top and height.
        int[] at = new int[2];
        last.getLocationOnScreen(at);
        assertTrue(at[1] + " " + last.getHeight(), last.getHeight() > 0
                && at[1] + last.getHeight() <= about.getResources().getDisplayMetrics().heightPixels);
        assertTrue(content(about, R.id.item_app_version), content(about, R.id.item_app_version).contains("当前版本"));
        // Clicking the version row here only shows a toast; no page is opened.
        about.findViewById(R.id.item_app_version).performClick();
        assertEquals("已经是最新版本", ShadowToast.getTextOfLatestToast());

        about.findViewById(R.id.item_privacy_policy).performClick();
        host.run(Duration.ofSeconds(1));
        assertEquals(PrivacyPolicyActivity.class, host.current().getClass());
        WebView web = host.current().findViewById(R.id.web_view);
        // endsWith checks only the page's file name. A non-null interface means the page
        // registered a JavaScript bridge named CALLSHOWBridge.
        assertTrue(shadowOf(web).getLastLoadedUrl().endsWith("privacy-policy-yyls.html"));
        assertNotNull(shadowOf(web).getJavascriptInterface("CALLSHOWBridge"));
        // Back to the about page before its next row is clicked.
        host.current().findViewById(R.id.iv_back).performClick();
        host.run(Duration.ofSeconds(1));

        // AboutActivity has its own item_service_list row, which opens ServiceListActivity on the
        // terms page.
        about.findViewById(R.id.item_about).performClick();
        host.run(Duration.ofSeconds(1));
        assertEquals(AboutActivity.class, host.current().getClass());
        host.current().findViewById(R.id.item_service_list).performClick();
        host.run(Duration.ofSeconds(1));
        assertEquals(ServiceListActivity.class, host.current().getClass());
        web = host.current().findViewById(R.id.web_view);
        assertTrue(shadowOf(web).getLastLoadedUrl().endsWith("term-service-yyls.html"));
    }
}
