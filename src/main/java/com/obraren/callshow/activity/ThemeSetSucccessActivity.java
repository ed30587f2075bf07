/*
 * Success screen for a call show that has been set. start launches it from any activity, and init
 * sets up the window and finishes the screen when the close icon is tapped.
 */
package com.obraren.callshow.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.obraren.callshow.R;
import com.obraren.callshow.base.base.BaseActivity;
import com.obraren.callshow.base.util.statusbar.StatusBarUtil;

/**
 * 设为来电秀成功
 */
public class ThemeSetSucccessActivity extends BaseActivity {

    public static void start(Activity activity) {
        Intent intent = new Intent(activity, ThemeSetSucccessActivity.class);
        activity.startActivity(intent);
    }

    @Override
    public void init(Bundle savedInstanceState) {
        StatusBarUtil.setupWindow(this);
        // The screen finishes first, and the click is reported to analytics afterwards.
        findViewById(R.id.close_iv).setOnClickListener((v) -> {
            finish();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_theme_set_succcess;
    }

}
