/*
 * Plays a list of ring items through one AudioPlayer and loops the list: when a track finishes or
 * fails, the index advances and playCurrent wraps it back into range. Control arrives three ways.
 * Bound clients call the public methods through PlayBinder; notification buttons and
 * MediaButtonIntentReceiver start the service with a "cmd" extra; and from Lollipop on, a
 * MediaSession callback handles transport controls. playlist, index, currentSong and pausedByUser
 * are the shared state. Each play or pause rebuilds the notification.
 */
package com.obraren.callshow.ring;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.media.session.MediaSession;
import android.media.session.PlaybackState;
import android.os.Binder;
import android.os.Build;
import android.os.IBinder;
import android.text.TextUtils;
import android.widget.RemoteViews;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.core.app.NotificationManagerCompat;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SizeReadyCallback;
import com.bumptech.glide.request.transition.Transition;
import com.obraren.callshow.R;
import com.obraren.callshow.activity.MainActivity;
import com.obraren.callshow.base.util.ThreadUtil;
import com.obraren.callshow.media.AudioPlayer;
import com.obraren.callshow.media.PlayerBase;
import com.obraren.callshow.ring.bean.RingList;
import com.obraren.callshow.util.AnalyticsTracker;
import com.obraren.sceneadsdk.event.AdEventMessage;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class PlayService extends Service {

    private AudioManager audioManager;

    private AudioPlayer player;
    /** 播放列表 */
    private List<RingList.DataBean.ListBean> playlist;
    /** 当前播放的 index */
    private int index = 0;
    private NotificationManagerCompat notificationManager;

    public static final int CMD_NEXT = 1;
    public static final int CMD_PLAY_PAUSE = 2;
    public static final int CMD_PREVIOUS = 3;
    private MediaSession mediaSession;
    private RingList.DataBean.ListBean currentSong;
    /**
     * True after an explicit pause from the notification, the media session or the controller.
     * While it is true, regaining audio focus does not resume playback. Starting a new track or an
     * explicit play clears it.
     */
    private boolean pausedByUser;

    @Override
    public void onCreate() {
        super.onCreate();
        player = new AudioPlayer();
        player.setAudioPlayerListener(this::onTrackFinished);
        notificationManager = NotificationManagerCompat.from(this);
        player.setOnTrackFailedListener(this::onTrackFailed);
        audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        // The session is created only from Lollipop on, so mediaSession stays null on older
        // releases, and each use checks either the version or null.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            setupMediaSession();
        }
    }

    public void setPlayerListener(PlayerBase.PlayerListener listener) {
        if (player != null) {
            player.setListener(listener);
        }
    }

    /**
     * Copies the items into the service's own list and rewinds to index 0 without starting
     * playback. list must not be null, because addAll rejects null.
     */
    public void setPlaylist(List<RingList.DataBean.ListBean> list) {
        if (playlist != null) {
            playlist.clear();
        } else {
            playlist = new ArrayList<>();
        }
        playlist.addAll(list);
        index = 0;
    }

    /**
     * Advancing past the last item loops: with 3 items, finishing index 2 sets index to 3, which
     * playCurrent turns into 0.
     */
    private void onTrackFinished() {
        index++;
        playCurrent();
    }

    /**
     * A failed track is skipped the same way, so the next item plays.
     */
    private void onTrackFailed(String src) {
        index++;
        playCurrent();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A null intent, or one without "cmd", does nothing here.
        if (intent != null && intent.hasExtra("cmd")) {
            int cmd = intent.getIntExtra("cmd", -1);
            switch (cmd) {
                case CMD_NEXT:
                    playNext();
                    AnalyticsTracker.trackActivityView(
                            "铃声播放通知栏", "播放通知栏切歌",
                            3);
                    break;
                case CMD_PLAY_PAUSE:
                    // Toggles on the player's current state, so one button serves both play and
                    // pause.
                    if (isPlaying()) {
                        pausedByUser = true;
                        pause();
                    } else {
                        // The user plays again, so a later focus gain may resume playback.
                        pausedByUser = false;
                        resume();
                    }
                    AnalyticsTracker.trackActivityView(
                            "铃声播放通知栏", "播放通知栏播放与暂停点击",
                            2);
                    break;
                case CMD_PREVIOUS:
                    playPrevious();
                    break;
                default:
                    break;
            }
        }
        return super.onStartCommand(intent, flags, startId);
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // The binder hands out this instance, so a bound client in the same process calls its
        // methods directly.
        return new PlayBinder(this);
    }

    @Override
    public void onDestroy() {
        // Releases the player, gives up audio focus and removes the notification. The session is
        // released under the same version check that created it.
        super.onDestroy();
        player.release();
        audioManager.abandonAudioFocus(audioFocusListener);
        stopForeground(true);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            mediaSession.release();
        }
    }

    public class PlayBinder extends Binder {

        private PlayService service;

        PlayBinder(PlayService service) {
            this.service = service;
        }

        public PlayService getService() {
            return service;
        }
    }

    public void playSong(RingList.DataBean.ListBean song) {
        // An item without a URL is skipped by moving to the next index, if any item has a URL.
        if (song.getAudiourl() == null) {
            if (hasAudioUrl(true)) {
                playNext();
            }
            return;
        }
        currentSong = song;
        startPlayback(song.getAudiourl(), song.getTitle(), song.getSinger(), song.getImgurl());
        // notifyPlaying posts the same event code on resume, and notifyPaused posts 34.
        EventBus.getDefault().post(new AdEventMessage(33, song.getAudiourl()));
        // Moves index to the first playlist item with an equal URL, so with duplicate URLs the
        // first match wins. A song not in the list leaves index unchanged.
        if (playlist != null) {
            for (int i = 0; i < playlist.size(); i++) {
                if (song.getAudiourl().equals(playlist.get(i).getAudiourl())) {
                    index = i;
                    break;
                }
            }
        }
    }

    /**
     * Nothing happens unless audio focus is granted; in that case the player is not touched and no
     * notification is shown.
     */
    public void startPlayback(String song, String title, String singer, String img) {

        final int result = audioManager.requestAudioFocus(audioFocusListener,
                // Use the music stream.
                AudioManager.STREAM_MUSIC,
                // Request permanent focus.
                AudioManager.AUDIOFOCUS_GAIN);

        if (result == AudioManager.AUDIOFOCUS_REQUEST_GRANTED && player != null) {
            pausedByUser = false;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                mediaSession.setActive(true);
            }
            // Stops the previous track before loading the new source. The notification is shown
            // from the prepared callback, once the player is ready.
            player.stop();
            player.setDataSource(song);
            player.setOnPreparedListener(() -> {
                showNotificationNoCover(title, singer, img);
            });
        }
    }

    private void showNotification(String title, String singer, String img, Bitmap loadedImg) {
        // The session hands media buttons to its callback only for the actions that its state
        // allows; play/pause follows whether the player plays.
        if (mediaSession != null) {
            mediaSession.setPlaybackState(new PlaybackState.Builder()
                    .setActions(PlaybackState.ACTION_PLAY_PAUSE | PlaybackState.ACTION_PLAY | PlaybackState.ACTION_PAUSE
                            | PlaybackState.ACTION_SKIP_TO_NEXT | PlaybackState.ACTION_SKIP_TO_PREVIOUS | PlaybackState.ACTION_STOP)
                    .setState(isPlaying() ? PlaybackState.STATE_PLAYING : PlaybackState.STATE_PAUSED,
                            PlaybackState.PLAYBACK_POSITION_UNKNOWN, 1f)
                    .build());
        }

        Notification notification = buildNotification(title, singer, img, loadedImg);
        if (notification == null) {
            return;
        }
        // While playing, the notification keeps the service in the foreground. When paused,
        // stopForeground(false) leaves the notification in place, and notify with the same id,
        // hashCode(), replaces its content so the play button changes.
        if (isPlaying()) {
            startForeground(hashCode(), notification);
        } else {
            stopForeground(false);
            notificationManager.notify(hashCode(), notification);
        }
        // When there is a cover URL, this runs only on the second pass, because the first pass
        // returns before it.
        AnalyticsTracker.trackActivityView(
                "铃声播放通知栏", "播放通知栏展示",
                1);
    }

    private void showNotificationNoCover(String title, String singer, String img) {
        showNotification(title, singer, img, null);
    }

    public boolean isPlaying() {
        if (player == null) {
            return false;
        }
        return player.isPlaying();
    }

    public void pause() {
        if (player != null) {
            player.pause();
        }
        // After 500 ms the paused event is posted and the notification rebuilt. isPlaying() is
        // read at that point, so the state and button icon reflect the player after the pause.
        ThreadUtil.runInUiThreadDelayed(this::notifyPaused, 500);
    }

    /**
     * Does nothing before the first song has played, because currentSong is still null.
     */
    private void notifyPaused() {
        if (currentSong != null) {
            EventBus.getDefault().post(new AdEventMessage(34, currentSong.getAudiourl()));
            showNotificationNoCover(currentSong.getTitle(), currentSong.getSinger(), currentSong.getImgurl());
        }
    }

    public void resume() {

        // Focus is requested again on each call, including calls from the focus listener. If it is
        // denied, the player is not started.
        final int result = audioManager.requestAudioFocus(audioFocusListener,
                // Use the music stream.
                AudioManager.STREAM_MUSIC,
                // Request permanent focus.
                AudioManager.AUDIOFOCUS_GAIN);

        if (result == AudioManager.AUDIOFOCUS_REQUEST_GRANTED && player != null) {
            player.start();
            ThreadUtil.runInUiThreadDelayed(this::notifyPlaying, 500);
        }
    }

    private void notifyPlaying() {
        if (currentSong != null) {
            EventBus.getDefault().post(new AdEventMessage(33, currentSong.getAudiourl()));
            showNotificationNoCover(currentSong.getTitle(), currentSong.getSinger(), currentSong.getImgurl());
        }
    }

    /**
     * Does nothing on a null or empty list. The modulo wraps an index past the end: with 4 items,
     * index 5 plays item 1.
     */
    public void playCurrent() {
        if (playlist == null || playlist.isEmpty()) {
            return;
        }
        index = index % playlist.size();
        if (playlist.size() > index) {
            playSong(playlist.get(index));
        }
    }

    public void playAt(int index) {
        this.index = index;
        playCurrent();
    }

    public void playNext() {
        index++;
        playCurrent();
    }

    /**
     * Steps back with wrap-around: from index 0 of 3 items it goes to 2.
     */
    public void playPrevious() {
        index--;
        if (index < 0 && playlist != null && !playlist.isEmpty()) {
            index = playlist.size() - 1;
        }
        // An item whose URL is null or empty is skipped by stepping back again, but only while
        // some item has a non-empty URL, so the steps stop at such an item. For example, in [A,
        // empty, B], going back from B reaches the empty entry and then A.
        if (playlist != null && index < playlist.size() && TextUtils.isEmpty(playlist.get(index).getAudiourl())
                && hasAudioUrl(false)) {
            playPrevious();
        } else {
            playCurrent();
        }
    }

    /**
     * With allowEmpty true, an empty string counts as a URL and only null is rejected; playSong
     * checks this way. playPrevious passes false, so only non-empty URLs count. Returns false for
     * a null list.
     */
    private boolean hasAudioUrl(boolean allowEmpty) {
        if (playlist == null) {
            return false;
        }
        for (RingList.DataBean.ListBean item : playlist) {
            String url = item.getAudiourl();
            if (url != null && (allowEmpty || !url.isEmpty())) {
                return true;
            }
        }
        return false;
    }

    private final AudioManager.OnAudioFocusChangeListener audioFocusListener =
            new AudioManager.OnAudioFocusChangeListener() {
                @Override
                public void onAudioFocusChange(int focusChange) {
                    // Focus gains resume only when the user did not pause. Focus losses pause only
                    // if the player is playing, and pause leaves pausedByUser unchanged, so a
                    // later gain resumes. A loss that allows ducking matches no case, so playback
                    // goes on.
                    switch (focusChange) {
                        case AudioManager.AUDIOFOCUS_GAIN:
                        case AudioManager.AUDIOFOCUS_GAIN_TRANSIENT:
                            if (!pausedByUser) {
                                resume();
                            }
                            break;

                        case AudioManager.AUDIOFOCUS_LOSS:
                        case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
                            // Lost focus, pause playback
                            if (isPlaying()) {
                                pause();
                            }
                            break;
                    }
                }
            };

    /**
     * 停止播放
     */
    public void stopPlayer(){
        // Resets the player only; the notification, audio focus and session state are left as they
        // are.
        if (player != null){
            player.reset();
        }
    }

    public void setPausedByUser(boolean pausedByUser) {
        this.pausedByUser = pausedByUser;
    }

    /**
     * The Glide callbacks pass img as null, so the repeated showNotification call takes the build
     * branch and starts no further load. A failed load falls back to the launcher icon.
     */
    private Notification buildNotification(String title, String singer, String img, Bitmap bitmap) {

        // When a cover URL is present, nothing is built in this pass. The loaded bitmap, or a failed
        // load, triggers a second showNotification call.
        if (!TextUtils.isEmpty(img)) {
            // load the cover first; the notification is shown again once it is ready
            Glide.with(this)
                    .asBitmap()
                    .load(img)
                    .placeholder(R.mipmap.ic_launcher)
                    .into(new com.bumptech.glide.request.target.BaseTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                            showNotification(title, singer, null, resource);
                        }

                        @Override
                        public void onLoadFailed(@Nullable Drawable errorDrawable) {
                            showNotification(title, singer, null, null);
                        }

                        @Override
                        public void getSize(@NonNull SizeReadyCallback cb) {
                            // Integer.MIN_VALUE is Glide's size for the original dimensions, so
                            // the cover is loaded unscaled.
                            cb.onSizeReady(Integer.MIN_VALUE, Integer.MIN_VALUE);
                        }

                        @Override
                        public void removeCallback(@NonNull SizeReadyCallback cb) {
                            cb.onSizeReady(Integer.MIN_VALUE, Integer.MIN_VALUE);
                        }
                    });
            // showNotification returns early on null, so nothing is posted until the cover
            // arrives or fails to load.
            return null;
        } else {
            if (bitmap == null){
                bitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher);
            }
            // The button icon follows the player state at the moment the notification is built.
            final int play_res = isPlaying() ? R.mipmap.ic_media_pause : R.mipmap.ic_media_play;
            final long firstWhen = System.currentTimeMillis();

            Intent intent = new Intent(this, MainActivity.class);
            intent.putExtra("tab", 105);
            intent.putExtra("from", "PlayService");

            PendingIntent activity = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
            // next
            Intent mPrevousIntent = new Intent(this, PlayService.class);
            // mPrevousIntent carries CMD_NEXT and backs the next button; mNextIntent below carries
            // CMD_PREVIOUS for the pre button.
            mPrevousIntent.putExtra("cmd", CMD_NEXT);
            // Each service PendingIntent uses its command as request code. Extras do not make
            // PendingIntents distinct, so with one shared code FLAG_UPDATE_CURRENT would give all
            // three buttons the last extra set.
            PendingIntent pendingNext = PendingIntent.getService(this, CMD_NEXT, mPrevousIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
            // play
            Intent mPlayIntent = new Intent(this, PlayService.class);
            mPlayIntent.putExtra("cmd", CMD_PLAY_PAUSE);
            PendingIntent pendingPlayPause = PendingIntent.getService(this, CMD_PLAY_PAUSE, mPlayIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
            // pre
            Intent mNextIntent = new Intent(this, PlayService.class);
            mNextIntent.putExtra("cmd", CMD_PREVIOUS);
            PendingIntent pendingPrevious = PendingIntent.getService(this, CMD_PREVIOUS, mNextIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

            RemoteViews mRemoteViews = new RemoteViews(getPackageName(), R.layout.view_music_play_remote_view);

            mRemoteViews.setTextViewText(R.id.title, title);
            mRemoteViews.setTextViewText(R.id.name, singer);
            mRemoteViews.setImageViewResource(R.id.play, play_res);
            mRemoteViews.setImageViewBitmap(R.id.icon, bitmap);
            mRemoteViews.setOnClickPendingIntent(R.id.play, pendingPlayPause);
            mRemoteViews.setOnClickPendingIntent(R.id.pre, pendingPrevious);
            mRemoteViews.setOnClickPendingIntent(R.id.next, pendingNext);

            Notification.Builder builder = new Notification.Builder(this)
                    .setDefaults(8)
                    .setSmallIcon(R.mipmap.ic_launcher)
                    .setContentIntent(activity)
                    .setContentTitle(title)
                    .setContentText(singer)
                    // silent notification
                    .setSound(null)
                    .setWhen(firstWhen);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                builder.setCustomContentView(mRemoteViews);
            } else {
                builder.setContent(mRemoteViews);
            }
            // From O on, a notification needs a channel; this one is created on each build with
            // sound, lights and vibration off.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                NotificationManager mNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
                NotificationChannel notificationChannel = new NotificationChannel("music_paly", "music_paly", NotificationManager.IMPORTANCE_HIGH);
                notificationChannel.enableVibration(false);
                notificationChannel.enableLights(false);
                notificationChannel.setVibrationPattern(new long[]{0});
                notificationChannel.setSound(null,null);
                mNotificationManager.createNotificationChannel(notificationChannel);
                builder.setChannelId("music_paly");
            }
            builder.setShowWhen(false);
            return builder.build();
        }
    }


    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    private void setupMediaSession() {
        mediaSession = new MediaSession(this, "CallShow:headset_button");
        // Transport controls map to the same methods as the notification commands. onPause and
        // onPlay set pausedByUser the same way CMD_PLAY_PAUSE does.
        mediaSession.setCallback(new MediaSession.Callback() {
            @Override
            public void onPause() {
                pausedByUser = true;
                pause();
            }

            @Override
            public void onPlay() {
                pausedByUser = false;
                resume();
            }

            @Override
            public void onSkipToNext() {
                playNext();
            }

            @Override
            public void onSkipToPrevious() {
                playPrevious();
            }

            @Override
            public void onStop() {
                stopPlayer();
            }

            @Override
            public void onSeekTo(long pos) {
            }
        });
        mediaSession.setFlags(MediaSession.FLAG_HANDLES_TRANSPORT_CONTROLS);
        // Media buttons sent as broadcasts go to MediaButtonIntentReceiver, which starts this
        // service with a "cmd" extra.
        Intent mediaButtonIntent = new Intent(Intent.ACTION_MEDIA_BUTTON);
        mediaButtonIntent.setComponent(new ComponentName(this, MediaButtonIntentReceiver.class));
        PendingIntent mediaButtonReceiverPendingIntent = PendingIntent.getBroadcast(this,
                0, mediaButtonIntent, PendingIntent.FLAG_IMMUTABLE);
        mediaSession.setMediaButtonReceiver(mediaButtonReceiverPendingIntent);
    }

    public int getIndex() {
        return index;
    }

    public RingList.DataBean.ListBean getCurrentSong() {
        return currentSong;
    }
}
