/*
 * Shows a post-call card with the number and call duration, call-back and SMS actions, and an ad.
 * A static flag lets only one instance display at a time, and none is shown while the lock screen
 * activity is open. Only the instance that set the flag clears it on destroy. start packs the call
 * data into the intent, and init finishes if that data is missing. canShow tells callers whether
 * the screen may appear, based on the ROM and a permission status.
 */
package com.obraren.callshow.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.OnClick;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.Utils;
import com.imusic.ringshow.accessibilitysuper.permissionfix.PermissionChecker2;
import com.obraren.callshow.R;
import com.obraren.callshow.base.base.BaseActivity;
import com.obraren.callshow.base.util.RomUtil;
import com.obraren.callshow.base.util.statusbar.StatusBarUtil;
import com.obraren.callshow.bean.CallEndedData;
import com.obraren.callshow.call.IdleView;
import com.obraren.callshow.util.AnalyticsTracker;
import com.obraren.callshow.util.RingtoneUtil;
import com.obraren.callshow.view.AdView;
import com.obraren.sceneadsdk.lockscreen.LockScreenActivity;

import java.util.List;
import java.util.Objects;

/**
 * 接电结束页面
 */

public class CallEndedActivity extends BaseActivity {
    /**
     * Shared by all instances and true while one instance owns the screen. Any instance created
     * meanwhile finishes at once in onCreate.
     */
    private static boolean isShow;

    @BindView(R.id.activity_call_ended_idleview)
    IdleView mIdleView;
    @BindView(R.id.fry_ad_AdView)
    AdView mAdView;

    private CallEndedData data;

    /**
     * Only the instance that set isShow resets it, so a duplicate that finished early cannot clear
     * the flag while the first is still showing.
     */
    private boolean mOwnsShow;

    public static boolean canShow() {
        // On three vendor ROMs the screen is allowed only when the permission checker reports
        // status 3. On any other ROM canShow always returns true.
        boolean adMode = RomUtil.isXiaomi() || RomUtil.isOppo() || RomUtil.isHuawei();
        return !adMode || PermissionChecker2.getPermissionStatus(Utils.getApp(), 100, 1) == 3;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (isShow || isShowLockScreen()) {
            finish();
        } else {
            isShow = true;
            mOwnsShow = true;
            AnalyticsTracker.trackPageView("通话结束页", "");
        }
    }

    /**
     * Compares the simple class name of each tracked activity with the lock screen activity's
     * name; any match means that screen is open.
     */
    private static boolean isShowLockScreen() {
        String name = LockScreenActivity.class.getSimpleName();
        List<Activity> activities = ActivityUtils.getActivityList();
        for (Activity activity : activities) {
            if (Objects.equals(name, activity.getClass().getSimpleName())) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void init(Bundle savedInstanceState) {
        StatusBarUtil.setupWindow(this);
        // The transparent window background lets whatever is behind show around the card.
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        data = getIntent().getParcelableExtra("data1");
        // Without the data1 extra there is nothing to show, so the screen closes before any view
        // is wired.
        if (data == null) {
            finish();
            return;
        }
        mIdleView.setOnUserActionListener(getOnUserActionListener());
        mIdleView.showCallInfo(data.getPhoneNumber(), data.getCallTime());
        mAdView.showAd(this);
    }

    @OnClick(R.id.idleView_close)
    public void hide(View view) {
        dismiss();
    }

    private void dismiss() {
        finish();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mOwnsShow) {
            isShow = false;
        }
    }

    /**
     * Close and ad click both finish through dismiss. Call and SMS use the stored number and leave
     * this screen open.
     */
    private IdleView.IdleActionListener getOnUserActionListener() {
        return new IdleView.IdleActionListener() {
            @Override
            public void onClose() {
                dismiss();
            }

            @Override
            public void onCall() {
                RingtoneUtil.dial(getActivity(), data.getPhoneNumber());
                AnalyticsTracker.trackAppClick("通话结束页", "拨号", "");
            }

            @Override
            public void onSms() {
                RingtoneUtil.sendSms(getActivity(), data.getPhoneNumber());
                AnalyticsTracker.trackAppClick("通话结束页", "短信", "");
            }

            @Override
            public void onAdClick() {
                dismiss();
                AnalyticsTracker.trackAppClick("通话结束页", "广告", "");
            }

        };
    }

    /**
     * The extra key data1 must match what init reads. NEW_TASK allows starting from the
     * application context, as the call screen does.
     */
    public static void start(Context context, CallEndedData data) {
        Intent intent = new Intent(context, CallEndedActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("data1", data);
        context.startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_call_ended;
    }
}
