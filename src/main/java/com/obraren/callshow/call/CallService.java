/*
 * InCallService that registers itself with CallManager while bound and, for each added or removed
 * call, updates CallManager and notifies the rest of the app. onCallAdded stores the call and its
 * state, broadcasts ACTION_CALL_IN and opens CallActivity with an extra naming the case: ring,
 * dial or select. onCallRemoved sets the state to 2, posts a CallStateEvent and broadcasts again.
 * While the service is registered, CallReceiver's phone state listener returns early.
 */
package com.obraren.callshow.call;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.telecom.Call;
import android.telecom.CallAudioState;
import android.telecom.InCallService;

import androidx.annotation.RequiresApi;

import com.obraren.callshow.activity.CallActivity;
import com.obraren.callshow.util.DebugFlags;
import com.obraren.callshow.base.util.PrefUtil;
import com.obraren.callshow.util.AppNavigator;
import com.obraren.callshow.util.DebugLogger;
import com.obraren.sceneadsdk.event.CallStateEvent;

import org.greenrobot.eventbus.EventBus;

@RequiresApi(api = Build.VERSION_CODES.M)
public class CallService extends InCallService {

    private static final String TAG = CallService.class.getSimpleName();

    @Override
    public IBinder onBind(Intent intent) {
        // Registration happens before the binder is returned, so CallManager sees the service as
        // soon as the system binds.
        CallManager.getInstance().setCallService(this);
        return super.onBind(intent);
    }

    @Override
    public boolean onUnbind(Intent intent) {
        // Clearing the reference lets CallReceiver's listener handle call states again.
        CallManager.getInstance().setCallService((CallService) null);
        return super.onUnbind(intent);
    }

    @Override
    public void onCallAudioStateChanged(CallAudioState audioState) {
        super.onCallAudioStateChanged(audioState);
    }

    @Override
    public void onBringToForeground(boolean showDialPad) {
        super.onBringToForeground(showDialPad);
    }

    @Override
    public void onCallAdded(Call call) {
        super.onCallAdded(call);
        Intent intent = new Intent(this, InCallActionReceiver.class);
        // Sent for every added call with showlock false, before the state is examined.
        intent.setAction(CallReceiver.ACTION_CALL_IN);
        intent.putExtra("showlock", false);
        sendBroadcast(intent);

        int state = call.getState();
        DebugLogger.logError(TAG, "onCallAdded, state = " + state);
        //设置callManager
        CallManager.getInstance().setCall(call);
        // The raw Call state is stored so other code can read it through CallManager.
        CallManager.getInstance().setCallState(state);
        if (Call.STATE_RINGING == state) {//响铃

            // In debug mode a ringing call only triggers CallReceiver's ACTION_CALL_IN setup,
            // instead of opening CallActivity.
            if(DebugFlags.isDebug())//如果是调试模式，就发送广播
            {
                Intent mIntent = new Intent(this, CallReceiver.class);
                mIntent.setAction(CallReceiver.ACTION_CALL_IN);
                sendBroadcast(mIntent);
            }
            else{
                Intent intentIn = new Intent(this, CallActivity.class);
                intentIn.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intentIn.putExtra("ring", true);
                AppNavigator.startActivitySafely(this, intentIn);
            }
        } else if (Call.STATE_DIALING == state || Call.STATE_CONNECTING == state) {//去电
            Intent intentOut = new Intent(this, CallActivity.class);
            intentOut.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intentOut.putExtra("dial", true);
            AppNavigator.startActivitySafely(this, intentOut);
        } else if (Call.STATE_SELECT_PHONE_ACCOUNT == state) {//选择通话账户
            Intent intentOut = new Intent(this, CallActivity.class);
            intentOut.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intentOut.putExtra("select", true);
            AppNavigator.startActivitySafely(this, intentOut);
        }
    }

    @Override
    public void onCallRemoved(Call call) {
        super.onCallRemoved(call);
        DebugLogger.logError(TAG, "onCallRemoved");
        //设置全局变量；
        CallManager.getInstance().removeCall(call);
        // Writes 2, the value CallReceiver's idle handling waits for, then posts an event with
        // state 3.
        CallManager.getInstance().setCallState(2);

        CallStateEvent endEvent = new CallStateEvent();
        endEvent.setState(3);
        EventBus.getDefault().post(endEvent);

        Intent intent = new Intent(this, InCallActionReceiver.class);
        intent.setAction(CallReceiver.ACTION_CALL_IN);
        // This broadcast carries the stored show-lock preference, unlike the false value sent from
        // onCallAdded.
        intent.putExtra("showlock", PrefUtil.isShowLock());
        sendBroadcast(intent);
    }

    @Override
    public void onCanAddCallChanged(boolean canAddCall) {
        super.onCanAddCallChanged(canAddCall);
    }

    @Override
    public void onSilenceRinger() {
        super.onSilenceRinger();
    }

    @Override
    public void onConnectionEvent(Call call, String event, Bundle extras) {
        super.onConnectionEvent(call, event, extras);
    }

}
