/*
 * Static shortcuts that open games, toggle the scene ad SDK and show an ad notice from anywhere in
 * the app. Most game methods pass a fixed JSON description to openSceneGame, which hands it with
 * the application context to SceneAdsManager. openBqGame goes to BqGameLauncher instead.
 * showAdTips works on whichever activity is on top when it is called.
 */
package com.obraren.callshow.util;

import android.app.Activity;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.blankj.utilcode.util.ActivityUtils;
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;
import com.obraren.callshow.base.CallShowApplication;
import com.obraren.callshow.view.AdTipsView;
import com.obraren.sceneadsdk.ad.loader.bqgame.BqGameLauncher;
import com.obraren.sceneadsdk.core.SceneAdsManager;

import org.json.JSONObject;

public class AdActions {

    /**
     * 打开一个游戏
     */
    public static void openBqGame(String code) {
        // An empty or null code does nothing, with no error or callback.
        if (!TextUtils.isEmpty(code)) {
            BqGameLauncher.launch(CallShowApplication.getApplication(), code);
        }
    }

    /**
     * 大转盘
     */
    public static void openWheelGame() {
        // The description string is not strict JSON (unquoted keys, single quotes), so it relies
        // on the SDK's parser accepting that form.
        openSceneGame("{type: 'wheel', param:{autoRun: false}}");
    }

    /**
     * 猜成语
     */
    public static void openIdiomGame() {
        openSceneGame("{type: \"idiom_answer\"}");
    }

    /**
     * 打开luckReversal游戏
     */
    public static void openLuckReversalGame() {
        openSceneGame("{type: \"luckReversal\"}");
    }

    /**
     * 打开幸运砸金蛋H5游戏
     */
    public static void openFortuneWebGame() {
        openSceneGame("{\"type\":\"webview\",\"param\":{\"title\":\"幸运砸金蛋\",\"htmlUrl\":\"https://game.baichuanhd.com.cn/show.htm?app_key=YOUR_APP_KEY\",\"controlPageBack\":true,\"showProgressBar\":false}}");
    }

    /**
     * Switches SceneAdsManager as a whole, which affects every launch made through this class.
     */
    public static void setSdkEnabled(boolean enabled) {
        SceneAdsManager.setEnabled(enabled);
    }

    public static void showAdTips(){
        Activity topActivity = ActivityUtils.getTopActivity();
        // The overlay is only added when a live, non-finishing top activity with a window exists.
        // Each call adds one more AdTipsView to that activity's content view and sends one
        // ad_tips_show event.
        if (topActivity != null && topActivity.getWindow() != null && !topActivity.isDestroyed() && !topActivity.isFinishing()) {
            ((ViewGroup) (ActivityUtils.getTopActivity().getWindow().findViewById(android.R.id.content))).addView(new AdTipsView(ActivityUtils.getTopActivity().getApplicationContext()), ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            SensorsDataAPI.sharedInstance().track("ad_tips_show", new JSONObject());
        }
    }

    public static void openSceneGame(String paramJson) {
        // An empty description launches nothing.
        if (!TextUtils.isEmpty(paramJson)) {
            SceneAdsManager.launch(com.obraren.callshow.base.CallShowApplication.getApplication(), paramJson);
        }
    }
}
