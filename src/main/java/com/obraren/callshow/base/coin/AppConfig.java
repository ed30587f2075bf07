package com.obraren.callshow.base.coin;

import com.obraren.callshow.base.util.PrefUtil;

/**
 * The coin, reward and review-mode switches. What the server sends at each start (review mode,
 * coin balances, first-reward and new/returning-user data) is kept in memory for the session; the
 * video turn count and the set-ring task flag persist in PrefUtil's file. Several names callers use
 * for one switch read and write the same field.
 */
public class AppConfig {

    private static final String KEY_TURN_COUNT = "turnCount";
    private static final String KEY_TASK_DONE = "ringTaskDone";

    /**
     * Watch time in ms that earns the coin of each of the three turns; together three minutes.
     */
    private static final long[] TURN_DURATIONS = {30_000L, 60_000L, 90_000L};

    private static volatile boolean sStoreCheckHide;
    private static volatile boolean sDialogShowing;
    private static volatile long sTodayCoin;
    private static volatile long sCoin;
    private static volatile long sFirstPoints;
    private static volatile boolean sFirstCoin;
    private static volatile boolean sFirstSetCallshow;
    private static volatile boolean sNewUser;
    private static volatile boolean sNewUserRewardVisible;
    private static volatile boolean sShowNewRedTips;
    private static volatile boolean sReturnUser;
    private static volatile long sReturnPoint;
    private static volatile boolean sShowReturnGift = true;
    private static volatile boolean sRewardPending;

    // ---------- review ("store check hide") mode: no coins, no ad unlocks, no ringback tones ----------

    public static void setStoreCheckHide(boolean hide) {
        sStoreCheckHide = hide;
    }

    public static boolean isReviewMode() {
        return sStoreCheckHide;
    }

    public static boolean isCoinDisabled() {
        return sStoreCheckHide;
    }

    public static boolean isCheckMode() {
        return sStoreCheckHide;
    }

    public static boolean isHideMode() {
        return sStoreCheckHide;
    }

    public static boolean isSingleListMode() {
        return sStoreCheckHide;
    }

    public static boolean shouldHideCrbt() {
        return sStoreCheckHide;
    }

    public static boolean shouldHideSetTips() {
        return sStoreCheckHide;
    }

    public static boolean isVideoWatchGuideDisabled() {
        return sStoreCheckHide;
    }

    /**
     * "Go to tasks" picks the ring tab (105) in review mode, else the task tab (107).
     */
    public static boolean preferRingTab() {
        return sStoreCheckHide;
    }

    // ---------- dialogs and guides ----------

    public static void setDialogShowing(boolean showing) {
        sDialogShowing = showing;
    }

    /**
     * The scroll guide waits while a dialog is up, and never shows in review mode.
     */
    public static boolean isScrollGuideDisabled() {
        return sStoreCheckHide || sDialogShowing;
    }

    // ---------- coins ----------

    public static long getTodayCoin() {
        return sTodayCoin;
    }

    public static void setTodayCoin(long coin) {
        sTodayCoin = coin;
    }

    public static long getCoin() {
        return sCoin;
    }

    public static void setCoin(long coin) {
        sCoin = coin;
    }

    public static void setRewardPending(boolean pending) {
        sRewardPending = pending;
    }

    // ---------- video turns ----------

    public static int getTurnCount() {
        return PrefUtil.getPreferences().getInt(KEY_TURN_COUNT, 0);
    }

    public static void setTurnCount(int count) {
        PrefUtil.getPreferences().edit().putInt(KEY_TURN_COUNT, count).apply();
    }

    /**
     * Watch time the given turn (0 to 2) needs; later turns take the last value.
     */
    public static long getTurnDuration(int turn) {
        int index = Math.max(0, Math.min(turn, TURN_DURATIONS.length - 1));
        return TURN_DURATIONS[index];
    }

    /**
     * The coin ring's sweep time at a turn position; the same for every ring type.
     */
    public static long getDuration(int position, int type) {
        return getTurnDuration(position);
    }

    // ---------- first rewards (from /api/video/point/info) ----------

    public static void setFirstPoints(long points) {
        sFirstPoints = points;
    }

    public static long getFirstCoinPoint() {
        return sFirstPoints;
    }

    public static void setFirstPoint(boolean first) {
        sFirstCoin = first;
    }

    public static boolean isFirstCoin() {
        return sFirstCoin;
    }

    public static void setFirstCoin(boolean first) {
        sFirstCoin = first;
    }

    public static void setFirstReward(boolean first) {
        sFirstCoin = first;
    }

    public static void setFirstSetReward(boolean first) {
        sFirstCoin = first;
    }

    /**
     * The server offers a doubled reward for the first call show set.
     */
    public static void setFirstSetCallshow(boolean open) {
        sFirstSetCallshow = open;
    }

    public static boolean canDoubleReward() {
        return sFirstSetCallshow;
    }

    public static boolean canDoubleSetReward() {
        return sFirstSetCallshow;
    }

    public static boolean isCoinRewardEnabled() {
        return sFirstSetCallshow && !sStoreCheckHide;
    }

    public static long getCoinReward() {
        return sFirstPoints;
    }

    // ---------- new user ----------

    public static void setNewUser(boolean newUser) {
        sNewUser = newUser;
        sNewUserRewardVisible = newUser;
    }

    public static boolean isNewUserRewardEnabled() {
        return sNewUser && !sStoreCheckHide;
    }

    public static boolean isNewUserRewardVisible() {
        return sNewUserRewardVisible && !sStoreCheckHide;
    }

    public static void setNewUserRewardVisible(boolean visible) {
        sNewUserRewardVisible = visible;
    }

    public static void setShowNewRedTips(boolean show) {
        sShowNewRedTips = show;
    }

    public static boolean shouldShowNewUserTimer() {
        return sShowNewRedTips && !sStoreCheckHide;
    }

    // ---------- returning user (from /openapi/business/back_award) ----------

    public static void setReturnUser(boolean returnUser) {
        sReturnUser = returnUser;
    }

    public static void setReturnPoint(long point) {
        sReturnPoint = point;
    }

    public static void setShowReturnGift(boolean show) {
        sShowReturnGift = show;
    }

    public static boolean isBackAwardAvailable() {
        return sReturnUser && sShowReturnGift && !sStoreCheckHide;
    }

    public static long getBackAwardCoin() {
        return sReturnPoint;
    }

    // ---------- tasks ----------

    /**
     * The set-ring task (103) is done.
     */
    public static void setTaskDone(boolean done) {
        PrefUtil.putBoolean(KEY_TASK_DONE, done);
    }
}
