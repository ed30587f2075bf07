/*
 * Checks the web page screen in two ways. First, FixToolActivity's help entry opens it with a
 * parameterised URL. Second, a page from BackendServer drives each method of the JavaScript
 * bridge. The bridge reports each outcome by loading a javascript: URL that calls the page's
 * callback with true or false, so each step reads the WebView's last loaded URL.
 */
package com.obraren.callshow.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.webkit.WebView;

import com.obraren.callshow.AppHost;
import com.obraren.callshow.BackendTestBase;
import com.obraren.callshow.R;
import com.obraren.callshow.jsbridge.CallShowJsBridge;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.time.Duration;

import backend.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class WebViewActivityTest extends BackendTestBase {

    @Test
    public void helpPageNamesTheBrandAndVersions() throws Exception {
        AppHost host = new AppHost();
        host.start(new Intent(RuntimeEnvironment.getApplication(), FixToolActivity.class));
        host.run(Duration.ofSeconds(1));
        // The bottom view opens the help page in a new WebViewActivity, read back through
        // host.current().
        host.current().findViewById(R.id.fix_bottom_view).performClick();
        host.run(Duration.ofSeconds(1));
        assertEquals(WebViewActivity.class, host.current().getClass());
        String url = host.current().getIntent().getStringExtra("url");
        // Only checks that the help service and the brand, system version and app version
        // parameters are present, not their values.
        assertTrue(url, url.contains("service=help_service&brand=") && url.contains("&sysver=") && url.contains("&appver="));
        assertEquals(View.VISIBLE, host.current().findViewById(R.id.action_bar).getVisibility());
    }

    @Test
    public void pageCallsTheBridgeToCopySaveJumpAndClose() throws Exception {
        AppHost host = new AppHost();
        Activity page = host.start(new Intent(RuntimeEnvironment.getApplication(), WebViewActivity.class)
                .putExtra("url", BackendServer.getBaseUrl() + "/page?shownav=0"));
        host.run(Duration.ofSeconds(1));
        WebView web = page.findViewById(R.id.web_view);
        assertEquals(View.GONE, page.findViewById(R.id.action_bar).getVisibility());
        // The bridge registered under this name is the one page scripts reach; the test calls its
        // methods directly.
        CallShowJsBridge bridge = (CallShowJsBridge) shadowOf(web).getJavascriptInterface("CALLSHOWBridge");

        assertTrue(new JSONObject(bridge.getRequestPayload()).length() > 0);

        // The callback is passed with empty parentheses and the bridge fills in the result, so
        // onCopy() becomes javascript:onCopy(true).
        bridge.copy("邀请码 42", "onCopy()");
        host.run(Duration.ofMillis(300));
        ClipboardManager clipboard = (ClipboardManager) page.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("邀请码 42", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("javascript:onCopy(true)", shadowOf(web).getLastLoadedUrl());

        // A file name leading out of the pictures folder is refused; a plain one is downloaded there.
        bridge.saveFile("../escape.png", BackendServer.getBaseUrl() + "/media/icon/service_faq.png", "onSave()");
        host.run(Duration.ofSeconds(1));
        // A name with a parent-directory step is refused with false.
        assertEquals("javascript:onSave(false)", shadowOf(web).getLastLoadedUrl());
        bridge.saveFile("faq.png", BackendServer.getBaseUrl() + "/media/icon/service_faq.png", "onSave()");
        // The last URL still ends in (false) from the refused save. The loop polls up to 50 times
        // at 200 ms, about ten seconds, until the download's callback replaces it.
        for (int i = 0; i < 50 && shadowOf(web).getLastLoadedUrl().endsWith("(false)"); i++) {
            host.run(Duration.ofMillis(200));
        }
        assertEquals("javascript:onSave(true)", shadowOf(web).getLastLoadedUrl());
        assertTrue(new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "faq.png").length() > 0);

        // redirectUrl is a JSON array, and its first entry becomes the url extra of a new web
        // screen.
        bridge.jump("{\"redirectType\":1,\"redirectUrl\":[\"" + BackendServer.getBaseUrl() + "/other\"]}", "onJump()");
        assertEquals("javascript:onJump(true)", shadowOf(web).getLastLoadedUrl());
        // Text that is not JSON answers false at once. The screen opened by the previous jump only
        // appears after the host runs.
        bridge.jump("not json", "onJump()");
        assertEquals("javascript:onJump(false)", shadowOf(web).getLastLoadedUrl());
        host.run(Duration.ofSeconds(1));
        Activity other = host.current();
        assertTrue(other != page);
        assertEquals(BackendServer.getBaseUrl() + "/other", other.getIntent().getStringExtra("url"));

        bridge = (CallShowJsBridge) shadowOf((WebView) other.findViewById(R.id.web_view)).getJavascriptInterface("CALLSHOWBridge");
        // Closing from the second screen finishes only that screen, leaving the first on top.
        bridge.doClose();
        host.run(Duration.ofMillis(300));
        assertTrue(other.isFinishing() || other.isDestroyed());
        assertEquals(page, host.current());
        assertFalse(page.isFinishing());
    }
}
