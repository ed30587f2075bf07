/*
 * Runs the main settings screen: counts of saved and liked themes, a wallpaper sound switch, and
 * rows that open sub-pages, plus a test entry shown only in debug builds. init sets the status bar
 * style, initView sets the switch state and wires listeners, and getData fills the two counts from
 * ThemeManager. onClick dispatches by view id. The theme row waits for the contacts permission
 * group before opening ContactModifyActivity, and the sound row writes the mute flag through
 * WallpaperUtils. logout asks for confirmation, posts to the logout endpoint, and on success
 * finishes this screen and reopens MainActivity with an "exit" extra.
 */
package com.obraren.callshow.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

import butterknife.BindView;

import com.annimon.stream.function.ToBooleanFunction;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.obraren.callshow.R;
import com.obraren.callshow.base.base.BaseActivity;
import com.obraren.callshow.base.base.BaseModel;
import com.obraren.callshow.base.bean.ThemeData;
import com.obraren.callshow.base.util.AppInfoUtil;
import com.obraren.callshow.base.util.ThreadUtil;
import com.obraren.callshow.base.util.statusbar.StatusBarUtil;
import com.obraren.callshow.bean.AppUpdateConfigInfo;
import com.obraren.callshow.util.AnalyticsTracker;
import com.obraren.callshow.util.AppNavigator;
import com.obraren.callshow.util.DebugFlags;
import com.obraren.callshow.util.PermissionHelper;
import com.obraren.callshow.util.RequestUtil;
import com.obraren.callshow.util.ThemeManager;
import com.obraren.callshow.view.CommonActionBar;
import com.obraren.callshow.view.SettingItemSwitchView;
import com.obraren.wallpapersdk.wallpaper.WallpaperUtils;

import java.util.List;

public class SettingActivity extends BaseActivity implements View.OnClickListener {

    private static final String TAG = "SettingActivity";

    @BindView(R.id.action_bar)             CommonActionBar           mActionBar;
    @BindView(R.id.item_voice)             SettingItemSwitchView     mItemVoice;
    @BindView(R.id.item_about)             SettingItemSwitchView     mItemAbout;
    @BindView(R.id.item_mine_theme)        SettingItemSwitchView     mItemMineTheme;
    @BindView(R.id.item_mine_like)         SettingItemSwitchView     mItemMineLike;
    @BindView(R.id.item_faq)               SettingItemSwitchView     mItemFaq;
    @BindView(R.id.item_feedback)   SettingItemSwitchView     mItemFeedback;
    @BindView(R.id.item_common)   SettingItemSwitchView     mCommon;
    /**
     * Stays hidden unless the debug flag is set, and only then gets a click listener, so its
     * onClick case is reachable only in debug.
     */
    @BindView(R.id.item_test_setting) SettingItemSwitchView     mItemTestSetting;

    private AppUpdateConfigInfo mUpdateConfigInfo;

