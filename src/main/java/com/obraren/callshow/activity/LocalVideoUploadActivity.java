/*
 * Lets the user pick a local video and set it as the call-show theme, either for every call or for
 * chosen contacts. The video path comes from the "path" launch extra or from an upload result, and
 * is shown in a play fragment. EventBus messages then drive the next steps: one builds a local
 * ThemeData from the event value and opens a bottom-sheet dialog for the options. The dialog's
 * confirm button stores the choices in mSystem and mRing and calls setCallShow, which applies the
 * theme through ThemeManager and swaps in a completion fragment on success. The contact picker and
 * permission screens report back through onActivityResult, which updates the same fields and the
 * open dialog.
 */
package com.obraren.callshow.activity;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.test.rommatch.activity.ThemeHolder;
import com.test.rommatch.util.RomCheckUtil;
import com.tbruyelle.rxpermissions2.Permission;
import com.obraren.callshow.R;
import com.obraren.callshow.base.base.BaseActivity;
import com.obraren.callshow.base.bean.ThemeData;
import com.obraren.callshow.base.util.statusbar.StatusBarUtil;
import com.obraren.callshow.base.util.PrefUtil;
import com.obraren.callshow.base.util.ToastUtil;
import com.obraren.callshow.bean.ContactInfo;
import com.obraren.callshow.popup.GuideUtil2;
import com.obraren.callshow.dialog.PermissionTipsDialog;
import com.obraren.callshow.dialog.SuccessfulSetupDialog;
import com.obraren.callshow.fragment.LocalVideoPlayFragment;
import com.obraren.callshow.fragment.LocalVideoSetCompleteFragment;
import com.obraren.callshow.fragment.MakeLocalCallShowFragment;
import com.obraren.callshow.util.ThemeManager;
import com.obraren.callshow.util.PermissionHelper;
import com.obraren.sceneadsdk.event.CallStateEvent;

