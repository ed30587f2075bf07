package com.obraren.callshow.media;

/**
 * Base of the app's audio players: a source, its preparation, looping and release.
 */
public abstract class PlayerBase {

    /**
     * Told when playback starts and when it stops (paused, stopped, finished or failed).
     */
    public interface PlayerListener {
        void onStart();

        void onStop();
    }

    /**
     * May be null.
     */
    protected PlayerListener listener;

    public void setListener(PlayerListener listener) {
        this.listener = listener;
    }

    /**
     * Loads the source and plays it as soon as it is prepared.
     */
    public abstract void setDataSource(String path);

    /**
     * Prepares the last source again after stop, and plays it when prepared.
     */
    public abstract void prepareAsync();

    public abstract void stop();

    public abstract void release();

    public abstract void setLooping(boolean looping);
}
