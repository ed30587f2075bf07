// Stand-in for the ExoPlayer subset the news-video screen uses (not served): the player-state callback.
package com.google.android.exoplayer2.analytics;

public interface AnalyticsListener {

    /** playbackState is one of SimpleExoPlayer.STATE_IDLE, _BUFFERING, _READY, _ENDED. */
    default void onPlayerStateChanged(EventTime eventTime, boolean playWhenReady, int playbackState) {
    }

    final class EventTime {
        /** SystemClock.elapsedRealtime() when the event happened. */
        public final long realtimeMs;
        public final long currentPlaybackPositionMs;

        public EventTime(long realtimeMs, long currentPlaybackPositionMs) {
            this.realtimeMs = realtimeMs;
            this.currentPlaybackPositionMs = currentPlaybackPositionMs;
        }
    }
}
