package com.obraren.wallpapersdk.media;

import android.view.Surface;
import android.view.SurfaceHolder;

/**
 * Base for playback backends. It holds the shared state: the source path, the prepared flag and
 * the size listener. Subclasses decide when prepared changes.
 */
public abstract class WallpaperPlayer {

	public interface VideoSizeListener {
		/**
		 * called when the size of the video changes
		 * 
		 * @param width
		 *            width of the video
		 * @param height
		 *            height of the video
		 */
		void onVideoSizeChanged(int width, int height);
	}

	/**
	 * Playback events, delivered on the main thread: onStart each time playback starts (again
	 * after each loop), the buffering pair while the source stalls.
	 */
	public interface PlaybackCallback {
		void onStart();

		void onBufferingStart();

		void onBufferingEnd();
	}

	/**
	 * MediaPlayerBackend sets this in its prepared callback and clears it on reset and release.
	 */
	protected boolean prepared = false;
	protected String dataSource;

	/**
	 * May be null; backends check it before calling.
	 */
	protected VideoSizeListener sizeListener;

	/**
	 * May be null. Run on the main thread once the source is prepared.
	 */
	protected Runnable preparedCallback;

	/**
	 * May be null.
	 */
	protected PlaybackCallback playbackCallback;

	/**
	 * set data source
	 * 
	 * @param dataSource
	 *            video source to be played
	 */
	public void setDataSource(String dataSource) {
		// Only stored here. MediaPlayerBackend passes it to the player when prepare() runs.
		this.dataSource = dataSource;
	}

	/**
	 * set call back listener to get the video size
	 * 
	 * @param listener
	 */
	public void setSizeListener(VideoSizeListener listener) {
		this.sizeListener = listener;
	}

	public void setPreparedListener(Runnable listener) {
		this.preparedCallback = listener;
	}

	public void setPlaybackCallback(PlaybackCallback callback) {
		this.playbackCallback = callback;
	}

	/**
	 * set the volume of this player
	 * 
	 * @param left
	 *            left sound channel
	 * @param right
	 *            right sound channel
	 */
	public abstract void setVolume(float left, float right);

	/**
	 * set surface which video could be played on
	 * 
	 * @param surface
	 */
	public abstract void setSurface(Surface surface);

	/**
	 * set surface which video could be played on
	 * 
	 * @param displayHolder
	 */
	public abstract void setDisplay(SurfaceHolder displayHolder);

	/**
	 * start playing the video source
	 */
	public abstract void play();

	/**
	 * prepare for playing, load video source
	 */
	public abstract void prepare();

	/**
	 * stop the player
	 */
	public abstract void stop();

	/**
	 * reset the state of the player
	 */
	public abstract void reset();

	/**
	 * @return true if playing video, false otherwise
	 */
	public abstract boolean isPlaying();

	/**
	 * @return true if prepared for playing video
	 */
	public abstract boolean isPrepared();

	/**
	 * @return duration in milliseconds
	 */
	public abstract long getDuration();

	/**
	 * pause the player
	 */
	public abstract void pause();

	/**
	 * release the player resources
	 */
	public abstract void release();

}
