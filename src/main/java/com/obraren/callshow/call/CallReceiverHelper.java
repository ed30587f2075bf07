package com.obraren.callshow.call;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.PixelFormat;
import android.os.Build;
import android.provider.Settings;
import android.telecom.TelecomManager;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;

import androidx.core.content.ContextCompat;

import com.obraren.callshow.activity.CallEndedActivity;
import com.obraren.callshow.base.bean.ThemeData;
import com.obraren.callshow.base.util.PrefUtil;
import com.obraren.callshow.base.util.ThreadUtil;
import com.obraren.callshow.bean.CallEndedData;
import com.obraren.callshow.util.DebugLogger;
import com.obraren.callshow.util.MissedCallHelper;
import com.obraren.callshow.util.ThemeManager;

/**
 * Call show on the phone-state path, used when the app is not the default dialer: while a call
 * rings, the caller's theme plays in a CallView laid over other apps, above the system's own
 * incoming-call screen. The theme's ringtone needs nothing here, because applying a theme already
 * set it as the system or the contact's ringtone.
 */
public class CallReceiverHelper {

    private static final String TAG = CallReceiverHelper.class.getSimpleName();

    private static volatile CallReceiverHelper instance;

    private final Context context;
    private final WindowManager windowManager;
    private CallView callView;
    /**
     * The number that last rang here; cleared once the ringing stops.
     */
    private String ringingNumber;

    private CallReceiverHelper(Context context) {
        this.context = context.getApplicationContext();
        windowManager = (WindowManager) this.context.getSystemService(Context.WINDOW_SERVICE);
    }

    public static CallReceiverHelper getInstance(Context context) {
        if (instance == null) {
            synchronized (CallReceiverHelper.class) {
                if (instance == null) {
                    instance = new CallReceiverHelper(context);
                }
            }
        }
        return instance;
    }

    /**
     * Shows the theme assigned to this number, else the current theme. Nothing is shown when call
     * show is off, when the theme's media is not downloaded, or without the overlay permission.
     */
    public void onRinging(String number) {
        ringingNumber = number;
        if (!PrefUtil.isCallShowEnabled()) {
            return;
        }
        String source = null;
        // 0: video, 1: image, as for CallView.setType
        int type = CallView.TYPE_VIDEO;
        ThemeData theme = TextUtils.isEmpty(number) ? null : ThemeManager.findThemeByPhone(number);
        if (theme != null) {
            if (theme.isVideoType() && theme.isVideoDownloadSuccess()) {
                source = ThemeManager.getContactThemeVideoPath(theme.getId());
            } else if (theme.isImageDownloadSuccess()) {
                source = ThemeManager.getContactThemeImagePath(theme.getId());
                type = CallView.TYPE_IMAGE;
            }
        } else {
            theme = ThemeManager.findCurrentTheme();
            if (theme != null) {
                if (theme.isVideoType() && theme.isVideoDownloadSuccess()) {
                    source = ThemeManager.getCurrentThemeVideoPath();
                } else if (theme.isImageDownloadSuccess()) {
                    source = ThemeManager.getCurrentThemeImagePath();
                    type = CallView.TYPE_IMAGE;
                }
            }
        }
        if (TextUtils.isEmpty(source) || !canDrawOverlays()) {
            DebugLogger.logError(TAG, "onRinging, no call show: source = " + source);
            return;
        }
        String videoSource = source;
        int callType = type;
        ThreadUtil.runOnUiThread(() -> showCallView(number, videoSource, callType));
    }

    /**
     * Removes the call show. When the phone is idle again and the call was never answered, the
     * missed-call notification is asked for.
     */
    public void stopRinging() {
        ThreadUtil.runOnUiThread(this::removeCallView);
        String number = ringingNumber;
        ringingNumber = null;
        if (number == null) {
            return;
        }
        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        if (telephonyManager != null && telephonyManager.getCallState() == TelephonyManager.CALL_STATE_IDLE) {
            // The phone app writes the call log as the call ends, so the query waits a moment for
            // the new row.
            ThreadUtil.runInUiThreadDelayed(() -> MissedCallHelper.onCallEnded(context, number), 1000);
        }
    }

    /**
     * Opens the after-call page with the number and the call length in milliseconds.
     */
    public void onCallEnded(String number, long durationMs) {
        if (CallEndedActivity.canShow()) {
            CallEndedActivity.start(context, new CallEndedData(number, durationMs));
        }
        MissedCallHelper.onCallEnded(context, number);
    }

    /**
     * Drops whatever this path still shows or remembers, for example when the in-call screen of
     * the default-dialer path takes over.
     */
    public void refresh() {
        ringingNumber = null;
        ThreadUtil.runOnUiThread(this::removeCallView);
    }

    private void showCallView(String number, String source, int type) {
        removeCallView();
        callView = new CallView(context);
        callView.setPhoneNumber(number);
        callView.setType(type);
        callView.setVideoSource(source);
        callView.setOnUserActionListener(new CallView.CallActionListener() {
            @Override
            public void onAccept() {
                acceptRingingCall();
                removeCallView();
            }

            @Override
            public void onReject() {
                endRingingCall();
                removeCallView();
            }
        });
        WindowManager.LayoutParams params = new WindowManager.LayoutParams();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            params.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
        } else {
            params.type = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
        }
        params.flags = WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
                | WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON
                | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
                | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN
                | WindowManager.LayoutParams.FLAG_FULLSCREEN;
        params.format = PixelFormat.TRANSLUCENT;
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.MATCH_PARENT;
        try {
            windowManager.addView(callView, params);
        } catch (RuntimeException e) {
            // The window manager refuses the overlay when the permission was withdrawn.
            DebugLogger.logError(TAG, "addView failed: " + e);
            callView = null;
        }
    }

    private void removeCallView() {
        View view = callView;
        callView = null;
        if (view != null && view.isAttachedToWindow()) {
            windowManager.removeView(view);
        }
    }

    private boolean canDrawOverlays() {
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.M || Settings.canDrawOverlays(context);
    }

    /**
     * Answers through telecom where Android lets an app that is not the dialer do so (API 26 with
     * ANSWER_PHONE_CALLS); otherwise the removed overlay leaves the system's own screen to answer.
     */
    @SuppressLint("MissingPermission")
    private void acceptRingingCall() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && hasPermission(Manifest.permission.ANSWER_PHONE_CALLS)) {
            TelecomManager telecomManager = (TelecomManager) context.getSystemService(Context.TELECOM_SERVICE);
            if (telecomManager != null) {
                telecomManager.acceptRingingCall();
            }
        }
    }

    /**
     * Ends the call through telecom where Android allows it (API 28 with ANSWER_PHONE_CALLS).
     */
    @SuppressLint("MissingPermission")
    private void endRingingCall() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P && hasPermission(Manifest.permission.ANSWER_PHONE_CALLS)) {
            TelecomManager telecomManager = (TelecomManager) context.getSystemService(Context.TELECOM_SERVICE);
            if (telecomManager != null) {
                telecomManager.endCall();
            }
        }
    }

    private boolean hasPermission(String permission) {
        return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
    }
}
