/*
 * Runs the theme detail pager, reached through the category page, against the test backend and
 * checks two ways of applying a theme. The first test backs out of the contact picker once, then
 * picks one contact. It checks that the theme, its downloaded video and its ringtone are set for
 * that contact only. A Contacts provider registered in setup records the ringtone update. The
 * second test makes the app's video wallpaper service the active wallpaper first, and expects the
 * new video to go through the preview screen and reach the service as a change command. Setup
 * skips both tests where ObjectBox's native library does not load.
 */
package com.obraren.callshow.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Intent;
import android.media.MediaFormat;
import android.net.Uri;
import android.provider.ContactsContract;
import android.view.View;
import android.widget.RadioButton;

import androidx.recyclerview.widget.RecyclerView;

import com.obraren.callshow.AppHost;
import com.obraren.callshow.BackendTestBase;
import com.obraren.callshow.R;
import com.obraren.callshow.base.bean.ThemeData;
import com.obraren.callshow.base.util.PrefUtil;
import com.obraren.callshow.util.AppNavigator;
import com.obraren.callshow.util.ThemeManager;
import com.obraren.wallpapersdk.activity.DynamicWallpaperPreviewActivity;
import com.obraren.wallpapersdk.prefs.WallpaperPrefs;
import com.obraren.wallpapersdk.service.VideoWallpaperService;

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

/** From the detail pager, opened on a category: call show for picked contacts, live wallpaper. */
@RunWith(RobolectricTestRunner.class)
public class ThemeDetailsActivityApplyTest extends BackendTestBase {

    /** The device's contacts (those of ContactModifyActivityTest); a contact's own ringtone is written here. */
    public static class Contacts extends ContactModifyActivityTest.Contacts {
        /**
         * Static because Robolectric builds the provider instance itself; the test reads the last
         * update through the class.
         */
        public static Uri updated;
        public static ContentValues values;

