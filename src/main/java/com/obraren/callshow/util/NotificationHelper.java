package com.obraren.callshow.util;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;
import androidx.fragment.app.Fragment;

import com.obraren.callshow.R;
import com.obraren.callshow.activity.FixToolActivity;
import com.obraren.callshow.activity.StartActivity;
import com.obraren.callshow.base.CallShowApplication;
import com.obraren.callshow.constants.PrefKeys;

import java.util.Calendar;

/**
 * The app's notifications: the resident (keep-alive) notification with the permission state, the
 * "permissions missing" reminder, and the daily reminder scheduled after a call show is set. It
 * also checks and opens the app's notification settings.
 */
public class NotificationHelper {

    private static final String CHANNEL_RESIDENT = "callshow_resident";
    private static final String CHANNEL_REMIND = "callshow_remind";

    private static final int ID_RESIDENT = 1001;
    private static final int ID_PERMISSION = 1002;
    private static final int ID_SCHEDULED = 1003;

    private static final String ACTION_SCHEDULED = "com.callshow.intent.action.SCHEDULED_NOTIFY";
    private static final String EXTRA_INDEX = "index";
    private static final String START_SOURCE_SCHEDULED = "启动页-定时通知";
    /**
     * The daily reminder's hour of day.
     */
    private static final int SCHEDULE_HOUR = 20;

    private static final String[][] SCHEDULED_TEXTS = {
            {"来电秀已生效", "今天有新的来电秀视频上线，快来换一个吧"},
            {"来电秀上新啦", "热门来电秀视频已更新，点击查看"},
    };

    public static boolean isNotificationEnabled(Context context) {
        return NotificationManagerCompat.from(context).areNotificationsEnabled();
    }

    public static void openNotificationSettings(Context context) {
        Intent intent = buildNotificationSettingsIntent(context);
        if (!AppNavigator.startActivitySafely(context, intent)) {
            AppNavigator.startActivitySafely(context, buildAppDetailsIntent(context));
        }
    }

    public static void openNotificationSettingsForResult(Fragment fragment, int requestCode) {
        Context context = fragment.getContext();
        if (context == null) {
            return;
        }
        try {
            fragment.startActivityForResult(buildNotificationSettingsIntent(context), requestCode);
        } catch (Exception e) {
            fragment.startActivityForResult(buildAppDetailsIntent(context), requestCode);
        }
    }

    private static Intent buildNotificationSettingsIntent(Context context) {
        Intent intent = new Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
        intent.putExtra(Settings.EXTRA_APP_PACKAGE, context.getPackageName());
        // Below API 26 the settings app reads these two extras instead.
        intent.putExtra("app_package", context.getPackageName());
        intent.putExtra("app_uid", context.getApplicationInfo().uid);
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        return intent;
    }

