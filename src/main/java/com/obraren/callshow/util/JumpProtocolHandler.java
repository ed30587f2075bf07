/*
 * Interprets JSON jump messages whose "type" is "ownerJumpProtocol", reading their nested "param"
 * object. A non-empty "jumpProtocolStr" in that object is handed to
 * AppNavigator.handleRedirectJson; otherwise a "stepType" request can report step-counter data to
 * SceneAdsManager under "walkEarnPage". Any other shape returns false.
 */
package com.obraren.callshow.util;

import android.content.Context;
import android.text.TextUtils;

import com.obraren.sceneadsdk.core.SceneAdsManager;
import com.youbale.stepcounter.manager.StepCounterManager;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 处理 ownerJumpProtocol 类型的跳转协议
 */
public class JumpProtocolHandler {

    private static final String TAG = "p";

    /**
     * Only the exact type "ownerJumpProtocol" is handled; every other value, including a missing
     * one read as empty, returns false.
     */
    public static boolean handleOwnerJumpProtocol(JSONObject jsonObject, Context context) {
        String jumpType = jsonObject.optString("type");
        switch (jumpType) {
            case "ownerJumpProtocol":
                return handleProtocolParam(jsonObject.optJSONObject("param"), context);
            default:
                return false;
        }
    }

    private static boolean handleProtocolParam(JSONObject jsonObject, Context context) {
        if (jsonObject == null) {
            return false;
        }

        //交给跳转接口处理的跳转协议
        String protocol = jsonObject.optString("jumpProtocolStr");
        // When jumpProtocolStr is present it wins and the step-type branch below is never checked;
        // handleRedirectJson gets a null view, so redirect type 3 in that string throws.
        if (!TextUtils.isEmpty(protocol)) {
            return AppNavigator.handleRedirectJson(context, protocol, null);
        }

        //自定义的跳转协议
        String stepType = jsonObject.optString("type");
        // A final local initialised with a literal is a compile-time constant, which a String
        // switch needs for its case label.
        final String stepTrendType = "stepType";
        switch (stepType) {
            case stepTrendType:
                JSONObject param = jsonObject.optJSONObject("param");
                if (param != null && param.optBoolean("useSystemCount")) {
                    JSONObject msgJson = new JSONObject();

                    try {
                        // If a put throws, the exception is printed and whatever fields were
                        // already set are still sent.
                        msgJson.put("isSupport", StepCounterManager.getInstance(context).isSupported());
                        msgJson.put("stepCount", StepCounterManager.getInstance(context).getStepCount());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    DebugLogger.logError(TAG, "message = " + msgJson.toString());
                    //走步赚
                    SceneAdsManager.sendMessage("walkEarnPage", msgJson.toString());
                }


                // Returns true for any stepType request, even when useSystemCount is false or
                // param is missing and nothing is sent.
                return true;
            default:
        }
        return false;
    }


}
