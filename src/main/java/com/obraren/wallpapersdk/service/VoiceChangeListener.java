/*
 * Callback carrying the new muted state as one boolean.
 */
package com.obraren.wallpapersdk.service;

public interface VoiceChangeListener {

	void onVoiceChanged(boolean isMuted);
}
