/*
 * A PlayerListener whose callbacks both do nothing, for callers that ignore playback events.
 */
package com.obraren.sceneadsdk.player.listener;

public class EmptyPlayerListener implements PlayerListener {

    @Override
    public void onStop() {

    }

    @Override
    public void onStart() {

    }
}