        /**
         * Stores the target uri and values instead of writing anything, and reports one changed
         * row.
         */
        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            Contacts.updated = uri;
            Contacts.values = values;
            return 1;
        }
    }

    private final AppHost host = new AppHost();
    private final Application app = RuntimeEnvironment.getApplication();

    /** Videos play, the app may draw over others; the downloaded clip has sound and picture. */
    @Before
    public void device() {
        Assume.assumeTrue("ObjectBox's native library does not load here", AppHost.objectBoxNativeLibraryLoads());
        // Any source the media player opens reports a 15000 ms length and prepares without delay.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(15000, 0));
        ShadowSettings.setCanDrawOverlays(true);
        // The path theme 9002's video with audio is given once downloaded; one audio and one video
        // track are registered for it.
        DataSource clip = DataSource.toDataSource(ThemeManager.getContactThemeVideoWithAudioPath("9002"));
        ShadowMediaExtractor.addTrack(clip, MediaFormat.createAudioFormat("audio/mp4a-latm", 44100, 2), new byte[]{1, 2, 3, 4});
        ShadowMediaExtractor.addTrack(clip, MediaFormat.createVideoFormat("video/avc", 320, 240), new byte[]{5, 6, 7, 8});
        // Registers the Contacts subclass under the contacts authority, so contact queries and the
        // ringtone update reach it.
        Robolectric.setupContentProvider(Contacts.class, ContactsContract.AUTHORITY);
    }

    /** The category page, then its category 动漫 (first theme 星空列车) in the detail pager; returns its first page. */
    private View openAnimeInPager() throws Exception {
        AppNavigator.openClassify(app);
        host.run(Duration.ofSeconds(2));
        RecyclerView grid = host.current().findViewById(R.id.rcy_classify);
        View item = AppHost.findText(grid, "动漫");
        // findText returns the matching text view; climbing to the grid's direct child reaches the
        // item view, which is what gets clicked.
        while (item.getParent() != grid) {
            item = (View) item.getParent();
        }
        item.performClick();
        host.run(Duration.ofSeconds(3));
        assertEquals(ThemeDetailsActivity.class, host.current().getClass());
        // findViewByPosition gives null if position 0 is not laid out.
        return ((RecyclerView) host.current().findViewById(R.id.activity_video_recyclerview)).getLayoutManager().findViewByPosition(0);
    }

    /** The screen the pager started for a result ends, and the pager is in front again with it. */
    private void returnResult(Activity pager) throws Exception {
        // Two seconds let the finished screen close and deliver its result before the pager is
        // expected in front.
        host.run(Duration.ofSeconds(2));
        assertEquals(pager, host.current());
    }

    /** Chooses "contacts" in the sheet, then in the picker the named contact and confirms, or backs out (null). */
    private void pickContact(View sheet, String name) throws Exception {
        // Kept so the front activity can be compared with it once the picker has returned.
        Activity pager = host.current();
        ((RadioButton) sheet.findViewById(R.id.radio_type_contact)).setChecked(true);
        host.run(Duration.ofSeconds(1));
        // Grants the permission request the contact choice raises; a second later the picker must
        // be in front.
        host.answerPermissions(true);
        host.run(Duration.ofSeconds(1));
        Activity picker = host.current();
        assertEquals(ContactSelectActivity.class, picker.getClass());
        if (name == null) {
            picker.findViewById(R.id.iv_back).performClick();
        } else {
            View row = AppHost.findText(picker.findViewById(R.id.rcy_contact), name);
            // Climbs from the matched text to the nearest view with a click listener and clicks
            // that.
            while (!row.hasOnClickListeners()) {
                row = (View) row.getParent();
            }
            row.performClick();
            picker.findViewById(R.id.btn_sure).performClick();
        }
        returnResult(pager);
    }

    private static List<String> lastDialogTexts() {
        // Collects the texts in the newest dialog's window; with no dialog shown, get(-1) throws.
        return AppHost.texts(AppHost.dialogs().get(AppHost.dialogs().size() - 1).getWindow().getDecorView());
    }

    @Test
    public void setsTheThemeForAPickedContactWithItsSoundWhileABackedOutPickFallsBackToAllCallers() throws Exception {
        // Opened again, the category's list is at hand at once.
        openAnimeInPager();
        host.current().onBackPressed();
        // The set-show button of the first page leads to a permission request and then the
        // settings sheet.
        openAnimeInPager().findViewById(R.id.view_video_item_set_show).performClick();
        host.run(Duration.ofSeconds(2));
        assertTrue(host.answerPermissions(true));
        host.run(Duration.ofSeconds(2));
        // The newest dialog is the settings sheet; the same view is checked across both picks
        // below.
        View sheet = AppHost.dialogs().get(AppHost.dialogs().size() - 1).getWindow().getDecorView();

        // Backing out must leave the sheet on the default choice.
        pickContact(sheet, null);
        assertTrue(((RadioButton) sheet.findViewById(R.id.radio_type_default)).isChecked());
        pickContact(sheet, "张三");
        assertTrue(((RadioButton) sheet.findViewById(R.id.radio_type_contact)).isChecked());
        // Picks the ring option named after the theme before confirming.
        sheet.findViewById(R.id.radio_ring_theme).performClick();
        sheet.findViewById(R.id.btn_sure).performClick();
        // Waits up to 30 one-second steps for the provider's update, then two more seconds for the
        // result dialog.
        for (int i = 0; i < 30 && Contacts.values == null; i++) {
            host.run(Duration.ofSeconds(1));
        }
        host.run(Duration.ofSeconds(2));

        // Of the provider's two numbers, only the first gets theme 9002, and no current theme is
        // set.
        ThemeData row = ThemeManager.findThemeByPhone("13800138000");
        assertEquals("9002", row.getId());
        assertNull(ThemeManager.findThemeByPhone("13900139000"));
        assertNull(ThemeManager.findCurrentTheme());
        assertTrue(new File(ThemeManager.getContactThemeVideoPath("9002")).exists());
        assertTrue(row.getRingtone(), new File(row.getRingtone()).exists());
        // The update targets the contact with id 1, and its custom ringtone is a media store
        // content uri.
        assertEquals(Uri.withAppendedPath(ContactsContract.Contacts.CONTENT_URI, "1"), Contacts.updated);
        assertTrue(Contacts.values.getAsString(ContactsContract.Contacts.CUSTOM_RINGTONE).startsWith("content://media/"));
        assertTrue(lastDialogTexts().toString(), lastDialogTexts().contains("来电秀设置成功，获得"));
    }

    @Test
    public void anActiveVideoWallpaperTakesTheNewVideoThroughThePreviewInsteadOfTheSystemPicker() throws Exception {
        // The permission lets the test set the wallpaper component directly, so the app finds its
        // video wallpaper already active.
        shadowOf(app).grantPermissions("android.permission.SET_WALLPAPER_COMPONENT");
        WallpaperManager.getInstance(app).setWallpaperComponent(new ComponentName(app, VideoWallpaperService.class));
        openAnimeInPager().findViewById(R.id.view_video_item_wallpaper).performClick();
        Activity pager = host.current();
        host.run(Duration.ofSeconds(1));
        host.answerPermissions(true);
        // Waits up to 30 seconds for another screen to take the pager's place.
        for (int i = 0; i < 30 && host.current() == pager; i++) {
            host.run(Duration.ofSeconds(1));
        }
        Activity preview = host.current();
        assertEquals(DynamicWallpaperPreviewActivity.class, preview.getClass());
        String video = WallpaperPrefs.getDynamicWallpaper(app);
        // The video is downloaded to a wallpaper folder under Download, named after the first
        // theme of the category, and is not muted.
        assertTrue(video, video.endsWith("/Download/wallpaper/星空列车.mp4") && new File(video).exists());
        assertFalse(WallpaperPrefs.isMuted(app));

        preview.findViewById(R.id.btn_apply).performClick();
        returnResult(pager);
        // Applying reaches the running wallpaper service as a started-service command.
        Intent command = shadowOf(app).getNextStartedService();
        assertEquals(new ComponentName(app, VideoWallpaperService.class), command.getComponent());
        assertEquals(VideoWallpaperService.CMD_CHANGE_WALLPAPER, command.getStringExtra(VideoWallpaperService.EXTRA_COMMAND));
        assertTrue(lastDialogTexts().toString(), lastDialogTexts().contains("+100"));
        // Applying also shows a reward dialog and clears the first-wallpaper flag.
        assertFalse(PrefUtil.isFirstSetWallpaper());
    }
}
