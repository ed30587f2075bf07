/*
 * Requests and abandons audio focus on the music stream through the app's AudioManager. Both
 * methods pass the same static listener, so the abandon call matches the earlier request.
 */
package com.obraren.callshow.util;

import android.content.Context;
import android.media.AudioManager;

import com.blankj.utilcode.util.Utils;

public class AudioFocusHelper {

    /**
     * The listener is shared by both methods and takes no action when focus changes.
     */
    private static AudioManager.OnAudioFocusChangeListener focusListener = new AudioManager.OnAudioFocusChangeListener() {
        @Override
        public void onAudioFocusChange(int focusChange) {}
    };

    /*** 请求获取音频焦点*/
    public static void requestFocus() {
        AudioManager audioManager = (AudioManager) Utils.getApp().getSystemService(Context.AUDIO_SERVICE);
        audioManager.requestAudioFocus(focusListener,
                // Use the music stream.
                AudioManager.STREAM_MUSIC,
                // Request focus for an unknown duration.
                AudioManager.AUDIOFOCUS_GAIN);
    }

    /*** 释放获取音频焦点*/
    public static void abandonFocus() {
        AudioManager audioManager = (AudioManager) Utils.getApp().getSystemService(Context.AUDIO_SERVICE);
        audioManager.abandonAudioFocus(focusListener);
    }
}
