/*
 * Reports analytics to the SensorsDataAPI shared instance. Setup methods pick the server URL,
 * enable automatic tracking, register super properties, set the user profile and record the
 * install. Event methods build their properties either as a JSONObject directly or as a HashMap
 * that sendEventMap converts. Every event then reaches SensorsDataAPI.track through sendEvent,
 * which drops events with an empty name. The Consumer-based methods let the caller fill the
 * property map through ThreadUtil.run before the event is sent. The only shared state is the
 * static permissionNames table and the template first-time flag kept in PrefUtil.
 */
package com.obraren.callshow.util;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.ArrayMap;

import com.annimon.stream.function.Consumer;
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;
import com.test.rommatch.activity.RomMatchManager;
import com.obraren.callshow.activity.MainActivity;
import com.obraren.callshow.base.CallShowApplication;
import com.obraren.callshow.base.bean.ThemeData;
import com.obraren.callshow.base.util.AppInfoUtil;
import com.obraren.callshow.base.util.DeviceInfoUtil;
import com.obraren.callshow.base.util.PrefUtil;
import com.obraren.callshow.base.util.RomUtil;
import com.obraren.callshow.base.util.ThreadUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 神策数据统计工具类
 */
public class AnalyticsTracker {
    /**
     * Maps integer permission codes to their display labels. The static block below fills it once,
     * when the class loads, and getPermissionName reads it; the codes are not contiguous, for
     * example -1, 31 and 100 sit beside 1, 2 and 3.
     */
    public static ArrayMap<Integer, String> permissionNames = new ArrayMap<>();

    static {
        permissionNames.put(1, "显示浮窗");
        permissionNames.put(31, "修改系统设置");
        permissionNames.put(32, "锁屏显示");
        permissionNames.put(100, "允许后台弹出");
        permissionNames.put(3, "自动启动");
        permissionNames.put(2, "通知使用权限");
        permissionNames.put(-1, "默认应用");
    }

    /**
     * Looks the code up in permissionNames and returns its label, or null for a code that was
     * never put; for example 31 gives its label while 4 gives null, so a caller passing the result
     * on as a property must allow for null.
     */
    public static String getPermissionName(int permission) {
        return permissionNames.get(permission);
    }

    /**
     * Chooses the endpoint each time it is called from DebugFlags.isDebug(): debug builds get the
     * test project URL and all other builds the production URL, so the result follows the flag's
     * value at the moment of the call.
     */
    public static String getSensorsServerUrl() {
        if (DebugFlags.isDebug()) {
            return "http://analytics-test.example/sa?project=demo_test";
        }

        return "http://analytics.example:8106/sa?project=demo";
    }