import java.util.ArrayList;
import java.util.Objects;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class LocalVideoUploadActivity extends BaseActivity {

    /**
     * Request code for the upload result; handleIntent also reuses it to send a launch-time path
     * through the same onActivityResult branch.
     */
    public final static int GOTO_UPLOAD_LOCAL_VIDEO = 1;
    /**
     * Whether the ring follows the theme; set from the ring radio group on confirm, and reused
     * when setCallShow is retried after the request-code-100 result.
     */
    boolean mRing = true;
    /**
     * True means apply to all calls; it only becomes false when the user confirms with a type
     * other than the default radio button.
     */
    boolean mSystem = true;
    /**
     * Set only from an upload result; if it is empty, a successful setup does not swap in the
     * completion fragment.
     */
    private String mVideoPath;
    private ThemeData settingData;  //传递过来的themeData
    /**
     * Built once and reused until the close or confirm button dismisses it and clears this field,
     * so the next showSelectDialog builds a fresh one; the request-code-64 result branch needs it
     * to be non-null.
     */
    private BottomSheetDialog bottomSheetDialog;
    /**
     * Filled from the contact picker result; it is used only when mSystem is false and the list is
     * non-empty.
     */
    private ArrayList<ContactInfo> mSelectedContacts;
    private View.OnClickListener dialogClickListener;

    @Override
    public void init(Bundle savedInstanceState) {
        StatusBarUtil.setStatusBarStyle(this, true);
        handleIntent();
    }

    /**
     * Builds a result Intent with the launch path and passes it through onActivityResult, so a
     * direct launch and an upload result both end in the play fragment; without a path it shows
     * the make-call-show fragment.
     */
    private void handleIntent() {
        if (getIntent().hasExtra("path")) {
            Intent intent = new Intent();
            intent.putExtra("video_path", getIntent().getStringExtra("path"));
            onActivityResult(GOTO_UPLOAD_LOCAL_VIDEO, RESULT_OK, intent);
        } else {
            getSupportFragmentManager().beginTransaction().replace(R.id.frame_container, new MakeLocalCallShowFragment())
                    .commitAllowingStateLoss();
        }
    }

    /**
     * Keeps the theme for setCallShow, then shows the options dialog only if RomCheckUtil reports
     * every permission granted; otherwise it asks RomCheckUtil to request them.
     */
    private void setCallShowData(ThemeData themeData) {
        settingData = themeData;

        if (!RomCheckUtil.isAllPermissionsGranted()) {
            RomCheckUtil.requestPermission(this);
        } else {
            showSelectDialog(themeData);
        }
    }

    private void setCallShow() {
        setCallShow(mRing);
    }

    /**
     * Chooses the contact path only when the user left the default option and picked at least one
     * contact; an empty or null contact list falls back to the all-calls theme. Both paths show a
     * loading view that the callbacks dismiss.
     */
    final void setCallShow(boolean theme) {
        //判断使用哪种设置
        if (!mSystem && mSelectedContacts != null && !mSelectedContacts.isEmpty()) {
            showLoading("正在设置主题");
            ThemeManager.applyContactVideoThemesAsync(this, settingData, theme, mSelectedContacts, success -> {
                dismissLoading();
                if (success) {
                    setContactThemeSuccess();
                } else {
                    ToastUtil.showToast("来电秀设置失败，请重试");
                }
            });
        } else {
            showLoading("正在设置主题");
            // Unlike the contact branch, dismissLoading is left to setCurrentThemeSuccess or
            // setCurrentThemeFail.
            ThemeManager.applyVideoThemeAsync(this, settingData, theme, success -> {
                if (success) {
                    setCurrentThemeSuccess();
                } else {
                    setCurrentThemeFail();
                }
            });
        }
    }

    private void setCurrentThemeFail() {
        onSetCallShowDataResult(false);
        dismissLoading();
        ToastUtil.showToast("来电秀设置失败，请重试");

    }

    /**
     * Sets RESULT_OK with "data1" = 0 for the caller, then swaps in the completion fragment when a
     * video path is known.
     */
    private void setCurrentThemeSuccess() {
        //显示弹层
        SuccessfulSetupDialog.show(this);
        dismissLoading();
        Intent intent = new Intent();
        intent.putExtra("data1", 0);
        setResult(RESULT_OK, intent);
        onSetCallShowDataResult(true);
    }

    /**
     * Unlike the all-calls path, this one sets no activity result.
     */
    private void setContactThemeSuccess() {
        onSetCallShowDataResult(true);
        SuccessfulSetupDialog.show(this);
        dismissLoading();
        onSetCallShowDataResult(true);

    }

    private void onSetCallShowDataResult(boolean success) {
        if (success && !TextUtils.isEmpty(mVideoPath)) {
            Bundle bundle = new Bundle();
            bundle.putString("path", mVideoPath);
            LocalVideoSetCompleteFragment fragment = new LocalVideoSetCompleteFragment();
            fragment.setArguments(bundle);
            getSupportFragmentManager().beginTransaction().replace(R.id.frame_container, fragment).commitAllowingStateLoss();
        }
    }

    /**
     * The guide flag is read before the block below clears it. On the same opening that shows the
     * first-select guide view, alreadyShowGuide is true and the contact guide in the show listener
     * is skipped. For example, on a first run the flag is true: the guide view is shown, the flag
     * is set false, and GuideUtil2 is not called.
     */
    private void showSelectDialog(ThemeData themeData) {
        boolean alreadyShowGuide = PrefUtil.isFirstSelectGuide();

        if (bottomSheetDialog == null) {
            bottomSheetDialog = new BottomSheetDialog(this);
            bottomSheetDialog.setCancelable(false);
            bottomSheetDialog.setCanceledOnTouchOutside(false);
            View contentView = LayoutInflater.from(this).inflate(R.layout.dialog_set_theme_select, null);
            final RadioGroup rgType = contentView.findViewById(R.id.radio_group_type);
            final RadioGroup rgRing = contentView.findViewById(R.id.radio_group_ring);
            final RadioButton defaultButton = contentView.findViewById(R.id.radio_type_default);
            ImageView ivClose = contentView.findViewById(R.id.btn_close);
            TextView tvSure = contentView.findViewById(R.id.btn_sure);
            View guideView = contentView.findViewById(R.id.guide_view);
            if (PrefUtil.isFirstSelectGuide()) {
                guideView.setVisibility(View.VISIBLE);
                PrefUtil.setFirstSelectGuide(false);
            } else {
                guideView.setVisibility(View.GONE);
            }
            View btnGuideSure = contentView.findViewById(R.id.btn_sure_guide);
            TextView tvTips = contentView.findViewById(R.id.guide_tips);
            String html = "再点击一下，设置<font color=\"#F7800E\">来电秀</font>";
            tvTips.setText(Html.fromHtml(html));
            // Picking the contact option asks for the contacts permission group and opens the
            // picker with request code 64; a denial puts the choice back on the default button.
            rgType.setOnCheckedChangeListener((group, checkedId) -> {
                if (checkedId == R.id.radio_type_default) {
                    // 默认
                } else if (checkedId == R.id.radio_type_contact) {
                    PermissionHelper.requestPermissionGroup(Manifest.permission_group.CONTACTS, LocalVideoUploadActivity.this, new PermissionHelper.PermissionResultListener() {
                        @Override
                        public void onGranted() {
                            ContactSelectActivity.startForResult(LocalVideoUploadActivity.this, true, 64);
                        }

                        @Override
                        public void onDenied() {
                            defaultButton.setChecked(true);
                        }
                    });
                }
                SensorsDataAutoTrackHelper.trackRadioGroup(group, checkedId);
            });
            rgRing.setOnCheckedChangeListener((group, checkedId) -> {
                SensorsDataAutoTrackHelper.trackRadioGroup(group, checkedId);
            });
            // One listener serves the close button, the confirm button, the guide confirm button
            // and the guide view itself; the guide view has no case of its own in the switch.
            dialogClickListener = v -> {
                switch (v.getId()) {
                    case R.id.btn_close:
                        if (!isFinishing() && !isDestroyed()) {
                            bottomSheetDialog.dismiss();
                        }
                        bottomSheetDialog = null;
                        break;
                    case R.id.btn_sure:
                    case R.id.btn_sure_guide:
                        // The dialog is dismissed and cleared right after this request, before the
                        // permission result arrives. The callback still reads the radio groups it
                        // captured, so it records the choices that were shown when the user
                        // confirmed.
                        PermissionHelper.requestAllWithListener(this, "自制来电秀", new PermissionHelper.PermissionStatusListener() {
                            @Override
                            public void onGranted(Permission permission) {
                                final boolean theme = rgRing.getCheckedRadioButtonId() == R.id.radio_ring_theme;
                                mSystem = rgType.getCheckedRadioButtonId() == R.id.radio_type_default;
                                mRing = theme;
                                //申请完权限，尝试设置
                                if (RomCheckUtil.isAllPermissionsGranted()) {
                                    setCallShow(theme);
                                } else {
                                    RomCheckUtil.requestPermission(LocalVideoUploadActivity.this);
                                }
                            }

                            @Override
                            public void onDenied(Permission permission) {
                            }
                        });

                        if (!isFinishing() && !isDestroyed()) {
                            bottomSheetDialog.dismiss();
                        }
                        bottomSheetDialog = null;

                        break;
                }
            };
            ivClose.setOnClickListener(dialogClickListener);
            tvSure.setOnClickListener(dialogClickListener);
            btnGuideSure.setOnClickListener(dialogClickListener);
            guideView.setOnClickListener(dialogClickListener);
            bottomSheetDialog.setContentView(contentView);
            bottomSheetDialog.setOnShowListener(dialog -> {
                //显示引导
                if (PrefUtil.isShowContactGuide() && !alreadyShowGuide) {
                    GuideUtil2.show(LocalVideoUploadActivity.this, contentView);
                    PrefUtil.setShowContactGuide(false);
                }
            });
            // requireNonNull throws if the dialog has no window. The sheet container is made
            // transparent so the inflated layout supplies the visible background.
            View view = Objects.requireNonNull(bottomSheetDialog.getWindow()).findViewById(R.id.design_bottom_sheet);
            view.setBackgroundResource(android.R.color.transparent);
        }
        // Guards against showing a dialog on a finishing or destroyed activity.
        if (!isFinishing() && !isDestroyed()) {
            bottomSheetDialog.show();
        }
    }


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered here and unregistered in onDestroy, so onReceiveMessage only runs while the
        // activity is alive.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Runs for every result, whatever its code or outcome.
        ThemeHolder.setDirty(true);
        if (requestCode == GOTO_UPLOAD_LOCAL_VIDEO && resultCode == RESULT_OK) {
            if (data != null) {
                mVideoPath = data.getStringExtra("video_path");
                if (!TextUtils.isEmpty(mVideoPath)) {
                    Bundle bundle = new Bundle();
                    bundle.putString("path", mVideoPath);
                    Fragment fragment = new LocalVideoPlayFragment();
                    fragment.setArguments(bundle);
                    getSupportFragmentManager().beginTransaction().replace(R.id.frame_container, fragment)
                            .commitAllowingStateLoss();
                }
            }
        } else if (resultCode == RESULT_OK && requestCode == 100) {
            if (data != null) {
                if (RomCheckUtil.isAllPermissionsGranted()) {
                    setCallShow(mRing);
                } else {
                    PermissionTipsDialog.show(this, this::setCallShow);
                }
            }
        } else if (requestCode == 64 && bottomSheetDialog != null) {
            RadioButton defaultButton = bottomSheetDialog.findViewById(R.id.radio_type_default);
            if (resultCode == RESULT_OK && data != null) {
                mSelectedContacts = data.getParcelableArrayListExtra("contacts");
                if (mSelectedContacts == null || mSelectedContacts.isEmpty()) {
                    defaultButton.setChecked(true);
                }
            } else {
                defaultButton.setChecked(true);
            }
        }
    }

    /**
     * Runs on the main thread, so the dialog, toast and fragment changes below can touch views
     * directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveMessage(CallStateEvent event) {
        switch (event.getType()) {
            case 16:
                if (TextUtils.equals(event.getValue(), "true")) {
                    SuccessfulSetupDialog.show(this);
                } else {
                    ToastUtil.showToast("主题设置失败，请重试");
                }
                break;
            case 26:
                // The id is the current time in milliseconds, so each event of this type makes a
                // new local theme whose path is the event value.
                ThemeData data = new ThemeData();
                data.setId(String.valueOf(System.currentTimeMillis()));
                data.setTheme(true);
                data.setLocal(true);
                data.setType(1);
                data.setTitle("自定义主题");
                data.setPath(event.getValue());
                setCallShowData(data);
                break;
            case 28:
                // If the activity was started with a path, it closes; otherwise it returns to the
                // make-call-show fragment.
                if (getIntent().hasExtra("path")) {
                    this.finish();
                } else {
                    getSupportFragmentManager().beginTransaction().replace(R.id.frame_container, new MakeLocalCallShowFragment())
                            .commitAllowingStateLoss();
                }
                break;
            default:
                break;
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_local_video_play;
    }
}
