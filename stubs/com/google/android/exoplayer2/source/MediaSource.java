// Stand-in for the ExoPlayer subset the news-video screen uses (not served): what a player is
// prepared with.
package com.google.android.exoplayer2.source;

public interface MediaSource {
}
