/*
 * Drives the "mine" settings screen: it shows the app version, optionally a test-settings entry,
 * and the user's avatar, and routes clicks on setting items to other screens. On first visibility,
 * initView fills the version text and the debug-only entry, then requestData posts a user-info
 * request whose callback loads the avatar. Clicks reach onClick through the debounced listeners
 * set by SimpleMineFragment_ViewBinding, and in debug builds also through the listener initView
 * sets. onClick dispatches on the view id, and some branches record an analytics event.
 */
package com.obraren.callshow.fragment;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.annimon.stream.function.Function;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.obraren.callshow.R;
import com.obraren.callshow.activity.ContactModifyActivity;
import com.obraren.callshow.activity.SettingAboutActivity;
import com.obraren.callshow.activity.SettingCommonActivity;
import com.obraren.callshow.activity.TestSettingActivity;
import com.obraren.callshow.base.CallShowApplication;
import com.obraren.callshow.base.base.BaseFragment;
import com.obraren.callshow.base.util.DeviceInfoUtil;
import com.obraren.callshow.bean.UserData;
import com.obraren.callshow.imageloader.ImageLoaderManager;
import com.obraren.callshow.util.AnalyticsTracker;
import com.obraren.callshow.util.AppNavigator;
import com.obraren.callshow.util.DebugFlags;
import com.obraren.callshow.util.PermissionHelper;
import com.obraren.callshow.util.RequestUtil;
import com.obraren.callshow.view.SettingItemSwitchView;
import com.obraren.sceneadsdk.view.RoundImageView;

public class SimpleMineFragment extends BaseFragment implements View.OnClickListener{

    private static final String TAG = SimpleMineFragment.class.getSimpleName();

    /**
     * These fields are package-private so SimpleMineFragment_ViewBinding can fill them and null
     * them on unbind.
     */
    @BindView(R.id.item_common)
    SettingItemSwitchView mCommon;
    @BindView(R.id.yeying_logo_version)
    TextView versionName;
    @BindView(R.id.item_about)
    SettingItemSwitchView mItemAbout;
    @BindView(R.id.item_feedback)
    SettingItemSwitchView mItemFeedback;
    @BindView(R.id.item_mine_like)
    SettingItemSwitchView mItemMineLike;
    @BindView(R.id.item_mine_theme)
    SettingItemSwitchView mItemMineTheme;
    @BindView(R.id.item_mine_avatar)
    RoundImageView mAvatarIv;
    @BindView(R.id.item_test_setting)
    SettingItemSwitchView mItemTestSetting;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_simple_mine;
    }

    @Override
    protected void onFirstUserVisible(Bundle savedInstance) {
        initView();
        requestData();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    private void initView() {
        String versionName = DeviceInfoUtil.getVersionName(CallShowApplication.getContext());
        // Example: a version name of "2.3.0" shows as "v2.3.0版本"; the local variable shadows the
        // field, hence this.versionName.
        this.versionName.setText(String.format("v%1$s版本", versionName));
        // The test entry is made visible only in debug; otherwise its visibility stays as the
        // layout sets it. setOnClickListener(this) replaces the binding's debounced listener, so
        // in debug this item's clicks reach onClick without debouncing.
        if (DebugFlags.isDebug()) {
            mItemTestSetting.setVisibility(View.VISIBLE);
            mItemTestSetting.setOnClickListener(this);
        }
    }

    private void requestData() {
        getUserData();
    }

    @OnClick({R.id.item_mine_theme, R.id.item_mine_like, R.id.item_feedback, R.id.item_common, R.id.item_about, R.id.item_test_setting})
    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.item_mine_theme:
                // ContactModifyActivity opens only once the contacts group is granted; denial does
                // nothing. The click event below is tracked straight after the request, whatever
                // the outcome.
                PermissionHelper.requestPermissionGroup(Manifest.permission_group.CONTACTS, getActivity(),
                        new PermissionHelper.PermissionResultListener() {
                            @Override
                            public void onGranted() {
                                ContactModifyActivity.start(getContext());
                            }

                            @Override
                            public void onDenied() {

                            }
                        });
                AnalyticsTracker.trackAppClick("设置", "我的视频铃声", "");
                break;
            case R.id.item_about:
                // The about and common branches open their activities without an analytics event.
                startActivity(new Intent(getContext(), SettingAboutActivity.class));
                break;
            case R.id.item_common:
                startActivity(new Intent(getContext(), SettingCommonActivity.class));
                break;
            case R.id.item_feedback:
                AppNavigator.openFeedback(getActivity());
                AnalyticsTracker.trackAppClick("设置", "反馈", "");
                break;
            case R.id.item_mine_like:
                AppNavigator.openMineLikePage(getActivity());
                AnalyticsTracker.trackAppClick("设置", "我的收藏", "");
                break;
            case R.id.item_test_setting: {
                Intent intent = new Intent(getContext(), TestSettingActivity.class);
                startActivity(intent);
            }
                break;
        }
        // Runs after every click, including ids that match no case.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    private void getUserData() {
        // Posted with no body. The callback gets a possibly empty wrapper of UserData, and mapping
        // it to getData with orElse(null) turns any missing layer into null.
        RequestUtil.requestPost("/callshow-account/api/user/userInfo", UserData.class, null, userData -> {
            UserData.UserInfo userInfo = (UserData.UserInfo) userData
                    .map((Function<UserData, UserData.UserInfo>) UserData::getData)
                    .orElse(null);
            // The avatar is loaded only when user info and a non-empty head image URL are both
            // present; otherwise mAvatarIv keeps whatever it already shows.
            if (userInfo != null && !TextUtils.isEmpty(userInfo.getHeadImg())) {
                ImageLoaderManager.load(mAvatarIv, userInfo.getHeadImg(), getActivity());
            }
        });
    }
}
