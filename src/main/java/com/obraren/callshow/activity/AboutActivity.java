/*
 * Shows the About screen: a title bar, the app version from the device info helper, and rows for
 * the privacy policy and the service terms. init styles the status bar, wires all three rows and
 * the back button to this activity's single click handler, then records a page view. onClick
 * branches on the clicked view id, logs a click for each of the two document rows before opening
 * it, and then passes every clicked view to the analytics SDK's click hook.
 */
package com.obraren.callshow.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import androidx.annotation.Nullable;

import butterknife.BindView;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.obraren.callshow.R;
import com.obraren.callshow.base.base.BaseActivity;
import com.obraren.callshow.base.util.DeviceInfoUtil;
import com.obraren.callshow.base.util.statusbar.StatusBarUtil;
import com.obraren.callshow.util.AnalyticsTracker;
import com.obraren.callshow.util.AppNavigator;
import com.obraren.callshow.util.DebugFlags;
import com.obraren.callshow.util.RingtoneUtil;
import com.obraren.callshow.view.CommonActionBar;
import com.obraren.callshow.view.SettingItemSwitchView;

public class AboutActivity extends BaseActivity implements View.OnClickListener {

    private static final String TAG = "AboutActivity";

    @BindView(R.id.item_app_version)
    SettingItemSwitchView mItemAppVersion;
    @BindView(R.id.item_privacy_policy)
    SettingItemSwitchView mItemPrivacy;
    @BindView(R.id.item_service_list)
    SettingItemSwitchView mItemService;

    @BindView(R.id.action_bar)
    CommonActionBar mActionBar;

    @Override
    public void init(Bundle savedInstanceState) {
        StatusBarUtil.setStatusBarStyle(this, true);

        initView();
        AnalyticsTracker.trackPageView("关于", "");
    }

    private void initView() {
        initActionBar();
        String versionName = DeviceInfoUtil.getVersionName(this);
        // The version name becomes the row's content text. The version row is also clickable, but
        // that only does something in debug builds (see onClick).
        mItemAppVersion.setContent(versionName);
        mItemPrivacy.setOnClickListener(this);
        mItemService.setOnClickListener(this);
        mItemAppVersion.setOnClickListener(this);
    }

    private void initActionBar() {
        mActionBar.setTitle("关于");
        // The back button reaches onClick under the id iv_back, and that case finishes the
        // activity.
        mActionBar.setBackButtonOnClickListener(this);
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.item_privacy_policy:
                AnalyticsTracker.trackAppClick("关于", "隐私政策", "");
                AppNavigator.openPrivacyPolicy(this);
                break;
            case R.id.item_service_list:
                AnalyticsTracker.trackAppClick("关于", "服务条款", "");
                AppNavigator.openServiceList(this);
                break;
            case R.id.item_app_version:
                // Tapping the version row does nothing in release builds. In debug builds it runs
                // the ringtone helper and toasts 成功 or 失败 from its boolean result.
                if (DebugFlags.isDebug()) {
                    boolean success = RingtoneUtil.applyRingtone(this);
                    Toast.makeText(this, success ? "成功" : "失败", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.iv_back:
                finish();
                break;
        }
        // Runs after the switch for every click, back included, so each tap is reported to the
        // analytics SDK once.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_about;
    }

}
