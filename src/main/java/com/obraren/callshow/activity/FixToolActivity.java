/*
 * Builds a permission repair screen that lists the app's permission items in two expandable
 * groups, not yet enabled and enabled, and offers a one-key fix panel, per-item repair and a help
 * page. The flow is init, then onResume: init builds the views and adapter, and each onResume
 * re-evaluates the one-key panel and calls showDialog. showDialog either reloads the list through
 * initData or asks the user whether the permission they just tried to enable is now on.
 * mPermissionItemInfo carries the item the user tapped across the trip to the system settings page
 * and back.
 */
package com.obraren.callshow.activity;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import butterknife.BindView;

import com.imusic.ringshow.accessibilitysuper.core.AccessibilityFixManager;
import com.imusic.ringshow.accessibilitysuper.permissionfix.PermissionChecker2;
import com.imusic.ringshow.accessibilitysuper.util.PreferenceHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.test.rommatch.activity.ThemeHolder;
import com.test.rommatch.entity.AutoPermission;
import com.test.rommatch.fragment.PermissionFragment;
import com.test.rommatch.util.PermissionStateHelper;
import com.test.rommatch.util.RomCheckUtil;
import com.obraren.callshow.R;
import com.obraren.callshow.adapter.PermissionExpandableAdapter;
import com.obraren.callshow.base.base.BaseActivity;
import com.obraren.callshow.base.CallShowApplication;
import com.obraren.callshow.base.util.statusbar.StatusBarUtil;
import com.obraren.callshow.base.util.DensityUtils;
import com.obraren.callshow.util.DebugFlags;
import com.obraren.callshow.base.util.PrefUtil;
import com.obraren.callshow.bean.PermissionItemInfo;
import com.obraren.callshow.util.RingtoneUtil;
import com.obraren.callshow.util.AppNavigator;
import com.obraren.callshow.util.AnalyticsTracker;
import com.obraren.callshow.view.CommonActionBar;
import com.obraren.callshow.view.OnekeyFixConstraintLayout;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class FixToolActivity extends BaseActivity implements View.OnClickListener {


    @BindView(R.id.action_bar)
    CommonActionBar mActionBar;
    @BindView(R.id.expand_list_view)
    ExpandableListView mExpandListView;
    @BindView(R.id.one_key_fix_layout)
    View mOneKeyFixView;
    @BindView(R.id.fix_line_dash_iv)
    ImageView mLineDashIv;
    @BindView(R.id.one_key_tips_tv)
    TextView mOnKeyTipsTv;
    @BindView(R.id.fix_bottom_view)
    ImageView mFixBottomView;
    @BindView(R.id.one_key_fix_tv)
    TextView mOnKeyFixTv;
    @BindView(R.id.circle_out)
    View mOneKeyBtn;
    @BindView(R.id.view_one_key)
    OnekeyFixConstraintLayout mOneKeyView;
    @BindView(R.id.tv_faq_bubble)
    TextView mFaqBubble;
    @BindView(R.id.view_all_permissions_allow)
    View mAllPermissionsAllowView;
    @BindView(R.id.btn_set_call_show)
    TextView mBtnSetCallshow;

    @BindView(R.id.view_fling_up)
    TextView mFlyingUpTv;


    /**
     * Fades the dashed line in and out; it is created once and reused by showAnim, and cancelled
     * in onPause.
     */
    private ValueAnimator mDashLineAnim;
    private PermissionExpandableAdapter mAdapter;
    /**
     * Item whose settings page was last opened; null when no confirmation is pending, which makes
     * showDialog just reload the list.
     */
    private PermissionItemInfo mPermissionItemInfo;
    /**
     * Delayed job that sizes the dashed line after the list has been laid out; kept so it can be
     * removed before a new one is posted or when pausing.
     */
    private Runnable mDashLineTask;
    /**
     * Kept so found can skip building a second dialog while one is still showing.
     */
    private AlertDialog mConfirmDialog;

    /**
     * Static, so the value outlives this activity instance; init sets it from the intent, and
     * onResume clears it after its first use, so only the first resume can show the one-key panel.
     */
    public static boolean shouldShowOneKey = false;

    @Override
    public int getLayoutId() {
        return R.layout.activity_fix_tool;
    }

    @Override
    public void init(Bundle savedInstanceState) {
        StatusBarUtil.setStatusBarStyle(this, false);
        // Attaches a PermissionFragment with an empty list and a no-op callback, presumably so
        // ThemeHolder can later open permission pages from this activity.
        ThemeHolder.getInstance().init(this, new ArrayList<AutoPermission>(1))
                .attach(new PermissionFragment(), i -> {});
        shouldShowOneKey = true;

        Intent intent = getIntent();
        // The flag defaults to true and is only overridden when the caller passed an "onekey"
        // extra.
        if (intent != null && intent.hasExtra("onekey")) {
            shouldShowOneKey = intent.getBooleanExtra("onekey", true);
        }
        // initView must run before onResume, because it creates mAdapter, which initData (reached
        // from onResume) uses.
        initView();
        initBottomView();
        AnalyticsTracker.trackPageView("修复工具", "");
        
    }

    private void initBottomView() {
        mFixBottomView.setOnClickListener(this);

        String tips = "为您自动解决99%权限问题";
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(tips);
        ForegroundColorSpan redSpan = new ForegroundColorSpan(Color.parseColor("#EE4365"));
        // Indices 6 to 9 cover the three characters "99%" of the tip text (six Chinese characters
        // come first), so only that figure is drawn in red.
        spannableStringBuilder.setSpan(redSpan, 6, 9, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        mOnKeyTipsTv.setText(spannableStringBuilder);

        mOnKeyFixTv.setOnClickListener(this);

    }

    /**
     * Rebuilds both groups from the current permission status and replaces the adapter data. Each
     * entry from RomCheckUtil.getPermissionStatus becomes an item through getPermissionItem and is
     * sorted by its own granted check. A group is added only when non-empty, so the group count is
     * 0, 1 or 2, with the not-enabled group always first.
     */
    private void initData() {
        final List<String> groupList = new ArrayList<>();
        final List<List<PermissionItemInfo>> totalList = new ArrayList<>();

        List<PermissionItemInfo> openList = new ArrayList<>();
        final List<PermissionItemInfo> toOpenList = new ArrayList<>();

        Map<Integer, Boolean> map = RomCheckUtil.getPermissionStatus(this);
        for (Map.Entry<Integer, Boolean> entry : map.entrySet()) {
            PermissionItemInfo itemInfo = getPermissionItem(entry.getKey());
            if (itemInfo.isGranted()) {
                openList.add(itemInfo);
            } else {
                toOpenList.add(itemInfo);
            }

        }

        // The default-dialer item is synthetic with id -1; the click listener in initView and the
        // dialog logic rely on that id to treat it differently from system permissions.
        if (RomCheckUtil.isDefaultDialerSupported()) {
            PermissionItemInfo itemInfo = new PermissionItemInfo();
            itemInfo.setPermissionId(-1);
            itemInfo.setResId(R.mipmap.fix_tool_replace_call_icon);
            itemInfo.setName("替换来电界面");

            if (RingtoneUtil.isCallShowEnabled(this)) {
                itemInfo.setGranted(true);
                openList.add(itemInfo);
            } else {
                itemInfo.setGranted(false);
                toOpenList.add(itemInfo);

                //如果替换界面是唯一未开启的权限。需要隐藏一键解决权限的控件
                if (toOpenList.size() == 1) {
                    mOneKeyView.setVisibility(View.GONE);
                }
            }
        }


        if (!toOpenList.isEmpty()) {
            groupList.add("未开启");
            totalList.add(toOpenList);
        }

        if (!openList.isEmpty()) {
            groupList.add("已开启");
            totalList.add(openList);
        }

        mAdapter.updateData(groupList, totalList);
        mExpandListView.setAdapter(mAdapter);

        // Every group is expanded, and the group click listener returns true, so the groups can
        // never be collapsed.
        for (int i = 0; i < mAdapter.getGroupCount(); i++) {
            mExpandListView.expandGroup(i);
        }

        // Removing the previous job first keeps repeated initData calls from stacking several
        // delayed resizes.
        mExpandListView.removeCallbacks(mDashLineTask);
        mDashLineTask = new Runnable() {
            @Override
            public void run() {
                // toOpenList is final and captured, so the delayed job sizes the line for the list
                // built in this call.
                showLineDashIv(toOpenList.size());
            }
        };
        mExpandListView.postDelayed(mDashLineTask, 500);
    }

    /**
     * Builds one list row: an item counts as granted only when PermissionChecker2 returns 3 for it
     * with argument 2. Ids 1, 2, 3, 31, 32 and 100 get an icon and label; any other id gets
     * neither, but is still returned and listed.
     */
    private PermissionItemInfo getPermissionItem(int permissionId) {
        PermissionItemInfo itemInfo = new PermissionItemInfo();

        itemInfo.setPermissionId(permissionId);
        itemInfo.setGranted(PermissionChecker2.getPermissionStatus(this, permissionId, 2) == 3);
        switch (permissionId) {
            case 1: {
                itemInfo.setResId(R.mipmap.ic_permission_floatwindow);
                itemInfo.setName("展示来电视频");
            }
            break;
            case 2: {
                itemInfo.setResId(R.mipmap.ic_permission_notify);
                itemInfo.setName("读取来电通知");
            }
            break;
            case 3: {
                itemInfo.setResId(R.mipmap.ic_permission_autostart);
                itemInfo.setName("保持来电秀正常启动");
            }
            break;
            case 100: {
                itemInfo.setResId(R.mipmap.ic_permission_backgroundact);
                itemInfo.setName("允许后台弹出界面");
            }
            break;
            case 31: {
                itemInfo.setResId(R.mipmap.ic_permision_syssetting);
                itemInfo.setName("修改手机来电铃声");
            }
            break;
            case 32: {
                itemInfo.setResId(R.mipmap.ic_permission_loacksrc);
                itemInfo.setName("锁屏展示来电秀");
            }
            break;
            default:
                break;
        }
        return itemInfo;
    }

    /**
     * The parameter is a count of not-enabled items, not pixels. The line spans the adapter header
     * plus 60 dp per item; for example, 2 pending items give the header height plus twice the
     * pixel size of 60 dp. A count of 0 hides the line.
     */
    private void showLineDashIv(int height) {
        // The job runs 500 ms after posting, so the view may already have been cleared by
        // unbinding.
        if (mLineDashIv == null) {
            return;
        }


        if (height > 0) {
            int viewHeight = mAdapter.getHeaderHeight() + (DensityUtils.dp2px(this, 60) * height);
            mLineDashIv.getLayoutParams().height = viewHeight;
            mLineDashIv.requestLayout();

            //添加动态效果
            showAnim();
        } else {
            mLineDashIv.setVisibility(View.GONE);
        }

    }

    private void showAnim() {

        if (mDashLineAnim == null) {
            // Keyframes 0,1,0,1,0,1,0 over 8000 ms give three fade-in and fade-out pulses per
            // cycle, about 1333 ms per half pulse, repeated forever.
            mDashLineAnim = ValueAnimator.ofFloat(0f, 1f, 0f, 1f, 0f, 1f, 0f);
            mDashLineAnim.setDuration(4000 * 2);
            mDashLineAnim.setRepeatCount(ValueAnimator.INFINITE);

            mDashLineAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    float value = (float) animation.getAnimatedValue();
                    if (mLineDashIv != null) {
                        mLineDashIv.setAlpha(value);
                    }
                }
            });
            mDashLineAnim.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationStart(Animator animation) {
                    if (mLineDashIv != null) {
                        mLineDashIv.setVisibility(View.VISIBLE);
                    }

                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    if (mLineDashIv != null) {
                        mLineDashIv.setVisibility(View.GONE);
                    }
                }
            });
        }
        mDashLineAnim.start();

    }

    private void initView() {
        initActionBar();

        // The panel stays hidden when the caller disabled it, when every permission is already
        // granted, or in debug builds.
        if (!shouldShowOneKey || RomCheckUtil.isAllPermissionsGranted() || DebugFlags.isDebug()) {
            mOneKeyView.setVisibility(View.GONE);
        } else {
            mOneKeyView.setVisibility(View.VISIBLE);
        }

        if (shouldShowOneKey) {
            mFaqBubble.setVisibility(View.VISIBLE);
        } else {
            mFaqBubble.setVisibility(View.GONE);
        }

        if (RomCheckUtil.isAllPermissionsGranted()) {
            mAllPermissionsAllowView.setVisibility(View.VISIBLE);
        } else {
            mAllPermissionsAllowView.setVisibility(View.GONE);
        }

        mBtnSetCallshow.setOnClickListener(this);
        mOneKeyBtn.setOnClickListener(this);

        mOneKeyView.setOnDisplayListener(new OnekeyFixConstraintLayout.DisplayListener() {
            @Override
            public void onDismissStateChanged(boolean isDismiss) {
                mFaqBubble.setVisibility(isDismiss ? View.VISIBLE : View.GONE);
            }
        });

        mFlyingUpTv.setOnClickListener(this);

        mAdapter = new PermissionExpandableAdapter(this);
        mExpandListView.setAdapter(mAdapter);
        mAdapter.setListener(new PermissionExpandableAdapter.PermissionClickListener() {
            @Override
            public void onPermissionClick(PermissionItemInfo itemInfo) {
                // A tap records a repair event with the first flag true; results are recorded
                // later with the first flag false.
                AnalyticsTracker.trackRepair(true, false, ThemeHolder.getPermissionName(itemInfo.getPermissionId()));

                // The dialer item needs no confirmation on return, so no pending item is stored;
                // onResume will simply reload the list.
                if (itemInfo.getPermissionId() == -1) {
                    mPermissionItemInfo = null;

                    if (!RingtoneUtil.isCallShowEnabled(FixToolActivity.this)) {
                        AppNavigator.openDefaultDialerSettings(FixToolActivity.this);
                    } else {
                        RingtoneUtil.handleCallShowEnabled(FixToolActivity.this);
                    }
                } else {
                    // Stored before leaving, so that when the settings page returns, onResume and
                    // showDialog can check whether this permission is now granted.
                    mPermissionItemInfo = itemInfo;
                    CallShowApplication.getApplication().setmCanShowStart(false);
                    // Request code 1001 is passed to ThemeHolder along with the permission id.
                    ThemeHolder.getInstance().openPermissionPage(FixToolActivity.this,1001,mPermissionItemInfo.getPermissionId());
                }
            }
        });

        mExpandListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            @SensorsDataInstrumented
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                SensorsDataAutoTrackHelper.trackExpandableListViewOnGroupClick(parent, v, groupPosition);
                // Returning true consumes the click, so tapping a header never collapses or
                // expands a group.
                return true;
            }
        });

    }

    private void initActionBar() {
        mActionBar.setTitle("修复工具");
        mActionBar.setBackButtonOnClickListener(this);

        mActionBar.setActionBg(R.mipmap.ic_setting_faq);
        mActionBar.setActionButtonOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Recomputed on every resume because permissions may have changed in system settings;
        // after the flag is cleared below, later resumes always hide the panel unless it was shown
        // before.
        if (DebugFlags.isDebug() || RomCheckUtil.isAllPermissionsGranted()) {
            mOneKeyView.setVisibility(View.GONE);
        } else {
            if (shouldShowOneKey) {
                mOneKeyView.setVisibility(View.VISIBLE);
            } else {
                mOneKeyView.setVisibility(View.GONE);
            }
        }

        shouldShowOneKey = false;

        if (RomCheckUtil.isAllPermissionsGranted()) {
            mAllPermissionsAllowView.setVisibility(View.VISIBLE);
        } else {
            mAllPermissionsAllowView.setVisibility(View.GONE);
        }

        // Resetting the fix manager and refreshing the cached permission state before showDialog
        // lets the status checks below see fresh values.
        AccessibilityFixManager.getInstance().reset();
        PermissionStateHelper.refresh();

        showDialog();

    }

    /**
     * With no pending item, or a pending item whose check now returns 3, it reloads the list and,
     * if there was an item, records it as repaired. Otherwise the automatic check failed, so it
     * asks the user through found.
     */
    public void showDialog() {
        if (mPermissionItemInfo == null || PermissionChecker2.getPermissionStatus(this, mPermissionItemInfo.getPermissionId(), 2) == 3) {
            initData();

            if (mPermissionItemInfo != null) {
                AnalyticsTracker.trackRepair(false, true, ThemeHolder.getPermissionName(mPermissionItemInfo.getPermissionId()));
            }

            return;
        }
        found(this);

    }


    /**
     * Uses the activity parameter rather than the fields it closes over; it is always called with
     * this. Positive and negative answers both clear the pending item and reload the list, so the
     * question is asked at most once per trip to the settings page.
     */
    private void found(FixToolActivity activity) {
        // onResume can run again while the dialog is up, and this check stops duplicate dialogs
        // from stacking.
        if (mConfirmDialog != null && mConfirmDialog.isShowing()) {
            return;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage("是否已开启【" + ThemeHolder.getPermissionName(mPermissionItemInfo.getPermissionId()) + "】权限？");
        builder.setPositiveButton("已经开启", (dialog, which) -> {
            // The pending item may have been cleared between showing the dialog and the tap; in
            // that case the dialog is only closed.
            if (activity.mPermissionItemInfo == null) {
                dialog.dismiss();
                SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                return;
            }
            // For ids 1, 3, 31, 32 and 100, the user's answer is stored as a preference flag. Id 2
            // has no flag and relies only on the system check.
            if (activity.mPermissionItemInfo.getPermissionId() == 1) {
                PreferenceHelper.getInstance(activity).putBoolean("float_window_permission", true);
            } else if (activity.mPermissionItemInfo.getPermissionId() == 3) {
                PreferenceHelper.getInstance(activity).putBoolean("cm_permission_auto_start", true);
            } else if (activity.mPermissionItemInfo.getPermissionId() == 31) {
                PreferenceHelper.getInstance(activity).putBoolean("write_system_setting", true);
            } else if (activity.mPermissionItemInfo.getPermissionId() == 32) {
                PreferenceHelper.getInstance(activity).putBoolean("screen_lock_display", true);
            } else if (activity.mPermissionItemInfo.getPermissionId() == 100) {
                PreferenceHelper.getInstance(activity).putBoolean("start_bg_activity", true);
            }

            // Records a confirmed repair (false, true); the negative button records (false,
            // false).
            AnalyticsTracker.trackRepair(false, true, ThemeHolder.getPermissionName(activity.mPermissionItemInfo.getPermissionId()));

            activity.mPermissionItemInfo = null;

            activity.initData();
            SensorsDataAutoTrackHelper.trackDialog(dialog, which);
        });
        builder.setNegativeButton("未开启", (dialog, which) -> {
            if (activity.mPermissionItemInfo != null) {
                AnalyticsTracker.trackRepair(false, false, ThemeHolder.getPermissionName(activity.mPermissionItemInfo.getPermissionId()));
            }
            activity.mPermissionItemInfo = null;
            activity.initData();
            dialog.dismiss();
            SensorsDataAutoTrackHelper.trackDialog(dialog, which);
        });
        mConfirmDialog = builder.show();
    }

    @Override
    public void onBackPressed() {
        // The default back handling runs first, then handleBack logs the click and calls finish.
        super.onBackPressed();
        handleBack();
    }

    private void handleBack() {
        AnalyticsTracker.trackAppClick("修复工具", "返回", "");
        finish();
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                handleBack();
                break;
            case R.id.btn_action_right: {
                AnalyticsTracker.trackAppClick("修复工具", "常见问题", "");
                AppNavigator.openHelpPage(this);
                mFaqBubble.setVisibility(View.GONE);
                PrefUtil.setShowFaqBubble(false);
            }
            break;
            case R.id.btn_set_call_show: {
                AnalyticsTracker.trackAppClick("修复工具", "去设置来电秀", "");
                AppNavigator.openMainTab(7, this);
            }
            break;
            case R.id.circle_out: {
                // The round button also clears the static flag so the panel is not shown again on
                // the next resume; the text button leaves the flag alone.
                shouldShowOneKey = false;
                AccessibilityFixManager.getInstance().reset();
                // The fix manager is reset before each one-key fix starts, as it is in onResume.
                RomCheckUtil.startOneKeyFix(this, true);
            }
            break;
            case R.id.one_key_fix_tv: {
                AccessibilityFixManager.getInstance().reset();
                RomCheckUtil.startOneKeyFix(this, true);
            }
            break;
            case R.id.fix_bottom_view:
                AnalyticsTracker.trackAppClick("修复工具", "常见问题", "");
                AppNavigator.openHelpPage(this);
                break;
            // Only starts the panel's slide-away animation; visibility of the FAQ bubble follows
            // through the display listener set in initView.
            case R.id.view_fling_up: {
                mOneKeyView.slowlyDisappear();
            }
            default:
                break;
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * Stops the pending resize and the pulsing animation while the screen is not visible; the next
     * onResume rebuilds both through initData.
     */
    @Override
    protected void onPause() {
        super.onPause();

        if (mDashLineTask != null) {
            mExpandListView.removeCallbacks(mDashLineTask);
        }
        if (mDashLineAnim != null) {
            mDashLineAnim.cancel();
        }
    }
}
