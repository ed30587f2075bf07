/*
 * Handles two kinds of broadcast. The CALL_IN action turns the ad SDK on or off from a "showlock"
 * extra, using the stored preference when the extra is absent. Any other action, on API 23 and up,
 * is read as a notification button press: "voice" flips the speaker and refreshes the
 * notification's button, and any other value, including none, hangs up. Below API 23 those other
 * actions are ignored.
 */
package com.obraren.callshow.call;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;

import com.obraren.callshow.base.util.PrefUtil;
import com.obraren.callshow.util.AdActions;
import com.obraren.callshow.util.DebugLogger;
import com.obraren.callshow.view.InCallNotification;

/**
 * 来电Notification广播接收器
 */
public class InCallActionReceiver extends BroadcastReceiver {

    private static final String TAG = InCallActionReceiver.class.getSimpleName();

    public static final String ACTION_CALL_IN = "com.callshow.intent.action.CALL_IN";

    @Override
    public void onReceive(Context context, Intent intent) {
        if (TextUtils.equals(ACTION_CALL_IN, intent.getAction())) {
            boolean showlock = intent.getBooleanExtra("showlock", PrefUtil.isShowLock());
            AdActions.setSdkEnabled(showlock);
            DebugLogger.logError(TAG, "showlock = " + showlock);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // 接受Notification广播
            String value = intent.getStringExtra("value");
            // The new speaker state is the opposite of the current one as reported by CallManager.
            if ("voice".equals(value)) {
                if (CallManager.getInstance().isVoiceOn()) {
                    CallManager.getInstance().setSpeaker(false);
                } else {
                    CallManager.getInstance().setSpeaker(true);
                }
                // The notification is refreshed only if its instance exists.
                if (InCallNotification.getInstance() != null) {
                    InCallNotification.getInstance().updateAnswerButton();
                }
            } else {
                CallManager.getInstance().hangUp();
            }
        }
    }
}
