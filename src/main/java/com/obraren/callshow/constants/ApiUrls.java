/*
 * Holds the server endpoint strings for the account backend and related web pages, as implicitly
 * public static final interface constants. Entries named API_* are relative paths under
 * /callshow-account with no host of their own, while the rest are full URLs or bare hosts such as
 * BASE_URL_MEDIA and BASE_URL_WWW. Several full URLs come in pairs with a _TEST twin that differs
 * only in host. buildLoginUrl is the one method, and it assembles a login page link from its
 * parameter.
 */
package com.obraren.callshow.constants;

public interface ApiUrls {

    // 账户系统
    String API_USER_PUSH_STATUS = "/callshow-account/api/user/updatePushStatus";
    String API_USER_LOGOUT = "/callshow-account/api/user/logout";
    String LOGIN_FRIEND_URL = "https://ring.example/friend/32b283e86aba774a";
    /**
     * Concatenates wno as given into the query string just before the #login fragment, with no
     * encoding, so a null wno yields the text wno=null. For example, wno "42" makes the link end
     * in ?wno=42#login.
     */
    static String buildLoginUrl(String wno){
        return "https://ring.example/friend/717bc4489c8051c1?wno=" + wno + "#login";
    }
    /**
     * This is the production address; WELFARE_URL_TEST below keeps the same path and query but
     * uses the test host.
     */
    String WELFARE_URL = "http://adservice.example/scenead_frontend_service/common?funid=16&appid=1&isTab=1&hideTitle=1";
    String WELFARE_URL_TEST = "http://test.adservice.example/scenead_frontend_service/common?funid=16&appid=1&isTab=1&hideTitle=1";
    String API_RED_ENVELOPE_REWARD_LIST = "/callshow-account/api/redEnvelope/rewardList";
    String API_RED_ENVELOPE_EXCHANGE = "/callshow-account/api/redEnvelope/exchange";
    /**
     * HELP_URL_ALT serves the same path and query over http on the host that BASE_URL_MEDIA names.
     */
    String HELP_URL = "https://www.appservice.example/frontend_callshow_service/common?appid=1&funid=1&service=help_service";
    String HELP_URL_ALT = "http://media.appservice.example/frontend_callshow_service/common?appid=1&funid=1&service=help_service";
    /**
     * The sign-in endpoint comes as a pair, test host first and production second. Both are full
     * URLs, not relative paths.
     */
    String SIGN_IN_URL_TEST = "http://test.adservice.example/scenead_core_service/thirdParty/signIn";
    String SIGN_IN_URL = "http://adservice.example/scenead_core_service/thirdParty/signIn";
    String API_SYS_CONF = "/callshow-account/api/sys/conf";
    String WELFARE_INDEX_GUIDE_URL_TEST = "http://test.adservice.example/scenead_core_service/api/welfareCenter/indexGuide";
    String WELFARE_INDEX_GUIDE_URL = "http://adservice.example/scenead_core_service/api/welfareCenter/indexGuide";

    /**
     * This path carries a v2 segment; API_VIDEO_POINT_DOUBLE and API_VIDEO_POINT_INFO have no
     * version segment.
     */
    String API_VIDEO_POINT_ADD_V2 = "/callshow-account/api/video/point/v2/add";
    String API_VIDEO_POINT_DOUBLE = "/callshow-account/api/video/point/double";
    //视频激励信息
    String API_VIDEO_POINT_INFO = "/callshow-account/api/video/point/info";
    /**
     * This path sits under /openapi/ rather than /api/. It and API_BUSINESS_NEW_AWARD are the only
     * such entries.
     */
    String API_BUSINESS_BACK_AWARD = "/callshow-account/openapi/business/back_award";

