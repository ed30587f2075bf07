// Stand-in for the ad SDK's coin account (the SDK's coin server is not available): a refresh gets no answer, so no UserCoinEvent is posted.
package com.obraren.sceneadsdk.coin.controller;

import android.content.Context;

public class UserCoinManager {

    private static final UserCoinManager INSTANCE = new UserCoinManager();

    public static UserCoinManager getInstance(Context context) {
        return INSTANCE;
    }

    public void refresh() {
    }
}
