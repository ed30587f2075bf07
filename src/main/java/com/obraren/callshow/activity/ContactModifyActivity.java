/*
 * Lists the device contacts with an alphabet index bar, shows the current default theme and ring
 * names, and opens the theme bound to a tapped contact's number. init runs initView to create the
 * adapter and wire listeners, then getData to load themes and contacts into the adapter, index bar
 * and item decoration and to fill the two name labels. The notification tip is shown or hidden in
 * initView and again on each onResume, so returning from the settings page updates it. The header
 * buttons either play the local default theme or open a main-app tab.
 */
package com.obraren.callshow.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.obraren.callshow.R;
import com.obraren.callshow.adapter.ContactAdapter;
import com.obraren.callshow.base.base.BaseActivity;
import com.obraren.callshow.base.bean.ThemeData;
import com.obraren.callshow.base.util.statusbar.StatusBarUtil;
import com.obraren.callshow.base.util.PrefUtil;
import com.obraren.callshow.bean.ContactInfo;
import com.obraren.callshow.bean.VideoActivityData;
import com.obraren.callshow.util.RingtoneUtil;
import com.obraren.callshow.util.ThemeManager;
import com.obraren.callshow.util.AppNavigator;
import com.obraren.callshow.util.NotificationHelper;
import com.obraren.callshow.util.AnalyticsTracker;
import com.obraren.callshow.view.CommonActionBar;
import com.obraren.callshow.view.ContactItemDecoration;
import com.obraren.callshow.view.IndexBar;

import java.util.List;

/**
 * 描述: 我的主题（联系人主题）
 */

public class ContactModifyActivity extends BaseActivity implements View.OnClickListener {
    @BindView(R.id.action_bar)
    CommonActionBar mActionBar;
    @BindView(R.id.btn_theme_setting)
    ImageView mBtnThemeSetting;
    @BindView(R.id.btn_ring_setting)
    ImageView mBtnRingSetting;
    @BindView(R.id.rcy_contact)
    RecyclerView mRcyContact;
    @BindView(R.id.index_bar)
    IndexBar mIndexBar;
    @BindView(R.id.index_bar_toast)
    TextView mIndexBarToast;
    @BindView(R.id.tv_theme_name)
    TextView mThemeName;
    @BindView(R.id.tv_ring_name)
    TextView mRingName;
    @BindView(R.id.fl_notify_tips)
    FrameLayout flNotifyTipsLayout;

    /**
     * getPosition searches this list, and the index it returns is also the position handed to
     * ThemeDetailsActivity, so both must refer to the same list, refreshed in getData.
     */
    private List<ThemeData> mThemeDataList = ThemeManager.getThemes();
    private List<ContactInfo> mContactThemeList;
    private ContactAdapter mContactAdapter;

    @Override
    public int getLayoutId() {
        return R.layout.activity_contact_modify;
    }

    @Override
    public void init(Bundle savedInstanceState) {
        StatusBarUtil.setStatusBarStyle(this, false);
        initView();
        handleIntent();
        getData();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (flNotifyTipsLayout != null) {
            // The tip is visible only while notifications are disabled for the app.
            int visibility = NotificationHelper.isNotificationEnabled(this) ? View.GONE : View.VISIBLE;
            flNotifyTipsLayout.setVisibility(visibility);
        }
    }

