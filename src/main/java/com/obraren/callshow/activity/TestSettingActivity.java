/*
 * A test settings screen that shows the current device id, channel and version code, and lets them
 * be edited along with a test-environment switch. On confirm the values are written to PrefUtil,
 * after the version code parses as an integer. Changing the environment, channel or version also
 * clears the cached tab icon data. The screen also links to the outside SDK demo screen.
 */
package com.obraren.callshow.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.obraren.callshow.R;
import com.obraren.callshow.base.base.BaseActivity;
import com.obraren.callshow.base.util.statusbar.StatusBarUtil;
import com.obraren.callshow.base.util.AppInfoUtil;
import com.obraren.callshow.base.util.DeviceInfoUtil;
import com.obraren.callshow.base.util.PrefUtil;
import com.obraren.callshow.view.CommonActionBar;
import com.obraren.callshow.view.SettingItemSwitchView;
import com.obraren.outsidesdk.ui.activity.OutsideDemoActivity;

public class TestSettingActivity extends BaseActivity {
    @BindView(R.id.action_bar)
    CommonActionBar mActionBar;
    @BindView(R.id.edt_device_id)
    EditText mEdtDeviceId;
    @BindView(R.id.edt_channel_id)
    EditText mEdtChannelId;
    @BindView(R.id.edt_version_code)
    EditText mEdtVersionCode;
    @BindView(R.id.item_switch_environment)
    SettingItemSwitchView mItemSwitchEnvironment;
    @BindView(R.id.btn_sure)
    TextView mBtnSure;
    @BindView(R.id.tv_outside_demo)
    TextView tvOutsideDemo;

    @Override
    public int getLayoutId() {
        return R.layout.activity_test_setting;
    }

    @Override
    public void init(Bundle savedInstanceState) {
        StatusBarUtil.setStatusBarStyle(this, false);
        initView();
    }

    private void initView() {
        initActionBar();

        // The fields start from the current values, so confirming without edits writes them back
        // unchanged and does not clear the icon cache.
        mEdtDeviceId.setText(DeviceInfoUtil.getDeviceId(this));
        mEdtChannelId.setText(AppInfoUtil.getChannel());
        mEdtVersionCode.setText(String.valueOf(DeviceInfoUtil.getVersionCode(this)));

        mItemSwitchEnvironment.setChecked(PrefUtil.isTestEnvironment());
        // Every clickable view here goes through onClick, which sorts clicks by view id.
        mItemSwitchEnvironment.setOnClickListener(this::onClick);

        tvOutsideDemo.setOnClickListener(this::onClick);
        mBtnSure.setOnClickListener(this::onClick);
    }

    private void initActionBar() {
        mActionBar.setTitle("修改测试信息");
        mActionBar.setBackButtonOnClickListener(this::onClick);
    }

    /**
     * Nothing is written if the version text is not an integer, for example empty or "1.2".
     */
    private void complete() {
        int versionCode;
        try {
            versionCode = Integer.parseInt(mEdtVersionCode.getText().toString().trim());
        } catch (NumberFormatException e) {
            Toast.makeText(this, "版本号格式错误", Toast.LENGTH_SHORT).show();
            return;
        }
        // For example, a stored test version of 100 with "101" in the field makes the strings
        // differ, so "tabIconData" is cleared. The device id is not part of this check.
        boolean needClearIconFile = PrefUtil.isTestEnvironment() != mItemSwitchEnvironment.isChecked()
                || !TextUtils.equals(PrefUtil.getTestChannel(), mEdtChannelId.getText().toString().trim())
                || !TextUtils.equals(String.valueOf(PrefUtil.getTestVersionCode()), mEdtVersionCode.getText().toString().trim());
        if (needClearIconFile) PrefUtil.putObject("tabIconData", null);

        // The device id is stored untrimmed, unlike the channel and version code.
        PrefUtil.setTestDeviceId(mEdtDeviceId.getText().toString());
        PrefUtil.setTestChannel(mEdtChannelId.getText().toString().trim());
        // The version code was parsed before anything was written; invalid text returns early.
        PrefUtil.setTestVersionCode(versionCode);
        PrefUtil.setTestEnvironment(mItemSwitchEnvironment.isChecked());

        // The saved values are only written to prefs here, and the toast asks the user to kill and
        // restart the app.
        Toast.makeText(this, "修改成功，请自行杀死进程再重启", Toast.LENGTH_SHORT).show();
    }

    @SensorsDataInstrumented
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_sure:
                complete();
                break;
            // iv_back is the back button of the action bar, whose listener is set in
            // initActionBar.
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_outside_demo:
                startActivity(new Intent(TestSettingActivity.this, OutsideDemoActivity.class));
                break;
            default:
                break;
        }
        // Runs after every click, including ids that match no case.
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }
}
