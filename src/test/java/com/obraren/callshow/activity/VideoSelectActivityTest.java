/*
 * Runs the local-video flow in Robolectric. The Media provider lists the device's clips, the
 * picker screen shows them, and a chosen clip is previewed and handed back as a result. The upload
 * screen then applies the clip as the call theme. AppHost starts activities, advances time and
 * answers permission prompts, so every action is followed by host.run to let posted work and
 * background threads finish. Media.clip is set in setUp and read by the provider on each query, so
 * a test can change it before starting the picker.
 */
package com.obraren.callshow.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.media.MediaFormat;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.obraren.callshow.AppHost;
import com.obraren.callshow.BackendTestBase;
import com.obraren.callshow.ReadOnlyProvider;
import com.obraren.callshow.R;
import com.obraren.callshow.bean.ContactInfo;
import com.obraren.callshow.base.bean.ThemeData;
import com.obraren.callshow.dialog.SuccessfulSetupDialog;
import com.obraren.callshow.fragment.LocalVideoPlayFragment;
import com.obraren.callshow.fragment.LocalVideoSetCompleteFragment;
import com.obraren.callshow.util.BoxStoreHolder;
import com.obraren.callshow.util.ThemeManager;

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
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class VideoSelectActivityTest extends BackendTestBase {

    /** The device's media store: a clip in the camera folder and one whose file was deleted. */
    public static class Media extends ReadOnlyProvider {
        /**
         * The first row uses this path as it is and the second appends a suffix, so only the first
         * row names a file that clip() wrote.
         */
        static String clip;

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor cursor = new MatrixCursor(projection);
            // 95000 ms is 95 s, which the picker list shows as 01:35.
            cursor.addRow(new Object[]{clip, 95000L});
            // This path is never written, and the first test expects just one listed item.
            cursor.addRow(new Object[]{clip + ".deleted.mp4", 5000L});
            return cursor;
        }
    }

    private final AppHost host = new AppHost();
    private final Application app = RuntimeEnvironment.getApplication();

    /** A recorded 5 s clip the device's codecs would read as one video and one audio track. */
    static String clip(File dir) throws Exception {
        // The camera folder is created first, because Files.write fails when the parent directory
        // is missing.
        File file = new File(dir, "DCIM/Camera/VID_0001.mp4");
        file.getParentFile().mkdirs();
        // The 4096 zero bytes only give the file a nonzero size. Its tracks and duration come from
        // the shadows registered below, keyed by this same absolute path.
        Files.write(file.toPath(), new byte[4096]);
        MediaFormat video = MediaFormat.createVideoFormat("video/avc", 720, 1280);
        MediaFormat audio = MediaFormat.createAudioFormat("audio/mp4a-latm", 44100, 2);
        ShadowMediaExtractor.addTrack(DataSource.toDataSource(file.getAbsolutePath()), video, new byte[3000]);
        ShadowMediaExtractor.addTrack(DataSource.toDataSource(file.getAbsolutePath()), audio, new byte[1000]);
        // The player reports 5000 ms for this clip, separate from the 95000 ms the Media provider
        // lists.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(file.getAbsolutePath()), new ShadowMediaPlayer.MediaInfo(5000, 0));
        return file.getAbsolutePath();
    }

    @Before
    public void setUp() throws Exception {
        // Skips each test, rather than failing, where the ObjectBox store cannot start.
        Assume.assumeTrue("ObjectBox's native library does not load here", AppHost.objectBoxNativeLibraryLoads());
        // Saved themes are cleared so the current-theme lookup in the first test sees only what
        // that test saved.
        BoxStoreHolder.getBoxStore().boxFor(ThemeData.class).removeAll();
        // Reset before every test, so the second test's changed path does not reach the others.
        Media.clip = clip(app.getExternalFilesDir(null));
        Robolectric.setupContentProvider(Media.class, MediaStore.AUTHORITY);
    }

    @Test
    public void localVideoPickedPreviewedAndSetForAllCalls() throws Exception {
        Activity select = host.start(new Intent(app, VideoSelectActivity.class));
        host.run(Duration.ofSeconds(1));
        RecyclerView videos = select.findViewById(R.id.rcy_video);
        assertEquals(1, videos.getAdapter().getItemCount());
        assertTrue(AppHost.texts(videos).toString(), AppHost.texts(videos).contains("01:35"));
        // Tapping the only row opens the preview screen with that row's path as its path extra.
        videos.findViewHolderForAdapterPosition(0).itemView.performClick();
        host.run(Duration.ofSeconds(2));
        Activity finish = host.current();
        assertEquals(VideoRecordFinishActivity.class, finish.getClass());
        assertEquals(Media.clip, finish.getIntent().getStringExtra("path"));

        // The preview screen sets RESULT_OK. After the next run, the picker relays the same path
        // as its own video_path result.
        finish.findViewById(R.id.btn_next_step).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(finish).getResultCode());
        host.run(Duration.ofSeconds(1));
        assertEquals(Media.clip, shadowOf(select).getResultIntent().getStringExtra("video_path"));

        // CustomSettingFragment hands the path on to the upload screen.
        Activity upload = host.start(new Intent(app, LocalVideoUploadActivity.class).putExtra("path", Media.clip));
        host.run(Duration.ofSeconds(1));
        assertTrue(fragment(upload) instanceof LocalVideoPlayFragment);
        // Overlay drawing is granted beforehand, so the set tap reaches the confirmation sheet
        // read below.
        ShadowSettings.setCanDrawOverlays(true);
        upload.findViewById(R.id.btn_set).performClick();
        host.run(Duration.ofSeconds(1));
        View sheet = AppHost.dialogs().get(0).getWindow().getDecorView();
        sheet.findViewById(R.id.btn_sure).performClick();
        host.run(Duration.ofSeconds(1));
        // The three-second run after granting lets the clip be processed and the theme saved
        // before the checks.
        host.answerPermissions(true);
        host.run(Duration.ofSeconds(3));

        ThemeData current = ThemeManager.findCurrentTheme();
        assertTrue(current.isLocal());
        assertEquals(Media.clip, current.getPath());
        assertTrue(new File(ThemeManager.getLocalThemeVideoWithAudioPath()).exists());
        assertTrue(new File(ThemeManager.getCurrentThemeVideoPath()).length() > 0);
        assertTrue(fragment(upload) instanceof LocalVideoSetCompleteFragment);
        // The one tap applied the video once: one success dialog.
        assertEquals(1, ((androidx.fragment.app.FragmentActivity) upload).getSupportFragmentManager().getFragments().stream()
                .filter(shown -> shown instanceof SuccessfulSetupDialog).count());
    }

    @Test
    public void withNoVideosOnTheDeviceRecordOpensTheCameraAndItsClipIsReturned() throws Exception {
        // Both rows now name paths that were never written, so the picker should list nothing and
        // show its empty view.
        Media.clip = Media.clip + ".gone.mp4";
        Activity select = host.start(new Intent(app, VideoSelectActivity.class));
        host.run(Duration.ofSeconds(1));
        assertEquals(0, ((RecyclerView) select.findViewById(R.id.rcy_video)).getAdapter().getItemCount());
        assertEquals(View.VISIBLE, select.findViewById(R.id.no_data_view).getVisibility());

        select.findViewById(R.id.btn_go_redord).performClick();
        host.run(Duration.ofMillis(500));
        assertTrue(host.answerPermissions(true));
        Intent recorder = shadowOf(app).getNextStartedActivity();
        assertEquals(VideoRecordActivity.class.getName(), recorder.getComponent().getClassName());
        // Feeding the recorder's result straight back is enough for the picker to finish and pass
        // the same path on.
        shadowOf(select).receiveResult(recorder, Activity.RESULT_OK, new Intent().putExtra("video_path", "/sdcard/clip.mp4"));
        assertTrue(select.isFinishing());
        assertEquals("/sdcard/clip.mp4", shadowOf(select).getResultIntent().getStringExtra("video_path"));
    }

    @Test
    public void contactsPickedWhileTheUploadScreenWasRecreatedAreTakenWithoutACrash() throws Exception {
        Activity upload = host.start(new Intent(app, LocalVideoUploadActivity.class).putExtra("path", Media.clip));
        host.run(Duration.ofSeconds(1));
        ShadowSettings.setCanDrawOverlays(true);
        upload.findViewById(R.id.btn_set).performClick();
        host.run(Duration.ofSeconds(1));
        AppHost.dialogs().get(0).getWindow().getDecorView().findViewById(R.id.radio_type_contact).performClick();
        host.run(Duration.ofSeconds(1));
        host.answerPermissions(true);
        host.run(Duration.ofSeconds(1));
        Activity picker = host.current();
        assertEquals(ContactSelectActivity.class, picker.getClass());

        // The system recreates the upload screen behind the picker, which then returns a contact.
        upload.recreate();
        ContactInfo contact = new ContactInfo();
        contact.setContactId("1");
        contact.setName("张三");
        ArrayList<ContactInfo> contacts = new ArrayList<>();
        contacts.add(contact);
        // The contact list reaches the recreated upload screen rather than the instance the picker
        // was opened from.
        picker.setResult(Activity.RESULT_OK, new Intent().putParcelableArrayListExtra("contacts", contacts));
        picker.finish();
        host.run(Duration.ofSeconds(1));
        // The recreated screen must still be on top and not finishing after taking the result.
        assertEquals(LocalVideoUploadActivity.class, host.current().getClass());
        assertFalse(host.current().isFinishing());
        // Closed, so it leaves the event bus before the next test.
        host.current().finish();
        host.run(Duration.ofMillis(500));
    }

    /**
     * Returns the fragment currently held in frame_container. The cast requires a
     * FragmentActivity.
     */
    private static androidx.fragment.app.Fragment fragment(Activity activity) {
        return ((androidx.fragment.app.FragmentActivity) activity).getSupportFragmentManager().findFragmentById(R.id.frame_container);
    }
}
