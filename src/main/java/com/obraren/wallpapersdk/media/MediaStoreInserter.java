/*
 * Registers a file path with the MediaStore images or videos table. It first queries by absolute
 * path: it updates a row that is already there and returns its content URI, and otherwise it
 * inserts a new row.
 */
package com.obraren.wallpapersdk.media;

import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;

import java.io.File;

public class MediaStoreInserter {

	/**
	 * Returns null for a null or empty path, and also when the insert yields no URI.
	 */
	public static Uri insertImage(Context ctx, String imgPath) {
		if (TextUtils.isEmpty(imgPath)) {
			return null;
		}
		File imgFile = new File(imgPath);
		Uri uri = null;
		ContentValues value = new ContentValues();
		// Title and size come from the File, so a path that does not exist gets size 0.
		value.put(MediaStore.Images.Media.DATA, imgFile.getAbsolutePath());
		value.put(MediaStore.Images.Media.TITLE, imgFile.getName());
		value.put(MediaStore.Images.Media.MIME_TYPE, "image/*");
		value.put(MediaStore.Images.Media.SIZE, imgFile.length());
		Uri imgTable = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;

		String imgPathExp = MediaStore.Images.Media.DATA + "=?";
		Cursor cursor = ctx.getContentResolver().query(imgTable, null,
				imgPathExp, new String[] { imgFile.getAbsolutePath() }, null);
		// Only the first matching row's id is used, but the update applies to every row with that
		// path.
		if (cursor != null && cursor.moveToFirst()) {
			long id = cursor.getLong(cursor
					.getColumnIndex(MediaStore.Images.Media._ID));
			cursor.close();
			ctx.getContentResolver().update(imgTable, value, imgPathExp,
					new String[] { imgFile.getAbsolutePath() });
			uri = ContentUris.withAppendedId(imgTable, id);
		} else {
			if (cursor != null) cursor.close();
			uri = ctx.getContentResolver().insert(imgTable, value);
		}
		return uri;
	}

	/**
	 * Same lookup-then-update-or-insert as insertImage, with duration stored as given.
	 */
	public static Uri insertVideo(Context ctx, String videoPath, long duration) {
		if (TextUtils.isEmpty(videoPath)) {
			return null;
		}
		File videoFile = new File(videoPath);
		Uri uri = null;
		ContentValues value = new ContentValues();
		value.put(MediaStore.Video.Media.DATA, videoFile.getAbsolutePath());
		value.put(MediaStore.Video.Media.TITLE, videoFile.getName());
		value.put(MediaStore.Video.Media.MIME_TYPE, "video/*");
		value.put(MediaStore.Video.Media.SIZE, videoFile.length());
		value.put(MediaStore.Video.Media.DURATION, duration);
		Uri videoTable = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;

		String imgPathExp = MediaStore.Video.Media.DATA + "=?";
		Cursor cursor = ctx.getContentResolver().query(videoTable, null,
				imgPathExp, new String[] { videoFile.getAbsolutePath() }, null);
		if (cursor != null && cursor.moveToFirst()) {
			long id = cursor.getLong(cursor
					.getColumnIndex(MediaStore.Video.Media._ID));
			cursor.close();
			ctx.getContentResolver().update(videoTable, value, imgPathExp,
					new String[] { videoFile.getAbsolutePath() });
			uri = ContentUris.withAppendedId(videoTable, id);
		} else {
			if (cursor != null) cursor.close();
			uri = ctx.getContentResolver().insert(videoTable, value);
		}
		return uri;
	}

}