    private static Intent buildAppDetailsIntent(Context context) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", context.getPackageName(), null));
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        return intent;
    }

    /**
     * Shows or refreshes the resident notification. fixCount is the number of permissions still to
     * fix, or the negated id of the only one missing (as StartActivity counts them); 0 means none.
     * hasFixedRecord tells that the user has fixed permissions before.
     */
    public static void updateKeepAliveNotify(boolean hasFixedRecord, int fixCount) {
        Context context = CallShowApplication.getContext();
        String title;
        String text;
        if (fixCount != 0) {
            int count = fixCount < 0 ? 1 : fixCount;
            title = "来电秀功能异常";
            text = "有" + count + "项权限未开启，点击一键修复";
        } else {
            title = "来电秀运行正常";
            text = hasFixedRecord ? "权限已全部修复，来电秀保护中" : "来电秀保护中";
        }
        Intent intent = new Intent(context, StartActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra(PrefKeys.KEY_START_SOURCE, PrefKeys.STAT_START_RESIDENT_NOTIFY);
        Notification notification = new NotificationCompat.Builder(context, channel(context, CHANNEL_RESIDENT))
                .setSmallIcon(R.mipmap.ic_launcher)
                .setContentTitle(title)
                .setContentText(text)
                .setOngoing(true)
                .setShowWhen(false)
                .setPriority(NotificationCompat.PRIORITY_LOW)
                .setContentIntent(PendingIntent.getActivity(context, ID_RESIDENT, intent, pendingFlags()))
                .build();
        NotificationManagerCompat.from(context).notify(ID_RESIDENT, notification);
    }

    /**
     * Reminds that permissions the call show needs are missing; a tap opens the fix tool.
     */
    public static void showPermissionNotification(Context context) {
        Intent intent = new Intent(context, FixToolActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Notification notification = new NotificationCompat.Builder(context, channel(context, CHANNEL_REMIND))
                .setSmallIcon(R.mipmap.ic_launcher)
                .setContentTitle("来电秀权限未开启")
                .setContentText("部分权限未开启，来电秀可能无法显示，点击修复")
                .setAutoCancel(true)
                .setContentIntent(PendingIntent.getActivity(context, ID_PERMISSION, intent, pendingFlags()))
                .build();
        NotificationManagerCompat.from(context).notify(ID_PERMISSION, notification);
    }

    /**
     * Schedules (enabled) or cancels the reminder for the next day at 20:00. index picks its text;
     * each reminder schedules the next day's one with the following text.
     */
    public static void scheduleNotification(boolean enabled, int index) {
        Context context = CallShowApplication.getContext();
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        Intent intent = new Intent(context, ScheduleReceiver.class);
        intent.setAction(ACTION_SCHEDULED);
        intent.putExtra(EXTRA_INDEX, index);
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, ID_SCHEDULED, intent, pendingFlags());
        if (alarmManager == null) {
            return;
        }
        alarmManager.cancel(pendingIntent);
        if (!enabled) {
            return;
        }
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DAY_OF_YEAR, 1);
        calendar.set(Calendar.HOUR_OF_DAY, SCHEDULE_HOUR);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            alarmManager.setAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), pendingIntent);
        } else {
            alarmManager.set(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), pendingIntent);
        }
    }

    private static void showScheduledNotification(Context context, int index) {
        String[] texts = SCHEDULED_TEXTS[Math.abs(index) % SCHEDULED_TEXTS.length];
        Intent intent = new Intent(context, StartActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra(PrefKeys.KEY_START_SOURCE, START_SOURCE_SCHEDULED);
        Notification notification = new NotificationCompat.Builder(context, channel(context, CHANNEL_REMIND))
                .setSmallIcon(R.mipmap.ic_launcher)
                .setContentTitle(texts[0])
                .setContentText(texts[1])
                .setAutoCancel(true)
                .setContentIntent(PendingIntent.getActivity(context, ID_SCHEDULED, intent, pendingFlags()))
                .build();
        NotificationManagerCompat.from(context).notify(ID_SCHEDULED, notification);
    }

    /**
     * Creates the channel on API 26 and up (creating an existing one changes nothing) and returns
     * its id.
     */
    private static String channel(Context context, String channelId) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            if (manager != null && manager.getNotificationChannel(channelId) == null) {
                NotificationChannel channel = CHANNEL_RESIDENT.equals(channelId)
                        ? new NotificationChannel(channelId, "常驻通知", NotificationManager.IMPORTANCE_LOW)
                        : new NotificationChannel(channelId, "来电秀提醒", NotificationManager.IMPORTANCE_DEFAULT);
                channel.setShowBadge(!CHANNEL_RESIDENT.equals(channelId));
                manager.createNotificationChannel(channel);
            }
        }
        return channelId;
    }

    private static int pendingFlags() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                ? PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE
                : PendingIntent.FLAG_UPDATE_CURRENT;
    }

    /**
     * Posts the scheduled reminder and schedules the next one. Registered in the manifest.
     */
    public static class ScheduleReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent == null || !ACTION_SCHEDULED.equals(intent.getAction())) {
                return;
            }
            int index = intent.getIntExtra(EXTRA_INDEX, 0);
            showScheduledNotification(context, index);
            scheduleNotification(true, index + 1);
        }
    }
}
