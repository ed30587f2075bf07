/*
 * Sets a theme from the 来电赚 feed as the call show, then checks what ThemeManager, the preferences
 * and the system ringtone hold afterwards. Before each test, deviceWithClip skips where ObjectBox
 * cannot load, gives every media source a 15-second length, grants the overlay permission and
 * registers tracks for the current theme's clip path. toFeed takes a fresh AppHost through the
 * privacy dialog and the permissions to the first feed item. whileLoading then polls until no
 * LoadingDialog is open, and the static helpers are package-visible.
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
import android.os.Process;
import android.provider.ContactsContract;
import android.provider.Settings;
import android.view.View;
import android.widget.RadioButton;

import androidx.recyclerview.widget.RecyclerView;

import com.obraren.callshow.AppHost;
import com.obraren.callshow.BackendTestBase;
import com.obraren.callshow.R;
import com.obraren.callshow.activity.MainActivity;
import com.obraren.callshow.activity.ThemeDetailsActivityApplyTest;
import com.obraren.callshow.base.bean.ThemeData;
import com.obraren.callshow.base.dialog.LoadingDialog;
import com.obraren.callshow.base.util.PrefUtil;
import com.obraren.callshow.util.ThemeManager;
import com.obraren.wallpapersdk.prefs.WallpaperPrefs;
import com.obraren.wallpapersdk.service.VideoWallpaperService;
import com.obraren.wallpapersdk.wallpaper.WallpaperUtils;


import org.junit.Assume;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaExtractor;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.time.Duration;
import java.util.List;

/** From the 来电赚 feed: a theme as the call show. The device and the feed for the wallpaper and ringtone tests too. */
@RunWith(RobolectricTestRunner.class)
public class RecommendShowFragmentApplyTest extends BackendTestBase {

    /**
     * The device: every video plays, the app may draw over other apps, and the
     * clip downloaded for a theme has a sound and a picture track.
     */
    @Before
    public void device() {
        // The static form can also be called where this class's @Before does not run.
        deviceWithClip();
    }

    static void deviceWithClip() {
        Assume.assumeTrue("ObjectBox's native library does not load here", AppHost.objectBoxNativeLibraryLoads());
        // Every data source reports 15000 ms with no preparation delay, so the feed videos can
        // play.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(15000, 0));
        ShadowSettings.setCanDrawOverlays(true);
        // The extractor knows tracks only for sources added under this exact path; the byte arrays
        // are the tracks' sample data.
        DataSource clip = DataSource.toDataSource(ThemeManager.getCurrentThemeVideoWithAudioPath());
        ShadowMediaExtractor.addTrack(clip, MediaFormat.createAudioFormat("audio/mp4a-latm", 44100, 2), new byte[]{1, 2, 3, 4});
        ShadowMediaExtractor.addTrack(clip, MediaFormat.createVideoFormat("video/avc", 320, 240), new byte[]{5, 6, 7, 8});
    }

    /** From the start (privacy agreed, permissions granted) to the first video of the 来电赚 feed. */
    static View toFeed(AppHost host) throws Exception {
        host.launch();
        host.run(Duration.ofSeconds(2));
        // Index 0 is the first dialog open after launch, the privacy dialog whose 同意 this path
        // taps.
        AppHost.findText(AppHost.dialogs().get(0).getWindow().getDecorView(), "同意").performClick();
        host.run(Duration.ofSeconds(1));
        host.answerPermissions(true);
        // If start-up ends on any screen other than MainActivity, the assertion below fails at
        // once.
        host.run(Duration.ofSeconds(8));
        Activity main = host.current();
        assertEquals(MainActivity.class, main.getClass());
        View tab = AppHost.findText(main.getWindow().getDecorView(), "来电赚");
        while (!tab.isClickable()) {
            tab = (View) tab.getParent();
        }
        tab.performClick();
        host.run(Duration.ofSeconds(5));
        for (Dialog dialog : AppHost.dialogs()) {
            dialog.dismiss();
        }
        // Right after loading, the first attached child is the first video's item.
        RecyclerView list = main.findViewById(R.id.activity_video_recyclerview);
        return list.getChildAt(0);
    }

