/*
 * Every accessor goes through getPreferences and reads or writes one key, except
 * setPermissionDialogState, which writes two in one edit. Reads return a fixed default when a key
 * is absent, so a fresh install starts with counters at 0, every guide flag on and the test
 * settings empty. Writes use apply(), so the in-memory value changes at once and a read right
 * after sees it, while the disk write happens later. Objects travel as Base64 text through
 * putString and getString.
 */
package com.obraren.callshow.base.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;
import android.util.Log;

import com.obraren.callshow.base.CallShowApplication;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/**
 * The app's preferences: one SharedPreferences file, "callshow_prefs", written with apply(). The
 * generic get/put calls take the caller's key; the named flags and counters below keep their own
 * key. AppConfig keeps its persistent values in the same file.
 */
public class PrefUtil {

    /**
     * Log tag for the errors that putObject and getObject report.
     */
    private static final String TAG = "PrefUtil";
    /**
     * Public so other code can open the same file; a different name would start every existing
     * install on an empty file, with all defaults back.
     */
    public static final String PREF_NAME = "callshow_prefs";

    /**
     * These strings are the stored names: changing one makes existing installs lose that value and
     * fall back to its default, and two constants with the same string would share one value.
     */
    private static final String KEY_REWARD_COUNT = "rewardCount";
    private static final String KEY_REWARD_COIN = "rewardCoin";
    private static final String KEY_VIDEO_COIN_COUNT = "videoCoinCount";
    private static final String KEY_VIDEO_COIN_TOTAL = "videoCoinTotal";
    private static final String KEY_VIDEO_SCROLL_COUNT = "videoScrollCount";
    private static final String KEY_VIDEO_WATCH_TIME = "videoWatchTime";
    private static final String KEY_LIKE_TIP_COUNT = "likeTipCount";
    private static final String KEY_PERMISSION_CLOSE_COUNT = "permissionCloseCount";
    private static final String KEY_PERMISSION_DIALOG_SHOW_COUNT = "permissionDialogShowCount";
    private static final String KEY_PERMISSION_DIALOG_STATE = "permissionDialogState";
    private static final String KEY_ONE_TOUCH_TIMES = "oneTouchTimes";
    private static final String KEY_TEMPLATE_FIRST_TIME = "templateFirstTime";
    private static final String KEY_TEST_ENVIRONMENT = "testEnvironment";
    private static final String KEY_TEST_CHANNEL = "testChannel";
    private static final String KEY_TEST_VERSION_CODE = "testVersionCode";
    private static final String KEY_TEST_DEVICE_ID = "testDeviceId";
    private static final String KEY_ORIGINAL_CHANNEL = "originalChannel";
    private static final String KEY_FIX_GUIDE_CLOSE_TIME = "fixGuideCloseTime";
    private static final String KEY_BANNER_SWITCH = "bannerSwitch";
    private static final String KEY_NEW_USER = "isNewUser";
    private static final String KEY_RETURN_USER = "isReturnUser";
    private static final String KEY_NEW_USER_DIALOG = "newUserDialogEnabled";
    private static final String KEY_NEW_USER_REWARD = "newUserRewardAvailable";
    private static final String KEY_CASH_RED_ENVELOPE = "showCashRedEnvelope";
    private static final String KEY_CALL_SHOW_ENABLED = "callShowEnabled";
    private static final String KEY_SHOW_LOCK = "showLock";
    private static final String KEY_FIRST_SET_CALL_SHOW = "isFirstSetCallShow";
    private static final String KEY_REPORT_VIDEO_TASK = "needReportVideoTask";
    private static final String KEY_FIRST_SET_WALLPAPER = "isFirstSetWallpaper";
    private static final String KEY_FIRST_SELECT_GUIDE = "isFirstSelectGuide";
    private static final String KEY_CONTACT_GUIDE = "showContactGuide";
    private static final String KEY_FAQ_BUBBLE = "showFaqBubble";
    private static final String KEY_THEME_DETAIL_SHOWING = "themeDetailShowing";
    private static final String KEY_SCROLL_GUIDE_SHOWING = "scrollGuideShowing";
    private static final String KEY_RING_GUIDE = "needRingGuide";
    private static final String KEY_WALLPAPER_GUIDE = "needWallpaperGuide";
    private static final String KEY_WALLPAPER_RING_GUIDE = "needWallpaperRingGuide";
    private static final String KEY_SCROLL_GUIDE = "needScrollGuide";
    private static final String KEY_FIRST_SCROLL_GUIDE = "needFirstScrollGuide";
    private static final String KEY_VIDEO_WATCH_GUIDE = "needVideoWatchGuide";
    private static final String KEY_LOCAL_VIDEO_GUIDE = "showLocalVideoGuide";
    private static final String KEY_TAB_GUIDE = "showTabGuide";
    private static final String KEY_SELECT_DIALOG_GUIDE = "needSelectDialogGuide";
    private static final String KEY_SELECT_RING_GUIDE = "needSelectRingGuide";
    private static final String KEY_SET_SHOW_GUIDE = "needSetShowGuide";
    /**
     * Unlike the guide keys, a stored true here means already seen; shouldShowGuidelines inverts
     * it, and this class has no setter for it, so it must be written through putBoolean with this
     * exact string.
     */
    private static final String KEY_TOPIC_LIST_GUIDELINES = "key_TopicListGuidelines";

