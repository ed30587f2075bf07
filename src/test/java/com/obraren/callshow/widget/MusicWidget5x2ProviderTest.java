package com.obraren.callshow.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.obraren.callshow.BackendTestBase;
import com.obraren.callshow.R;
import com.obraren.callshow.activity.StartActivity;
import com.obraren.callshow.ring.MediaButtonIntentReceiver;
import com.obraren.callshow.ring.PlayService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAppWidgetManager;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class MusicWidget5x2ProviderTest extends BackendTestBase {

    private static void run(int seconds) throws InterruptedException {
        for (int i = 0; i < seconds * 10; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(10);
        }
    }

    /** The system delivers every start the app asked for to the service. */
    private static void deliverStarts(ServiceController<PlayService> playService) throws InterruptedException {
        Intent started;
        while ((started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
            playService.withIntent(started).startCommand(0, 1);
        }
        run(1);
    }

    @Test
    public void widgetShowsTheTopSongAndItsButtonsDriveThePlayService() throws Exception {
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(30000, 0));
        Application app = RuntimeEnvironment.getApplication();
        android.provider.Settings.Secure.putString(app.getContentResolver(), android.provider.Settings.Secure.ANDROID_ID, "5f3a9c0e7b214d68");
        ServiceController<PlayService> playService = Robolectric.buildService(PlayService.class).create();
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, PlayService.class),
                playService.get().onBind(new Intent()));
        ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(app));
        int id = widgets.createWidget(MusicWidget5x2Provider.class, R.layout.layout_music_widget);
        run(2);

        // The widget started the play service and gave it the server's ten songs; "next" goes to the
        // provider, which sends the service its command, and the widget shows the song that plays.
        assertEquals(PlayService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        View widget = widgets.getViewFor(id);
        widget.findViewById(R.id.iv_music_next).performClick();
        run(1);
        deliverStarts(playService);
        PlayService service = playService.get();
        assertTrue(service.isPlaying());
        assertEquals("想你的夜", service.getCurrentSong().getTitle());
        // Android 12 and later refuse the service's PendingIntents unless they say immutable.
        Intent mediaButton = new Intent(Intent.ACTION_MEDIA_BUTTON).setComponent(new ComponentName(app, MediaButtonIntentReceiver.class));
        assertNotNull(PendingIntent.getBroadcast(app, 0, mediaButton, PendingIntent.FLAG_NO_CREATE | PendingIntent.FLAG_IMMUTABLE));
        Intent next = new Intent(app, PlayService.class);
        assertNotNull(PendingIntent.getService(app, PlayService.CMD_NEXT, next, PendingIntent.FLAG_NO_CREATE | PendingIntent.FLAG_IMMUTABLE));
        // The launcher shows the provider's views again on the system's periodic update; five seconds
        // (of the clock it reads) on, the widget fetches its ten songs again and leaves the list that
        // plays as it is, so "next" goes on from 想你的夜.
        Thread.sleep(5000);
        app.sendBroadcast(new Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE).setComponent(new ComponentName(app, MusicWidget5x2Provider.class))
                .putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, new int[]{id}));
        run(1);
        assertEquals("想你的夜", ((TextView) widgets.getViewFor(id).findViewById(R.id.tv_music_title)).getText().toString());
        widgets.getViewFor(id).findViewById(R.id.iv_music_next).performClick();
        run(1);
        deliverStarts(playService);
        assertEquals("追光的人", service.getCurrentSong().getTitle());

        widgets.getViewFor(id).findViewById(R.id.iv_music_status).performClick();
        run(1);
        deliverStarts(playService);
        assertFalse(service.isPlaying());

        // Tapping the widget opens the app's start page.
        widgets.getViewFor(id).findViewById(R.id.rl_music_widget).performClick();
        Intent open = shadowOf(app).getNextStartedActivity();
        assertEquals(StartActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("启动页-小部件", open.getStringExtra("startSource"));
    }
}
