/*
 * Binds a WeChat account: it asks the social login SDK for the user's profile on a chosen
 * platform, then posts that profile to the account binding endpoint. bindWechatMedia takes the
 * platform as a SHARE_MEDIA value and also sends a wxAppid field. bindWechat takes the platform
 * name and converts it first. The LoginCallback gets onSuccess only when the server returns a
 * BaseModel that has not failed. It gets onFailure on a failed or missing response, an SDK error
 * or a user cancel.
 */
package com.obraren.callshow.manager;

import android.app.Activity;
import android.text.TextUtils;

import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.obraren.callshow.base.base.BaseModel;
import com.obraren.callshow.util.DebugLogger;
import com.obraren.callshow.util.RequestUtil;

import java.util.Map;

public class WechatLoginHelper {
    private static final String TAG = "".substring(0,0);

    /**
     * loginCallback may be null; each branch checks it before calling.
     */
    public static void bindWechatMedia(SHARE_MEDIA platfrom, Activity activity, final LoginCallback loginCallback) {
        UMAuthListener umAuthListener = new UMAuthListener() {
            @Override
            public void onStart(SHARE_MEDIA share_media) {
                DebugLogger.logError(TAG, "onStart");
            }

            @Override
            public void onComplete(SHARE_MEDIA share_media, int i, Map<String, String> map) {
                DebugLogger.logError(TAG, "onComplete");
                // requestPost takes a body-filling lambda and a response handler. The profile
                // map's fields are mapped onto the server's names; for example, iconurl becomes
                // headImg and name becomes nickname.
                RequestUtil.requestPost("/callshow-account/api/user/wxBinding", BaseModel.class,
                        data -> {
                            data.put("openid", map.get("openid"));
                            data.put("unionid", map.get("unionid"));
                            data.put("headImg", map.get("iconurl"));
                            String gender = map.get("gender");
                            int sex = TextUtils.equals(gender, "") ? 1 : TextUtils.equals(gender, "") ? 2 : 0;
                            data.put("gender", sex);
                            data.put("nickname", map.get("name"));
                            data.put("language", map.get("language"));
                            data.put("city", map.get("city"));
                            data.put("province", map.get("province"));
                            data.put("country", map.get("country"));
                            data.put("wxAppid", "");
                        },
                        response -> {
                            // The response is read through orElse(null), so an empty result counts
                            // as a failure, just like a model whose isFailure is true.
                            BaseModel model = (BaseModel) response.orElse(null);
                            if (model == null || model.isFailure()) {
                                if (loginCallback != null) {
                                    loginCallback.onFailure();
                                }
                            } else {
                                if (loginCallback != null) {
                                    loginCallback.onSuccess();
                                }
                            }
                        });
            }

            @Override
            public void onError(SHARE_MEDIA share_media, int i, Throwable throwable) {
                DebugLogger.logError(TAG, "onError, msg = " + (throwable != null ? throwable.getMessage() : "unknow"));
                if (loginCallback != null) {
                    loginCallback.onFailure();
                }
            }

            @Override
            public void onCancel(SHARE_MEDIA share_media, int i) {
                DebugLogger.logError(TAG, "onCancel");
                if (loginCallback != null) {
                    loginCallback.onFailure();
                }
            }
        };
        // Starts the profile request; every result arrives later through umAuthListener.
        UMShareAPI.get(activity).getPlatformInfo(activity, platfrom, umAuthListener);
    }

    /**
     * Converts the platform name with SHARE_MEDIA.convertToEmun, then runs the same flow as
     * bindWechatMedia, but without the wxAppid field.
     */
    public static void bindWechat(String platfrom, Activity activity, final LoginCallback loginCallback) {
        SHARE_MEDIA platformMedia = SHARE_MEDIA.convertToEmun(platfrom);
        UMAuthListener umAuthListener = new UMAuthListener() {
            @Override
            public void onStart(SHARE_MEDIA share_media) {
                DebugLogger.logError(TAG, "onStart");
            }

            @Override
            public void onComplete(SHARE_MEDIA share_media, int i, Map<String, String> map) {
                DebugLogger.logError(TAG, "onComplete");
                RequestUtil.requestPost("/callshow-account/api/user/wxBinding", BaseModel.class,
                        data -> {
                            data.put("openid", map.get("openid"));
                            data.put("unionid", map.get("unionid"));
                            data.put("headImg", map.get("iconurl"));
                            String gender = map.get("gender");
                            int sex = TextUtils.equals(gender, "") ? 1 : TextUtils.equals(gender, "") ? 2 : 0;
                            data.put("gender", sex);
                            data.put("nickname", map.get("name"));
                            data.put("language", map.get("language"));
                            data.put("city", map.get("city"));
                            data.put("province", map.get("province"));
                            data.put("country", map.get("country"));
                        },
                        response -> {
                            BaseModel model = (BaseModel) response.orElse(null);
                            if (model == null || model.isFailure()) {
                                if (loginCallback != null) {
                                    loginCallback.onFailure();
                                }
                            } else {
                                if (loginCallback != null) {
                                    loginCallback.onSuccess();
                                }
                            }
                        });
            }

            @Override
            public void onError(SHARE_MEDIA share_media, int i, Throwable throwable) {
                DebugLogger.logError(TAG, "onError, msg = " + (throwable != null ? throwable.getMessage() : "unknow"));
                if (loginCallback != null) {
                    loginCallback.onFailure();
                }
            }

            @Override
            public void onCancel(SHARE_MEDIA share_media, int i) {
                DebugLogger.logError(TAG, "onCancel");
                if (loginCallback != null) {
                    loginCallback.onFailure();
                }
            }
        };
        UMShareAPI.get(activity).getPlatformInfo(activity, platformMedia, umAuthListener);
    }

    /**
     * Outcome of a bind attempt; onStart events are only logged and never reach it.
     */
    public interface LoginCallback {
        void onSuccess();

        void onFailure();
    }


}