    /** The fix-tool entry shows again this long after the user closed it. */
    private static final long FIX_GUIDE_INTERVAL = 24 * 60 * 60 * 1000L;

    /**
     * The application context keeps this independent of any activity; Android hands back one
     * shared instance per file name within the process, so calling this on each access is cheap
     * and every caller sees the same in-memory values.
     */
    public static SharedPreferences getPreferences() {
        return CallShowApplication.getContext().getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    // ---------- generic ----------

    public static boolean getBoolean(String key, boolean defValue) {
        // defValue comes back only when the key is absent; a key holding a value of another type
        // makes SharedPreferences throw ClassCastException instead.
        return getPreferences().getBoolean(key, defValue);
    }

    public static void putBoolean(String key, boolean value) {
        // apply() changes memory now and writes the file in the background, so it reports no
        // failure; a later read in this process already sees the new value.
        getPreferences().edit().putBoolean(key, value).apply();
    }

    /**
     * Returns "" when nothing is stored under the key.
     */
    public static String getString(String key) {
        // Callers test the result with isEmpty or TextUtils.isEmpty, so an empty stored string and
        // an absent key look the same to them.
        return getPreferences().getString(key, "");
    }

    public static void putString(String key, String value) {
        // A null value removes the key, as SharedPreferences.Editor treats putString(key, null)
        // like remove, so getString then returns "".
        getPreferences().edit().putString(key, value).apply();
    }

    public static long getLong(String key) {
        // 0 when absent; for the fix-guide close time that reads as never closed.
        return getPreferences().getLong(key, 0L);
    }

    public static void putLong(String key, long value) {
        getPreferences().edit().putLong(key, value).apply();
    }

    /**
     * Private: ints are reached only through the named counters below, each of which fixes its own
     * default.
     */
    private static int getInt(String key, int defValue) {
        return getPreferences().getInt(key, defValue);
    }

    private static void putInt(String key, int value) {
        getPreferences().edit().putInt(key, value).apply();
    }

    /**
     * Stores a Serializable object as Base64 of its Java serialization; null removes the key. An
     * object that can't be serialized is logged and not stored.
     */
    public static void putObject(String key, Object object) {
        if (object == null) {
            getPreferences().edit().remove(key).apply();
            return;
        }
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            ObjectOutputStream out = new ObjectOutputStream(bytes);
            // An object that isn't Serializable fails here with ClassCastException, and a
            // Serializable one holding a non-serializable field fails with
            // NotSerializableException; both land in the catch.
            out.writeObject((Serializable) object);
            // close() flushes the stream's internal buffer into bytes; taking toByteArray before
            // it could miss the tail of the data.
            out.close();
            // NO_WRAP keeps the text on one line with no line breaks; getObject decodes with the
            // same flag.
            putString(key, Base64.encodeToString(bytes.toByteArray(), Base64.NO_WRAP));
        } catch (Exception e) {
            Log.e(TAG, "putObject " + key, e);
        }
    }

