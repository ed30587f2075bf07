/*
 * Holds string keys for stored app preferences plus a few fixed values, all public static final
 * fields of a plain class. Most keys are the camelCase form of their constant name without the
 * KEY_ prefix, for example KEY_TAB_ICON_DATA holds "tabIconData". KEY_PUSH_UPLOAD_RESPONSE instead
 * repeats its own constant name in capitals.
 */
package com.obraren.callshow.constants;

public class PrefKeys {

    public static final String KEY_RING_SET_AD_SWITCH = "ringSetAdSwitch";
    public static final String KEY_RING_SEARCH_AD_SWITCH = "ringSearchAdSwitch";
    public static final String KEY_IS_FIRST_LOAD = "isFirstLoad";
    public static final String KEY_IS_FIRST_SET_SHOW = "isFirstSetShow";
    public static final String KEY_IS_STORE_CHECK_HIDE = "isStoreCheckHide";
    public static final String KEY_TAB_ICON_DATA = "tabIconData";
    public static final String KEY_IS_FIRST_IN_SCENE_SDK_FRAGMENT = "isFirstInSceneSdkFragment";
    public static final String KEY_IS_FIRST_BACK_THEME_DETAIL = "isFirstBackThemeDetail";
    public static final String KEY_FIRST_OPEN_APP_TIME = "firstOpenAppTime";
    public static final String KEY_OAID = "oaid";
    public static final String KEY_MAIN_TABS = "mainTabs";

    /**
     * This is a key, while the STAT_START_* constants that follow are Chinese label texts rather
     * than keys. Changing their wording changes the exact strings any caller compares or records.
     */
    public static final String KEY_START_SOURCE = "startSource";
    /**
     * 启动页-正常启动
     */
    public static final String STAT_START_NORMAL = "启动页-正常启动";
    /**
     * 启动页-自动拉活
     */
    public static final String STAT_START_AUTO_PULL = "启动页-自动拉活";
    /**
     * 启动页-点击推送
     */
    public static final String STAT_START_CLICK_PUSH = "启动页-点击推送";
    /**
     * 启动页-切到前台
     */
    public static final String STAT_START_TO_FOREGROUND = "启动页-切到前台";
    /**
     * 启动页-常驻通知
     */
    public static final String STAT_START_RESIDENT_NOTIFY = "启动页-常驻通知";
    /**
     * 推送上传的响应信息
     */
    public static final String KEY_PUSH_UPLOAD_RESPONSE = "KEY_PUSH_UPLOAD_RESPONSE";

    /**
     * 推送的消息信息
     */
    public static final String KEY_PUSH_MSG = "pushMsg";

    public static final String KEY_MAIN_SELECTED_TAB = "mainSelectedTab";

    public static final String KEY_IS_FIRST_SHOW_NOTIFY_DIALOG = "isFirstShowNotifyDialog";


    public static final String KEY_CURRENT_RING_NAME = "currentRingName";


    public static final String KEY_LAST_AUTO_START_TIME = "lastAutoStartTime";
    public static final String KEY_AUTO_START_COUNT = "autoStartCount";

    /**
     * This is the only int constant here; every other field is a String.
     */
    public static final int DEFAULT_RING_LIMIT = 1300;

	public static final String KEY_RING_TITLE = "ringTitle";
	public static final String KEY_RING_CLASSIFY_ID = "ringClassifyId";
	public static final String KEY_SET_RING_CRBT_ID = "setRingCrbtId";


}
