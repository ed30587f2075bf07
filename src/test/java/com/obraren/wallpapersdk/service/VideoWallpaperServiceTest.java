package com.obraren.wallpapersdk.service;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.service.wallpaper.WallpaperService;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.obraren.wallpapersdk.prefs.WallpaperPrefs;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaPlayer.State;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class VideoWallpaperServiceTest {

    private static final String SUNSET = "/storage/emulated/0/Download/wallpaper/海边日落.mp4";
    private static final String TRAIN = "/storage/emulated/0/Download/wallpaper/星空列车.mp4";

    /** Runs the main looper and the player's own thread for the given app time. */
    private static void run(long millis) throws InterruptedException {
        for (long i = 0; i < millis / 100; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }
    }

    /** The system shows or hides the wallpaper: it records the visibility, then tells the engine. */
    private static void show(WallpaperService.Engine engine, boolean visible) throws InterruptedException {
        ReflectionHelpers.setField(engine, "mReportedVisible", visible);
        engine.onVisibilityChanged(visible);
        run(500);
    }

    private final Application app = RuntimeEnvironment.getApplication();
    private final List<ShadowMediaPlayer> players = new ArrayList<>();

    /** Each player made plays a one-second clip; the stored wallpaper is the sunset, with sound. */
    @Before
    public void sunsetWithSound() {
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
        WallpaperPrefs.setDynamicWallpaper(SUNSET, app);
        WallpaperPrefs.setMuted(false, app);
    }

    /** The system creates an engine on a surface of its own. */
    private WallpaperService.Engine engineOn(VideoWallpaperService service, SurfaceHolder holder) {
        WallpaperService.Engine engine = service.onCreateEngine();
        engine.onCreate(holder);
        engine.onSurfaceCreated(holder);
        return engine;
    }

    @Test
    public void theEnginePlaysTheStoredVideoInALoopAndTakesTheNextOneOnCommand() throws Exception {

        VideoWallpaperService service = Robolectric.setupService(VideoWallpaperService.class);
        WallpaperService.Engine engine = engineOn(service, new SurfaceView(app).getHolder());
        show(engine, true);
        ShadowMediaPlayer player = players.get(0);
        assertEquals(DataSource.toDataSource(SUNSET), player.getDataSource());
        assertEquals(State.STARTED, player.getState());
        assertEquals(1f, player.getLeftVolume(), 0f);
        run(1500); // past the clip's end: it starts again
        assertEquals(State.STARTED, player.getState());
        show(engine, false);
        assertEquals(State.PAUSED, player.getState());

        // The preview's "设为壁纸" stores the next video, muted, and sends the service its command.
        WallpaperPrefs.setDynamicWallpaper(TRAIN, app);
        WallpaperPrefs.setMuted(true, app);
        VideoWallpaperService.startChangeWallpaper(app);
        service.onStartCommand(shadowOf(app).getNextStartedService(), 0, 1);
        show(engine, true);
        assertEquals(DataSource.toDataSource(TRAIN), player.getDataSource());
        assertEquals(State.STARTED, player.getState());
        assertEquals(0f, player.getLeftVolume(), 0f);
    }

    @Test
    public void aClosedPreviewLeavesTheNextCommandToTheWallpaper() throws Exception {

        VideoWallpaperService service = Robolectric.setupService(VideoWallpaperService.class);
        WallpaperService.Engine wallpaper = engineOn(service, new SurfaceView(app).getHolder());
        show(wallpaper, true);
        show(wallpaper, false);

        // The user opens the wallpaper preview, which gets an engine of its own, and leaves it.
        SurfaceHolder previewHolder = new SurfaceView(app).getHolder();
        WallpaperService.Engine preview = engineOn(service, previewHolder);
        show(preview, true);
        show(preview, false);
        preview.onSurfaceDestroyed(previewHolder);
        preview.onDestroy();

        WallpaperPrefs.setDynamicWallpaper(TRAIN, app);
        VideoWallpaperService.startChangeWallpaper(app);
        service.onStartCommand(shadowOf(app).getNextStartedService(), 0, 1);
        show(wallpaper, true);
        ShadowMediaPlayer player = players.get(0);
        assertEquals(DataSource.toDataSource(TRAIN), player.getDataSource());
        assertEquals(State.STARTED, player.getState());
    }
}
