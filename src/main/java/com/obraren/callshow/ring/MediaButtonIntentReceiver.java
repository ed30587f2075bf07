/*
 * Turns media-button broadcasts into PlayService commands. A play/pause or headset-hook key
 * becomes CMD_PLAY_PAUSE, and the next and previous keys become CMD_NEXT and CMD_PREVIOUS. The
 * command is delivered by starting the service with a "cmd" extra under a wakeful start. The
 * static handler and wake-lock helpers share one partial wake lock: a delayed message is sent
 * while the lock is held, and the lock is released once no timeout message is queued.
 */
package com.obraren.callshow.ring;

import android.bluetooth.BluetoothHeadset;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.view.KeyEvent;

import androidx.legacy.content.WakefulBroadcastReceiver;

import com.obraren.callshow.activity.MainActivity;

public class MediaButtonIntentReceiver extends WakefulBroadcastReceiver {

    private static final int MSG_LONGPRESS_TIMEOUT = 1;
    private static final int MSG_HEADSET_DOUBLE_CLICK_TIMEOUT = 2;

    private static final int LONG_PRESS_DELAY = 1000;
    private static final int DOUBLE_CLICK = 800;

    /**
     * Static, so the wake lock and flags are shared across receiver instances, which the system
     * creates for each broadcast.
     */
    private static PowerManager.WakeLock mWakeLock = null;
    private static int mClickCounter = 0;
    private static long mLastClickTime = 0;
    private static boolean mDown = false;
    /**
     * Set once the long-press timeout has opened MainActivity and never reset here, so later
     * timeouts open nothing.
     */
    private static boolean mLaunched = false;

    /**
     * For the long-press case, msg.obj must carry a Context. Whatever the message, the handler
     * then tries to release the wake lock.
     */
    private static Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_LONGPRESS_TIMEOUT:
                    if (!mLaunched) {
                        // launch the app's main screen
                        Context context = (Context) msg.obj;
                        Intent i = new Intent();
                        i.setClass(context, MainActivity.class);
                        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                                | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        context.startActivity(i);
                        mLaunched = true;
                    }
                    break;
                case MSG_HEADSET_DOUBLE_CLICK_TIMEOUT:
                    break;
            }
            releaseWakeLockIfHandlerIdle();
        }
    };

    /**
     * startWakefulService holds a wake lock tied to this intent while the service starts, so the
     * device stays awake long enough to run the command.
     */
    private static void startService(Context context, int command) {
        final Intent intent = new Intent(context, PlayService.class);
        intent.putExtra("cmd", command);
        startWakefulService(context, intent);
    }

    private static void acquireWakeLockAndSendMessage(Context context, Message msg, long delay) {
        if (mWakeLock == null) {
            Context appContext = context.getApplicationContext();
            PowerManager pm = (PowerManager) appContext
                    .getSystemService(Context.POWER_SERVICE);
            mWakeLock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK,
                    "CallShow:headset_button");
            // Not reference-counted, so repeated acquire calls do not stack and one release frees
            // the lock. The 10-second timeout on acquire releases it anyway if no release comes.
            mWakeLock.setReferenceCounted(false);
        }
        mWakeLock.acquire(10000);
        mHandler.sendMessageDelayed(msg, delay);
    }

    /**
     * Keeps the lock while either timeout message is still queued, because the handler will need
     * it when that message runs.
     */
    private static void releaseWakeLockIfHandlerIdle() {
        if (mHandler.hasMessages(MSG_LONGPRESS_TIMEOUT)
                || mHandler.hasMessages(MSG_HEADSET_DOUBLE_CLICK_TIMEOUT)) {
                return;
        }

        if (mWakeLock != null) {
            mWakeLock.release();
            mWakeLock = null;
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String intentAction = intent.getAction();
        if (AudioManager.ACTION_AUDIO_BECOMING_NOISY.equals(intentAction)) {
        } else if (Intent.ACTION_HEADSET_PLUG.equals(intentAction)) {
            if (intent.hasExtra("state")) {
                if (intent.getIntExtra("state", 2) != 0) {
                    int headsetplugin = intent.getIntExtra("state", 2);
                    // 在这里判断 耳机插没插
                }
            }
        } else if (BluetoothHeadset.ACTION_CONNECTION_STATE_CHANGED.equals(intentAction)) {
            int state = intent.getIntExtra(BluetoothProfile.EXTRA_STATE, -1);
            switch (state) {
                case BluetoothHeadset.STATE_DISCONNECTED:
                    break;
                case BluetoothHeadset.STATE_CONNECTED:
                    break;
            }
        }else if (Intent.ACTION_MEDIA_BUTTON.equals(intentAction)) {
            KeyEvent event = intent.getParcelableExtra(Intent.EXTRA_KEY_EVENT);
            if (event == null) {
                return;
            }
            int keycode = event.getKeyCode();
            int action = event.getAction();
            long eventtime = event.getEventTime();
            // Zero means no command. The stop, pause and play keys, and any key not listed, leave
            // it at zero and are ignored. For example, a headset-hook press yields CMD_PLAY_PAUSE,
            // so one button toggles playback.
            int command = 0;
            switch (keycode) {
                case KeyEvent.KEYCODE_MEDIA_STOP:
                    break;
                case KeyEvent.KEYCODE_HEADSETHOOK:
                case KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE:
                    command = PlayService.CMD_PLAY_PAUSE;
                    break;
                case KeyEvent.KEYCODE_MEDIA_NEXT:
                    command = PlayService.CMD_NEXT;
                    break;
                case KeyEvent.KEYCODE_MEDIA_PREVIOUS:
                    command = PlayService.CMD_PREVIOUS;
                    break;
                case KeyEvent.KEYCODE_MEDIA_PAUSE:
                    break;
                case KeyEvent.KEYCODE_MEDIA_PLAY:
                    break;
            }
            // One command per press: the key's first down event.
            if (command != 0 && action == KeyEvent.ACTION_DOWN && event.getRepeatCount() == 0) {
                startService(context, command);
            }
        }
    }
}
