package com.obraren.callshow.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;

import com.obraren.callshow.AppHost;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class StartActivityTest {

    @BeforeClass
    public static void startBackend() throws Exception {
        AppHost.startBackend();
    }

    @AfterClass
    public static void stopBackend() {
        AppHost.stopBackend();
    }

    private static List<String> startToMain(boolean privacyDialog) throws Exception {
        AppHost host = new AppHost();
        host.launch();
        host.run(Duration.ofSeconds(2));
        List<Dialog> dialogs = AppHost.dialogs();
        assertEquals(privacyDialog ? 1 : 0, dialogs.size());
        if (privacyDialog) {
            AppHost.findText(dialogs.get(0).getWindow().getDecorView(), "同意").performClick();
            host.run(Duration.ofSeconds(1));
        }
        assertTrue(host.answerPermissions(false));
        host.run(Duration.ofSeconds(8));
        assertEquals(MainActivity.class, host.current().getClass());
        return AppHost.texts(host.current().getWindow().getDecorView());
    }

    @Test
    public void privacyConfirmedThenMainWithDefaultTabsAndTheServersTabsOnTheNextStart() throws Exception {
        List<String> first = startToMain(true);
        for (String tab : new String[]{"有钱花", "听音乐", "刮现金", "来电赚", "个人页"}) {
            assertTrue(tab + " in " + first, first.contains(tab));
        }
        List<String> next = startToMain(false);
        for (String tab : new String[]{"有钱花", "听音乐", "首页", "个性定制", "我的"}) {
            assertTrue(tab + " in " + next, next.contains(tab));
        }
    }
}
