// Stand-in for the ad SDK's facade and scene router (the ad SDK is not served). A scene JSON goes first to the app's launch strategy; "idiom_answer" opens the in-tree idiom quiz and "webview" opens its htmlUrl in a browser; the SDK's other scenes (wheel, luckReversal, ...) are not available and open nothing.
package com.obraren.sceneadsdk.core;

import android.app.Activity;
import android.app.Application;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.blankj.utilcode.util.Utils;
import com.obraren.sceneadsdk.idiom_answer.IdiomAnswerActivity;
import com.obraren.sceneadsdk.launch.strategy.BaseLaunchStrategy;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public final class SceneAdsManager {

    /** The app's classes marked @SceneSdkDoLaunch2 (the SDK's annotation processor would list them). */
    private static final String[] LAUNCH_STRATEGIES = {"com.obraren.callshow.jsbridge.JsonLaunchStrategy"};

    private static List<BaseLaunchStrategy> sStrategies;

    private SceneAdsManager() {
    }

    public static void launch(Context context, String json) {
        if (context == null || TextUtils.isEmpty(json)) {
            return;
        }
        for (BaseLaunchStrategy strategy : getStrategies()) {
            if (strategy.doLaunch(context, json)) {
                return;
            }
        }
        JSONObject scene;
        try {
            scene = new JSONObject(json);
        } catch (JSONException e) {
            return;
        }
        String type = scene.optString("type");
        if ("idiom_answer".equals(type)) {
            start(context, new Intent(context, IdiomAnswerActivity.class));
        } else if ("webview".equals(type)) {
            JSONObject param = scene.optJSONObject("param");
            String url = param != null ? param.optString("htmlUrl") : null;
            if (!TextUtils.isEmpty(url)) {
                start(context, new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
            }
        }
    }

    public static void handleJump(Context context, String json) {
        launch(context, json);
    }

    public static void openWheelPage(Context context, String json) {
        launch(context, json);
    }

    public static void openProtocol(Context context, String json) {
        launch(context, json);
    }

    /** Messages go to the SDK's own pages, none of which is available. */
    public static void sendMessage(String key, String json) {
    }

    /** The SDK's statistics are not available: records nothing. */
    public static void reportEvent(String event, String json) {
    }

    /** The SDK's banner, channel and outside-scene (lock screen) settings have nothing to act on here. */
    public static void setBannerSwitch(boolean on) {
    }

    public static void setChannel(String channel) {
    }

    public static void setEnabled(boolean enabled) {
    }

    public static Application getApplication() {
        return Utils.getApp();
    }

    private static synchronized List<BaseLaunchStrategy> getStrategies() {
        if (sStrategies == null) {
            sStrategies = new ArrayList<>();
            for (String name : LAUNCH_STRATEGIES) {
                try {
                    sStrategies.add((BaseLaunchStrategy) Class.forName(name).newInstance());
                } catch (ReflectiveOperationException e) {
                    e.printStackTrace();
                }
            }
        }
        return sStrategies;
    }

    private static void start(Context context, Intent intent) {
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }
}