    /**
     * The object stored by putObject, or null when there is none or it can't be read back.
     */
    public static Object getObject(String key) {
        // Reads through getString, so a missing key and one removed by putObject(key, null) both
        // come back as "" and give null.
        String encoded = getString(key);
        if (encoded.isEmpty()) {
            return null;
        }
        try {
            // Base64.decode throws IllegalArgumentException on malformed text, and readObject
            // throws when the class is gone or its serialized form no longer matches; the catch
            // turns each case into null.
            ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(Base64.decode(encoded, Base64.NO_WRAP)));
            Object object = in.readObject();
            in.close();
            return object;
        } catch (Exception e) {
            Log.e(TAG, "getObject " + key, e);
            return null;
        }
    }

    // ---------- counters ----------

    public static int getRewardCount() {
        // Overwritten whole by setRewardCount; callers work out the new value themselves.
        return getInt(KEY_REWARD_COUNT, 0);
    }

    public static void setRewardCount(int count) {
        putInt(KEY_REWARD_COUNT, count);
    }

    public static long getRewardCoin() {
        // Stored as a long; PrefStats.getCount adds it to getVideoCoinTotal and casts the sum to
        // int, so a sum above Integer.MAX_VALUE wraps there.
        return getLong(KEY_REWARD_COIN);
    }

    public static void setRewardCoin(long coin) {
        putLong(KEY_REWARD_COIN, coin);
    }

    public static int getVideoCoinCount() {
        return getInt(KEY_VIDEO_COIN_COUNT, 0);
    }

    public static void setVideoCoinCount(int count) {
        putInt(KEY_VIDEO_COIN_COUNT, count);
    }

    public static long getVideoCoinTotal() {
        // The second half of the sum in PrefStats.getCount.
        return getLong(KEY_VIDEO_COIN_TOTAL);
    }

    public static void setVideoCoinTotal(long total) {
        putLong(KEY_VIDEO_COIN_TOTAL, total);
    }

    public static int getVideoScrollCount() {
        return getInt(KEY_VIDEO_SCROLL_COUNT, 0);
    }

    public static void setVideoScrollCount(int count) {
        putInt(KEY_VIDEO_SCROLL_COUNT, count);
    }

    public static long getVideoWatchTime() {
        // The unit is the caller's; this only stores and returns the long, 0 when absent.
        return getLong(KEY_VIDEO_WATCH_TIME);
    }

    public static void setVideoWatchTime(long time) {
        putLong(KEY_VIDEO_WATCH_TIME, time);
    }

    public static int getLikeTipCount() {
        return getInt(KEY_LIKE_TIP_COUNT, 0);
    }

    public static void addLikeTipCount() {
        // Reads then writes: with 2 stored, one call stores 3; because apply updates memory at
        // once, a second call right after reads 3 and stores 4.
        putInt(KEY_LIKE_TIP_COUNT, getLikeTipCount() + 1);
    }

    public static int getPermissionCloseCount() {
        return getInt(KEY_PERMISSION_CLOSE_COUNT, 0);
    }

    public static void setPermissionCloseCount(int count) {
        // Sets the count outright; nothing in this class increments it.
        putInt(KEY_PERMISSION_CLOSE_COUNT, count);
    }

    /**
     * How many times the strong permission dialog was answered (opened or closed).
     */
    public static int getPermissionDialogShowCount() {
        return getInt(KEY_PERMISSION_DIALOG_SHOW_COUNT, 0);
    }

    /**
     * Records the answer to the strong permission dialog (-1 closed, 0 opened the settings) and
     * counts it.
     */
    public static void setPermissionDialogState(int state) {
        // One editor writes both keys in a single apply; the count is read before the edit, so
        // with 1 stored, setPermissionDialogState(-1) stores state -1 and count 2.
        getPreferences().edit()
                .putInt(KEY_PERMISSION_DIALOG_STATE, state)
                .putInt(KEY_PERMISSION_DIALOG_SHOW_COUNT, getPermissionDialogShowCount() + 1)
                .apply();
    }

    public static int getOneTouchTimes() {
        // This class reads the key but never writes it, so it stays 0 unless an int is stored
        // under oneTouchTimes through getPreferences.
        return getInt(KEY_ONE_TOUCH_TIMES, 0);
    }

    public static boolean isTemplateFirstTime() {
        // Defaults to true, so a fresh install counts as the first time until
        // setTemplateFirstTime(false).
        return getBoolean(KEY_TEMPLATE_FIRST_TIME, true);
    }

    public static void setTemplateFirstTime(boolean firstTime) {
        putBoolean(KEY_TEMPLATE_FIRST_TIME, firstTime);
    }

    // ---------- test settings (TestSettingActivity; read at the next start) ----------

    public static boolean isTestEnvironment() {
        // false selects release; AppInfoUtil.getAppInfo prints "test" or "release" from this flag.
        return getBoolean(KEY_TEST_ENVIRONMENT, false);
    }

    public static void setTestEnvironment(boolean test) {
        putBoolean(KEY_TEST_ENVIRONMENT, test);
    }

    public static String getTestChannel() {
        // AppInfoUtil.getChannel returns this first whenever it is non-empty; storing "" or null
        // hands the choice back to the original and APK channels.
        return getString(KEY_TEST_CHANNEL);
    }

    public static void setTestChannel(String channel) {
        putString(KEY_TEST_CHANNEL, channel);
    }

    /**
     * 0 when no test version code is set.
     */
    public static int getTestVersionCode() {
        // DeviceInfoUtil.getVersionCode uses it only when greater than 0, so a negative value also
        // falls back to the package's code.
        return getInt(KEY_TEST_VERSION_CODE, 0);
    }

    public static void setTestVersionCode(int versionCode) {
        putInt(KEY_TEST_VERSION_CODE, versionCode);
    }

    public static String getTestDeviceId() {
        // DeviceInfoUtil.getDeviceId prefers this over ANDROID_ID whenever it is non-empty.
        return getString(KEY_TEST_DEVICE_ID);
    }

    public static void setTestDeviceId(String deviceId) {
        putString(KEY_TEST_DEVICE_ID, deviceId);
    }

    // ---------- user and switches ----------

    public static String getOriginalChannel() {
        // Second choice in AppInfoUtil.getChannel, used only when no test channel is stored.
        return getString(KEY_ORIGINAL_CHANNEL);
    }

    public static void setOriginalChannel(String channel) {
        putString(KEY_ORIGINAL_CHANNEL, channel);
    }

    public static void setFixGuideCloseTime(long time) {
        // shouldShowFixGuide subtracts this from System.currentTimeMillis, so the time must be on
        // that clock, in milliseconds.
        putLong(KEY_FIX_GUIDE_CLOSE_TIME, time);
    }

    /**
     * True until the fix-tool entry is closed, and again a day after that.
     */
    public static boolean shouldShowFixGuide() {
        // FIX_GUIDE_INTERVAL is 86,400,000 ms. Never closed, the stored 0 makes the difference
        // huge, so true; closed at T, false until T + 86,400,000. If the clock is set back before
        // T, the difference is negative and it stays false.
        return System.currentTimeMillis() - getLong(KEY_FIX_GUIDE_CLOSE_TIME) >= FIX_GUIDE_INTERVAL;
    }

    public static boolean getBannerSwitch() {
        // Off when absent, unlike the other switches in this section.
        return getBoolean(KEY_BANNER_SWITCH, false);
    }

    public static void setBannerSwitch(boolean on) {
        putBoolean(KEY_BANNER_SWITCH, on);
    }

    public static void setNewUser(boolean newUser) {
        // Only setters here: isNewUser and isReturnUser are written by this class and read by none
        // of its methods.
        putBoolean(KEY_NEW_USER, newUser);
    }

    public static void setReturnUser(boolean returnUser) {
        putBoolean(KEY_RETURN_USER, returnUser);
    }

    public static boolean isNewUserDialogEnabled() {
        // true on a fresh install until setNewUserDialogEnabled(false).
        return getBoolean(KEY_NEW_USER_DIALOG, true);
    }

    public static void setNewUserDialogEnabled(boolean enabled) {
        putBoolean(KEY_NEW_USER_DIALOG, enabled);
    }

    /**
     * The new-user red envelope waits to be claimed in the task centre.
     */
    public static boolean isNewUserRewardAvailable() {
        // An absent key reads true, so the reward counts as waiting on a fresh install.
        return getBoolean(KEY_NEW_USER_REWARD, true);
    }

    public static void setNewUserRewardAvailable(boolean available) {
        putBoolean(KEY_NEW_USER_REWARD, available);
    }

    public static boolean isCashRedPacketEnabled() {
        // Shares KEY_CASH_RED_ENVELOPE with setShowCashRedEnvelope despite the different wording;
        // true when absent.
        return getBoolean(KEY_CASH_RED_ENVELOPE, true);
    }

    public static void setShowCashRedEnvelope(boolean show) {
        putBoolean(KEY_CASH_RED_ENVELOPE, show);
    }

    public static boolean isCallShowEnabled() {
        return getBoolean(KEY_CALL_SHOW_ENABLED, true);
    }

    public static void setCallShowEnabled(boolean enabled) {
        putBoolean(KEY_CALL_SHOW_ENABLED, enabled);
    }

    public static boolean isCallShowClosed() {
        // The plain inverse of isCallShowEnabled, so a fresh install reads false here.
        return !isCallShowEnabled();
    }

    /**
     * Whether the call screen shows over the lock screen.
     */
    public static boolean isShowLock() {
        // No setter in this class; true unless false is stored under showLock.
        return getBoolean(KEY_SHOW_LOCK, true);
    }

    /**
     * True until the first call show is set (the set-show task then pays double).
     */
    public static boolean isFirstSetCallShow() {
        return getBoolean(KEY_FIRST_SET_CALL_SHOW, true);
    }

    public static void setFirstSetCallShow(boolean first) {
        putBoolean(KEY_FIRST_SET_CALL_SHOW, first);
    }

    public static boolean needReportVideoTask() {
        // true on a fresh install until setNeedReportVideoTask(false).
        return getBoolean(KEY_REPORT_VIDEO_TASK, true);
    }

    public static void setNeedReportVideoTask(boolean need) {
        putBoolean(KEY_REPORT_VIDEO_TASK, need);
    }

    public static boolean isFirstSetWallpaper() {
        // Same pattern as the first-set-show flag: true until set to false.
        return getBoolean(KEY_FIRST_SET_WALLPAPER, true);
    }

    public static void setFirstSetWallpaper(boolean first) {
        putBoolean(KEY_FIRST_SET_WALLPAPER, first);
    }

    public static boolean isFirstSelectGuide() {
        return getBoolean(KEY_FIRST_SELECT_GUIDE, true);
    }

    public static void setFirstSelectGuide(boolean first) {
        putBoolean(KEY_FIRST_SELECT_GUIDE, first);
    }

    public static boolean isShowContactGuide() {
        return getBoolean(KEY_CONTACT_GUIDE, true);
    }

    public static void setShowContactGuide(boolean show) {
        putBoolean(KEY_CONTACT_GUIDE, show);
    }

    public static void setShowFaqBubble(boolean show) {
        // setShowFaqBubble and setThemeDetailShowing only write; nothing in this class reads their
        // keys back.
        putBoolean(KEY_FAQ_BUBBLE, show);
    }

    public static void setThemeDetailShowing(boolean showing) {
        putBoolean(KEY_THEME_DETAIL_SHOWING, showing);
    }

    public static boolean isScrollGuideShowing() {
        // The showing flags default to false, unlike the guide flags, which default to true.
        return getBoolean(KEY_SCROLL_GUIDE_SHOWING, false);
    }

    public static void setScrollGuideShowing(boolean showing) {
        // Kept in the file, so a true left behind survives a restart until
        // setScrollGuideShowing(false) is called.
        putBoolean(KEY_SCROLL_GUIDE_SHOWING, showing);
    }

    /**
     * True until the topic-list guide has been seen (ThemeListFragment sets its key when shown).
     */
    public static boolean shouldShowGuidelines() {
        // Inverted read: absent or false gives true, a stored true gives false.
        return !getBoolean(KEY_TOPIC_LIST_GUIDELINES, false);
    }

    // ---------- guides: true until seen, then set to false ----------

    public static boolean needRingGuide() {
        // Each guide pair below reads true on an absent key, so a fresh install or cleared data
        // shows every guide again.
        return getBoolean(KEY_RING_GUIDE, true);
    }

    public static void setNeedRingGuide(boolean need) {
        putBoolean(KEY_RING_GUIDE, need);
    }

    public static boolean needWallpaperGuide() {
        return getBoolean(KEY_WALLPAPER_GUIDE, true);
    }

    public static void setNeedWallpaperGuide(boolean need) {
        putBoolean(KEY_WALLPAPER_GUIDE, need);
    }

    public static boolean needWallpaperRingGuide() {
        return getBoolean(KEY_WALLPAPER_RING_GUIDE, true);
    }

    public static void setNeedWallpaperRingGuide(boolean need) {
        putBoolean(KEY_WALLPAPER_RING_GUIDE, need);
    }

    public static boolean needScrollGuide() {
        return getBoolean(KEY_SCROLL_GUIDE, true);
    }

    public static void setShowScrollGuide(boolean need) {
        // Named setShow, but writes the very key that needScrollGuide reads.
        putBoolean(KEY_SCROLL_GUIDE, need);
    }

    public static boolean needFirstScrollGuide() {
        // A key apart from needScrollGuide, so clearing one leaves the other still true.
        return getBoolean(KEY_FIRST_SCROLL_GUIDE, true);
    }

    public static void setNeedFirstScrollGuide(boolean need) {
        putBoolean(KEY_FIRST_SCROLL_GUIDE, need);
    }

    public static boolean needVideoWatchGuide() {
        return getBoolean(KEY_VIDEO_WATCH_GUIDE, true);
    }

    public static void setNeedVideoWatchGuide(boolean need) {
        putBoolean(KEY_VIDEO_WATCH_GUIDE, need);
    }

    public static boolean isShowLocalVideoGuide() {
        return getBoolean(KEY_LOCAL_VIDEO_GUIDE, true);
    }

    public static void setShowLocalVideoGuide(boolean show) {
        putBoolean(KEY_LOCAL_VIDEO_GUIDE, show);
    }

    public static boolean isShowTabGuide() {
        return getBoolean(KEY_TAB_GUIDE, true);
    }

    public static void setShowTabGuide(boolean show) {
        putBoolean(KEY_TAB_GUIDE, show);
    }

    public static boolean needSelectDialogGuide() {
        return getBoolean(KEY_SELECT_DIALOG_GUIDE, true);
    }

    public static void setNeedSelectDialogGuide(boolean need) {
        putBoolean(KEY_SELECT_DIALOG_GUIDE, need);
    }

    public static boolean needSelectRingGuide() {
        return getBoolean(KEY_SELECT_RING_GUIDE, true);
    }

    public static void setNeedSelectRingGuide(boolean need) {
        putBoolean(KEY_SELECT_RING_GUIDE, need);
    }

    public static boolean needSetShowGuide() {
        return getBoolean(KEY_SET_SHOW_GUIDE, true);
    }

    public static void setNeedSetShowGuide(boolean need) {
        // Passing true brings the set-show guide back, since needSetShowGuide then reads true
        // again.
        putBoolean(KEY_SET_SHOW_GUIDE, need);
    }
}
