/*
 * Runs the app from a fresh launch, through the "同意" dialog and the permission request, to the
 * "听音乐" tab. PlayService is created by Robolectric and handed to the app's bind. The main test
 * checks that the first ring plays by itself. It then checks that row taps, the notification's
 * buttons, headset and media keys, and audio focus changes all move or pause that one service
 * instance. Starts the app asks of the system are only recorded by Robolectric, so
 * deliverStartedService hands each one to the service. The last test plays a list whose only ring
 * has no audio URL.
 */
package com.obraren.callshow.ring.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.obraren.callshow.AppHost;
import com.obraren.callshow.BackendTestBase;
import com.obraren.callshow.R;
import com.obraren.callshow.activity.MainActivity;
import com.obraren.callshow.ring.MediaButtonIntentReceiver;
import com.obraren.callshow.ring.PlayService;

import org.junit.Assume;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.time.Duration;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class RingListFragmentTest extends BackendTestBase {

    /**
     * One service instance per test, created in device. Both the bind and every delivered start
     * reach it, so all checks see the same player state.
     */
    private ServiceController<PlayService> playService;
    private AppHost host;

    /** The device plays every ring the server serves, and runs the app's PlayService when it is bound. */
    @Before
    public void device() {
        // Every data source reports a 30000 ms length and no preparation delay, so the shadow
        // player can prepare any URL the server hands out.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(30000, 0));
        Application app = RuntimeEnvironment.getApplication();
        playService = Robolectric.buildService(PlayService.class).create();
        // Binding to PlayService returns the created service's own binder, so the app and the test
        // share that instance.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, PlayService.class),
                playService.get().onBind(new Intent()));
    }

    /**
     * Walks up to the nearest clickable ancestor, since findText returns the text view, which may
     * not take clicks itself. Some ancestor must be clickable.
     */
    static void tap(View view) {
        while (!view.isClickable()) {
            view = (View) view.getParent();
        }
        view.performClick();
    }

    private View ringTab() throws Exception {
        host = new AppHost();
        host.launch();
        host.run(Duration.ofSeconds(2));
        AppHost.findText(AppHost.dialogs().get(0).getWindow().getDecorView(), "同意").performClick();
        host.run(Duration.ofSeconds(1));
        // A permission request must be pending at this point. The eight seconds after it let the
        // start reach MainActivity.
        assertTrue(host.answerPermissions(false));
        host.run(Duration.ofSeconds(8));
        assertEquals(MainActivity.class, host.current().getClass());
        tap(AppHost.findText(host.current().getWindow().getDecorView(), "听音乐"));
        host.run(Duration.ofSeconds(3));
        return host.current().getWindow().getDecorView();
    }

    /** Delivers the start the app (its notification, the media button receiver) asked of the system. */
    private void deliverStartedService() {
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(PlayService.class.getName(), started.getComponent().getClassName());
        // Runs the recorded start intent through onStartCommand, as the system would, with start
        // id 1.
        playService.withIntent(started).startCommand(0, 1);
    }

    private Notification notification() throws Exception {
        host.run(Duration.ofSeconds(1));
        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        // The notification is posted under the service's hashCode, and its channel id must be
        // "music_paly".
        Notification notification = shadowOf(manager).getNotification(playService.get().hashCode());
        assertEquals("music_paly", notification.getChannelId());
        return notification;
    }

    private void tapNotification(Notification notification, int button) {
        // The notification's RemoteViews are inflated into a throwaway FrameLayout so its buttons
        // can be clicked. Each click only records a service start, which deliverStartedService
        // then runs.
        View controls = notification.contentView.apply(RuntimeEnvironment.getApplication(), new FrameLayout(RuntimeEnvironment.getApplication()));
        controls.findViewById(button).performClick();
        deliverStartedService();
    }

    @Test
    public void ringTabPlaysTheFirstRingThenTappedRowsWithNotificationHeadsetAndFocusControls() throws Exception {
        Assume.assumeTrue("ObjectBox's native library does not load here", AppHost.objectBoxNativeLibraryLoads());
        View tab = ringTab();
        // Clears the starts made during launch, so each later deliverStartedService reads only the
        // start its own control made.
        shadowOf(RuntimeEnvironment.getApplication()).clearStartedServices();
        List<String> texts = AppHost.texts(tab);
        for (String shown : new String[]{"流行", "情歌", "影视", "人气", "清晨的风"}) {
            assertTrue(shown + " in " + texts, texts.contains(shown));
        }
        PlayService service = playService.get();
        // The first ring of the first category starts by itself.
        assertTrue(service.isPlaying());
        assertEquals("清晨的风", service.getCurrentSong().getTitle());
        Notification notification = notification();
        assertEquals("清晨的风", notification.extras.getString(Notification.EXTRA_TITLE));
        Intent open = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(MainActivity.class.getName(), open.getComponent().getClassName());
        // Tapping the notification reopens MainActivity with the tab extra set to 105.
        assertEquals(105, open.getIntExtra("tab", 0));

        ((androidx.recyclerview.widget.RecyclerView) AppHost.findText(tab, "清晨的风").getRootView().findViewById(R.id.rv_ring_list)).scrollToPosition(1);
        host.run(Duration.ofMillis(200));
        tap(AppHost.findText(tab, "夏天的约定"));
        host.run(Duration.ofSeconds(1));
        assertEquals("夏天的约定", service.getCurrentSong().getTitle());
        assertTrue(service.isPlaying());

        // next moves from "夏天的约定" to "追光的人", pre moves back, and play pauses the ring that is
        // playing.
        tapNotification(notification(), R.id.next);
        assertEquals("追光的人", service.getCurrentSong().getTitle());
        tapNotification(notification(), R.id.pre);
        assertEquals("夏天的约定", service.getCurrentSong().getTitle());
        tapNotification(notification(), R.id.play);
        assertFalse(service.isPlaying());

        // A paused ring stays paused when the focus comes back; otherwise the focus pauses and resumes.
        AudioManager.OnAudioFocusChangeListener focus = shadowOf((AudioManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.AUDIO_SERVICE)).getLastAudioFocusRequest().listener;
        // Regaining focus must not resume a ring the user paused. Only a pause caused by losing
        // focus is resumed.
        focus.onAudioFocusChange(AudioManager.AUDIOFOCUS_GAIN);
        assertFalse(service.isPlaying());
        // A headset hook press toggles playback, here from paused to playing, once its start is
        // delivered.
        Intent hook = new Intent(Intent.ACTION_MEDIA_BUTTON)
                .putExtra(Intent.EXTRA_KEY_EVENT, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_HEADSETHOOK));
        new MediaButtonIntentReceiver().onReceive(RuntimeEnvironment.getApplication(), hook);
        deliverStartedService();
        assertTrue(service.isPlaying());
        // A transient loss pauses, and the following gain resumes, because that pause came from
        // focus.
        focus.onAudioFocusChange(AudioManager.AUDIOFOCUS_LOSS_TRANSIENT);
        assertFalse(service.isPlaying());
        focus.onAudioFocusChange(AudioManager.AUDIOFOCUS_GAIN);
        assertTrue(service.isPlaying());
        // The media next key moves to the next ring, as the notification's next button does.
        new MediaButtonIntentReceiver().onReceive(RuntimeEnvironment.getApplication(), new Intent(Intent.ACTION_MEDIA_BUTTON)
                .putExtra(Intent.EXTRA_KEY_EVENT, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MEDIA_NEXT)));
        deliverStartedService();
        assertEquals("追光的人", service.getCurrentSong().getTitle());
    }

    @Test
    public void aPlaylistWhoseOnlyRingHasNoAudioUrlPlaysNothing() {
        // The service is driven directly, with no launch and no backend, so this test does not
        // check for ObjectBox.
        PlayService service = playService.get();
        com.obraren.callshow.ring.bean.RingList.DataBean.ListBean ring = new com.obraren.callshow.ring.bean.RingList.DataBean.ListBean();
        ring.setTitle("清晨的风");
        // The ring has a title but no audio URL. Neither playCurrent nor playPrevious starts it,
        // and getCurrentSong ends up null.
        service.setPlaylist(java.util.Collections.singletonList(ring));
        service.playCurrent();
        service.playPrevious();
        assertFalse(service.isPlaying());
        assertEquals(null, service.getCurrentSong());
    }
}
