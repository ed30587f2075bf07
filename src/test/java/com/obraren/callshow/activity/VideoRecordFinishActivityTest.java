/*
 * Tests the screen that finishes a clip. Setup opens it with a clip path, supplies the preview
 * surface and opens the music sheet. The first test picks the third track and waits for the merged
 * video to be written. It then saves that video to the media store and hands the merged path back
 * as the result. The second searches the track list and gets a toast when nothing matches. An
 * empty key restores the full list, and confirming without a picked track hands back the original
 * clip.
 */
package com.obraren.callshow.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.SurfaceTexture;
import android.media.MediaFormat;
import android.provider.MediaStore;
import android.view.TextureView;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;

import com.obraren.callshow.AppHost;
import com.obraren.callshow.BackendTestBase;
import com.obraren.callshow.R;
import com.obraren.callshow.base.bean.ThemeData;
import com.obraren.callshow.util.ThemeManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowMediaExtractor;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class VideoRecordFinishActivityTest extends BackendTestBase {

    private final AppHost host = new AppHost();
    private final Application app = RuntimeEnvironment.getApplication();
    private String clip;
    private Activity finish;

    /** Opens the screen the way VideoSelectActivity does for a picked clip, and its music sheet. */
    @Before
    public void openWithMusicSheet() throws Exception {
        // Takes a clip file from VideoSelectActivityTest's helper, under the app's external files
        // directory.
        clip = VideoSelectActivityTest.clip(app.getExternalFilesDir(null));
        finish = host.start(new Intent(app, VideoRecordFinishActivity.class).putExtra("path", clip));
        // The device's compositor gives the preview its surface.
        TextureView preview = finish.findViewById(R.id.texture_view);
        // The listener is called by hand with a 720 by 1280 surface, the size of the video track
        // registered later.
        preview.getSurfaceTextureListener().onSurfaceTextureAvailable(new SurfaceTexture(0), 720, 1280);
        host.run(Duration.ofSeconds(2));
        finish.findViewById(R.id.btn_select_music).performClick();
        host.run(Duration.ofMillis(500));
    }

    private View sheet() {
        List<Dialog> dialogs = AppHost.dialogs();
        // The newest dialog is the music sheet as long as no other dialog has opened after it.
        return dialogs.get(dialogs.size() - 1).getWindow().getDecorView();
    }

    private List<String> tracks() {
        List<String> titles = new ArrayList<>();
        RecyclerView list = sheet().findViewById(R.id.rcy_audio);
        // Reads the adapter's data list and takes each entry's title; entries that are not
        // ThemeData fail the cast.
        for (Object track : ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData()) {
            titles.add(((ThemeData) track).getTitle());
        }
        return titles;
    }

    @Test
    public void trackPickedIsMergedWithTheClipSavedToTheGalleryAndHandedOn() throws Exception {
        // The clip's own sound comes first, then tracks from the test backend.
        assertEquals(Arrays.asList("视频原声", "轻快钢琴", "夏日吉他"), tracks().subList(0, 3));
        // The device's codecs read the downloaded track as one audio track.
        String track = ThemeManager.getRecordAudioPath("夏日吉他");
        // Registered before the pick, so the merge finds one audio track in the track file.
        ShadowMediaExtractor.addTrack(DataSource.toDataSource(track), MediaFormat.createAudioFormat("audio/mp4a-latm", 44100, 2), new byte[800]);
        // and the clip's video track, split off when the screen opened, as one video track.
        ShadowMediaExtractor.addTrack(DataSource.toDataSource(ThemeManager.getRecordVideoPath("temp")), MediaFormat.createVideoFormat("video/avc", 720, 1280), new byte[3000]);

        RecyclerView list = sheet().findViewById(R.id.rcy_audio);
        // Scrolls first so a holder is bound at position 2; findViewHolderForAdapterPosition gives
        // null otherwise.
        list.scrollToPosition(2);
        host.run(Duration.ofMillis(200));
        list.findViewHolderForAdapterPosition(2).itemView.performClick();
        sheet().findViewById(R.id.btn_sure).performClick();
        String merged = ThemeManager.getRecordVideoPath("夏日吉他");
        // Gives the merged file a 5000 ms length so the preview player can prepare it once it is
        // written.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(merged), new ShadowMediaPlayer.MediaInfo(5000, 0));
        // Polls for up to 50 one-second steps until the merged file has content.
        for (int i = 0; i < 50 && new File(merged).length() == 0; i++) {
            host.run(Duration.ofSeconds(1));
        }
        assertTrue(new File(merged).length() > 0);
        assertEquals(View.VISIBLE, finish.findViewById(R.id.btn_save).getVisibility());

        finish.findViewById(R.id.btn_save).performClick();
        host.run(Duration.ofSeconds(2));
        assertEquals("已保存到系统相册", ShadowToast.getTextOfLatestToast());
        List<ShadowContentResolver.InsertStatement> inserts = shadowOf(app.getContentResolver()).getInsertStatements();
        // The first insert goes to the external video collection, under a display name ending in
        // .mp4.
        assertEquals(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, inserts.get(0).getUri());
        String saved = inserts.get(0).getContentValues().getAsString(MediaStore.Video.Media.DISPLAY_NAME);
        assertTrue(saved, saved.endsWith(".mp4"));

        finish.findViewById(R.id.btn_next_step).performClick();
        // The next step ends the screen with RESULT_OK and the merged path as video_path.
        assertEquals(Activity.RESULT_OK, shadowOf(finish).getResultCode());
        assertEquals(merged, shadowOf(finish).getResultIntent().getStringExtra("video_path"));
    }

    @Test
    public void searchFindsTracksByNameNothingFoundSaysSoAndAnEmptyKeyShowsAll() throws Exception {
        EditText search = sheet().findViewById(R.id.edt_search);
        search.setText("钢琴");
        // Clicking cancel after typing starts the search; the loop waits until the list no longer
        // begins with the original sound.
        sheet().findViewById(R.id.btn_cancel).performClick();
        for (int i = 0; i < 30 && tracks().get(0).equals("视频原声"); i++) {
            host.run(Duration.ofSeconds(1));
        }
        assertEquals(Arrays.asList("轻快钢琴", "钢琴夜曲"), tracks());

        search.setText("交响乐");
        sheet().findViewById(R.id.btn_cancel).performClick();
        // Waits until the list is empty, then expects the no-result toast.
        for (int i = 0; i < 30 && !tracks().isEmpty(); i++) {
            host.run(Duration.ofSeconds(1));
        }
        assertEquals("搜索不到相关音乐", ShadowToast.getTextOfLatestToast());

        // Clearing the key restores the full list within 200 ms, without any button press.
        search.setText("");
        host.run(Duration.ofMillis(200));
        assertEquals("视频原声", tracks().get(0));
        assertTrue(tracks().size() > 3);

        // Without a picked track nothing is merged and the clip itself is handed on.
        sheet().findViewById(R.id.btn_sure).performClick();
        finish.findViewById(R.id.btn_next_step).performClick();
        // The result carries the original clip path unchanged.
        assertEquals(clip, shadowOf(finish).getResultIntent().getStringExtra("video_path"));
    }
}