    String API_CHECKIN = "/callshow-account/api/checkin";
    String API_CHECKIN_VIDEO = "/callshow-account/api/checkin/video";
    String API_TASK_CENTER_INDEX = "/callshow-account/api/taskCenter/index";
    String API_TASK_CENTER_COMPLETE = "/callshow-account/api/taskCenter/complete";
    String API_TASK_CENTER_DOUBLE = "/callshow-account/api/taskCenter/double";
    String API_CHECKIN_INFO = "/callshow-account/api/checkin/info";
    String API_BUSINESS_NEW_AWARD = "/callshow-account/openapi/business/new_award";
    String API_STEP_UPDATE = "/callshow-account/api/step/update_step";


    /**
     * A bare host with no trailing slash. Every API_* path begins with a slash, so plain
     * concatenation gives exactly one separator.
     */
    String BASE_URL_MEDIA ="http://media.appservice.example";
    String API_STEP_INDEX = "/callshow-account/api/step/index";
    String API_STEP_CLICK_COIN = "/callshow-account/api/step/click_coin";
    String API_RINGTONE_POINT_ADD = "/callshow-account/api/ringtone/point/add";
    String API_RINGTONE_POINT_DOUBLE = "/callshow-account/api/ringtone/point/double";
    String API_RINGTONE_POINT_INFO = "/callshow-account/api/ringtone/point/info";

    String API_RINGTONE_POINT_ADD_TIME_LIMIT = "/callshow-account/api/ringtone/point/add/timeLimit";
    String API_RED_ENVELOPE_EXCHANGE_RECORDS = "/callshow-account/api/redEnvelope/exchangeRecordList";


    /**
     * A second base host, served over https, unlike the http BASE_URL_MEDIA.
     */
    String BASE_URL_WWW = "https://www.appservice.example";
    String API_MATERIAL_CLASSIFY_LIST = "/callshow-account/api/app/material/materialclassifylist";
    String API_MATERIAL_CLASSIFY_INFO = "/callshow-account/api/app/material/materialclassifyInfo";
    String API_MATERIAL_AUDIOS = "/callshow-account/api/app/material/audios";

    String API_USER_INFO = "/callshow-account/api/user/userInfo";

    String API_SYS_QINIU_TOKEN = "/callshow-account/api/sys/qiniuToken";
    String API_USER_FEEDBACK = "/callshow-account/api/user/feedback";
    String API_USER_SET_DEVICE_INFO = "/callshow-account/api/user/setDeviceInfo";
    String API_SYS_APP_UPDATE = "/callshow-account/api/sys/app/update";
    String API_SYS_IS_ADVERT_SHIELD = "/callshow-account/api/sys/isAdvertShield";
    String API_USER_WX_BINDING = "/callshow-account/api/user/wxBinding";
    // 首页的tab按钮
    String API_APP_TAB_LIST = "/callshow-account/api/app/tab/list";
    String API_BANNER_LIST = "/callshow-account/api/banner/list";
    String API_BANNER_FLOAT_WINDOW = "/callshow-account/api/banner/fprbFloatWindow";
    String API_POINT_NEW_THREE_AWARD = "/callshow-account/api/point/new_three_award";
    String API_USER_UPLOAD_GT = "/callshow-account/api/user/uploadGt";
    String API_MATERIAL_DETAIL = "/callshow-account/api/app/material/detail";
    String API_USER_ACTIVE = "/callshow-account/api/user/active";

    String API_COMMON_FILTER = "/callshow-account/api/common_filter";

    // 铃声相关的接口
    String API_RING_CLASSIFY_LIST = "/callshow-account/api/ring/classify_list";
    String API_RING_LIST = "/callshow-account/api/ring/ring_list";
    String API_RING_SEARCH = "/callshow-account/api/ring/search";
    String API_PERMISSION_SCRIPT = "/callshow-account/api/app/permission/script";

    String API_FEATURE_CONFIG = "/callshow-account/api/feature/config";

    String API_FEATURE_OUTSIDE_WINDOW_CONF = "/callshow-account/api/feature/outSideWindowConf";
}
