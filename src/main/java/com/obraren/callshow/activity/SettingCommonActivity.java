/*
 * Builds the general settings screen. On start it fills the cache-size row from a worker thread
 * and asks the account service for user info to label the WeChat row. Every row click goes to one
 * onClick that branches by view id. Worker threads hand results back through mUiHandler on the
 * main looper, and network callbacks that touch the UI either update a row directly or switch to
 * the main thread with ThreadUtil.runOnMain. mUserInfo, filled by the user-info request, gates the
 * WeChat binding flow, and a successful return from binding runs that request again.
 */
package com.obraren.callshow.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import androidx.annotation.Nullable;

import butterknife.BindView;

import com.annimon.stream.function.ToBooleanFunction;
import com.annimon.stream.function.Function;
import com.annimon.stream.Optional;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.obraren.callshow.R;
import com.obraren.callshow.base.base.BaseActivity;
import com.obraren.callshow.base.base.BaseModel;
import com.obraren.callshow.base.util.statusbar.StatusBarUtil;
import com.obraren.callshow.base.util.AppInfoUtil;
import com.obraren.callshow.base.util.ThreadUtil;
import com.obraren.callshow.base.util.PrefUtil;
import com.obraren.callshow.base.util.ToastUtil;
import com.obraren.callshow.bean.UserData;
import com.obraren.callshow.dialog.CheckCloseCallShowDialog;
import com.obraren.callshow.imageloader.ImageLoaderManager;
import com.obraren.callshow.util.RequestUtil;
import com.obraren.callshow.util.ThemeManager;
import com.obraren.callshow.util.FileUtils2;
import com.obraren.callshow.util.AnalyticsTracker;
import com.obraren.callshow.view.CommonActionBar;
import com.obraren.callshow.view.SettingItemSwitchView;

public class SettingCommonActivity extends BaseActivity implements View.OnClickListener {

