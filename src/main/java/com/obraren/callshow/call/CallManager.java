package com.obraren.callshow.call;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.telecom.Call;
import android.telecom.CallAudioState;
import android.telecom.PhoneAccountHandle;
import android.telecom.VideoProfile;

import androidx.annotation.RequiresApi;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.blankj.utilcode.util.Utils;
import com.obraren.callshow.activity.CallActivity;
import com.obraren.callshow.util.AppNavigator;
import com.obraren.callshow.util.DebugLogger;
import com.obraren.callshow.util.RingtoneUtil;
import com.obraren.sceneadsdk.event.CallStateEvent;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds the telecom Call that CallService was last given, and drives it for the in-call screens.
 * Every action needs the app to be the default dialer, which is when CallService is bound.
 */
@RequiresApi(api = Build.VERSION_CODES.M)
public class CallManager {

    private static final String TAG = CallManager.class.getSimpleName();
    private static final int REQUEST_CODE_PHONE_PERMISSION = 1001;

    private static volatile CallManager instance;

    private Call call;
    private CallService callService;
    /**
     * Set by CallService: the state the call had when it was added, and 2 once it is removed. It
     * starts at 2 too, so CallReceiver's idle branch runs on the phone-state path, where
     * CallService is never bound.
     */
    private int callState = 2;
    /**
     * Kept after the call is removed, so the after-call page can still show the number.
     */
    private String phoneNumber;
    private long callTime;
    /**
     * The in-call screen is sent the "state" extra once per call, when it first turns active.
     */
    private boolean activeShown;

    private final Call.Callback callCallback = new Call.Callback() {
        @Override
        public void onStateChanged(Call c, int state) {
            DebugLogger.logError(TAG, "onStateChanged, state = " + state);
            if (c != call) {
                return;
            }
            if (state == Call.STATE_ACTIVE && !activeShown) {
                activeShown = true;
                showInCallScreen(state);
            }
        }

        @Override
        public void onDetailsChanged(Call c, Call.Details details) {
            if (c != call) {
                return;
            }
            String number = getNumber(details);
            if (number != null && !number.equals(phoneNumber)) {
                phoneNumber = number;
                EventBus.getDefault().post(new CallStateEvent(8, number));
            }
        }
    };

    public static CallManager getInstance() {
        if (instance == null) {
            synchronized (CallManager.class) {
                if (instance == null) {
                    instance = new CallManager();
                }
            }
        }
        return instance;
    }

    public void setCallService(CallService callService) {
        this.callService = callService;
    }

    public CallService getCallService() {
        return callService;
    }

    public void setCall(Call call) {
        if (this.call != null) {
            this.call.unregisterCallback(callCallback);
        }
        this.call = call;
        activeShown = false;
        EventBus.getDefault().removeStickyEvent(CallStateEvent.class);
        if (call != null) {
            phoneNumber = getNumber(call.getDetails());
            call.registerCallback(callCallback);
            // The SIM slot line, sticky because the dial page that shows it opens after the call is set.
            PhoneAccountHandle handle = call.getDetails().getAccountHandle();
            int slot = handle == null ? -1 : RingtoneUtil.getSimSlotIndex(handle.getId(), callService != null ? callService : Utils.getApp());
            if (slot >= 0) {
                EventBus.getDefault().postSticky(new CallStateEvent(7, String.valueOf(slot)));
            }
            // An outgoing call can already be active when it is added.
            if (call.getState() == Call.STATE_ACTIVE) {
                activeShown = true;
                showInCallScreen(Call.STATE_ACTIVE);
            }
        }
    }

    public Call getCall() {
        return call;
    }

    public void removeCall(Call call) {
        call.unregisterCallback(callCallback);
        if (this.call == call) {
            this.call = null;
        }
    }

    public void setCallState(int callState) {
        this.callState = callState;
    }

    public int getCallState() {
        return callState;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public void setCallTime(long callTime) {
        this.callTime = callTime;
    }

    public void accept(Context context) {
        if (call != null) {
            call.answer(VideoProfile.STATE_AUDIO_ONLY);
        }
    }

    public void reject() {
        if (call != null) {
            call.reject(false, null);
        }
    }

    public void hangUp() {
        if (call != null) {
            call.disconnect();
        }
    }

    public void setMute(boolean mute) {
        if (callService != null) {
            callService.setMuted(mute);
        }
    }

    public void setSpeaker(boolean on) {
        if (callService != null) {
            callService.setAudioRoute(on ? CallAudioState.ROUTE_SPEAKER : CallAudioState.ROUTE_WIRED_OR_EARPIECE);
        }
    }

    /**
     * Whether the call's audio goes to the loudspeaker.
     */
    public boolean isVoiceOn() {
        CallAudioState audioState = callService == null ? null : callService.getCallAudioState();
        return audioState != null && audioState.getRoute() == CallAudioState.ROUTE_SPEAKER;
    }

    public void setHold(boolean hold) {
        if (call == null) {
            return;
        }
        if (hold) {
            call.hold();
        } else {
            call.unhold();
        }
    }

    public void playDtmfTone(char digit) {
        if (call != null) {
            call.playDtmfTone(digit);
        }
    }

    public void stopDtmfTone() {
        if (call != null) {
            call.stopDtmfTone();
        }
    }

    /**
     * Asks for the phone permissions the call screens need that are not granted yet.
     */
    public void requestPermission(Activity activity) {
        String[] permissions = {
                Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.CALL_PHONE,
                Manifest.permission.READ_CALL_LOG,
                Manifest.permission.READ_CONTACTS
        };
        List<String> denied = new ArrayList<>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                denied.add(permission);
            }
        }
        if (!denied.isEmpty()) {
            ActivityCompat.requestPermissions(activity, denied.toArray(new String[0]), REQUEST_CODE_PHONE_PERMISSION);
        }
    }

    /**
     * CallActivity reads the "state" extra as "the call is connected": it shows the dial page and
     * starts the call timer.
     */
    private void showInCallScreen(int state) {
        Context context = callService != null ? callService : Utils.getApp();
        Intent intent = new Intent(context, CallActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.putExtra("state", state);
        AppNavigator.startActivitySafely(context, intent);
    }

    private static String getNumber(Call.Details details) {
        Uri handle = details == null ? null : details.getHandle();
        return handle == null ? null : handle.getSchemeSpecificPart();
    }
}
