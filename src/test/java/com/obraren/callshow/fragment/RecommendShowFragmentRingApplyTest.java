/*
 * Drives the 来电赚 feed's ring button from start to finish on a Robolectric device. The app first
 * lacks the write-settings app op. The user goes to Android's settings page, comes back with it
 * allowed and confirms. The theme's sound then becomes the ringtone. The device setup and the feed
 * helpers come from RecommendShowFragmentApplyTest. The outcome is read from ThemeManager, the
 * last dialog's texts, PrefUtil keys and the system ringtone.
 */
package com.obraren.callshow.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AppOpsManager;
import android.app.Application;
import android.app.Dialog;
import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.media.MediaFormat;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Process;
import android.provider.Settings;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.obraren.callshow.AppHost;
import com.obraren.callshow.BackendTestBase;
import com.obraren.callshow.R;
import com.obraren.callshow.activity.MainActivity;
import com.obraren.callshow.base.bean.ThemeData;
import com.obraren.callshow.base.dialog.LoadingDialog;
import com.obraren.callshow.base.util.PrefUtil;
import com.obraren.callshow.util.ThemeManager;
import com.obraren.wallpapersdk.prefs.WallpaperPrefs;
import com.obraren.wallpapersdk.service.VideoWallpaperService;
import com.obraren.wallpapersdk.wallpaper.WallpaperUtils;

import io.objectbox.BoxStore;

import org.junit.Assume;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaExtractor;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.time.Duration;
import java.util.List;

/** From the 来电赚 feed: a theme's sound as the ringtone. */
@RunWith(RobolectricTestRunner.class)
public class RecommendShowFragmentRingApplyTest extends BackendTestBase {

    /**
     * Runs before each test so the device is set up the same way as in
     * RecommendShowFragmentApplyTest, whose feed helpers this test reuses.
     */
    @Before
    public void device() {
        RecommendShowFragmentApplyTest.deviceWithClip();
    }

    @Test
    public void setsTheSoundAsRingtoneAfterWriteSettingsIsAllowedAndTheCallShowCleared() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AppOpsManager appOps = (AppOpsManager) app.getSystemService(Context.APP_OPS_SERVICE);
        // MODE_ERRORED withholds the right to modify system settings, so the ring tap starts
        // without it and has to pass through the permission dialog tapped below.
        shadowOf(appOps).setMode(AppOpsManager.OPSTR_WRITE_SETTINGS, Process.myUid(), app.getPackageName(), AppOpsManager.MODE_ERRORED);
        AppHost host = new AppHost();
        View item = RecommendShowFragmentApplyTest.toFeed(host);
        // A stored theme marked as the current call show; the assertNull at the end checks that
        // applying the ringtone clears it.
        ThemeData old = new ThemeData();
        old.setId("9005");
        old.setTheme(true);
        old.setCurrentTheme(true);
        ThemeManager.saveTheme(old);

        item.findViewById(R.id.view_video_item_ring).performClick();
        host.run(Duration.ofSeconds(2));
        List<Dialog> dialogs = AppHost.dialogs();
        // AppHost.dialogs() lists dialogs in the order they opened, so the last one is the dialog
        // the ring tap just showed.
        dialogs.get(dialogs.size() - 1).findViewById(R.id.open).performClick();
        host.run(Duration.ofSeconds(1));
        // Android's "modify system settings" page: the user allows it and comes back.
        shadowOf(appOps).setMode(AppOpsManager.OPSTR_WRITE_SETTINGS, Process.myUid(), app.getPackageName(), AppOpsManager.MODE_ALLOWED);
        // RESULT_CANCELED is what the settings page returns when the user presses back, so the
        // only change the app can see is the app-op mode set just above.
        shadowOf(host.current()).receiveResult(new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS,
                Uri.parse("package:" + app.getPackageName())), Activity.RESULT_CANCELED, null);
        host.run(Duration.ofSeconds(2));
        dialogs = AppHost.dialogs();
        // After the user comes back allowed, a confirmation dialog is newest; its positive button
        // starts applying the sound.
        dialogs.get(dialogs.size() - 1).findViewById(R.id.btn_positive).performClick();
        RecommendShowFragmentApplyTest.whileLoading(host);

        assertNull(ThemeManager.findCurrentTheme());
        // The reward dialog must show +100; its texts become the failure message.
        assertTrue(RecommendShowFragmentApplyTest.lastDialogTexts().toString(), RecommendShowFragmentApplyTest.lastDialogTexts().contains("+100"));
        assertEquals("海边日落", PrefUtil.getString("currentRingName"));
        // The path stored under ringtonePath must name a file that exists on disk, not just a
        // stored string.
        assertTrue(new File(PrefUtil.getString("ringtonePath")).exists());
        // The stored URI must equal, as a string, the ringtone the system now reports.
        assertEquals(PrefUtil.getString("ringtoneUri"), String.valueOf(RecommendShowFragmentApplyTest.systemRingtone()));
    }
}
