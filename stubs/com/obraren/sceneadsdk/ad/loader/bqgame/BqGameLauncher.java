// Stand-in for the ad SDK's mini-game launcher (its game service is not available): opens nothing.
package com.obraren.sceneadsdk.ad.loader.bqgame;

import android.content.Context;

public class BqGameLauncher {

    public static void launch(Context context, String gameCode) {
    }
}
