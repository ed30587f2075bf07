// Stand-in for the ad SDK's remote config (the SDK's server is not available): loads nothing.
package com.obraren.sceneadsdk.config;

import android.content.Context;

public class ConfigManager {

    private static final ConfigManager INSTANCE = new ConfigManager();

    public static ConfigManager getInstance(Context context) {
        return INSTANCE;
    }

    public void loadConfig(Object callback) {
    }
}
