/*
 * Shows a notification for a recent missed call after a call ends, and remembers which call-log
 * rows were already notified. queryAndNotifyMissedCall checks the READ_CALL_LOG permission and
 * reads today's call-log rows for mobile numbers on an IO thread. It picks the first missed call
 * whose id is not yet in the ObjectBox CallLogEntity box. On the main thread it posts a
 * notification with recall and open actions, then saves that entity so the call is skipped next
 * time. collapseStatusBar cancels that notification and closes the status-bar panel by reflection,
 * and reportAndCollapse records an analytics event before doing the same.
 */
package com.obraren.callshow.util;

import android.Manifest;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.provider.CallLog;
import android.text.TextUtils;
import android.widget.RemoteViews;

import androidx.core.content.ContextCompat;

import com.obraren.callshow.R;
import com.obraren.callshow.activity.StartActivity;
import com.obraren.callshow.base.CallShowApplication;
import com.obraren.callshow.base.bean.CallLogEntity;
import com.obraren.callshow.base.bean.CallLogEntity_;
import com.obraren.callshow.call.CallReceiver;

import java.lang.ref.WeakReference;
import java.lang.reflect.Method;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import io.objectbox.Box;
import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

public class MissedCallHelper {

    private static final Uri CALL_LOG_URI = CallLog.Calls.CONTENT_URI;
    /**
     * Column order here does not matter, because each value is read by name through
     * getColumnIndex.
     */
    private static final String[] CALL_LOG_PROJECTION = {
        CallLog.Calls.CACHED_NAME,
        CallLog.Calls.NUMBER,
        CallLog.Calls.DATE,
        CallLog.Calls.DURATION,
        CallLog.Calls.TYPE,
        CallLog.Calls._ID
    };
    /**
     * With one fixed id, each new missed-call notification replaces the previous one, and
     * collapseStatusBar can cancel it.
     */
    private static final int MISSED_CALL_NOTIFICATION_ID = 10294;
    /**
     * 86,400,000 ms; daysBetween divides by this after both dates are moved to midnight.
     */
    private static long ONE_DAY_MILLIS = 24 * 60 * 60 * 1000L;

    /*** 通话结束后提示未接电话（这里是未接来电）*/
    public static void onCallEnded(Context context, String phone) {
        // The missed call itself is looked up in the system call log.
        queryAndNotifyMissedCall(context);
    }

