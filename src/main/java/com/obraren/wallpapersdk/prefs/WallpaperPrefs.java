/*
 * Static helpers over one SharedPreferences file that holds the video wallpaper data and the mute
 * flag. Writes use apply, so they are committed asynchronously.
 */
package com.obraren.wallpapersdk.prefs;

import android.content.Context;
import android.content.SharedPreferences;

public class WallpaperPrefs {

	/**
	 * File name shared by every accessor through getPrefs.
	 */
	public static final String PREFS_NAME = "share_wallpaper_data";
	public static final String KEY_DYNAMIC_WALLPAPER = "key_dynamic_wallpaper";
	public static final String KEY_DYNAMIC_WALLPAPER_MUTE = "key_dynamic_wallpaper_mute";
    
	/**
	 * Returns an empty string, not null, when the key is absent.
	 */
	public static String getString2(String key, Context context){
        SharedPreferences prefs = getPrefs(context);
        return prefs.getString(key,"");
    }
    public static void putString2(String key, String value, Context context){
        SharedPreferences prefs = getPrefs(context);
        prefs.edit().putString(key,value).apply();
    }

    /**
     * bf is the value returned when the key is absent.
     */
    public static boolean getBoolean2(String key,boolean bf, Context context){
        SharedPreferences prefs = getPrefs(context);
        return prefs.getBoolean(key,bf);
    }

    public static boolean getBooleanOrFalse(String key, Context context){
        SharedPreferences prefs = getPrefs(context);
        return prefs.getBoolean(key,false);
    }

    public static void putBoolean2(String key, boolean b, Context context){
        SharedPreferences prefs = getPrefs(context);
        prefs.edit().putBoolean(key,b).apply();
    }

    public static int getIntOrZero(String key, Context context){
        SharedPreferences prefs = getPrefs(context);
        return prefs.getInt(key,0);
    }

    public static int getInt2(String key,int defaultValue, Context context){
        SharedPreferences prefs = getPrefs(context);
        return prefs.getInt(key,defaultValue);
    }

    public static void putInt2(String key, int value, Context context){
        SharedPreferences prefs = getPrefs(context);
        prefs.edit().putInt(key,value).apply();
    }

    /**
     * Returns 0 when the key is absent.
     */
    public static long getLong2(String key,Context context){
        SharedPreferences prefs = getPrefs(context);
        return prefs.getLong(key,0);
    }

    public static void putLong2(String key, long value, Context context){
        SharedPreferences prefs = getPrefs(context);
        prefs.edit().putLong(key,value).apply();
    }

    public static void remove2(String key, Context context){
        SharedPreferences prefs = getPrefs(context);
        prefs.edit().remove(key).apply();
    }

    /**
     * Removes every key in the file, including the wallpaper data and the mute flag.
     */
    public static void clear2(Context context){
        SharedPreferences prefs = getPrefs(context);
        prefs.edit().clear().apply();
    }

    /**
     * The multi-process flag makes each call re-check the file for writes made by other processes.
     */
    private static SharedPreferences getPrefs(Context context) {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE|Context.MODE_MULTI_PROCESS);
    }
    
    
    /**
     * Stored under KEY_DYNAMIC_WALLPAPER; getDynamicWallpaper returns "" until this is called.
     */
    public static void setDynamicWallpaper(String data, Context context) {
        putString2(KEY_DYNAMIC_WALLPAPER, data, context);
    }

    public static String getDynamicWallpaper(Context context) {
        return getString2(KEY_DYNAMIC_WALLPAPER, context);
    }
    
    public static void setMuted(boolean mute, Context context) {
    	putBoolean2(KEY_DYNAMIC_WALLPAPER_MUTE, mute, context);
    }
    
    /**
     * Defaults to true, so the wallpaper counts as muted until setMuted stores a value.
     */
    public static boolean isMuted(Context context) {
    	return getBoolean2(KEY_DYNAMIC_WALLPAPER_MUTE, true, context);
    }
}