    /**
     * Enables automatic collection of four event kinds: app start, app end, screen view and click.
     * Any exception from the SDK call is printed and not rethrown, so a failure here does not stop
     * the caller.
     */
    public static void enableAutoTrack2() {
        try {
            List<SensorsDataAPI.AutoTrackEventType> autoTrackEventTypeList = new ArrayList<>();
            autoTrackEventTypeList.add(SensorsDataAPI.AutoTrackEventType.APP_START);
            autoTrackEventTypeList.add(SensorsDataAPI.AutoTrackEventType.APP_END);
            autoTrackEventTypeList.add(SensorsDataAPI.AutoTrackEventType.APP_VIEW_SCREEN);
            autoTrackEventTypeList.add(SensorsDataAPI.AutoTrackEventType.APP_CLICK);
            SensorsDataAPI.sharedInstance().enableAutoTrack(autoTrackEventTypeList);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Registers super properties, which the SDK attaches to each event tracked afterwards, so the
     * channel, device id and version code need not be added by each event method. If a put throws,
     * the object built so far is still registered, with the later keys missing.
     */
    public static void registerCommonProperties(Context context) {
        JSONObject properties = new JSONObject();
        try {
            properties.put("platformType", "Android");
            // b_channel is a fixed literal, while s_channel comes from AppInfoUtil.getChannel();
            // profileSetUserInfo sends the same pair to the user profile.
            properties.put("b_channel", "15207");
            properties.put("s_channel", AppInfoUtil.getChannel());
            properties.put("phone_id", DeviceInfoUtil.getDeviceId(context));
            properties.put("version_code", DeviceInfoUtil.getVersionCode(context));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        SensorsDataAPI.sharedInstance().registerSuperProperties(properties);
    }

    /**
     * Registers the two title keys as super properties with fixed text; trackAppClick and
     * trackPageView also put cs_app_page_title on their own events, with the page title given at
     * each call.
     */
    public static void registerTitleProperties(Context context) {
        try {
            JSONObject properties = new JSONObject();
            properties.put("cs_app_page_title", "来电秀App页面标题");
            properties.put("cs_app_web_title", "来电秀Web页面标题");
            SensorsDataAPI.sharedInstance().registerSuperProperties(properties);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Writes user profile properties through profileSet, not an event. isA picks the A/B group
     * label: true gives "A" and false gives "B". As in registerCommonProperties, a failed put
     * still sends the keys added before it.
     */
    public static void profileSetUserInfo(boolean isA) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("s_channel", AppInfoUtil.getChannel());
            jsonObject.put("b_channel", "15207");
            jsonObject.put("app_model", DeviceInfoUtil.getModel());
            jsonObject.put("$os_version", DeviceInfoUtil.getAndroidVersion());
            jsonObject.put("rom_version", RomUtil.getRomVersion());
            jsonObject.put("apk_channel", AppInfoUtil.getApkChannel());
            jsonObject.put("apk_channel_name", AppInfoUtil.getApkChannel());
            jsonObject.put("ab_user_type", isA ? "A" : "B");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        SensorsDataAPI.sharedInstance().profileSet(jsonObject);
    }

    /**
     * Records the install through the SDK's installation call under the name CSAppInstall, with
     * the download channel as its only property; it does not pass through sendEvent, so the
     * empty-name check there does not apply.
     */
    public static void trackInstallation2() {
        JSONObject properties = new JSONObject();
        try {
            properties.put("DownloadChannel", AppInfoUtil.getChannel());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        SensorsDataAPI.sharedInstance().trackInstallation("CSAppInstall", properties);
    }

    /**
     * Click event with page title, module and content id. Null arguments are passed to
     * JSONObject.put as they are, and the object is sent even if a put fails.
     */
    public static void trackAppClick(String pageTitle, String ckModule, String contentId) {
        JSONObject propertiesObject = new JSONObject();
        try {
            propertiesObject.put("cs_app_page_title", pageTitle);
            propertiesObject.put("cs_app_ck_module", ckModule);
            propertiesObject.put("cs_app_contentid", contentId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        sendEvent("AppClick", propertiesObject);
    }

    /**
     * Screen view event keyed by page title and the caller's page event id.
     */
    public static void trackPageView(String pageTitle, String pageEventid) {
        JSONObject propertiesObject = new JSONObject();
        try {
            propertiesObject.put("cs_app_page_title", pageTitle);
            propertiesObject.put("PageEventid", pageEventid);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        sendEvent("AppViewScreen", propertiesObject);
    }

    /**
     * dialogName is an int code, sent under cs_dialog_name; dialogPage is the page string.
     */
    public static void trackBuyProductDialog(String dialogPage, int dialogName) {
        JSONObject propertiesObject = new JSONObject();
        try {
            propertiesObject.put("dialog_page", dialogPage);
            propertiesObject.put("cs_dialog_name", dialogName);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        sendEvent("CSAppBuyProductDialog", propertiesObject);
    }

    /**
     * The template id and name go out as strings; the share module and share type are int codes
     * forwarded unchanged.
     */
    public static void trackShareClick(String cs_app_template_id, String cs_app_template_name, int cs_share_module, int cs_share_type) {
        JSONObject propertiesObject = new JSONObject();
        try {
            propertiesObject.put("cs_app_template_id", cs_app_template_id);
            propertiesObject.put("cs_app_template_name", cs_app_template_name);
            propertiesObject.put("cs_share_module", cs_share_module);
            propertiesObject.put("cs_share_type", cs_share_type);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        sendEvent("CSShareClick", propertiesObject);
    }


    /**
     * Common sink for event methods. A null or empty name returns without sending anything. A null
     * properties object takes the SDK's property-less track call, which is how trackMissedCall and
     * trackSignRequest send bare events.
     */
    public static void sendEvent(String eventName, JSONObject propertiesObject) {
        if (TextUtils.isEmpty(eventName)) {
            return;
        }
        if (propertiesObject == null) {
            SensorsDataAPI.sharedInstance().track(eventName);
        } else {
            SensorsDataAPI.sharedInstance().track(eventName, propertiesObject);
        }
    }

    /**
     * The caller supplies the event name and fills the properties through the consumer;
     * acceptDeferredMap applies the consumer to a fresh map inside ThreadUtil.run, and
     * sendEventMap then converts and sends that map.
     */
    public static void trackDeferredMap(String event, Consumer<Map<String, Object>> params) {
        Map<String, Object> map = new HashMap<>();

        // The event is sent with whatever the map holds once ThreadUtil.run returns; if the consumer
        // adds nothing, the event goes out with no properties.
        ThreadUtil.run(() -> acceptDeferredMap(params, map));

        sendEventMap(event, map);
    }

    /**
     * Only applies the consumer to the shared map; the three other accept helpers below do the
     * same for their own events.
     */
    private static void acceptDeferredMap(Consumer<Map<String, Object>> params, Map<String, Object> map) {
        params.accept(map);
    }

    /**
     * 初始化失败
     */
    public static void trackSetupFailed(Consumer<Map<String, Object>> params) {
        // Setup-failure event. app_model is put before the consumer is applied, so a consumer that
        // also puts app_model replaces the device model with its own value.
        Map<String, Object> map = new HashMap<>();

        map.put("app_model", DeviceInfoUtil.getModel());

        ThreadUtil.run(() -> acceptSetupMap(params, map));

        sendEventMap("CSAppSetupFailed", map);
    }

    private static void acceptSetupMap(Consumer<Map<String, Object>> params, Map<String, Object> map) {
        params.accept(map);
    }

    /**
     * 作品制作
     */
    public static void trackOpusMake(Consumer<Map<String, Object>> params) {
        // Opus-make event. The consumer's properties are gathered first and the two entrance flags
        // are added afterwards.
        Map<String, Object> map = new HashMap<>();

        ThreadUtil.run(() -> acceptOpusMap(params, map));

        // These keys are put after ThreadUtil.run, so once the consumer has run they override any
        // same keys it set. cs_personality_entrance is true only when MainActivity.from equals
        // "SaveCustomSuccessDialog"; with the constant first, a null from gives false rather than
        // an exception.
        map.put("cs_missedcall_entrance", MissedCallHelper.isCallLogEnabled());
        map.put("cs_personality_entrance", "SaveCustomSuccessDialog".equals(MainActivity.from));

        sendEventMap("CSAppOpusMake", map);
    }

    private static void acceptOpusMap(Consumer<Map<String, Object>> params, Map<String, Object> map) {
        params.accept(map);
    }

    /**
     * 模板点击
     */
    public static void trackTemplateClick(Consumer<Map<String, Object>> params) {
        // Template click event; no fixed keys are added here, so the consumer alone decides the
        // properties.
        Map<String, Object> map = new HashMap<>();

        ThreadUtil.run(() -> acceptTemplateMap(params, map));

        sendEventMap("CSAppTemplateClick", map);
    }

    private static void acceptTemplateMap(Consumer<Map<String, Object>> params, Map<String, Object> map) {
        params.accept(map);
    }

    /**
     * Template exposure event. cs_app_template_type is 1 when the template is a video and 2
     * otherwise, and pos and source are forwarded as the index and source.
     */
    public static void trackTemplateExposure(ThemeData t, int pos, String source) {
        Map<String, Object> map = new HashMap<>();

        map.put("cs_app_template_type", t.isVideoType() ? 1 : 2);
        map.put("cs_app_category_name", t.getTemplateTypeName());
        map.put("cs_app_template_name", t.getTitle());
        map.put("cs_app_template_id", t.getId());
        map.put("cs_app_template_index", pos);
        map.put("cs_app_template_source", source);
        // The first-time flag is read here and cleared only after the event is sent, so the first
        // exposure reported while the pref is true carries true. Each later exposure carries false
        // until the pref is set back elsewhere.
        map.put("cs_app_template_firstime", PrefUtil.isTemplateFirstTime());
        map.put("cs_missedcall_entrance", MissedCallHelper.isCallLogEnabled());

        sendEventMap("CSAppTemplateExposure", map);
        PrefUtil.setTemplateFirstTime(false);
    }

    /**
     * Builds a JSONObject from the map and hands it to sendEvent, so the empty-name check still
     * runs, after the conversion.
     */
    private static void sendEventMap(String event, Map<String, Object> map) {
        sendEvent(event, new JSONObject(map));
    }

    /**
     * Banner exposure. cs_app_exposure_type is fixed to "banner". type and address describe the
     * click-through target, portion is sent under cs_app_exposure_address and scene under
     * cs_app_exposure_id.
     */
    public static void trackBannerExposure(String name, int type, int index, String address, int portion, String scene) {
        Map<String, Object> map = new HashMap<>();

        map.put("cs_app_exposure_name", name);
        map.put("cs_app_exposure_type", "banner");
        map.put("cs_app_exposure_turn_type", type);
        map.put("cs_app_exposure_index", index);
        map.put("cs_app_exposure_turn_address", address);
        map.put("cs_app_exposure_address", portion);
        map.put("cs_app_exposure_id", scene);

        sendEventMap("CSAppExposure", map);
    }

    /**
     * Click counterpart of trackBannerExposure, sent as CSAppExposureClick with the same fixed
     * "banner" type.
     */
    public static void trackBannerExposureClick(String name, int type, int index, String address, int portion, String scene) {
        Map<String, Object> map = new HashMap<>();

        map.put("cs_app_exposure_name", name);
        map.put("cs_app_exposure_type", "banner");
        map.put("cs_app_exposure_turn_type", type);
        map.put("cs_app_exposure_index", index);
        map.put("cs_app_exposure_turn_address", address);
        map.put("cs_app_exposure_address", portion);

        sendEventMap("CSAppExposureClick", map);
    }

    /**
     * Like event. It carries the same template fields as the exposure event, with the same 1-or-2
     * type rule, but no first-time or missed-call flags.
     */
    public static void trackTemplateLike(ThemeData t, int pos, String source) {
        Map<String, Object> map = new HashMap<>();

        map.put("cs_app_template_type", t.isVideoType() ? 1 : 2);
        map.put("cs_app_category_name", t.getTemplateTypeName());
        map.put("cs_app_template_name", t.getTitle());
        map.put("cs_app_template_id", t.getId());
        map.put("cs_app_template_index", pos);
        map.put("cs_app_template_source", source);

        sendEventMap("CSAppTemplateLike", map);
    }

    /**
     * Shorthand for an ad result with no timeout and an elapsed time of 0, both passed on to
     * trackSceneAdResultDetailed.
     */
    public static void trackSceneAdResult(
            int cs_app_ad_type,
            String cs_app_ad_name,
            String cs_app_sceneadd_id,
            String cs_app_adid,
            int cs_app_adstatus) {
        trackSceneAdResultDetailed(cs_app_ad_type, cs_app_ad_name, cs_app_sceneadd_id, cs_app_adid, cs_app_adstatus, false, 0);
    }

    /**
     * Ad result event. The timeout flag and elapsed time are forwarded unchanged; no unit
     * conversion is done here.
     */
    public static void trackSceneAdResultDetailed(
            int cs_app_ad_type,
            String cs_app_ad_name,
            String cs_app_sceneadd_id,
            String cs_app_adid,
            int cs_app_adstatus,
            boolean cs_app_ad_timeout,
            long cs_app_ad_time) {

        Map<String, Object> map = new HashMap<>();

        map.put("cs_app_ad_type", cs_app_ad_type);
        map.put("cs_app_ad_name", cs_app_ad_name);
        map.put("cs_app_sceneadd_id", cs_app_adid);
        map.put("cs_app_adstatus", cs_app_adstatus);
        map.put("cs_app_ad_timeout", cs_app_ad_timeout);
        map.put("cs_app_ad_time", cs_app_ad_time);

        sendEventMap("CSAppSceneAdResult", map);
    }

    /**
     * Dialog click event; the three values are forwarded as given to CSAppDialogClick.
     */
    public static void trackDialogClick(String cs_dialog_name, int cs_dialog_page, String cs_dialog_ck_module) {
        Map<String, Object> map = new HashMap<>();

        map.put("dialog_page", cs_dialog_name);
        map.put("cs_dialog_name", cs_dialog_page);
        map.put("cs_ck_module", cs_dialog_ck_module);

        sendEventMap("CSAppDialogClick", map);
    }

    /**
     * Permission request outcome: the page, the permission label, whether it was granted, and
     * whether the user chose not to be asked again.
     */
    public static void trackStartPermission(String cs_permission_page, String cs_permission_name, boolean cs_is_granted, boolean cs_dont_ask_again) {
        Map<String, Object> map = new HashMap<>();

        map.put("cs_permission_page", cs_permission_page);
        map.put("cs_permission_name", cs_permission_name);
        map.put("cs_is_granted", cs_is_granted);
        map.put("cs_dont_ask_again", cs_dont_ask_again);

        sendEventMap("CSAppStartPermission", map);
    }

    /**
     * Sends the auto-start count as given.
     */
    public static void trackAutoStart(int app_auto_start_count) {
        Map<String, Object> map = new HashMap<>();

        map.put("app_auto_start_count", app_auto_start_count);

        sendEventMap("CSAppAutoStart", map);
    }

    /**
     * A null or empty event string returns before anything is built. Any exception while building
     * or sending is caught and dropped, so lock screen reporting never throws to its caller.
     */
    public static void trackLockScreen(String lock_screen_event) {
        if (TextUtils.isEmpty(lock_screen_event)) {
            return;
        }
        try {
            Map<String, Object> map = new HashMap<>();
            map.put("lock_screen_event", lock_screen_event);

            sendEventMap("lock_screen", map);
        } catch (Exception e) {
        }
    }

    /**
     * Sends the same lock_screen event with lock_screen_duration added. Unlike trackLockScreen,
     * this method has no early return for an empty event string.
     */
    public static void trackLockScreenDuration(String lock_screen_event, long lock_screen_duration) {
        try {
            Map<String, Object> map = new HashMap<>();

            map.put("lock_screen_event", lock_screen_event);
            map.put("lock_screen_duration", lock_screen_duration);

            sendEventMap("lock_screen", map);
        } catch (Exception e) {
        }
    }

    /**
     * Reports whether push notifications are on.
     */
    public static void trackPushSwitch(boolean app_push_is_open) {
        Map<String, Object> map = new HashMap<>();

        map.put("app_push_is_open", app_push_is_open);

        sendEventMap("CSAppPushSwitch", map);
    }

    /**
     * app_push_state is 1 when the application reports being in the foreground and 2 otherwise,
     * read at the moment of the call; the other push fields are forwarded as they arrive.
     */
    public static void trackPushTouchup(String app_push_id, String app_push_title, String app_push_content, String app_label, int app_push_source) {
        int push_status = CallShowApplication.getApplication().isForeground() ? 1 : 2;
        Map<String, Object> map = new HashMap<>();

        map.put("app_push_id", app_push_id);
        map.put("app_push_title", app_push_title);
        map.put("app_push_content", app_push_content);
        map.put("app_label", app_label);
        map.put("app_push_source", app_push_source);
        map.put("app_push_state", push_status);

        sendEventMap("CSAppPushTouchup", map);
    }

    public static void trackPushClick(String app_push_id, String app_push_title, String app_push_content, String app_label, int app_push_source) {
        int push_status = CallShowApplication.getApplication().isForeground() ? 1 : 2;

        // Null or empty push fields become "", so each of the four string keys is always sent with
        // a string value even when the push lacked it; for example a null title is sent as "".
        if (TextUtils.isEmpty(app_push_id)) {
            app_push_id = "";
        }
        if (TextUtils.isEmpty(app_push_title)) {
            app_push_title = "";
        }
        if (TextUtils.isEmpty(app_push_content)) {
            app_push_content = "";
        }
        if (TextUtils.isEmpty(app_label)) {
            app_label = "";
        }
        Map<String, Object> map = new HashMap<>();

        map.put("app_push_id", app_push_id);
        map.put("app_push_title", app_push_title);
        map.put("app_push_content", app_push_content);
        map.put("app_label", app_label);
        map.put("app_push_source", app_push_source);
        map.put("app_push_state", push_status);

        sendEventMap("CSAppPushClick", map);
    }

    /**
     * cs_app_os is fixed to 1 for every event sent from this platform.
     */
    public static void trackNotePush(String cs_note_push_title, String cs_app_note_content) {
        Map<String, Object> map = new HashMap<>();

        map.put("cs_note_push_title", cs_note_push_title);
        map.put("cs_app_note_content", cs_app_note_content);
        map.put("cs_app_os", 1);

        sendEventMap("CSAppNotePush", map);
    }

    /**
     * Result of the one-touch setup. cs_onetouch_interrupt carries useNotify, and the attempt
     * count comes from PrefUtil.
     */
    public static void trackOnetouchResult(boolean cs_onetouch_result, boolean useNotify) {
        JSONObject properties = new JSONObject();
        try {
            properties.put("cs_onetouch_result", cs_onetouch_result);
            properties.put("cs_onetouch_interrupt", useNotify);
            properties.put("cs_onetouch_times", PrefUtil.getOneTouchTimes());
            properties.put("app_model", DeviceInfoUtil.getModel());
            properties.put("app_android_version", DeviceInfoUtil.getAndroidVersion());

            // A null name from RomMatchManager gives cs_app_onetouch_download false and an empty
            // name. Any non-null name, even an empty one, counts as downloaded and is sent as it
            // is.
            String model = RomMatchManager.getInstance().getOneTouchName();
            if (model != null) {
                properties.put("cs_app_onetouch_download", true);
                properties.put("cs_app_onetouch_name", model);
            } else {
                properties.put("cs_app_onetouch_download", false);
                properties.put("cs_app_onetouch_name", "");
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
        sendEvent("CSAppOnetouchResult", properties);
    }

    /**
     * isRepair chooses the event. true sends CSAppRepair with model, version and status; false
     * adds is_open_success and sends CSAppRepairResult. The send is inside the try, so a failed
     * put means no event is sent at all.
     */
    public static void trackRepair(boolean isRepair, boolean open, String phoneStatus) {
        JSONObject properties = new JSONObject();
        try {
            // Reads Build.MODEL directly, while the other events take the model from
            // DeviceInfoUtil.getModel().
            properties.put("app_model", Build.MODEL);
            properties.put("app_android_version", DeviceInfoUtil.getAndroidVersion());
            properties.put("app_authority_name", phoneStatus);
            if (isRepair) {
                sendEvent("CSAppRepair", properties);
            } else {
                properties.put("is_open_success", open);
                sendEvent("CSAppRepairResult", properties);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public static void prepareMakeResult(boolean isMakeResult, boolean is_close) {
        JSONObject properties = new JSONObject();
        try {
            properties.put("is_make_success", isMakeResult);
            properties.put("is_close", is_close);
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * Wallpaper set result. The first-set and success flags sit beside the usual template fields,
     * with the type again 1 for video and 2 otherwise.
     */
    public static void trackWallpaperSetResult(ThemeData themeData, boolean isFirstSet, String source, int index, boolean isSetResult) {
        Map<String, Object> map = new HashMap<>();

        map.put("cs_app_wallpaper_is_first_make", isFirstSet);
        map.put("cs_app_wallpaper_is_success", isSetResult);

        map.put("cs_app_template_type", themeData.isVideoType() ? 1 : 2);
        map.put("cs_app_category_name", themeData.getTemplateTypeName());
        map.put("cs_app_template_name", themeData.getTitle());
        map.put("cs_app_template_id", themeData.getId());
        map.put("cs_app_template_index", index);
        map.put("cs_app_template_source", source);

        sendEventMap("CSAppwallpaperSetResult", map);
    }

    /**
     * Ring exposure on a page, keyed by page title and ring name.
     */
    public static void trackRingExposure(String cs_app_page_title, String cs_app_ring_name) {
        Map<String, Object> map = new HashMap<>();

        map.put("cs_app_page_title", cs_app_page_title);
        map.put("cs_app_ring_name", cs_app_ring_name);

        sendEventMap("CSAppRingExposure", map);
    }

    /**
     * Ring set result, with the same two keys plus the success flag.
     */
    public static void trackSetRingStatus(String cs_app_page_title, String cs_app_ring_name, boolean isMakeResult) {
        Map<String, Object> map = new HashMap<>();

        map.put("cs_app_page_title", cs_app_page_title);
        map.put("cs_app_ring_name", cs_app_ring_name);
        map.put("cs_app_is_make_result", isMakeResult);

        sendEventMap("CSAppSetRingStatus", map);
    }

    /**
     * Ring playback, keyed by the same page title and ring name pair.
     */
    public static void trackRingPlay(String cs_app_page_title, String cs_app_ring_name) {
        Map<String, Object> map = new HashMap<>();

        map.put("cs_app_page_title", cs_app_page_title);
        map.put("cs_app_ring_name", cs_app_ring_name);

        sendEventMap("CSAppRingPlay", map);
    }

    /**
     * type 1 and type 2 send bare events with no properties. type 3 sends CSmissed_click with
     * interruptClickType, which is read only in that case. Any other type sends nothing.
     */
    public static void trackMissedCall(int type, int interruptClickType) {
        if (type == 1) {
            sendEvent("CSmissedcall", (JSONObject) null);
        } else if (type == 2) {
            sendEvent("CSmissedcall_push", (JSONObject) null);
        } else if (type == 3) {
            try {
                JSONObject properties = new JSONObject();
                properties.put("CSmissed_click_type", interruptClickType);
                sendEvent("CSmissed_click", properties);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Start page event with the page title under app_page_title.
     */
    public static void trackAppStartPage(String pageTitle) {
        JSONObject propertiesObject = new JSONObject();
        try {
            propertiesObject.put("app_page_title", pageTitle);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        sendEvent("AppStartPage", propertiesObject);
    }

    /**
     * The ad request, load, show, showed, show-failed and closed methods send the same two
     * properties, page title and ad position; only the event name differs.
     */
    public static void trackRequestAd(String pageTitle, String adPosition) {
        JSONObject propertiesObject = new JSONObject();
        try {
            propertiesObject.put("app_page_title", pageTitle);
            propertiesObject.put("app_ad_position", adPosition);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        sendEvent("AppRequestAd", propertiesObject);
    }

    /**
     * Ad load step, with the same page title and position pair.
     */
    public static void trackLoadAd(String pageTitle, String adPosition) {
        JSONObject propertiesObject = new JSONObject();
        try {
            propertiesObject.put("app_page_title", pageTitle);
            propertiesObject.put("app_ad_position", adPosition);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        sendEvent("AppLoadAd", propertiesObject);
    }

    /**
     * Ad show step, with the same pair.
     */
    public static void trackShowAd(String pageTitle, String adPosition) {
        JSONObject propertiesObject = new JSONObject();
        try {
            propertiesObject.put("app_page_title", pageTitle);
            propertiesObject.put("app_ad_position", adPosition);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        sendEvent("AppShowAd", propertiesObject);
    }

    /**
     * Ad shown confirmation, with the same pair.
     */
    public static void trackAdShowed(String pageTitle, String adPosition) {
        JSONObject propertiesObject = new JSONObject();
        try {
            propertiesObject.put("app_page_title", pageTitle);
            propertiesObject.put("app_ad_position", adPosition);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        sendEvent("AppAdShowed", propertiesObject);
    }

    /**
     * Ad show failure, with the same pair and no error detail.
     */
    public static void trackAdShowFailed(String pageTitle, String adPosition) {
        JSONObject propertiesObject = new JSONObject();
        try {
            propertiesObject.put("app_page_title", pageTitle);
            propertiesObject.put("app_ad_position", adPosition);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        sendEvent("AppAdShowFailed", propertiesObject);
    }

    /**
     * Ad closed, with the same pair.
     */
    public static void trackAdClosed(String pageTitle, String adPosition) {
        JSONObject propertiesObject = new JSONObject();
        try {
            propertiesObject.put("app_page_title", pageTitle);
            propertiesObject.put("app_ad_position", adPosition);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        sendEvent("AppAdClosed", propertiesObject);
    }

    /**
     * splash is sent under app_page_title for the move from the start page to the main page.
     */
    public static void trackStartToMain(String splash) {
        JSONObject properties = new JSONObject();
        try {
            properties.put("app_page_title", splash);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        sendEvent("AppStartToMain", properties);
    }

    /**
     * Activity view with its type, state and the state's order number, forwarded as given.
     */
    public static void trackActivityView(String activity_type, String activity_state, int activity_state_order) {
        Map<String, Object> map = new HashMap<>();

        map.put("activity_type", activity_type);
        map.put("activity_state", activity_state);
        map.put("activity_state_order", activity_state_order);

        sendEventMap("activity_view", map);
    }

    /**
     * Video view event; the manual view time and total view time are forwarded as given.
     */
    public static void trackVideoView(boolean is_first_video, int cs_app_video_manuelle_view_time, long cs_app_video_view_time) {
        Map<String, Object> map = new HashMap<>();

        map.put("is_first_video", is_first_video);
        map.put("cs_app_video_manuelle_view_time", cs_app_video_manuelle_view_time);
        map.put("cs_app_video_view_time", cs_app_video_view_time);

        sendEventMap("CSAppVideoView", map);
    }

    /**
     * Video reward count and amount, with the first-video flag.
     */
    public static void trackVideoReward(boolean is_first_video, int cs_app_video_reward_times, long cs_app_video_reward_amount) {
        Map<String, Object> map = new HashMap<>();

        map.put("is_first_video", is_first_video);
        map.put("cs_app_video_reward_times", cs_app_video_reward_times);
        map.put("cs_app_video_reward_amount", cs_app_video_reward_amount);

        sendEventMap("CSAppVideoReward", map);
    }

    /**
     * Call-show reward count and amount, with the first-call-show flag.
     */
    public static void trackCallshowReward(boolean is_first_callshow, int cs_app_callshow_reward_times, long cs_app_callshow_reward_amount) {
        Map<String, Object> map = new HashMap<>();

        map.put("is_first_callshow", is_first_callshow);
        map.put("cs_app_callshow_reward_times", cs_app_callshow_reward_times);
        map.put("cs_app_callshow_reward_amount", cs_app_callshow_reward_amount);

        sendEventMap("CSAppCallshowReward", map);
    }

    /**
     * Sign-in state. nextTime is sent unchanged under nextSignSeconds; no conversion is done here.
     */
    public static void trackSignState(boolean canSign, boolean isNull, int leftTimes, long nextTime) {
        Map<String, Object> map = new HashMap<>();

        map.put("canSign", canSign);
        map.put("isNull", isNull);
        map.put("leftTimes", leftTimes);
        map.put("nextSignSeconds", nextTime);

        sendEventMap("CSAppSignState", map);
    }

    /**
     * Sends a bare sign request event through the null-properties path of sendEvent.
     */
    public static void trackSignRequest() {
        sendEvent("CSAppSignRequest", (JSONObject) null);
    }

}
