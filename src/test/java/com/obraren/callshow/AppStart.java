package com.obraren.callshow;

import android.app.Activity;
import android.app.Dialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.io.File;
import java.time.Duration;

/**
 * The start command (see README): starts the backend replacement on loopback, points the app at it,
 * starts the launcher activity under Robolectric, runs the app for a few seconds of app time, prints
 * which activity shows and its texts (and any dialog's), and writes target/start-screen.png.
 * Run with `-Dtest=AppStart`; the normal test run leaves it out.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart extends BackendTestBase {

    @Test
    public void start() throws Exception {
        // The device plays media; Robolectric's player needs to be told how long a clip is.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(30000, 0));
        AppHost host = new AppHost();
        host.launch();
        host.run(Duration.ofSeconds(Long.getLong("callshow.start.seconds", 8)));
        Activity shown = host.current();
        System.out.println("== Activity: " + (shown == null ? "(none)" : shown.getClass().getName()));
        if (shown != null) {
            System.out.println("   texts: " + AppHost.texts(shown.getWindow().getDecorView()));
            for (Dialog dialog : AppHost.dialogs()) {
                System.out.println("== Dialog: " + dialog.getClass().getName());
                System.out.println("   texts: " + AppHost.texts(dialog.getWindow().getDecorView()));
            }
            File png = new File("target/start-screen.png");
            host.screenshot(png);
            System.out.println("== Screen: " + png.getAbsolutePath());
        }
    }
}
