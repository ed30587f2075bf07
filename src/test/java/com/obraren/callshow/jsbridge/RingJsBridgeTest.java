/*
 * Drives the app to its main screen on a second start and opens the web tab labelled "铃声库". It
 * then calls setRing on the object that the WebView registered under "KuYinExt", the same entry
 * point that page script uses. A call with an empty name must bring up no dialog. A full call
 * shows a SetRingDialog, and confirming it downloads the ring, records it in PrefUtil and makes it
 * the system default ringtone.
 */
package com.obraren.callshow.jsbridge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AppOpsManager;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.media.RingtoneManager;
import android.os.Process;
import android.webkit.WebView;

import androidx.fragment.app.FragmentActivity;

import com.obraren.callshow.AppHost;
import com.obraren.callshow.BackendTestBase;
import com.obraren.callshow.R;
import com.obraren.callshow.base.util.PrefUtil;
import com.obraren.callshow.fragment.RecommendShowFragmentTest;
import com.obraren.callshow.fragment.TabWebFragment;
import com.obraren.callshow.util.ThemeManager;
import com.obraren.callshow.view.dialog.SetRingDialog;

import org.junit.Assume;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.time.Duration;

import backend.BackendServer;

/** The web ring store in a server tab of type 1 sets a ring through KuYinExt.setRing. */
@RunWith(RobolectricTestRunner.class)
public class RingJsBridgeTest extends BackendTestBase {

    @Test
    public void storePageSetsTheRingAsTheDefaultRingtoneAfterTheUserConfirms() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Granting WRITE_SETTINGS up front lets the confirm go straight to setting the ringtone.
        // RingChildListFragmentTest refuses this op to get the permission prompt instead.
        shadowOf((AppOpsManager) app.getSystemService(Context.APP_OPS_SERVICE))
                .setMode(AppOpsManager.OPSTR_WRITE_SETTINGS, Process.myUid(), app.getPackageName(), AppOpsManager.MODE_ALLOWED);
        // The server's tab of type 1 with the store's URL, in the tab list MainActivity shows from the app's second start on.
        Assume.assumeTrue("ObjectBox's native library does not load here", AppHost.objectBoxNativeLibraryLoads());
        // Calling toMain and then toMainAgain gives the app's second start, where the main screen
        // shows the server tab list.
        AppHost host = RecommendShowFragmentTest.toMainAgain(RecommendShowFragmentTest.toMain());
        RecommendShowFragmentTest.tapTab(host, "铃声库");
        // Dismissing every dialog left by the start means dialogs() afterwards holds only what
        // setRing brings up, so index 0 is the SetRingDialog.
        AppHost.dialogs().forEach(Dialog::dismiss);
        TabWebFragment tab = RecommendShowFragmentTest.find(((FragmentActivity) host.current()).getSupportFragmentManager(), TabWebFragment.class);
        WebView web = tab.getView().findViewById(R.id.web_view);
        assertEquals(BackendServer.getBaseUrl() + "/page?shownav=0", shadowOf(web).getLastLoadedUrl());
        RingJsBridge store = (RingJsBridge) shadowOf(web).getJavascriptInterface("KuYinExt");
        String url = BackendServer.getBaseUrl() + "/media/ring/5003.mp3";

        // A call without the ring's name is ignored; a full one asks the user first.
        store.setRing("5003", url, "");
        host.run(Duration.ofSeconds(1));
        assertTrue(AppHost.dialogs().isEmpty());
        store.setRing("5003", url, "想你的夜");
        host.run(Duration.ofSeconds(1));
        assertTrue(AppHost.dialogs().get(0) instanceof SetRingDialog);
        AppHost.dialogs().get(0).findViewById(R.id.btn_dialog_confirm).performClick();
        // The download runs in the background. The loop advances the host one second at a time
        // until PrefUtil holds a path under the ring's URL, giving up after 50 seconds.
        for (int i = 0; i < 50 && PrefUtil.getString(url).isEmpty(); i++) {
            host.run(Duration.ofSeconds(1));
        }
        String ring = PrefUtil.getString(url);
        // The file is named after the ring's display name alone, with no id or extension.
        assertEquals(new File(ThemeManager.getRingDir(), "想你的夜").getAbsolutePath(), ring);
        assertTrue(new File(ring).length() > 0);
        assertEquals("想你的夜", PrefUtil.getString("currentRingName"));
        assertEquals(PrefUtil.getString("ringtoneUri"),
                String.valueOf(RingtoneManager.getActualDefaultRingtoneUri(app, RingtoneManager.TYPE_RINGTONE)));
        // The success text appears in the same dialog, which is still at index 0 after the
        // confirm.
        assertTrue(AppHost.texts(AppHost.dialogs().get(0).getWindow().getDecorView()).contains("来电铃声设置成功！"));
        // The page's own player is told to stop while the ring is set.
        assertEquals("javascript:KY.ine.stopPlay()", shadowOf(web).getLastEvaluatedJavascript());
    }
}
