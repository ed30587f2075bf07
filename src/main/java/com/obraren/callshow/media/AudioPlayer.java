package com.obraren.callshow.media;

import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.obraren.callshow.util.DebugLogger;

import java.io.IOException;

/**
 * MediaPlayer for ringtone previews and the ring playlist. A source starts playing as soon as it
 * is prepared. Listeners are called on the thread that created the player (its looper, else the
 * main one).
 */
public class AudioPlayer extends PlayerBase {

    private static final String TAG = AudioPlayer.class.getSimpleName();

    public interface AudioPlayerListener {
        void onPlayCompleted();
    }

    public interface OnTrackFailedListener {
        void onTrackFailed(String src);
    }

    private MediaPlayer mediaPlayer;
    /**
     * Failures found while setting a source are reported through this handler, later, as
     * MediaPlayer reports its own errors; a listener that moves on to the next track then does not
     * recurse.
     */
    private final Handler handler;
    private String source;
    private boolean looping;
    /**
     * The player holds the source and can be prepared: MediaPlayer's initialized or stopped state.
     */
    private boolean initialized;
    private boolean preparing;
    private boolean prepared;

    private AudioPlayerListener audioPlayerListener;
    private OnTrackFailedListener trackFailedListener;
    private Runnable preparedListener;

    public AudioPlayer() {
        Looper looper = Looper.myLooper();
        handler = new Handler(looper != null ? looper : Looper.getMainLooper());
        mediaPlayer = new MediaPlayer();
        mediaPlayer.setOnPreparedListener(mp -> {
            preparing = false;
            prepared = true;
            start();
            if (preparedListener != null) {
                preparedListener.run();
            }
        });
        mediaPlayer.setOnCompletionListener(mp -> {
            // Not called while looping.
            if (listener != null) {
                listener.onStop();
            }
            if (audioPlayerListener != null) {
                audioPlayerListener.onPlayCompleted();
            }
        });
        mediaPlayer.setOnErrorListener((mp, what, extra) -> {
            DebugLogger.logError(TAG, "onError, what = " + what + ", extra = " + extra + ", src = " + source);
            // The player is in its error state now; the next source or prepare resets it.
            initialized = false;
            preparing = false;
            prepared = false;
            onFailed(source);
            return true;
        });
    }

    public void setAudioPlayerListener(AudioPlayerListener listener) {
        this.audioPlayerListener = listener;
    }

    public void setOnTrackFailedListener(OnTrackFailedListener listener) {
        this.trackFailedListener = listener;
    }

    public void setOnPreparedListener(Runnable listener) {
        this.preparedListener = listener;
    }

    @Override
    public void setDataSource(String path) {
        if (mediaPlayer == null) {
            return;
        }
        source = path;
        mediaPlayer.reset();
        initialized = false;
        preparing = false;
        prepared = false;
        if (TextUtils.isEmpty(path)) {
            String failedSource = source;
            handler.post(() -> onFailed(failedSource));
            return;
        }
        prepareAsync();
    }

    /**
     * Plays this url from its start, as soon as it is prepared.
     */
    public void play(String url) {
        setDataSource(url);
    }

    @Override
    public void prepareAsync() {
        if (mediaPlayer == null || TextUtils.isEmpty(source) || preparing || prepared) {
            return;
        }
        try {
            if (!initialized) {
                mediaPlayer.reset();
                mediaPlayer.setDataSource(source);
                initialized = true;
            }
            mediaPlayer.setLooping(looping);
            mediaPlayer.prepareAsync();
            preparing = true;
        } catch (IOException | IllegalArgumentException | IllegalStateException | SecurityException e) {
            DebugLogger.logError(TAG, "prepare failed: " + e + ", src = " + source);
            initialized = false;
            String failedSource = source;
            handler.post(() -> onFailed(failedSource));
        }
    }

    public void start() {
        if (mediaPlayer != null && prepared && !mediaPlayer.isPlaying()) {
            mediaPlayer.start();
            if (listener != null) {
                listener.onStart();
            }
        }
    }

    public void pause() {
        if (isPlaying()) {
            mediaPlayer.pause();
            if (listener != null) {
                listener.onStop();
            }
        }
    }

    @Override
    public void stop() {
        if (mediaPlayer == null) {
            return;
        }
        boolean wasPlaying = isPlaying();
        if (prepared) {
            mediaPlayer.stop();
        } else if (preparing) {
            // MediaPlayer can't stop while preparing; reset drops the source, so the next prepare
            // sets it again.
            mediaPlayer.reset();
            initialized = false;
        }
        preparing = false;
        prepared = false;
        if (wasPlaying && listener != null) {
            listener.onStop();
        }
    }

    public void reset() {
        if (mediaPlayer == null) {
            return;
        }
        stop();
        mediaPlayer.reset();
        source = null;
        initialized = false;
    }

    @Override
    public void release() {
        if (mediaPlayer == null) {
            return;
        }
        stop();
        mediaPlayer.release();
        mediaPlayer = null;
        initialized = false;
    }

    public boolean isPlaying() {
        return mediaPlayer != null && prepared && mediaPlayer.isPlaying();
    }

    @Override
    public void setLooping(boolean looping) {
        this.looping = looping;
        if (mediaPlayer != null && (initialized || prepared)) {
            mediaPlayer.setLooping(looping);
        }
    }

    private void onFailed(String src) {
        if (listener != null) {
            listener.onStop();
        }
        if (trackFailedListener != null) {
            trackFailedListener.onTrackFailed(src);
        }
    }
}