    private static final String TAG = "SettingCommonActivity";
    /**
     * Request code for WechatBindActivity; onActivityResult needs both this code and RESULT_OK
     * before it refreshes user data.
     */
    private static final int REQUEST_CODE_WECHAT_BIND = 1000;
    /**
     * Handler on the main looper, so Runnables posted from the worker threads in initCacheCount
     * and cleanCache touch views on the UI thread; posted Runnables run directly and do not pass
     * through handleMessage.
     */
    private Handler mUiHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                default:
                    break;
            }
        }
    };
    /**
     * Last user info returned by the userInfo request; it stays null until that request yields
     * data, and while it is null the WeChat row ignores clicks.
     */
    private UserData.UserInfo mUserInfo;

    /**
     * These view fields are assigned by SettingCommonActivity_ViewBinding and set back to null by
     * its unbind.
     */
    @BindView(R.id.action_bar)
    CommonActionBar mActionBar;
    @BindView(R.id.item_call_show)
    SettingItemSwitchView mItemCallShow;
    @BindView(R.id.item_clean_cache)
    SettingItemSwitchView mItemCleanCache;
    @BindView(R.id.item_call_push)
    SettingItemSwitchView mCallPush;
    @BindView(R.id.item_logout_account)
    SettingItemSwitchView mLogoutAccount;
    @BindView(R.id.item_bind_wechat)
    SettingItemSwitchView mItemBindWechat;

    @Override
    public int getLayoutId() {
        return R.layout.activity_setting_common;
    }

    /**
     * initView runs before getData, so the rows already have their listeners and the call-show
     * state when the asynchronous results arrive.
     */
    @Override
    public void init(Bundle savedInstanceState) {
        StatusBarUtil.setStatusBarStyle(this, false);
        initView();
        getData();
    }


    private void getData() {
        initCacheCount();
        getUserData();
    }

    private void getUserData() {

        // Posts with no extra parameters; the callback gets an Optional of the parsed UserData, so
        // an empty result or a null data field leaves mUserInfo and the row unchanged.
        RequestUtil.requestPost("/callshow-account/api/user/userInfo", UserData.class, null, response -> {
            Optional<UserData.UserInfo> map = response.map((Function<UserData, UserData.UserInfo>) UserData::getData);

            UserData.UserInfo userInfo = map.orElse(null);
            // A non-empty head image is read as a bound WeChat account: the row then shows the
            // nickname, otherwise the prompt '立即绑定'.
            if (userInfo != null) {
                mUserInfo = userInfo;
                //已绑定微信
                if (!TextUtils.isEmpty(userInfo.getHeadImg())) {
                    mItemBindWechat.setContent(userInfo.getNickname());
                } else {
                    mItemBindWechat.setContent("立即绑定");
                }
            }
        });
    }

    /**
     * Measures only the image loader's cache directory, not the ringtone audio directory that
     * cleanCache also deletes, and shows the formatted size on the cache row.
     */
    private void initCacheCount() {
        // Captured so the worker thread can reach the application context.
        final Context context = this;
        AsyncTask.THREAD_POOL_EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                String path = ImageLoaderManager.getInstance().getCachePath(context.getApplicationContext());
                long size = FileUtils2.getSize(path);
                final String fomrat = FileUtils2.formatSize(size);

                // Back on the main thread; the null check covers a row that unbind has already
                // cleared, and a null formatted size leaves the existing row text in place.
                mUiHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (mItemCleanCache != null && fomrat != null) {
                            mItemCleanCache.setContent(fomrat);
                        }
                        SensorsDataAutoTrackHelper.trackTabHost(fomrat);
                    }
                });
            }
        });
    }

    /**
     * Deletes the image cache and ringtone audio directories on a worker thread and re-initialises the image loader.
     * It then shows the size of both directories, measured after the deletion.
     */
    private void cleanCache() {
        AsyncTask.THREAD_POOL_EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                // Runs on a pool thread; the image cache is deleted and the loader re-initialised
                // before the audio directory is touched.
                Context context = getActivity();
                String imageCachePath = ImageLoaderManager.getInstance().getCachePath(context.getApplicationContext());
                FileUtils2.deleteRecursively(imageCachePath);
                ImageLoaderManager.getInstance().init(getActivity());

                String callAudioPath = ThemeManager.getAudioDir();
                FileUtils2.deleteRecursively(callAudioPath);

                // Sizes are measured again instead of assumed to be zero, so whatever is left on
                // disk after the deletion is what the row shows.
                long size = FileUtils2.getSize(imageCachePath) + FileUtils2.getSize(callAudioPath);
                String format = FileUtils2.formatSize(size);

                mUiHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (mItemCleanCache != null && format != null) {
                            mItemCleanCache.setContent(format);
                        }
                        SensorsDataAutoTrackHelper.trackTabHost(format);
                    }
                });
            }
        });
    }

    /**
     * Only the positive button starts cleanCache; both buttons dismiss the dialog and report the
     * click to the analytics helper.
     */
    private void showCleanCacheDialog() {

        new AlertDialog.Builder(this).setMessage("确定清除所有缓存(图片、铃声)")
                .setPositiveButton("确定", (DialogInterface dialog, int which) -> {
                    dialog.dismiss();
                    cleanCache();
                    SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                }).setNegativeButton("取消", (DialogInterface dialog, int which) -> {
                    dialog.dismiss();
                    SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                }).create().show();
    }

    /**
     * Seeds the call-show switch from the stored preference and routes all five rows to onClick;
     * the WeChat row uses a method reference to the same method.
     */
    private void initView() {
        initActionBar();

        boolean callShowEnabled = PrefUtil.isCallShowEnabled();
        mItemCallShow.setChecked(callShowEnabled);
        mItemCallShow.setOnClickListener(this);
        mItemCleanCache.setOnClickListener(this);
        mLogoutAccount.setOnClickListener(this);
        mCallPush.setOnClickListener(this);
        mItemBindWechat.setOnClickListener(this::onClick);
    }

    private void initActionBar() {
        mActionBar.setTitle("通用设置");
        mActionBar.setBackButtonOnClickListener(this);
        // Long-pressing the title shows the app info string; returning false reports the long
        // press as not consumed.
        mActionBar.findViewById(R.id.tv_title).setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                Toast.makeText(mActionBar.getContext(), AppInfoUtil.getAppInfo(), Toast.LENGTH_LONG).show();
                return false;
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only a successful return from the WeChat binding screen refreshes user info, which
        // relabels the WeChat row.
        if (requestCode == REQUEST_CODE_WECHAT_BIND && resultCode == Activity.RESULT_OK) {
            getUserData();
        }
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        // Every branch reaches trackViewOnClick at the end, including ids that have no case here.
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;

            case R.id.item_bind_wechat:
                // Binding is offered only after user info has loaded and isLogin reports false;
                // while mUserInfo is still null the click does nothing apart from the final
                // tracking call.
                if (mUserInfo != null && !mUserInfo.isLogin()) {

                    AnalyticsTracker.trackAppClick("设置", "授权微信入口", "");

                    //检测微信是否安装
                    boolean install = UMShareAPI.get(this).isInstall(this, SHARE_MEDIA.WEIXIN);
                    if (!install) {
                        ToastUtil.showShort("未安装微信");
                    } else {
                        // Started for a result with REQUEST_CODE_WECHAT_BIND so that
                        // onActivityResult can refresh user info afterwards.
                        WechatBindActivity.start(this, "通用设置",
                                82, REQUEST_CODE_WECHAT_BIND);
                    }
                }
                break;
            case R.id.item_call_push:
                // The switch state sets both the request and the messages. When isChecked returns
                // true, pushStatus 0 is sent and the toast reports closing. When it returns false,
                // pushStatus 1 is sent and the toast reports opening.
                boolean checked = mCallPush.isChecked();
                final SettingCommonActivity activity = this;
                RequestUtil.requestPost("/callshow-account/api/user/updatePushStatus", BaseModel.class,
                        params -> params.put("pushStatus", checked ? 0 : 1),
                        response -> ThreadUtil.runOnMain(new Runnable() {
                            @Override
                            public void run() {
                                activity.dismissLoading();

                                // A null response or a model reporting failure counts as a
                                // failure; an empty Optional gives orElse(false) and so reaches
                                // the success toast. dismissLoading runs first, so it happens on
                                // both paths.
                                if (response == null || response.mapToBoolean((ToBooleanFunction<BaseModel>) BaseModel::isFailure).orElse(false)) {
                                    Toast.makeText(activity, checked ? "关闭失败" : "开启失败", Toast.LENGTH_SHORT).show();
                                    return;
                                }
                                Toast.makeText(activity, checked ? "关闭成功" : "开启成功", Toast.LENGTH_SHORT).show();
                            }
                        }));

                AnalyticsTracker.trackAppClick("设置页", "关闭推送", "");
                break;
            case R.id.item_call_show:
                // Turning the switch on is saved at once; turning it off first asks for
                // confirmation. Example: selected is false and the user cancels, so
                // setChecked(true) restores the switch and the preference is never written.
                boolean selected = mItemCallShow.isChecked();
                if (selected) {
                    PrefUtil.setCallShowEnabled(selected);
                    Toast.makeText(this, "设置成功", Toast.LENGTH_SHORT).show();
                } else {
                    CheckCloseCallShowDialog.show(this, new CheckCloseCallShowDialog.CheckCloseListener() {
                        @Override
                        public void onConfirm() {
                            PrefUtil.setCallShowEnabled(selected);
                            Toast.makeText(SettingCommonActivity.this, "设置成功", Toast.LENGTH_SHORT).show();
                        }

                        @Override
                        public void onCancel() {
                            mItemCallShow.setChecked(!selected);
                        }
                    });
                }

                AnalyticsTracker.trackAppClick("设置页", "显示来电秀", "");
                break;
            case R.id.item_clean_cache:
                showCleanCacheDialog();
                AnalyticsTracker.trackAppClick("设置页", "清除缓存", "");
                break;
            case R.id.item_logout_account:
                logout();
                AnalyticsTracker.trackAppClick("设置页", "注销用户", "");
                break;
        }

        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * The dialog puts '注销' on the negative button and '取消' on the positive one; only the negative
     * button sends the logout request.
     */
    private void logout() {
        new AlertDialog.Builder(this).setTitle("温馨提示").setMessage("注销账户将清空账户金币，此操作不可逆转，是否继续？")
                .setNegativeButton("注销", new DialogInterface.OnClickListener() {
                    @Override
                    @SensorsDataInstrumented
                    public void onClick(DialogInterface dialog, int which) {

                        //注销用户
                        RequestUtil.requestPost("/callshow-account/api/user/logout", BaseModel.class, null, response -> {
                            handleLogoutResult(response);
                        });

                        SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                    }

                    // Switches to the main thread because it dismisses loading, shows toasts and
                    // starts an activity; it uses the same failure test as the push toggle, so an
                    // empty Optional counts as success.
                    private void handleLogoutResult(Optional<BaseModel> response) {
                        ThreadUtil.runOnMain(new Runnable() {
                            @Override
                            public void run() {
                                dismissLoading();

                                if (response == null || response.mapToBoolean((ToBooleanFunction<BaseModel>) BaseModel::isFailure).orElse(false)) {
                                    Toast.makeText(SettingCommonActivity.this, "注销失败", Toast.LENGTH_SHORT).show();
                                    return;
                                }

                                Toast.makeText(SettingCommonActivity.this, "注销成功", Toast.LENGTH_SHORT).show();

                                // On success this screen finishes and MainActivity is opened with
                                // the extra 'exit' set to true.
                                finish();
                                Intent intent = new Intent();
                                intent.putExtra("exit", true);
                                MainActivity.open(SettingCommonActivity.this, false, null, intent);
                            }
                        });

                    }
                }).setPositiveButton("取消", new DialogInterface.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(DialogInterface dialog, int which) {
                SensorsDataAutoTrackHelper.trackDialog(dialog, which);
            }
        }).show();
    }
}
