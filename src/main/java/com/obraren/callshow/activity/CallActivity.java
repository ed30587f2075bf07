/*
 * Hosts the screen for a phone call and swaps between a dialing fragment and an in-call fragment,
 * depending on which extra the launching intent carries. Call-state events from EventBus drive it.
 * A hang-up event stores the elapsed seconds, may open the call-ended screen, removes the
 * notification and floating window, and finishes. A refresh event updates their texts. A
 * one-second Handler tick counts call time, broadcasts it and refreshes the notification. If the
 * activity stops while the call is live, it shows an overlay and a notification that lead back to
 * it, and onResume and finish remove both. A proximity sensor toggles a screen-off wake lock.
 */
package com.obraren.callshow.activity;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.PixelFormat;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.PowerManager;
import android.telecom.PhoneAccountHandle;
import android.telecom.TelecomManager;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.RemoteViews;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.app.NotificationCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.Utils;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.imusic.ringshow.accessibilitysuper.permissionfix.PermissionChecker2;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.obraren.callshow.R;
import com.obraren.callshow.adapter.PhoneSelectAdapter;
import com.obraren.callshow.base.CallShowApplication;
import com.obraren.callshow.base.base.BaseActivity;
import com.obraren.callshow.base.util.RomUtil;
import com.obraren.callshow.base.util.statusbar.StatusBarUtil;
import com.obraren.callshow.bean.CallEndedData;
import com.obraren.callshow.call.CallManager;
import com.obraren.callshow.call.CallReceiverHelper;
import com.obraren.callshow.fragment.DialFragment;
import com.obraren.callshow.fragment.InCallFragment;
import com.obraren.callshow.util.AnalyticsTracker;
import com.obraren.callshow.view.InCallFloatView;
import com.obraren.callshow.view.InCallNotification;
import com.obraren.sceneadsdk.event.CallStateEvent;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 拨号、等待接听界面
 */

public class CallActivity extends BaseActivity implements SensorEventListener {
    private final String TAG = getClass().getSimpleName();

    /**
     * Built by showNotify and cleared by closeNotifyAndFloatWindow. Non-null means notification
     * 1001 is posted, and updateNotify checks exactly that before re-posting.
     */
    private Notification mNotification;
    /**
     * Wraps the custom RemoteViews layout used as the notification's content. The timer, refresh
     * events and showNotify all write into this one object.
     */
    private InCallNotification mNotifyView;
    private NotificationManager mNotificationManager;

    /**
     * Overlay attached to the WindowManager while the activity is stopped. It is null whenever no
     * overlay is attached, which is how showFloatWindow keeps it to at most one.
     */
    private InCallFloatView mFloatView;
    /**
     * isHandUp is set by the hang-up event and isFinish by finish(). Either one stops onStop from
     * putting the overlay and notification back.
     */
    private boolean isHandUp;
    private boolean isFinish;

    /**
     * Last formatted mm:ss text. It is null until the first tick, and showNotify passes whatever
     * it holds as the content text.
     */
    private String timeTips;
    /**
     * Elapsed call seconds. startTimeCount resets it to zero and each timer tick adds one.
     */
    private int time;
    /**
     * Main-thread handler that runs the timer Runnable. onDestroy removes its callbacks and then
     * sets it to null.
     */
    private Handler mHandler = new Handler();

    // 传感器管理器
    private SensorManager mSensorManager;
    private Sensor mSensor;
    /**
     * Proximity screen-off lock. It is acquired when the sensor reads near and released when it
     * reads far or on destroy.
     */
    private PowerManager.WakeLock mWakeLock;
    private PowerManager mPowerManager;
    /**
     * Created on the first startTimeCount and kept, so later calls post this same Runnable again
     * instead of building a new one.
     */
    private Runnable timeCount;