    private void initView() {
        initActionBar();
        int visibility = NotificationHelper.isNotificationEnabled(this) ? View.GONE : View.VISIBLE;
        flNotifyTipsLayout.setVisibility(visibility);

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        mRcyContact.setLayoutManager(layoutManager);
        // mContactThemeList is still null at this point; the real contacts arrive through
        // setNewData in getData. Mode 1 is passed here, while the selection screen passes 0.
        mContactAdapter = ContactAdapter.newInstance(mContactThemeList, 1, this);
        mRcyContact.setAdapter(mContactAdapter);


        // The index bar shares the list's layout manager, so picking a letter can scroll the
        // contact list.
        mIndexBar.setLayoutManager(layoutManager);
        mIndexBar.setToastView(mIndexBarToast);

        mBtnThemeSetting.setOnClickListener(this);
        mBtnRingSetting.setOnClickListener(this);

        mContactAdapter.setOnItemClickListener(new ContactAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, ContactInfo contact) {
                AnalyticsTracker.trackAppClick("我的主题", "查看视频", "联系人");
                // pos is an index into mThemeDataList, not the adapter position. It is -1 when no
                // theme matches the contact's number, and then the tap only records the click.
                int pos = getPosition(contact);
                if (pos >= 0) {
                    ThemeData themeData = mThemeDataList.get(pos);
                    // A local theme plays its stored video with audio directly; any other theme
                    // opens the detail page at pos with the "mine_theme" source.
                    if (themeData.isLocal()) {
                        String videoPath = ThemeManager.getLocalContactThemeVideoWithAudioPath(themeData.getId());
                        SimpleVideoPlayActivity.start(ContactModifyActivity.this, videoPath);
                    } else {
                        ThemeDetailsActivity.start(ContactModifyActivity.this,
                                new VideoActivityData("mine_theme", "我的主题", null, null), pos);
                    }
                }
            }
        });

    }

    private void initActionBar() {
        mActionBar.setTitle("我的主题");
        mActionBar.setBackButtonOnClickListener(this);
    }

    private void handleIntent() {

    }

    /**
     * Scans linearly and returns the first theme whose phone number equals the contact's once
     * spaces are stripped, so "138 0000 1111" matches "13800001111". An empty number on either
     * side never matches, and no match gives -1.
     */
    private int getPosition(ContactInfo contactInfo) {
        if (mThemeDataList == null || mThemeDataList.isEmpty()) {
            return -1;
        }
        ThemeData themeData;
        for (int i = 0; i < mThemeDataList.size(); i++) {
            themeData = mThemeDataList.get(i);
            if (!TextUtils.isEmpty(themeData.getPhoneNumber()) && !TextUtils.isEmpty(contactInfo.getPhoneNum()) &&
                    TextUtils.equals(themeData.getPhoneNumber().replace(" ", ""), contactInfo.getPhoneNum().replace(" ", ""))) {
                return i;
            }
        }
        return -1;
    }

    private void getData() {
        mThemeDataList = ThemeManager.getThemes();
        mContactThemeList = RingtoneUtil.getContactList(this);
        mContactAdapter.setNewData(mContactThemeList);
        mIndexBar.setDataSource(mContactThemeList);
        // A new decoration is added on each getData call; init calls it once.
        mRcyContact.addItemDecoration(new ContactItemDecoration(this, mContactThemeList));

        ThemeData themeData = ThemeManager.findCurrentTheme();
        // Falls back to "未设置" when there is no current theme or its title is empty.
        String themeName = themeData == null || TextUtils.isEmpty(themeData.getTitle()) ? "未设置" : themeData.getTitle();
        // The ring name comes from the "currentRingName" preference, with the same fallback when
        // it is empty.
        String ringName = TextUtils.isEmpty(PrefUtil.getString("currentRingName")) ? "未设置" : PrefUtil.getString("currentRingName");
        mThemeName.setText(themeName);
        mRingName.setText(ringName);

    }


    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_theme_setting:
                AnalyticsTracker.trackAppClick("我的主题", "查看视频", "默认来电秀");
                ThemeData themeData = ThemeManager.findCurrentTheme();
                // Only a local current theme is played here; otherwise, including when there is no
                // current theme, main tab 1004 is opened. The ring button opens tab 7.
                if (themeData != null && themeData.isLocal()) {
                    SimpleVideoPlayActivity.start(this, ThemeManager.getLocalThemeVideoWithAudioPath());
                } else {
                    AppNavigator.openMainTab(1004, this);
                }
                break;
            case R.id.btn_ring_setting:
                AppNavigator.openMainTab(7, this);
                break;
            // The back case matches the id iv_back; the listener is attached through the action
            // bar in initActionBar.
            case R.id.iv_back:
                finish();
                break;
            default:
                break;
        }
        // Tracking runs after every click, including ids that match no case.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @OnClick(R.id.fl_notify_tips)
    public void onNotifyOpenClick(View view) {
        NotificationHelper.openNotificationSettings(this);
        AnalyticsTracker.trackAppClick("我的主题", "开启通知权限", "");
    }

    public static void start(Context context) {
        context.startActivity(new Intent(context, ContactModifyActivity.class));
    }
}
