/*
 * Preparation is asynchronous: prepare queues setDataSource and prepareAsync, and the prepared
 * listener sets the prepared flag and queues a play. The prepared and stopped flags, shared with
 * the command thread, decide whether a play request starts playback or prepares again. Client
 * callbacks are posted to the main thread. setVolume, setSurface, setDisplay and reset call the
 * MediaPlayer directly on the caller's thread instead of queuing a message.
 */
package com.obraren.wallpapersdk.media;

import android.media.MediaPlayer;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.Surface;
import android.view.SurfaceHolder;

import java.io.IOException;

/**
 * MediaPlayer backend, runs player commands on its own handler thread and
 * loops the video when playback completes.
 */
public class MediaPlayerBackend extends WallpaperPlayer {

	/**
	 * Created and started in the constructor, and quit by MSG_RELEASE.
	 */
	private HandlerThread handlerThread;
	private Handler handler;
	/**
	 * Set when a stop really halted playback, so the next MSG_PLAY calls prepareAsync again rather
	 * than start on a stopped player.
	 */
	private volatile boolean stopped;
	/**
	 * The message codes are distinct bits, but each is handled by an exact match in the switch.
	 */
	private static final int MSG_PREPARE = 0x02;
	private static final int MSG_STOP = 0x04;
	private static final int MSG_PLAY = 0x08;
	private static final int MSG_PAUSE = 0x10;
	private static final int MSG_RELEASE = 0x20;
	private static final int MSG_COMPLETE = 0x40;

	/**
	 * Runs when prepareAsync finishes, so each successful prepare starts playback by itself
	 * through the queued MSG_PLAY.
	 */
	private MediaPlayer.OnPreparedListener preparedListener = new MediaPlayer.OnPreparedListener() {

		@Override
		public void onPrepared(MediaPlayer player) {
			prepared = true;
			handler.sendEmptyMessage(MSG_PLAY);
			if (preparedCallback != null) {
				mainHandler.post(preparedCallback);
			}
		}
	};

	private MediaPlayer.OnCompletionListener completionListener = new MediaPlayer.OnCompletionListener() {

		@Override
		public void onCompletion(MediaPlayer player) {
			handler.sendEmptyMessage(MSG_COMPLETE);
		}
	};

	/**
	 * Returning false makes MediaPlayer call the completion listener after an error, so an error
	 * also leads to the seek-and-restart in MSG_COMPLETE.
	 */
	private MediaPlayer.OnErrorListener errorListener = new MediaPlayer.OnErrorListener() {

		@Override
		public boolean onError(MediaPlayer player, int what, int extra) {
			return false;
		}
	};

	private MediaPlayer mediaPlayer;

	/**
	 * Listeners of WallpaperPlayer are run on the main thread.
	 */
	private final Handler mainHandler = new Handler(Looper.getMainLooper());

	/**
	 * Reads the field once into a local, so a callback swapped or cleared mid-call is not read
	 * twice.
	 */
	private void notifyStart() {
		final PlaybackCallback callback = playbackCallback;
		if (callback != null) {
			mainHandler.post(callback::onStart);
		}
	}

	/**
	 * Runs on handlerThread's looper, so commands run one at a time in the order they were sent.
	 */
	class CommandHandler extends Handler {
		public CommandHandler(Looper looper) {
			super(looper);
		}

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// Nothing changes unless the player is playing, so a stop while paused leaves prepared
			// true and stopped false.
			case MSG_STOP:
				if (mediaPlayer != null && mediaPlayer.isPlaying()) {
					mediaPlayer.stop();
					prepared = false;
					stopped = true;
				}
				break;

