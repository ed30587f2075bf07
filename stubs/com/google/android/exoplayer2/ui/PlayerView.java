// Stand-in for the ExoPlayer subset the news-video screen uses (not served): a black frame holding the
// TextureView that its player draws the video on.
package com.google.android.exoplayer2.ui;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.TextureView;
import android.widget.FrameLayout;

import com.google.android.exoplayer2.SimpleExoPlayer;

public class PlayerView extends FrameLayout {

    private final TextureView textureView;
    private SimpleExoPlayer player;

    public PlayerView(Context context) {
        this(context, null);
    }

    public PlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.BLACK);
        textureView = new TextureView(context);
        addView(textureView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /** The previous player lets go of the view; the new one draws on it. */
    public void setPlayer(SimpleExoPlayer player) {
        if (this.player == player) {
            return;
        }
        if (this.player != null) {
            this.player.clearVideoTextureView(textureView);
        }
        this.player = player;
        if (player != null) {
            player.setVideoTextureView(textureView);
        }
    }

    public SimpleExoPlayer getPlayer() {
        return player;
    }

    /** Only a GL surface needs pausing with the activity; a TextureView has nothing to pause. */
    public void onPause() {
    }
}