    /**
     * Bound to the main looper, so any message sent to it is handled on the UI thread.
     */
    private Handler mUiHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message message) {
            int what = message.what;
        }
    };

    @Override
    public int getLayoutId() {
        return R.layout.activity_setting;
    }

    @Override
    public void init(Bundle savedInstanceState) {
        StatusBarUtil.setStatusBarStyle(this, false);
        initView();
        getData();
    }

    private void getData() {
        initThemeCount();
        initLikeCount();
    }

    /**
     * Shows the theme count as text, for example three themes give "3" and an empty list gives
     * "0"; a null list leaves the row untouched.
     */
    private void initThemeCount() {
        List<ThemeData> data = ThemeManager.getThemes();
        if (data != null) {
            mItemMineTheme.setContent(String.valueOf(data.size()));
        }
    }

    /**
     * Same rule as the theme count, but for liked themes: null leaves the row as it is, an empty
     * list shows "0".
     */
    private void initLikeCount() {
        List<ThemeData> data = ThemeManager.getLikedThemes();
        if (data != null) {
            mItemMineLike.setContent(String.valueOf(data.size()));
        }
    }

    private void initView() {
        initActionBar();
        // The switch shows checked when sound is on, so it is the inverse of the stored mute flag.
        mItemVoice.setChecked(!WallpaperUtils.isMute(this));
        if (DebugFlags.isDebug()) {
            mItemTestSetting.setVisibility(View.VISIBLE);
            mItemTestSetting.setOnClickListener(this);
        }

        mItemVoice.setOnClickListener(this);
        mItemAbout.setOnClickListener(this);
        mItemMineTheme.setOnClickListener(this);
        mItemMineLike.setOnClickListener(this);
        mCommon.setOnClickListener(this);
        mItemFaq.setOnClickListener(this);
        mItemFeedback.setOnClickListener(this);
    }

    private void initActionBar() {
        mActionBar.setTitle("设置");
        mActionBar.setBackButtonOnClickListener(this);

        // A long press on the title toasts the app info; returning false does not consume the
        // event.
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
            case R.id.item_mine_theme:
                // ContactModifyActivity opens only from onGranted; a denial does nothing. The
                // analytics event below is recorded whichever way the request goes.
                PermissionHelper.requestPermissionGroup("android.permission-group.CONTACTS", this,
                        new PermissionHelper.PermissionResultListener() {
                            @Override
                            public void onGranted() {
                                ContactModifyActivity.start(SettingActivity.this);
                            }

                            @Override
                            public void onDenied() {
                            }
                        });

                AnalyticsTracker.trackAppClick("设置", "我的来电秀", "");
                break;
            case R.id.item_mine_like:
                AppNavigator.openMineLikePage(this.getActivity());
                AnalyticsTracker.trackAppClick("设置", "我喜欢的", "");
                break;
            case R.id.item_voice:
                // Stores mute as the inverse of the switch's checked state, matching the mapping
                // used in initView.
                WallpaperUtils.setMute(!mItemVoice.isChecked(), this);
                break;
            case R.id.item_about:
                // Opens the about screen directly with an explicit intent, without an analytics
                // event.
                startActivity(new Intent(this, SettingAboutActivity.class));
                break;
            case R.id.item_common:
                startActivity(new Intent(this, SettingCommonActivity.class));
                break;
            case R.id.item_faq:
                AppNavigator.openHelpPage(this.getActivity());
                AnalyticsTracker.trackAppClick("设置", "常见问题", "");
                break;
            case R.id.item_feedback:
                AppNavigator.openFeedback(this.getActivity());
                AnalyticsTracker.trackAppClick("设置", "反馈", "");
                break;
            case R.id.item_test_setting:
                // Reachable only in debug, since the listener is set only when
                // DebugFlags.isDebug() is true.
                startActivity(new Intent(this, TestSettingActivity.class));
                break;
        }
        // Runs after the switch, so every handled or unmatched click is reported to analytics.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * The negative button carries the logout action and the positive button cancels, so the
     * confirm and cancel roles are swapped relative to their usual slots.
     */
    private void logout() {
        new AlertDialog.Builder(this)
                .setTitle("温馨提示")
                .setMessage("注销账户将清空账户金币，并解除微信绑定。此操作不可逆转，是否继续？")
                .setNegativeButton("注销", new DialogInterface.OnClickListener() {
                    @Override
                    @SensorsDataInstrumented
                    public void onClick(DialogInterface dialog, int which) {
                        // No request parameters are sent; the response callback hops to the UI
                        // thread before touching dialogs, toasts or the activity.
                        RequestUtil.requestPost("/callshow-account/api/user/logout", BaseModel.class, null,
                                response -> {
                                    ThreadUtil.runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            dismissLoading();
                                            // Failure is a null response or a model whose
                                            // isFailure is true; an empty wrapper yields false and
                                            // so takes the success branch.
                                            if (response == null || response.mapToBoolean((ToBooleanFunction<BaseModel>) BaseModel::isFailure).orElse(false)) {
                                                Toast.makeText(SettingActivity.this, "注销失败", Toast.LENGTH_SHORT).show();
                                            } else {
                                                Toast.makeText(SettingActivity.this, "注销成功", Toast.LENGTH_SHORT).show();
                                                // This screen finishes first, then MainActivity is
                                                // opened with an intent carrying exit=true.
                                                SettingActivity.this.finish();
                                                Intent intent = new Intent();
                                                intent.putExtra("exit", true);
                                                MainActivity.open(SettingActivity.this, false, null, intent);
                                            }
                                        }
                                    });
                                });
                        // Reports the dialog button press to analytics after the request has been
                        // started.
                        SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                    }
                })
                .setPositiveButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    @SensorsDataInstrumented
                    public void onClick(DialogInterface dialog, int which) {
                        SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                    }
                })
                .show();
    }

}