			case MSG_PREPARE:
				if (mediaPlayer != null) {
					try {
						mediaPlayer.setDataSource(dataSource);
						mediaPlayer.prepareAsync();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
				break;

			// When neither flag is set, the message does nothing. After a stop it re-prepares, and
			// the prepared listener then sends MSG_PLAY again to start.
			case MSG_PLAY:
				if (mediaPlayer != null && isPrepared()) {
					mediaPlayer.start();
					notifyStart();
				} else if (mediaPlayer != null && stopped) {
					stopped = false;
					mediaPlayer.prepareAsync();
				}
				break;

			case MSG_PAUSE:
				if (mediaPlayer != null) {
					mediaPlayer.pause();
				}
				break;

			// Quitting the looper drops any messages still queued or sent later.
			case MSG_RELEASE:
				if (mediaPlayer != null) {
					mediaPlayer.release();
					prepared = false;
					stopped = false;
				}
				handlerThread.quit();
				break;

			// Looping: rewinds to 0 and restarts, and notifies onStart again on every loop.
			case MSG_COMPLETE:
				if (mediaPlayer != null) {
					try {
						mediaPlayer.seekTo(0);
						mediaPlayer.start();
						notifyStart();
					} catch (IllegalStateException e) {
						e.printStackTrace();
					}
				}
				break;
			}
		}
	}

	/**
	 * The thread has to be started before getLooper can hand the handler its looper.
	 */
	public MediaPlayerBackend() {
		handlerThread = new HandlerThread("media_player");
		handlerThread.start();
		handler = new CommandHandler(handlerThread.getLooper());

		mediaPlayer = new MediaPlayer();
		mediaPlayer.setOnPreparedListener(preparedListener);
		mediaPlayer.setOnCompletionListener(completionListener);
		mediaPlayer.setOnErrorListener(errorListener);
		mediaPlayer.setOnVideoSizeChangedListener(new MediaPlayer.OnVideoSizeChangedListener() {

			@Override
			public void onVideoSizeChanged(MediaPlayer player, int width, int height) {
				if (sizeListener != null) {
					sizeListener.onVideoSizeChanged(width, height);
				}
			}
		});
		mediaPlayer.setOnInfoListener(new MediaPlayer.OnInfoListener() {

			@Override
			public boolean onInfo(MediaPlayer player, int what, int extra) {
				final PlaybackCallback callback = playbackCallback;
				if (callback != null && what == MediaPlayer.MEDIA_INFO_BUFFERING_START) {
					mainHandler.post(callback::onBufferingStart);
				} else if (callback != null && what == MediaPlayer.MEDIA_INFO_BUFFERING_END) {
					mainHandler.post(callback::onBufferingEnd);
				}
				return false;
			}
		});
	}

	@Override
	public void setVolume(float left, float right) {
		mediaPlayer.setVolume(left, right);
	}

	@Override
	public void prepare() {
		if (TextUtils.isEmpty(dataSource)) {
			return;
		}
		handler.sendEmptyMessage(MSG_PREPARE);
	}

	@Override
	public void stop() {
		handler.sendEmptyMessage(MSG_STOP);
	}

	@Override
	public void setDisplay(SurfaceHolder displayHolder) {
		mediaPlayer.setDisplay(displayHolder);
	}

	@Override
	public void setSurface(Surface surface) {
		mediaPlayer.setSurface(surface);
	}

	/**
	 * Reports false until prepared, and also when the MediaPlayer query throws.
	 */
	@Override
	public boolean isPlaying() {
		boolean playing = false;
		if (mediaPlayer != null && isPrepared()) {
			try {
				playing = mediaPlayer.isPlaying();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return playing;
	}

	@Override
	public boolean isPrepared() {
		return prepared;
	}

	@Override
	public long getDuration() {
		long duration = 0;
		if (mediaPlayer != null) {
			duration = mediaPlayer.getDuration();
		}
		return duration;
	}

	@Override
	public void play() {
		handler.sendEmptyMessage(MSG_PLAY);
	}

	@Override
	public void pause() {
		handler.sendEmptyMessage(MSG_PAUSE);
	}

	/**
	 * Runs at once on the caller's thread. The dataSource field survives, so a later prepare can
	 * set it on the reset player.
	 */
	@Override
	public void reset() {
		if (mediaPlayer != null) {
			if (isPlaying()) {
				mediaPlayer.stop();
			}
			mediaPlayer.reset();
			prepared = false;
			stopped = false;
		}
	}

	@Override
	public void release() {
		handler.sendEmptyMessage(MSG_RELEASE);
	}

}
