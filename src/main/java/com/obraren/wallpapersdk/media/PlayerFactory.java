/*
 * Builds WallpaperPlayer instances.
 */
package com.obraren.wallpapersdk.media;

import android.content.Context;

public class PlayerFactory {

	public interface PlayerType {
		int TYPE_VIDEO = 0x02;
		int TYPE_LIVE = 0x04;
		int TYPE_IMAGE = 0x08;
	}

	public static WallpaperPlayer createPlayer(Context ctx) {
		return new MediaPlayerBackend();
	}
	
	/**
	 * Every type, known or not, yields a MediaPlayerBackend. ctx is not read.
	 */
	public static WallpaperPlayer createPlayerWithType(int playerType,
			Context ctx) {
		switch (playerType) {

		case PlayerType.TYPE_LIVE:
			return new MediaPlayerBackend();

		case PlayerType.TYPE_VIDEO:
			return new MediaPlayerBackend();

		default:
			return new MediaPlayerBackend();

		}
	}

}
