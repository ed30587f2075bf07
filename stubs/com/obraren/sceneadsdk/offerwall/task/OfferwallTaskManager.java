// Stand-in for the ad SDK's offer-wall task client (the offer-wall server is not available): the page-data requests post a failed PageDataEvent; installed apps are opened through the PackageManager; statistics record nothing.
package com.obraren.sceneadsdk.offerwall.task;

import android.content.Context;
import android.content.Intent;

import com.obraren.sceneadsdk.offerwall.event.PageDataEvent;

import org.greenrobot.eventbus.EventBus;

public class OfferwallTaskManager {

    private static OfferwallTaskManager sInstance;

    private final Context mContext;

    private OfferwallTaskManager(Context context) {
        mContext = context.getApplicationContext();
    }

    public static synchronized OfferwallTaskManager getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new OfferwallTaskManager(context);
        }
        return sInstance;
    }

    public void requestHomeData() {
        EventBus.getDefault().post(new PageDataEvent(2, null));
    }

    public void requestTaskData() {
        EventBus.getDefault().post(new PageDataEvent(2, null));
    }

    public void openApp(String packageName, String downloadUrl) {
        Intent intent = mContext.getPackageManager().getLaunchIntentForPackage(packageName);
        if (intent != null) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            mContext.startActivity(intent);
        }
    }

    public void reportEvent(String event, String packageName, String title, int coin) {
    }
}