    @Override
    public void init(Bundle savedInstanceState) {
        StatusBarUtil.setStatusBarStyle(this, false);
        // 手机通知
        mNotifyView = new InCallNotification(new RemoteViews(getPackageName(), R.layout.notification_layout), this);
        CallReceiverHelper.getInstance(this).refresh();
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // The window flags are added before super.onCreate. On one specific vendor and model, when
        // the permission checker does not report status 3, only turn-screen-on is set. Every other
        // case also lets the screen show over the lock screen.
        if (RomUtil.isVivo() && Build.MODEL.equals("vivo X9") && PermissionChecker2.getPermissionStatus(CallShowApplication.getContext(), 32, 4) != 3) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);
        } else {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON | WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
        }
        super.onCreate(savedInstanceState);
        // Registers for call-state events; onDestroy unregisters.
        EventBus.getDefault().register(this);

        // The intent's extras choose the fragment and decide whether the call timer starts (see
        // handleIntent).
        handleIntent();

        mSensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
        if (mSensorManager != null) {
            //默认距离传感器
            mSensor = mSensorManager.getDefaultSensor(Sensor.TYPE_PROXIMITY);
        }
        //获取PowerManager电源管理系统服务
        mPowerManager = (PowerManager) getSystemService(Context.POWER_SERVICE);
        //获取PowerManager.WakeLock对象，后面的参数TAG是定位用的
        if (mPowerManager != null) {
            // The lock is only created here; onSensorChanged acquires and releases it. If the
            // power service is missing, the lock stays null and sensor events are ignored.
            mWakeLock = mPowerManager.newWakeLock(PowerManager.PROXIMITY_SCREEN_OFF_WAKE_LOCK, TAG);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        if (mSensorManager != null) {
            //注销监听
            mSensorManager.unregisterListener(this);
        }
        //判断如果电源管理WakeLock的锁处于锁死状态，则解锁
        if (mWakeLock != null && mWakeLock.isHeld()) {
            mWakeLock.release();
        }
        if (mHandler != null) {
            // Drops the pending timer tick, which would otherwise keep reposting itself every
            // second after the activity is gone.
            mHandler.removeCallbacksAndMessages(null);
        }
        mHandler = null;
        mWakeLock = null;
        mPowerManager = null;
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        AnalyticsTracker.trackPageView("手机拨号页", "");
        // setIntent has to come before handleIntent, which reads getIntent(); otherwise the
        // previous intent's extras would be handled again.
        setIntent(intent);
        handleIntent();
    }

    /**
     * Checks extras in a fixed order (state, select, ring, dial), so an intent with several keys
     * is handled by the first match only. state also restarts the timer from zero. select shows
     * the dialing fragment and then the account chooser. ring shows the in-call fragment and
     * records no page view. An intent with none of these keys leaves the current fragment in
     * place.
     */
    private void handleIntent() {
        Intent intent = getIntent();
        if (intent.hasExtra("state")) {
            startTimeCount();
            getSupportFragmentManager()
                    .beginTransaction()
                    .replace(R.id.fragment_call_container, new DialFragment(), "dial")
                    .commitAllowingStateLoss();
            AnalyticsTracker.trackPageView("手机拨号页", "");
        } else if (intent.hasExtra("select")) {
            getSupportFragmentManager()
                    .beginTransaction()
                    .replace(R.id.fragment_call_container, new DialFragment(), "dial")
                    .commitAllowingStateLoss();
            AnalyticsTracker.trackPageView("手机拨号页", "");
            showSelect();
        } else if (intent.hasExtra("ring")) {
            getSupportFragmentManager()
                    .beginTransaction()
                    .replace(R.id.fragment_call_container, new InCallFragment(), "incall")
                    .commitAllowingStateLoss();
        } else if (intent.hasExtra("dial")) {
            getSupportFragmentManager()
                    .beginTransaction()
                    .replace(R.id.fragment_call_container, new DialFragment(), "dial")
                    .commitAllowingStateLoss();
            AnalyticsTracker.trackPageView("手机拨号页", "");
        }
    }

    /**
     * Lets the user pick which call-capable phone account places the current call, in a bottom
     * sheet that back and outside taps cannot dismiss. Without READ_PHONE_STATE it returns before
     * showing anything. Picking row N hands account N to the current call and closes the sheet.
     * Cancel hangs up, finishes this activity and closes the sheet.
     */
    @TargetApi(Build.VERSION_CODES.M)
    private void showSelect() {
        TelecomManager telecomManager = (TelecomManager) getSystemService(Context.TELECOM_SERVICE);
        if (checkSelfPermission(Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        List<PhoneAccountHandle> phoneAccounts = telecomManager.getCallCapablePhoneAccounts();
        final BottomSheetDialog bottomSheet = new BottomSheetDialog(this);
        bottomSheet.setCancelable(false);
        bottomSheet.setCanceledOnTouchOutside(false);

        View contentView = LayoutInflater.from(this).inflate(R.layout.dialog_phone_select, null);
        RecyclerView recyclerView = (RecyclerView) contentView.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The adapter gets the same list that the click handler indexes, so a clicked position
        // maps directly to its account.
        final PhoneSelectAdapter adapter = new PhoneSelectAdapter(phoneAccounts, this);
        adapter.setOnItemClickListener(new PhoneSelectAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int index) {
                PhoneAccountHandle phoneAccountHandle = phoneAccounts.get(index);
                CallManager.getInstance().getCall().phoneAccountSelected(phoneAccountHandle, true);
                bottomSheet.dismiss();
            }
        });
        recyclerView.setAdapter(adapter);

        TextView btAction = (TextView) contentView.findViewById(R.id.btn_cancel);
        btAction.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                CallManager.getInstance().hangUp();
                CallActivity.this.finish();
                bottomSheet.dismiss();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        bottomSheet.setContentView(contentView);
        bottomSheet.show();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCallEvent(CallStateEvent event) {
        switch (event.getType()) {
            // isHandUp is set first, so the onStop that follows finish() does not show the overlay
            // again.
            case 3: // 通话挂断
                isHandUp = true;
                CallManager.getInstance().setCallTime((long) time);
                // A call that ends before the first one-second tick (time 0) gets no call-ended
                // screen. Otherwise the seconds are passed as milliseconds, so 75 becomes 75000.
                // The screen is started with the application context, so it does not depend on
                // this finishing activity.
                if (time > 0) {
                    CallEndedActivity.start(Utils.getApp(),
                            new CallEndedData(CallManager.getInstance().getPhoneNumber(), time * 1000));
                }
                closeNotifyAndFloatWindow();
                finish();
                CallReceiverHelper.getInstance(getApplicationContext()).refresh();
                break;
            case 8: // 刷新通知栏与悬浮窗
                // Call state 2 picks the 来电中 label and any other state picks 拨号中. The overlay text
                // changes only if an overlay is attached.
                mNotifyView.setNumberText(event.getData());
                mNotifyView.setStateText(CallManager.getInstance().getCallState() == 2 ? "来电中" : "拨号中");
                if (mFloatView != null) {
                    mFloatView.setText(CallManager.getInstance().getCallState() == 2 ? "来电中" : "拨号中");
                }
                break;
        }
    }

    private void startTimeCount() {
        // Resets the counter and posts 00:00 at once as a type 21 event. The first tick runs one
        // second later and each tick then schedules the next.
        time = 0;
        EventBus.getDefault().post(new CallStateEvent(21, "00:00"));
        if (timeCount == null) {
            timeCount = new Runnable() {
                @Override
                public void run() {
                    time++;
                    int initSecond = time % 60;
                    int initMinute = time / 60;
                    // Pads minutes and seconds below 10 with a zero. For example, 75 s gives
                    // minute 1 and second 15, so "01:15". Minutes are not capped, so 6000 s shows
                    // "100:00".
                    timeTips = (initMinute > 9 ? initMinute : "0" + initMinute) +
                            ":" +
                            (initSecond > 9 ? initSecond : "0" + initSecond);
                    EventBus.getDefault().post(new CallStateEvent(21, timeTips));
                    mNotifyView.setTimeText(timeTips);
                    // updateNotify does nothing until showNotify has built a notification, so
                    // before that the new time only reaches the view object.
                    updateNotify();

                    if (mFloatView != null) {
                        mFloatView.setText(timeTips);
                    }
                    mHandler.postDelayed(this, 1000);
                }
            };
        }
        mHandler.postDelayed(timeCount, 1000);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is swallowed, so the call screen closes only through hang-up, cancel or finish().
        // Home is listed too, but the framework normally handles it before apps see it.
        switch (keyCode) {
            case KeyEvent.KEYCODE_HOME:
            case KeyEvent.KEYCODE_BACK:
                return true;
            default:
                return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // When the screen goes to the background during a live call, the overlay and notification
        // are shown so the user can return. They are skipped once the call has hung up, finish()
        // has run, or the activity is finishing or destroyed.
        if (!isHandUp && !isFinish && !isDestroyed() && !isFinishing()) {
            showFloatWindow();
            showNotify();
        }
    }

    private void showFloatWindow() {
        // The early return means repeated onStop calls never attach a second overlay.
        if (mFloatView != null) {
            return;
        }
        mFloatView = new InCallFloatView(this);
        mFloatView.setText(CallManager.getInstance().getCallState() == 2 ? "来电中" : "拨号中");
        final WindowManager windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
        // Android 8.0 and later require the application overlay window type; older versions use
        // the system alert type.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            //适配android 8.0
            layoutParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
        } else {
            layoutParams.type = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
        }
        // The overlay is not focusable and not touch-modal, so it takes taps on itself while
        // outside touches and key input go to whatever is underneath.
        layoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE |
                WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
        layoutParams.format = PixelFormat.RGBA_8888;
        // Pins the overlay to the top end corner, sized to its content.
        layoutParams.gravity = Gravity.TOP | Gravity.END;
        layoutParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        // Tapping the overlay detaches it and starts this activity again. The guard skips this if
        // the activity is already going away.
        mFloatView.setOnClickListener(v -> {
            if (!isFinishing() && !isDestroyed()) {
                windowManager.removeView(mFloatView);
                mFloatView = null;
                startActivity(new Intent(CallActivity.this, CallActivity.class));
            }
        });
        windowManager.addView(mFloatView, layoutParams);
    }

    private void updateNotify() {
        if (mNotificationManager != null && mNotification != null) {
            // Uses the same fixed id 1001 as showNotify and closeNotifyAndFloatWindow, so it
            // replaces the existing notification instead of adding one.
            mNotificationManager.notify(1001, mNotification);
        }
    }

    private void showNotify() {
        if (mNotificationManager == null) {
            mNotificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        }
        NotificationCompat.Builder builder = new NotificationCompat.Builder(this, getPackageName());
        Intent intent = new Intent(this, CallActivity.class);
        // CLEAR_TOP with SINGLE_TOP brings back the existing instance through onNewIntent instead
        // of stacking a new one. This intent carries none of the extras handleIntent checks, so
        // the current fragment stays.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, intent, 0);
        mNotifyView.setNumberText(CallManager.getInstance().getPhoneNumber());
        mNotifyView.setStateText(CallManager.getInstance().getCallState() == 2 ? "来电中" : "拨号中");
        builder
                .setContentTitle("正在通话")
                .setContentText(timeTips)
                .setContentIntent(pendingIntent)
                .setCustomContentView(mNotifyView.getRemoteViews())
                .setPriority(3)
                .setOnlyAlertOnce(true)
                .setChannelId(getPackageName())
                .setTicker("正在通话中")
                .setWhen(System.currentTimeMillis())
                .setDefaults(Notification.DEFAULT_ALL)
                .setSmallIcon(R.mipmap.ic_launcher);
        // On Android 8.0 and later, the channel named after the package must exist before posting.
        // Creating it again on later calls leaves the existing channel as it is.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel notificationChannel = new NotificationChannel(getPackageName(),
                    getPackageName(),
                    NotificationManager.IMPORTANCE_DEFAULT);
            mNotificationManager.createNotificationChannel(notificationChannel);
        }
        mNotification = builder.build();
        // Auto-cancel removes the notification when the user taps it.
        mNotification.flags |= Notification.FLAG_AUTO_CANCEL;

        mNotificationManager.notify(1001, mNotification);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Back in the foreground: clears isFinish, removes any overlay and notification, and
        // starts listening to the proximity sensor again; onDestroy unregisters it.
        isFinish = false;
        closeNotifyAndFloatWindow();
        if (mSensor != null) {
            mSensorManager.registerListener(this, mSensor, SensorManager.SENSOR_DELAY_NORMAL);
        }
    }

    private void closeNotifyAndFloatWindow() {
        // Each part is checked and nulled on its own, so calling this again after both are gone
        // does nothing.
        if (mNotification != null) {
            mNotificationManager.cancel(1001);
            mNotification = null;
        }
        if (mFloatView != null) {
            WindowManager windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
            windowManager.removeView(mFloatView);
            mFloatView = null;
        }
    }

    @Override
    public void finish() {
        super.finish();
        // Marks the activity as ending and removes the overlay and notification right away instead
        // of waiting for destroy.
        isFinish = true;
        closeNotifyAndFloatWindow();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_call;
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        // A reading of exactly 0 counts as near and takes the screen-off lock with a ten-minute
        // timeout. Any other value counts as far and releases it. The isHeld checks keep acquire
        // and release from running twice.
        if (mWakeLock == null || event.values == null || event.values.length == 0) {
            return;
        }
        if (event.values[0] == 0.0) {// 贴近手机
            if (!mWakeLock.isHeld()) {
                mWakeLock.acquire(10 * 60 * 1000L /*10 minutes*/);
            }
        } else {// 远离手机
            if (mWakeLock.isHeld()) {
                mWakeLock.release();
            }
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int i) {

    }
}
