// Stand-in for the ExoPlayer subset the news-video screen uses (not served): a player over Android's
// MediaPlayer. prepare() opens the media source and plays it from the start once ready if
// playWhenReady is set; the picture goes to the TextureView a PlayerView gives it, fitted inside it.
// Listeners hear every change of playWhenReady or of the state (idle, buffering, ready, ended), on
// the main thread. stop() releases the MediaPlayer; a later prepare() opens a new one.
package com.google.android.exoplayer2;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.os.SystemClock;
import android.util.Log;
import android.view.Surface;
import android.view.TextureView;

import androidx.annotation.NonNull;

import com.google.android.exoplayer2.analytics.AnalyticsListener;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.ProgressiveMediaSource;
import com.google.android.exoplayer2.upstream.DefaultHttpDataSourceFactory;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class SimpleExoPlayer {

    private static final String TAG = "SimpleExoPlayer";

    public static final int STATE_IDLE = 1;
    public static final int STATE_BUFFERING = 2;
    public static final int STATE_READY = 3;
    public static final int STATE_ENDED = 4;

    public static final int REPEAT_MODE_OFF = 0;
    public static final int REPEAT_MODE_ONE = 1;
    public static final int REPEAT_MODE_ALL = 2;

    private final Context context;
    private final List<AnalyticsListener> listeners = new CopyOnWriteArrayList<>();
    private MediaPlayer mediaPlayer;
    private boolean prepared;
    private boolean playWhenReady;
    private int playbackState = STATE_IDLE;
    private int repeatMode = REPEAT_MODE_OFF;
    private float volume = 1f;
    private TextureView textureView;
    private Surface surface;
    private int videoWidth;
    private int videoHeight;

    private final TextureView.SurfaceTextureListener surfaceListener = new TextureView.SurfaceTextureListener() {
        @Override
        public void onSurfaceTextureAvailable(@NonNull SurfaceTexture surfaceTexture, int width, int height) {
            setSurface(new Surface(surfaceTexture));
            fitVideo();
        }

        @Override
        public void onSurfaceTextureSizeChanged(@NonNull SurfaceTexture surfaceTexture, int width, int height) {
            fitVideo();
        }

        @Override
        public boolean onSurfaceTextureDestroyed(@NonNull SurfaceTexture surfaceTexture) {
            setSurface(null);
            return true;
        }

        @Override
        public void onSurfaceTextureUpdated(@NonNull SurfaceTexture surfaceTexture) {
        }
    };

    SimpleExoPlayer(Context context) {
        this.context = context.getApplicationContext();
    }

    public void setRepeatMode(int repeatMode) {
        this.repeatMode = repeatMode;
        if (mediaPlayer != null) {
            mediaPlayer.setLooping(repeatMode != REPEAT_MODE_OFF);
        }
    }

    public void setVolume(float audioVolume) {
        volume = audioVolume;
        if (mediaPlayer != null) {
            mediaPlayer.setVolume(audioVolume, audioVolume);
        }
    }

    public void setPlayWhenReady(boolean playWhenReady) {
        if (this.playWhenReady == playWhenReady) {
            return;
        }
        this.playWhenReady = playWhenReady;
        if (prepared && playbackState != STATE_ENDED) {
            if (playWhenReady) {
                mediaPlayer.start();
            } else {
                mediaPlayer.pause();
            }
        }
        notifyStateChanged();
    }

    /** Plays the source from its start; resetPosition and resetState change nothing here. */
    public void prepare(MediaSource mediaSource, boolean resetPosition, boolean resetState) {
        releaseMediaPlayer();
        // Any MediaSource other than a ProgressiveMediaSource fails this cast with a
        // ClassCastException, where ExoPlayer prepares any source type.
        ProgressiveMediaSource source = (ProgressiveMediaSource) mediaSource;
        Map<String, String> headers = new HashMap<>();
        // MediaPlayer gets only the User-Agent of a DefaultHttpDataSourceFactory. Other factories
        // add no header, and the data source factory itself never reads any data.
        if (source.getDataSourceFactory() instanceof DefaultHttpDataSourceFactory) {
            headers.put("User-Agent", ((DefaultHttpDataSourceFactory) source.getDataSourceFactory()).getUserAgent());
        }
        MediaPlayer player = new MediaPlayer();
        try {
            player.setDataSource(context, source.getUri(), headers);
        } catch (IOException | RuntimeException e) {
            Log.w(TAG, "Cannot open " + source.getUri(), e);
            player.release();
            setState(STATE_IDLE);
            return;
        }
        mediaPlayer = player;
        player.setLooping(repeatMode != REPEAT_MODE_OFF);
        player.setVolume(volume, volume);
        player.setSurface(surface);
        player.setOnPreparedListener(mp -> {
            prepared = true;
            if (playWhenReady) {
                mp.start();
            }
            setState(STATE_READY);
        });
        player.setOnInfoListener((mp, what, extra) -> {
            if (what == MediaPlayer.MEDIA_INFO_BUFFERING_START) {
                setState(STATE_BUFFERING);
            } else if (what == MediaPlayer.MEDIA_INFO_BUFFERING_END) {
                setState(STATE_READY);
            }
            return false;
        });
        player.setOnCompletionListener(mp -> {
            if (!mp.isLooping()) {
                setState(STATE_ENDED);
            }
        });
        // Playback errors likewise end in a log line and STATE_IDLE with no error callback, unlike
        // ExoPlayer's onPlayerError.
        player.setOnErrorListener((mp, what, extra) -> {
            Log.w(TAG, "MediaPlayer error " + what + "/" + extra + " for " + source.getUri());
            releaseMediaPlayer();
            setState(STATE_IDLE);
            return true;
        });
        player.setOnVideoSizeChangedListener((mp, width, height) -> {
            videoWidth = width;
            videoHeight = height;
            fitVideo();
        });
        setState(STATE_BUFFERING);
        player.prepareAsync();
    }

    public void stop() {
        releaseMediaPlayer();
        setState(STATE_IDLE);
    }

    public void addAnalyticsListener(AnalyticsListener listener) {
        listeners.add(listener);
    }

    public void removeAnalyticsListener(AnalyticsListener listener) {
        listeners.remove(listener);
    }

    public void setVideoTextureView(TextureView textureView) {
        if (this.textureView == textureView) {
            return;
        }
        if (this.textureView != null) {
            this.textureView.setSurfaceTextureListener(null);
        }
        this.textureView = textureView;
        if (textureView == null) {
            setSurface(null);
            return;
        }
        textureView.setSurfaceTextureListener(surfaceListener);
        setSurface(textureView.isAvailable() ? new Surface(textureView.getSurfaceTexture()) : null);
        fitVideo();
    }

    public void clearVideoTextureView(TextureView textureView) {
        if (textureView != null && textureView == this.textureView) {
            setVideoTextureView(null);
        }
    }

    private void setSurface(Surface surface) {
        if (this.surface != null) {
            this.surface.release();
        }
        this.surface = surface;
        if (mediaPlayer != null) {
            mediaPlayer.setSurface(surface);
        }
    }

    /** Scales the picture to fit inside the view at the video's aspect ratio. */
    private void fitVideo() {
        if (textureView == null || videoWidth == 0 || videoHeight == 0) {
            return;
        }
        float viewWidth = textureView.getWidth();
        float viewHeight = textureView.getHeight();
        if (viewWidth == 0 || viewHeight == 0) {
            return;
        }
        float scale = Math.min(viewWidth / videoWidth, viewHeight / videoHeight);
        Matrix matrix = new Matrix();
        matrix.setScale(videoWidth * scale / viewWidth, videoHeight * scale / viewHeight, viewWidth / 2, viewHeight / 2);
        textureView.setTransform(matrix);
    }

    private void releaseMediaPlayer() {
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
        prepared = false;
    }

    private void setState(int state) {
        if (playbackState != state) {
            playbackState = state;
            notifyStateChanged();
        }
    }

    private void notifyStateChanged() {
        long position = prepared ? mediaPlayer.getCurrentPosition() : 0;
        AnalyticsListener.EventTime eventTime = new AnalyticsListener.EventTime(SystemClock.elapsedRealtime(), position);
        for (AnalyticsListener listener : listeners) {
            listener.onPlayerStateChanged(eventTime, playWhenReady, playbackState);
        }
    }
}