    /** Runs the app while its loading dialog shows (downloads and the media store take real time). */
    static void whileLoading(AppHost host) throws Exception {
        // Up to 60 rounds: each round advances the app one second and returns as soon as no
        // LoadingDialog is open. Otherwise it sleeps 500 ms of real time for background work.
        // After 60 rounds, about 30 s of sleep, it returns without failing and leaves the check to
        // the caller's assertions.
        for (int i = 0; i < 60; i++) {
            host.run(Duration.ofSeconds(1));
            boolean loading = false;
            for (Dialog dialog : AppHost.dialogs()) {
                // |= keeps the flag true once any open dialog is a LoadingDialog.
                loading |= dialog instanceof LoadingDialog;
            }
            if (!loading) {
                return;
            }
            Thread.sleep(500);
        }
    }

    /**
     * Texts of the most recently added dialog; the get throws IndexOutOfBoundsException when no
     * dialog is open.
     */
    static List<String> lastDialogTexts() {
        List<Dialog> dialogs = AppHost.dialogs();
        return AppHost.texts(dialogs.get(dialogs.size() - 1).getWindow().getDecorView());
    }

    /**
     * Reads the default ringtone the system settings hold, for comparison with what the app
     * stored.
     */
    static Uri systemRingtone() {
        return RingtoneManager.getActualDefaultRingtoneUri(RuntimeEnvironment.getApplication(), RingtoneManager.TYPE_RINGTONE);
    }

