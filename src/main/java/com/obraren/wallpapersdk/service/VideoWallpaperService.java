/*
 * A live wallpaper service that plays a video through a WallpaperPlayer. Each engine owns one
 * player: it creates it in onCreate, loads the source and volume when the surface appears,
 * prepares or resumes when visible, pauses when hidden, stops when the surface goes, and releases
 * in onDestroy. Started-service intents carry a command extra that makes the current engine reload
 * the source or the volume.
 */
package com.obraren.wallpapersdk.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.service.wallpaper.WallpaperService;
import android.text.TextUtils;
import android.util.Log;
import android.view.SurfaceHolder;

import java.util.ArrayList;
import java.util.List;

import com.obraren.wallpapersdk.media.PlayerFactory;
import com.obraren.wallpapersdk.media.WallpaperPlayer;
import com.obraren.wallpapersdk.wallpaper.WallpaperUtils;

public class VideoWallpaperService extends WallpaperService {
	private static final String TAG = "VideoWallpaperService";

	/**
	 * Intent extra key and its two accepted values.
	 */
	public static final String EXTRA_COMMAND = "cmd";
	public static final String CMD_CHANGE_WALLPAPER = "change_wallpaper";
	public static final String CMD_CHANGE_VOICE = "change_voice";

	/**
	 * change another video file as wallpaper
	 * 
	 * @param ctx
	 */
	public static void startChangeWallpaper(Context ctx) {
		// Delivered to onStartCommand; it is ignored if no engine exists yet.
		Intent intent = new Intent(ctx, VideoWallpaperService.class);
		intent.putExtra(EXTRA_COMMAND, CMD_CHANGE_WALLPAPER);
		ctx.startService(intent);
	}

	/**
	 * change the volume of current playing video, switching the voice on/off
	 * 
	 * @param ctx
	 */
	public static void startChangeVoice(Context ctx) {
		Intent intent = new Intent(ctx, VideoWallpaperService.class);
		intent.putExtra(EXTRA_COMMAND, CMD_CHANGE_VOICE);
		ctx.startService(intent);
	}

	/**
	 * The most recently created engine that is still alive, so commands reach that engine alone.
	 */
	private VideoEngine engine;
	/**
	 * Every engine still alive, in creation order, so onDestroy can hand over to the newest one
	 * left.
	 */
	private final List<VideoEngine> engines = new ArrayList<VideoEngine>();

	/**
	 * Commands reach only the field engine; intents with an unknown or missing command do nothing.
	 */
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		if (intent != null && engine != null) {
			String command = intent.getStringExtra(EXTRA_COMMAND);
			if (TextUtils.equals(command, CMD_CHANGE_WALLPAPER)) {
				engine.applyWallpaper();
			} else if (TextUtils.equals(command, CMD_CHANGE_VOICE)) {
				engine.applyVolume();
			}
		}
		return super.onStartCommand(intent, flags, startId);
	}

	/**
	 * The newest engine becomes the one that receives commands.
	 */
	@Override
	public Engine onCreateEngine() {
		engine = new VideoEngine();
		engines.add(engine);
		return engine;
	}

	class VideoEngine extends Engine {
		private WallpaperPlayer player;
		private BroadcastReceiver receiver;

		VideoEngine() {

		}

		@Override
		public void onCreate(SurfaceHolder surfaceHolder) {
			super.onCreate(surfaceHolder);
			Log.e(TAG, "onCreate");
			player = PlayerFactory.createPlayer(VideoWallpaperService.this);
		}

		@Override
		public void onDestroy() {
			super.onDestroy();
			Log.e(TAG, "onDestroy");
			engines.remove(this);
			// Falls back to the most recently created engine that remains, or null when none are
			// left.
			if (engine == this) {
				engine = engines.isEmpty() ? null : engines.get(engines.size() - 1);
			}
			if (player != null) {
				player.release();
				player = null;
			}
		}

		@Override
		public void onVisibilityChanged(boolean visible) {
			super.onVisibilityChanged(visible);
			Log.e(TAG, "onVisibilityChanged");
			// A player that is not prepared is reset and then prepared from its stored source.
			// With MediaPlayerBackend, playback then starts by itself once preparation ends.
			if (isVisible()) {
				if (player != null && !player.isPlaying()) {
					if (player.isPrepared()) {
						player.play();
					} else {
						player.reset();
						player.prepare();
					}
				}
			} else {
				if (player != null && player.isPlaying()) {
					player.pause();
				}
			}
		}

		@Override
		public void onOffsetsChanged(float xOffset, float yOffset,
				float xOffsetStep, float yOffsetStep, int xPixelOffset,
				int yPixelOffset) {
			super.onOffsetsChanged(xOffset, yOffset, xOffsetStep, yOffsetStep,
					xPixelOffset, yPixelOffset);
		}

		@Override
		public void onSurfaceChanged(SurfaceHolder holder, int format,
				int width, int height) {
			super.onSurfaceChanged(holder, format, width, height);
			Log.e(TAG, "onSurfaceChanged");
		}

		@Override
		public void onSurfaceCreated(SurfaceHolder holder) {
			// This only loads the source and volume; preparation and playback wait for
			// onVisibilityChanged.
			super.onSurfaceCreated(holder);
			Log.e(TAG, "onSurfaceCreated");
			String videoSource = WallpaperUtils.getVideoSource(VideoWallpaperService.this);
			boolean mute = WallpaperUtils.isMute(VideoWallpaperService.this);
			if (player != null && !TextUtils.isEmpty(videoSource)) {
				player.reset();
				player.setSurface(holder.getSurface());
				player.setDataSource(videoSource);
				if (mute) {
					player.setVolume(0, 0);
				} else {
					player.setVolume(1, 1);
				}
			}
		}

		@Override
		public void onSurfaceDestroyed(SurfaceHolder holder) {
			super.onSurfaceDestroyed(holder);
			Log.e(TAG, "onSurfaceDestroyed");
			if (player != null) {
				// With MediaPlayerBackend, a stop that halts playback marks the player stopped, so
				// a later play prepares it again.
				player.stop();
			}
		}

		/**
		 * Resets and loads the new source without preparing it; playback resumes only when
		 * onVisibilityChanged next sees the engine visible with an unprepared player.
		 */
		private void applyWallpaper() {
			String videoSource = WallpaperUtils.getVideoSource(VideoWallpaperService.this);
			boolean mute = WallpaperUtils.isMute(VideoWallpaperService.this);
			if (player != null && !TextUtils.isEmpty(videoSource)) {
				player.reset();
				player.setDataSource(videoSource);
				if (mute) {
					player.setVolume(0, 0);
				} else {
					player.setVolume(1, 1);
				}
			}
		}

		/**
		 * Sets both channels to 0 when muted and to 1 otherwise.
		 */
		private void applyVolume() {
			boolean mute = WallpaperUtils.isMute(VideoWallpaperService.this);
			if (player != null) {
				if (mute) {
					player.setVolume(0, 0);
				} else {
					player.setVolume(1, 1);
				}
			}
		}
	}

}
