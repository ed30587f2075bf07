package com.obraren.callshow.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;

import com.obraren.callshow.AppHost;
import com.obraren.callshow.R;
import com.obraren.callshow.base.bean.ThemeData;
import com.obraren.callshow.base.util.PrefUtil;
import com.obraren.callshow.util.AppNavigator;
import com.obraren.callshow.util.ThemeManager;

import io.objectbox.BoxStore;

import org.junit.AfterClass;
import org.junit.Assume;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class SettingScreensTest {

    @BeforeClass
    public static void startBackend() throws Exception {
        AppHost.startBackend();
    }

    @AfterClass
    public static void stopBackend() {
        AppHost.stopBackend();
    }

    private static boolean objectBoxNativeLibraryLoads() {
        try {
            BoxStore.getVersionNative();
            return true;
        } catch (LinkageError e) {
            return false;
        }
    }

    private static String content(Activity activity, int item) {
        return AppHost.texts(activity.findViewById(item)).toString();
    }

    @Test
    public void settingsHubCountsThemesAndOpensItsPages() throws Exception {
        Assume.assumeTrue("ObjectBox's native library does not load here", objectBoxNativeLibraryLoads());
        AppHost host = new AppHost();
        RuntimeEnvironment.getApplication(); // the app starts, and with it its store
        ThemeData liked = new ThemeData();
        liked.setId("t1");
        liked.setLike(true);
        ThemeManager.saveTheme(liked);
        AppNavigator.openSettings(RuntimeEnvironment.getApplication());
        host.run(Duration.ofSeconds(1));
        Activity settings = host.current();
        assertEquals(SettingActivity.class, settings.getClass());
        assertTrue(content(settings, R.id.item_mine_like), content(settings, R.id.item_mine_like).contains("1"));
        assertTrue(content(settings, R.id.item_mine_theme).contains("0"));
        assertEquals(View.GONE, settings.findViewById(R.id.item_test_setting).getVisibility());

        settings.findViewById(R.id.item_common).performClick();
        host.run(Duration.ofSeconds(1));
        assertEquals(SettingCommonActivity.class, host.current().getClass());
    }

    @Test
    public void commonSettingsCallShowPushCacheAndLogout() throws Exception {
        AppHost host = new AppHost();
        Activity common = host.start(new Intent(RuntimeEnvironment.getApplication(), SettingCommonActivity.class));
        host.run(Duration.ofSeconds(1));
        assertTrue(PrefUtil.isCallShowEnabled());

        // Turning call show off asks first: cancel keeps it on, confirm turns it off for the call screen.
        common.findViewById(R.id.item_call_show).performClick();
        host.run(Duration.ofMillis(500));
        AppHost.dialogs().get(0).findViewById(R.id.btn_cancel).performClick();
        host.run(Duration.ofMillis(500));
        assertTrue(PrefUtil.isCallShowEnabled());
        common.findViewById(R.id.item_call_show).performClick();
        host.run(Duration.ofMillis(500));
        AppHost.dialogs().get(0).findViewById(R.id.btn_sure).performClick();
        host.run(Duration.ofMillis(500));
        assertFalse(PrefUtil.isCallShowEnabled());
        assertEquals("设置成功", ShadowToast.getTextOfLatestToast());

        // The row turns push off when checked.
        common.findViewById(R.id.item_call_push).performClick();
        host.run(Duration.ofSeconds(2));
        assertEquals("关闭成功", ShadowToast.getTextOfLatestToast());
        common.findViewById(R.id.item_call_push).performClick();
        host.run(Duration.ofSeconds(2));
        assertEquals("开启成功", ShadowToast.getTextOfLatestToast());

        File audio = new File(ThemeManager.getAudioDir(), "a.mp3");
        audio.getParentFile().mkdirs();
        assertTrue(audio.createNewFile());
        common.findViewById(R.id.item_clean_cache).performClick();
        host.run(Duration.ofMillis(500));
        AlertDialog clean = (AlertDialog) AppHost.dialogs().get(0);
        clean.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        for (int i = 0; i < 50 && audio.exists(); i++) {
            host.run(Duration.ofMillis(200));
        }
        assertFalse(audio.exists());

        common.findViewById(R.id.item_logout_account).performClick();
        host.run(Duration.ofMillis(500));
        AlertDialog logout = (AlertDialog) AppHost.dialogs().get(0);
        logout.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        host.run(Duration.ofSeconds(2));
        assertEquals("注销成功", ShadowToast.getTextOfLatestToast());
        assertTrue(common.isFinishing() || common.isDestroyed());
    }

    @Test
    public void aboutShowsTheVersionAndOpensThePolicyPages() throws Exception {
        AppHost host = new AppHost();
        Activity about = host.start(new Intent(RuntimeEnvironment.getApplication(), SettingAboutActivity.class));
        host.run(Duration.ofSeconds(2));
        assertTrue(content(about, R.id.item_app_version), content(about, R.id.item_app_version).contains("当前版本"));
        about.findViewById(R.id.item_app_version).performClick();
        assertEquals("已经是最新版本", ShadowToast.getTextOfLatestToast());

        about.findViewById(R.id.item_privacy_policy).performClick();
        host.run(Duration.ofSeconds(1));
        assertEquals(PrivacyPolicyActivity.class, host.current().getClass());
        WebView web = host.current().findViewById(R.id.web_view);
        assertTrue(shadowOf(web).getLastLoadedUrl().endsWith("privacy-policy-yyls.html"));
        assertNotNull(shadowOf(web).getJavascriptInterface("CALLSHOWBridge"));
        host.current().findViewById(R.id.iv_back).performClick();
        host.run(Duration.ofSeconds(1));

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