    public static void queryAndNotifyMissedCall(Context context) {
        // A weak reference lets the Context be collected while the background query runs. The
        // permission check and the main-thread consumer both re-read it.
        WeakReference<Context> contextRef = new WeakReference<>(context);
        Observable.create(new ObservableOnSubscribe<CallLogEntity>() {
            @Override
            public void subscribe(ObservableEmitter<CallLogEntity> emitter) throws Exception {
                // Without the permission, or when the Context is already gone, the stream
                // completes with no item.
                if (!hasCallLogPermission(contextRef.get())) {
                    emitter.onComplete();
                    return;
                }
                // posted limits each run to one notification, even when several missed calls are
                // new.
                boolean posted = false;
                List<CallLogEntity> callLogs = queryRecentCalls(contextRef.get());
                for (CallLogEntity callLog : callLogs) {
                    // Every missed call from today is counted for analytics, including ones
                    // already notified. Only the first one not yet in the box is emitted, which is
                    // the newest because the call log's default order puts the latest date first.
                    if (callLog.getType() == CallLog.Calls.MISSED_TYPE) {
                        AnalyticsTracker.trackMissedCall(1, 0);
                        if (!hasCallLogWithId(callLog.getCallId()) && !posted) {
                            emitter.onNext(callLog);
                            posted = true;
                        }
                    }
                }
                emitter.onComplete();
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<CallLogEntity>() {
            @Override
            public void accept(CallLogEntity item) throws Exception {
                // Runs on the main thread; if the Context has been collected, the notification is
                // dropped.
                if (item == null || contextRef.get() == null) {
                    return;
                }
                postMissedCallNotification(item, contextRef.get());
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                throwable.printStackTrace();
            }
        }).isDisposed();
    }

    /**
     * Builds and posts the notification, then counts it and saves the entity. The save comes after
     * notify inside the try, so if building or posting throws, the call is not stored and stays
     * eligible on the next run.
     */
    private static void postMissedCallNotification(CallLogEntity callLog, Context context) {
        NotificationManager notificationManager = (NotificationManager) context
                .getSystemService(Context.NOTIFICATION_SERVICE);
        // Any earlier missed-call notification is removed, even if building the new one throws
        // below.
        notificationManager.cancel(MISSED_CALL_NOTIFICATION_ID);
        try {
            Notification.Builder builder;
            // From Android O notifications need a channel; this one is set up with no sound,
            // lights or vibration.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                String channelId = "com.example.dialer".concat("_call");
                NotificationChannel channel = new NotificationChannel(channelId, "未接来电", NotificationManager.IMPORTANCE_DEFAULT);
                channel.enableVibration(false);
                channel.enableLights(false);
                channel.setVibrationPattern(new long[]{0L});
                channel.setSound(null, null);
                notificationManager.createNotificationChannel(channel);
                builder = new Notification.Builder(context, channelId);
            } else {
                builder = new Notification.Builder(context);
            }
            RemoteViews remoteViews = new RemoteViews(context.getPackageName(), R.layout.view_miss_call_remote_view);
            // The recall button sends a broadcast to CallReceiver carrying the number. The open
            // button and the notification body both start StartActivity with the number.
            Intent intent = new Intent(context, CallReceiver.class);
            intent.setAction("com.callshow.intent.action.MISS_CALL_RECALL");
            intent.putExtra("phone", callLog.getNumber());
            // Both PendingIntents use request code 2 with FLAG_UPDATE_CURRENT, so a new
            // notification updates the extras of the existing intents instead of adding more.
            remoteViews.setOnClickPendingIntent(R.id.tel, PendingIntent.getBroadcast(context, 2, intent, PendingIntent.FLAG_UPDATE_CURRENT));

            Intent startIntent = new Intent(context, StartActivity.class);
            startIntent.putExtra("phone", callLog.getNumber());
            PendingIntent pendingIntent = PendingIntent.getActivity(context, 2, startIntent, PendingIntent.FLAG_UPDATE_CURRENT);
            remoteViews.setOnClickPendingIntent(R.id.open, pendingIntent);
            // The custom view shows the cached contact name when there is one, and otherwise the
            // number.
            remoteViews.setTextViewText(R.id.title, TextUtils.isEmpty(callLog.getName()) ? callLog.getNumber() : callLog.getName());
            remoteViews.setTextViewText(R.id.sub_title, "未接电话   " + new SimpleDateFormat("HH:mm").format(callLog.getDate()));

            // The standard title shortens long names: a name of 8 or more characters keeps its
            // first 6 plus "...", so "ABCDEFGH" becomes "ABCDEF...", while a 7-character name
            // stays whole.
            String name = callLog.getName();
            if (name != null && name.length() > 7) {
                name = name.substring(0, 6) + "...";
            }
            builder.setTicker("未接电话")
                    .setSmallIcon(R.mipmap.ic_launcher)
                    .setContentIntent(pendingIntent)
                    .setAutoCancel(true)
                    .setContentTitle(TextUtils.isEmpty(name) ? callLog.getNumber() : name)
                    .setContentText("未接电话  " + new SimpleDateFormat("HH:mm").format(callLog.getDate()))
                    .setOnlyAlertOnce(true);
            // setCustomContentView exists from Android N; older versions take the RemoteViews
            // through setContent.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                builder.setCustomContentView(remoteViews);
            } else {
                builder.setContent(remoteViews);
            }

            notificationManager.notify(MISSED_CALL_NOTIFICATION_ID, builder.build());

            // 提交未接来电数据
            AnalyticsTracker.trackMissedCall(2, 0);

            // 保存到db
            saveCallLog(callLog);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Before Android M this permission is granted at install time, so it is taken as present.
     */
    private static boolean hasCallLogPermission(Context context) {
        if (context == null) {
            return false;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            return ContextCompat.checkSelfPermission(context, Manifest.permission.READ_CALL_LOG) == PackageManager.PERMISSION_GRANTED;
        }
        return true;
    }

    /**
     * Reads the call log in its default order and returns today's entries for numbers that pass
     * isMobileNumber, with spaces removed from the stored number.
     */
    private static List<CallLogEntity> queryRecentCalls(Context context) {
        Cursor cursor = context.getContentResolver().query(CALL_LOG_URI, CALL_LOG_PROJECTION, null, null, CallLog.Calls.DEFAULT_SORT_ORDER);
        List<CallLogEntity> calls = new ArrayList<>();
        if (cursor == null) {
            return calls;
        }

        try {
        while (cursor.moveToNext()) {
            String name = cursor.getString(cursor.getColumnIndex(CallLog.Calls.CACHED_NAME));
            String number = cursor.getString(cursor.getColumnIndex(CallLog.Calls.NUMBER));
            long date = cursor.getLong(cursor.getColumnIndex(CallLog.Calls.DATE));
            int duration = cursor.getInt(cursor.getColumnIndex(CallLog.Calls.DURATION));
            int type = cursor.getInt(cursor.getColumnIndex(CallLog.Calls.TYPE));
            int callId = cursor.getInt(cursor.getColumnIndex(CallLog.Calls._ID));


            // Rows whose number fails the mobile check are skipped, and the scan goes on.
            if (isMobileNumber(number)) {
                long days = daysBetween(new Date(date), new Date());
                // Rows arrive newest first, so the first mobile-number row from an earlier
                // calendar day ends the scan. For example, a call at 23:50 yesterday gives days =
                // 1 even if it was only minutes ago.
                if (days < 1) {
                    CallLogEntity logEntity = new CallLogEntity();
                    logEntity.setCallId(callId);
                    logEntity.setName(name);
                    logEntity.setNumber(number.replace(" ", ""));
                    logEntity.setDate(date);
                    logEntity.setDuration(duration);
                    logEntity.setType(type);
                    calls.add(logEntity);
                } else {
                    break;
                }
            }
        }

        } finally {
            // The cursor is closed even if reading a column throws.
            cursor.close();
        }
        return calls;
    }

    /**
     * 校验手机号码
     */
    public static boolean isMobileNumber(String str) {
        // Accepts exactly 11 digits that start with one of the listed prefixes: 13x, 145, 147, 15x
        // except 154, 176 to 178, or 18x. A leading country code, dash or space makes the match
        // fail.
        String REGEX_MOBILE = "^(13[0-9]|14[57]|15[0-35-9]|17[6-8]|18[0-9])[0-9]{8}$";
        Pattern pattern = Pattern.compile(REGEX_MOBILE);
        Matcher m = pattern.matcher(str);
        return m.matches();
    }

    /**
     * 计算两日期相差的天数
     */
    public static long daysBetween(Date a, Date b) {
        // Both dates are set to local midnight before subtracting, so the result counts
        // calendar-day boundaries rather than elapsed 24-hour spans. Two midnights two days apart
        // return 2 in either argument order.
        Calendar calst = Calendar.getInstance();
        calst.setTime(a);
        //设置时间为0点
        calst.set(Calendar.HOUR_OF_DAY, calst.getMinimum(Calendar.HOUR_OF_DAY));
        calst.set(Calendar.MINUTE, calst.getMinimum(Calendar.MINUTE));
        calst.set(Calendar.SECOND, calst.getMinimum(Calendar.SECOND));
        calst.set(Calendar.MILLISECOND, calst.getMinimum(Calendar.MILLISECOND));
        Calendar caled = Calendar.getInstance();
        caled.setTime(b);
        //设置时间为0点
        caled.set(Calendar.HOUR_OF_DAY, calst.getMinimum(Calendar.HOUR_OF_DAY));
        caled.set(Calendar.MINUTE, calst.getMinimum(Calendar.MINUTE));
        caled.set(Calendar.SECOND, calst.getMinimum(Calendar.SECOND));
        caled.set(Calendar.MILLISECOND, calst.getMinimum(Calendar.MILLISECOND));
        return Math.abs((caled.getTime().getTime() - calst.getTime().getTime()) / ONE_DAY_MILLIS);
    }

    /**
     * Removes the missed-call notification, then closes the notification panel by calling the
     * status bar service's method through reflection. Any reflection failure is only logged.
     */
    public static void collapseStatusBar() {
        NotificationManager man = (NotificationManager) CallShowApplication.getContext().getSystemService(Context.NOTIFICATION_SERVICE);
        man.cancel(MISSED_CALL_NOTIFICATION_ID);
        try {
            Object statusBarManager = CallShowApplication.getContext().getSystemService("statusbar");
            Method collapse;
            // API 16 and below name the method collapse; later versions name it collapsePanels.
            if (Build.VERSION.SDK_INT <= 16) {
                collapse = statusBarManager.getClass().getMethod("collapse");
            } else {
                collapse = statusBarManager.getClass().getMethod("collapsePanels");
            }
            collapse.invoke(statusBarManager);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void reportAndCollapse(int page) {
        // Sends the missed-call analytics event with code 3 and the caller's page before closing
        // the panel.
        AnalyticsTracker.trackMissedCall(3, page);

        collapseStatusBar();
    }

    /**
     * Holds the notified call-log entries. The two methods below set it up lazily, so they work
     * even if initCallLogBox was not called at startup.
     */
    private static Box<CallLogEntity> callLogBox;

    public static void initCallLogBox() {
        callLogBox = BoxStoreHolder.getBoxStore().boxFor(CallLogEntity.class);
    }

    /**
     * Matches on the call log's _ID value copied into callId, not on the ObjectBox entity id.
     */
    public static boolean hasCallLogWithId(long callId) {
        // The calls notified before the app last started are in the store too.
        if (callLogBox == null) {
            initCallLogBox();
        }
        return callLogBox.query()
                .equal(CallLogEntity_.callId, callId)
                .build().count() > 0;
    }

    public static void saveCallLog(CallLogEntity callLog) {
        if (callLogBox == null) {
            initCallLogBox();
        }
        callLogBox.put(callLog);
    }

    private static boolean callLogEnabled;

    public static void setCallLogEnabled(boolean callLogEnabled) {
        MissedCallHelper.callLogEnabled = callLogEnabled;
    }

    public static boolean isCallLogEnabled() {
        return callLogEnabled;
    }
}
