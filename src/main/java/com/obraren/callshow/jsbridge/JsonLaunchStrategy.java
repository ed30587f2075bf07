/*
 * Launch strategy that parses the launch string as JSON and passes it, with the context, to
 * JumpProtocolHandler, returning whatever that handler reports.
 */
package com.obraren.callshow.jsbridge;

import android.content.Context;

import com.obraren.callshow.util.DebugLogger;
import com.obraren.callshow.util.JumpProtocolHandler;
import com.obraren.sceneadsdk.launch.strategy.BaseLaunchStrategy;
import com.obraren.sceneadsdk.processor.annotation.SceneSdkDoLaunch2;

import org.json.JSONException;
import org.json.JSONObject;

@SceneSdkDoLaunch2
public class JsonLaunchStrategy extends BaseLaunchStrategy {
    private static final String TAG = "";

    @Override
    public boolean doLaunch(Context context, String launchJson) {
        DebugLogger.logError(TAG,"launchJson = " + launchJson);
        try {
            JSONObject json = new JSONObject(launchJson);
            return JumpProtocolHandler.handleOwnerJumpProtocol(json, context);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return false;
    }

}
