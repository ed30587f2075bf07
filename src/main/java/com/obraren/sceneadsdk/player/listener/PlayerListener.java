/*
 * The callback pair PlayerManager calls when its current player starts or stops playing.
 */
package com.obraren.sceneadsdk.player.listener;

public interface PlayerListener {

    void onStop();
    void onStart();
}
