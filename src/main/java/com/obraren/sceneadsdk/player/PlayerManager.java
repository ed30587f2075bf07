/*
 * Keeps one ExoPlayer at a time as the current player for the whole process. play stops the
 * previous player, prepares the given one from a URL and moves a single analytics listener onto
 * it. That listener turns player state changes into onStart and onStop calls on the registered
 * PlayerListeners, so other views can react when playback starts or stops.
 */
package com.obraren.sceneadsdk.player;

import android.net.Uri;

import com.google.android.exoplayer2.analytics.AnalyticsListener;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.ProgressiveMediaSource;
import com.google.android.exoplayer2.upstream.DefaultHttpDataSourceFactory;
import com.obraren.sceneadsdk.player.listener.PlayerListener;

import java.util.ArrayList;
import java.util.List;

public class PlayerManager {

    /**
     * Double-checked locking, where volatile makes the fully built instance visible to threads
     * that skip the lock.
     */
    private static volatile PlayerManager instance;
    private SimpleExoPlayer player;

    private AnalyticsListener playerEventListener = new AnalyticsListener() {
        @Override
        public void onPlayerStateChanged(AnalyticsListener.EventTime eventTime, boolean playWhenReady, int playbackState) {

            // State 3 is STATE_READY, so only a ready player with playWhenReady counts as playing.
            // Buffering, ended, idle or a paused ready player all notify stop.
            if(playbackState == 3 && playWhenReady){
                notifyStarted();
            }else{
                notifyStopped();
            }
        }
    };

    private List<PlayerListener> listeners = new ArrayList<>();

    private PlayerManager() {

    }

    public static PlayerManager getInstance() {
        if (instance == null) {
            synchronized (PlayerManager.class) {
                if (instance == null) {
                    instance = new PlayerManager();
                }
            }
        }

        return instance;

    }

    /**
     * Listeners hear stop before the new video starts, and the new player's later READY event
     * sends onStart. Removing the listener from the old player keeps its events from being
     * reported as the current player's.
     */
    public void play(SimpleExoPlayer player, String videoUrl) {
        stop();
        notifyStopped();
        player.setPlayWhenReady(true);
        // resetPosition true and resetState false, so the new source plays from its start.
        player.prepare(buildMediaSource(Uri.parse(videoUrl)), true, false);
        player.addAnalyticsListener(playerEventListener);
        if(this.player != null && this.player != player){
            this.player.removeAnalyticsListener(playerEventListener);
        }
        this.player = player;

    }

    public void stop() {
        if (player != null) {
            player.stop();
        }

        notifyStopped();
    }

    public void pause(){
        if(player != null){
            player.setPlayWhenReady(false);
        }
    }

    /**
     * Stops and forgets the current player and drops all listeners, but keeps the singleton, so
     * getInstance still returns the same object.
     */
    public static void releaseInstance() {
        if(instance != null) {

            if (instance.player != null) {
                instance.player.removeAnalyticsListener(instance.playerEventListener);

                instance.player.stop();
                instance.player = null;
            }

            if(instance.listeners != null){
                instance.listeners.clear();
            }
        }
    }

    private MediaSource buildMediaSource(Uri uri) {
        // Builds a progressive HTTP source, where the string is the user agent sent with requests.
        return new ProgressiveMediaSource.Factory(
                new DefaultHttpDataSourceFactory("exoplayer-codelab")).createMediaSource(uri);
    }

    /**
     * Null and duplicate listeners are ignored, so each listener is notified once per event.
     */
    public void addListener(PlayerListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeListener(PlayerListener listener) {
        if (listener != null && listeners.contains(listener)) {
            listeners.remove(listener);
        }
    }

    private void notifyStarted(){
        for (PlayerListener listener : listeners) {
            listener.onStart();
        }
    }

    private void notifyStopped(){
        for (PlayerListener listener : listeners) {
            listener.onStop();
        }
    }
}