    @Test
    public void setsTheFirstVideoAsCallShowForAllCallersWithItsSound() throws Exception {
        // Serves contacts from the apply test's provider, so the picker has a 张三 row to pick.
        Robolectric.setupContentProvider(ThemeDetailsActivityApplyTest.Contacts.class, ContactsContract.AUTHORITY);
        // The per-contact clip has its own path keyed by theme id 9001, so it needs its own
        // registered tracks.
        DataSource contactClip = DataSource.toDataSource(ThemeManager.getContactThemeVideoWithAudioPath("9001"));
        ShadowMediaExtractor.addTrack(contactClip, MediaFormat.createAudioFormat("audio/mp4a-latm", 44100, 2), new byte[]{1, 2, 3, 4});
        ShadowMediaExtractor.addTrack(contactClip, MediaFormat.createVideoFormat("video/avc", 320, 240), new byte[]{5, 6, 7, 8});
        AppHost host = new AppHost();
        View item = toFeed(host);
        item.findViewById(R.id.view_video_item_set_show).performClick();
        host.run(Duration.ofSeconds(2));
        assertTrue(host.answerPermissions(true));
        host.run(Duration.ofSeconds(2));
        List<Dialog> dialogs = AppHost.dialogs();
        Dialog sheet = dialogs.get(dialogs.size() - 1);
        assertTrue(AppHost.texts(sheet.getWindow().getDecorView()).contains("全部联系人"));

        // First for one picked contact, then again for all callers: the contact keeps the row.
        ((RadioButton) sheet.findViewById(R.id.radio_type_contact)).setChecked(true);
        host.run(Duration.ofSeconds(1));
        // Choosing the contact option brings a further permission prompt, after which the picker
        // is the current activity.
        host.answerPermissions(true);
        host.run(Duration.ofSeconds(1));
        Activity picker = host.current();
        View row = AppHost.findText(picker.findViewById(R.id.rcy_contact), "张三");
        // The text's own view has no click listener; the first ancestor that has one is the row.
        while (!row.hasOnClickListeners()) {
            row = (View) row.getParent();
        }
        row.performClick();
        picker.findViewById(R.id.btn_sure).performClick();
        host.run(Duration.ofSeconds(2));
        // Back on the sheet, its sure button applies the theme to the picked contact.
        sheet.findViewById(R.id.btn_sure).performClick();
        whileLoading(host);
        // 9001 is the id of the first feed video, the item that was tapped.
        assertEquals("9001", ThemeManager.findThemeByPhone("13800138000").getId());
        for (Dialog dialog : AppHost.dialogs()) {
            dialog.dismiss();
        }
        item.findViewById(R.id.view_video_item_set_show).performClick();
        host.run(Duration.ofSeconds(2));
        dialogs = AppHost.dialogs();
        sheet = dialogs.get(dialogs.size() - 1);
        // radio_type_default selects all callers, and radio_ring_theme selects the video's own
        // sound as the ringtone.
        sheet.findViewById(R.id.radio_type_default).performClick();
        sheet.findViewById(R.id.radio_ring_theme).performClick();
        sheet.findViewById(R.id.btn_sure).performClick();
        whileLoading(host);

        assertTrue(lastDialogTexts().toString(), lastDialogTexts().contains("来电秀设置成功，获得"));
        ThemeData current = ThemeManager.findCurrentTheme();
        assertEquals("9001", current.getId());
        assertTrue(new File(ThemeManager.getCurrentThemeVideoPath()).exists());
        String audio = ThemeManager.getCurrentAudioPathSetting();
        // The ringtone is saved as an mp3 under Download/.callshowaudio, named after the theme's
        // title.
        assertTrue(audio, audio.endsWith("/Download/.callshowaudio/来电秀-海边日落.mp3") && new File(audio).exists());
        assertEquals(audio, current.getRingtone());
        assertEquals("海边日落", PrefUtil.getString("currentRingName"));
        // The app's stored ringtoneUri must equal the system's default ringtone, so the sound was
        // set system-wide.
        assertEquals(PrefUtil.getString("ringtoneUri"), String.valueOf(systemRingtone()));
        assertEquals("9001", ThemeManager.findThemeByPhone("13800138000").getId());

        // The next video without the overlay permission: the tap opens the permission page; back from it with the
        // permission on (the ad-only splash shows first, as after any screen outside the app), the set goes on.
        AppHost.dialogs().forEach(Dialog::dismiss);
        ShadowSettings.setCanDrawOverlays(false);
        RecyclerView list = host.current().findViewById(R.id.activity_video_recyclerview);
        // Scrolling first lays out position 1; findViewByPosition returns null for a position that
        // has no attached view.
        list.scrollToPosition(1);
        host.run(Duration.ofSeconds(2));
        list.getLayoutManager().findViewByPosition(1).findViewById(R.id.view_video_item_set_show).performClick();
        host.run(Duration.ofSeconds(2));
        // The permission is granted while the app is away, so after leaveAndReturn the pending set
        // goes on with the permission on.
        ShadowSettings.setCanDrawOverlays(true);
        host.leaveAndReturn();
        host.run(Duration.ofSeconds(10));
        whileLoading(host);
        // 9002 is the id of the second feed video.
        assertEquals("9002", ThemeManager.findCurrentTheme().getId());
    }

    @Test
    public void aLikedCallShowStaysLikedWhenAnotherVideoIsSet() throws Exception {
        AppHost host = new AppHost();
        View item = toFeed(host);
        // A liked theme that is also current is saved before the set, so the set must replace the
        // current theme without losing the like.
        ThemeData liked = new ThemeData();
        liked.setId("9005");
        liked.setLike(true);
        liked.setTheme(true);
        liked.setCurrentTheme(true);
        ThemeManager.saveTheme(liked);

        item.findViewById(R.id.view_video_item_set_show).performClick();
        host.run(Duration.ofSeconds(2));
        host.answerPermissions(true);
        host.run(Duration.ofSeconds(2));
        List<Dialog> dialogs = AppHost.dialogs();
        Dialog sheet = dialogs.get(dialogs.size() - 1);
        sheet.findViewById(R.id.radio_type_default).performClick();
        sheet.findViewById(R.id.btn_sure).performClick();
        whileLoading(host);

        assertEquals("9001", ThemeManager.findCurrentTheme().getId());
        // After 9001 is set, 9005 stays among the liked themes but is no longer among the set
        // themes.
        assertTrue(ThemeManager.getLikedThemes().stream().anyMatch(theme -> "9005".equals(theme.getId())));
        assertTrue(ThemeManager.getThemes().stream().noneMatch(theme -> "9005".equals(theme.getId())));
    }

}
