// Stand-in for the ExoPlayer subset the news-video screen uses (not served): the type of a source of
// media data. Android's MediaPlayer does the reading here, so a factory only carries its settings.
package com.google.android.exoplayer2.upstream;

public interface DataSource {

    interface Factory {
    }
}
