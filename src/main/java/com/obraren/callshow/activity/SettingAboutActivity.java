/*
 * Runs the settings "about" screen, with rows for the about page, privacy policy, app version and
 * user agreement. init sets the status bar style, initView shows the installed version name and
 * wires the click listeners, and getData posts an update check to the account service. The
 * response callback decides the shared field mUpdateConfigInfo: it holds the server's config only
 * when an update is flagged and is otherwise cleared. A later tap on the version row reads that
 * field to show either a "latest version" toast or a CheckUpdateDialog filled from the config. The
 * privacy and agreement rows open the two WebView pages and record analytics events.
 */
package com.obraren.callshow.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import butterknife.BindView;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.obraren.callshow.R;
import com.obraren.callshow.base.base.BaseActivity;
import com.obraren.callshow.base.util.AppInfoUtil;
import com.obraren.callshow.base.util.DeviceInfoUtil;
import com.obraren.callshow.base.util.ThreadUtil;
import com.obraren.callshow.base.util.statusbar.StatusBarUtil;
import com.obraren.callshow.bean.AppUpdateConfigInfo;
import com.obraren.callshow.bean.AppUpdateData;
import com.obraren.callshow.dialog.CheckUpdateDialog;
import com.obraren.callshow.util.AnalyticsTracker;
import com.obraren.callshow.util.AppNavigator;
import com.obraren.callshow.util.RequestUtil;
import com.obraren.callshow.view.CommonActionBar;
import com.obraren.callshow.view.SettingItemSwitchView;

public class SettingAboutActivity extends BaseActivity implements View.OnClickListener {

    private static final String TAG = "SettingAboutActivity";

    @BindView(R.id.action_bar)             CommonActionBar           mActionBar;
    @BindView(R.id.item_about)             SettingItemSwitchView     mItemAbout;
    @BindView(R.id.item_privacy_policy)    SettingItemSwitchView     mItemPrivacy;
    @BindView(R.id.item_app_version)       SettingItemSwitchView     mItemAppVersion;
    @BindView(R.id.item_service_list)      SettingItemSwitchView     mItemService;

    /**
     * Null means no update is on offer; a tap on the version row before the request answers also
     * finds null and shows the "latest version" toast.
     */
    private AppUpdateConfigInfo mUpdateConfigInfo;

    @Override
    public int getLayoutId() {
        return R.layout.activity_about_setting;
    }

    @Override
    public void init(Bundle savedInstanceState) {
        StatusBarUtil.setStatusBarStyle(this, false);
        // initView runs first so the version row already shows plain version text; the update
        // response may later replace it with the red-point variant.
        initView();
        getData();
    }

    private void getData() {
        initAppVersion();
    }

    private void initAppVersion() {
        // Posts the client IP as "cip" to the update endpoint; the response arrives wrapped in an
        // optional-style value.
        RequestUtil.requestPost("/callshow-account/api/sys/app/update", AppUpdateData.class, params -> {
            params.put("cip", RequestUtil.getIpAddress());
        }, response -> {
            // An empty response becomes null here and falls into the final branch, which clears
            // the config.
            AppUpdateData updateData = response.orElse(null);
            if (updateData != null) {
                AppUpdateData.Data data = updateData.getData();
                if (data != null) {
                    // The config is kept only when the server sets the update flag; every other
                    // path below sets the field to null.
                    if (data.isUpdateFlag()) {
                        mUpdateConfigInfo = data.getConfig();

                        if (mUpdateConfigInfo != null) {
                            // The row change is posted to the UI thread because it touches a view
                            // from inside the request callback.
                            ThreadUtil.runOnUiThread(() ->
                                    mItemAppVersion.setContentWithRedPoint("当前版本" + DeviceInfoUtil.getVersionName(SettingAboutActivity.this), true)
                            );
                        }
                    } else {
                        mUpdateConfigInfo = null;
                    }
                } else {
                    mUpdateConfigInfo = null;
                }
            } else {
                mUpdateConfigInfo = null;
            }
        });
    }

    private void initView() {
        initActionBar();

        //设置版本号
        mItemAppVersion.setContent("当前版本" + DeviceInfoUtil.getVersionName(this));

        mItemAbout.setOnClickListener(this);
        mItemAppVersion.setOnClickListener(this);
        mItemPrivacy.setOnClickListener(this);
        mItemService.setOnClickListener(this);
    }

    private void initActionBar() {
        mActionBar.setTitle("关于我们");
        mActionBar.setBackButtonOnClickListener(this);

        // A long press on the title shows app info in a toast; returning false leaves the long
        // click unconsumed.
        mActionBar.findViewById(R.id.tv_title).setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                Toast.makeText(mActionBar.getContext(), AppInfoUtil.getAppInfo(), Toast.LENGTH_LONG).show();
                return false;
            }
        });
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.item_about:
                AppNavigator.openAbout(this);
                break;
            case R.id.item_app_version:
                // A null config shows the "latest version" toast; otherwise its version name, size
                // as a float, description and download URL go into the dialog's arguments under
                // the keys shown.
                if (mUpdateConfigInfo == null) {
                    Toast.makeText(this, "已经是最新版本", Toast.LENGTH_SHORT).show();
                } else {
                    CheckUpdateDialog checkUpdateDialog = new CheckUpdateDialog(SettingAboutActivity.this);
                    Bundle bundle = new Bundle();
                    bundle.putString("versionName", mUpdateConfigInfo.getVersionName());
                    bundle.putFloat("apkSize", mUpdateConfigInfo.getSize());
                    bundle.putString("des", mUpdateConfigInfo.getDescription());
                    bundle.putString("downloadUrl", mUpdateConfigInfo.getDownUrl());
                    checkUpdateDialog.setArguments(bundle);
                    checkUpdateDialog.show(getSupportFragmentManager(), "check_update");
                    //埋点
                    AnalyticsTracker.trackBuyProductDialog("设置", 1);
                }

                // Recorded on both branches, whether or not an update dialog opened.
                AnalyticsTracker.trackAppClick("设置", "版本更新", "");
                break;

            case R.id.item_privacy_policy:
                // Opens the privacy-policy page and records the tap under the settings category.
                AppNavigator.openPrivacyPolicy(this.getActivity());
                AnalyticsTracker.trackAppClick("设置", "隐私政策", "");
                break;

            case R.id.item_service_list:
                AppNavigator.openServiceList(this.getActivity());
                AnalyticsTracker.trackAppClick("设置", "用户协议", "");
                break;
        }
        // Runs after the switch, so every click, including ones no case matches, is reported.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
}
