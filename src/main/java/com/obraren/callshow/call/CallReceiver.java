/*
 * Tracks phone calls through broadcasts and a telephony state listener, and hands ringing and
 * call-end events to a CallReceiverHelper. onReceive records the last incoming number or, for
 * ACTION_CALL_IN, marks a call as in progress. In both cases it lazily creates the shared helper
 * and TelephonyManager and registers the static PhoneStateListener once. All state is static, so
 * it is shared by every receiver instance in the process. The listener does nothing while
 * CallManager holds a CallService; otherwise it turns ringing, off-hook and idle transitions into
 * helper calls and a measured talk time.
 */
package com.obraren.callshow.call;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.obraren.callshow.base.bean.ThemeData;
import com.obraren.callshow.base.util.PrefUtil;
import com.obraren.callshow.util.AnalyticsTracker;
import com.obraren.callshow.util.DebugLogger;
import com.obraren.callshow.util.RingtoneUtil;
import com.obraren.callshow.util.ThemeManager;

public class CallReceiver extends BroadcastReceiver {

    private static final String TAG = CallReceiver.class.getSimpleName();

    public static final String ACTION_LAUNCH = "com.callshow.intent.action.LAUNCH";
    public static final String ACTION_CALL_IN = "com.callshow.intent.action.CALL_IN";
    private static int lastCallState;//上次的电话状态
    /**
     * Non-null once the listener has been registered; this null check is what keeps registration
     * to a single time.
     */
    private static TelephonyManager telephonyManager;
    private static CallReceiverHelper ringDao;
    private static String lastPhoneNumber;
    /**
     * Set on off-hook and cleared once a call end has been reported; together with callInProgress
     * it decides whether a duration is sent.
     */
    private static boolean callAnswered;//用来判断接电话的状态
    private static long callStartTime;
    private static boolean callInProgress;

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent == null) {
            return;
        }
        String action = intent.getAction();
        DebugLogger.logError(TAG, "action = " + action);
        if (TextUtils.equals(Intent.ACTION_BOOT_COMPLETED, action)) {//开机启动广播
            return;
        } else if (TextUtils.equals(ACTION_LAUNCH, action)) {//自定义 启动广播
            return;
        } else if (TextUtils.equals(Intent.ACTION_NEW_OUTGOING_CALL, action)) {//拨打电话 广播
            return;
        } else if (TextUtils.equals(ACTION_CALL_IN, action)) {
            // Marks a call as started before the listener sees ringing, then returns after the
            // same lazy setup that the fallback path below performs.
            callInProgress = true;
            if (ringDao == null) {
                ringDao = CallReceiverHelper.getInstance(context);
            }
            if (telephonyManager == null) {
                telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
                telephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_CALL_STATE);
            }
            return;
        } else if (TextUtils.equals("com.callshow.intent.action.MISS_CALL_RECALL", action)) {
            RingtoneUtil.recall(context, intent.getStringExtra("phone"));
            return;
        } else {//呼入或呼出电话，保存号码
            // Any other action is treated as a phone state broadcast. Only a non-empty number is
            // kept, so later broadcasts without a number do not erase the last known one.
            String number = intent.getStringExtra(TelephonyManager.EXTRA_INCOMING_NUMBER);
            DebugLogger.logError(TAG, "number = " + number);
            if (!TextUtils.isEmpty(number)) {
                lastPhoneNumber = number;
            }
        }

        if (ringDao == null) {
            ringDao = CallReceiverHelper.getInstance(context);
        }
        if (telephonyManager == null) {
            telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            telephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_CALL_STATE);
        }
    }

    private static PhoneStateListener phoneStateListener = new PhoneStateListener() {
        @Override
        public void onCallStateChanged(int state, String phoneNumber) {
            super.onCallStateChanged(state, phoneNumber);
            if (!TextUtils.isEmpty(phoneNumber)) {
                phoneNumber = phoneNumber.replace(" ", "");
            }
            if (CallManager.getInstance().getCallService() != null) {
                return;
            }
            // The state is re-read from TelephonyManager rather than taken from the state
            // argument.
            int s = telephonyManager.getCallState();

            DebugLogger.logError(TAG, "state = " + s + ", phone = " + phoneNumber);

            if (lastCallState == s) {
                return;
            }
            lastCallState = s;
            switch (s) {
                case TelephonyManager.CALL_STATE_RINGING: //电话(呼入)进来时，
                    DebugLogger.logError(TAG, "响铃");
                    {
                        callInProgress = true;
                        //设置输入的phoneNumber
                        String number = TextUtils.isEmpty(phoneNumber) ? lastPhoneNumber : phoneNumber;
                        // An empty number from the listener falls back to the last number saved by
                        // onReceive.
                        ringDao.onRinging(number);
                        //查找是否分配给了电话主题
                        ThemeData data = ThemeManager.findThemeByPhone(TextUtils.isEmpty(phoneNumber) ? lastPhoneNumber : phoneNumber);
                        if (data == null) {
                            data = ThemeManager.findCurrentTheme();
                        }
                        // True when a theme was found, either for this number or as the current
                        // theme; the second argument is true when call show is not closed.
                        boolean isDefaultTheme = data != null;
                        AnalyticsTracker.prepareMakeResult(isDefaultTheme,PrefUtil.isCallShowClosed() ?  false : true);
                    }
                    break;
                case TelephonyManager.CALL_STATE_IDLE://电话挂断时，还初始化变量
                    DebugLogger.logError(TAG, "挂断");

                    // Hang-up is processed only when CallManager reports state 2, the value
                    // CallService.onCallRemoved sets. lastCallState is already idle at this point,
                    // so a repeated idle report is also ignored and the ring is not stopped.
                    if (CallManager.getInstance().getCallState() != 2) {
                        return;
                    }

                    ringDao.stopRinging();
                    if (callInProgress && callAnswered) {
                        // Duration in milliseconds since the last off-hook; for example, off-hook
                        // at 10,000 and idle at 75,000 gives 65,000.
                        long countTime = System.currentTimeMillis() - callStartTime;
                        ringDao.onCallEnded(TextUtils.isEmpty(phoneNumber) ? lastPhoneNumber : phoneNumber, countTime);
                        callInProgress = false;
                        callAnswered = false;
                    }
                    break;
                case TelephonyManager.CALL_STATE_OFFHOOK://电话拿起或呼出时
                    DebugLogger.logError(TAG, "接听或拨打");
                    // Marks the call as answered and starts timing. This also fires for outgoing
                    // calls, and a repeated off-hook report is dropped by the lastCallState check.
                    callAnswered = true;
                    callStartTime = System.currentTimeMillis();
                    ringDao.stopRinging();
                    break;

            }
        }
    };
}
