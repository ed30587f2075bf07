/*
 * Lets the user pick a local video, or record a new one, and hands its path back to the caller.
 * init builds a four-column grid, then asks RingtoneUtil for local videos and shows the no-data
 * view when none come back. Tapping a grid item opens VideoRecordFinishActivity with request code
 * 2. The record button, once camera and microphone permissions are granted, opens
 * VideoRecordActivity with SELECT_LOCAL_VIDEO. Both screens return a "video_path" extra to
 * onActivityResult, which passes it to complete, so the path reaches this activity's own caller
 * under the same extra key.
 */
package com.obraren.callshow.activity;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.obraren.callshow.R;
import com.obraren.callshow.adapter.VideoSelectAdapter;
import com.obraren.callshow.base.base.BaseActivity;
import com.obraren.callshow.base.util.statusbar.StatusBarUtil;
import com.obraren.callshow.bean.VideoInfo;
import com.obraren.callshow.util.AnalyticsTracker;
import com.obraren.callshow.util.PermissionHelper;
import com.obraren.callshow.util.RingtoneUtil;
import com.obraren.callshow.view.CommonActionBar;
import com.obraren.callshow.view.EmptyView;

/**
 * 类描述:选择电话来电视频
 */
public class VideoSelectActivity extends BaseActivity {

    /**
     * Request code for the recording screen. The preview screen opened from the grid uses 2, and
     * onActivityResult accepts either.
     */
    public static final int SELECT_LOCAL_VIDEO = 1;

    @BindView(R.id.action_bar)
    CommonActionBar mActionBar;
    @BindView(R.id.rcy_video)
    RecyclerView mRcyVideo;
    @BindView(R.id.no_data_view)
    View mNoDataView;
    @BindView(R.id.empty_view)
    EmptyView mEmptyView;
    @BindView(R.id.btn_go_redord)
    View mBtnGoRecord;

    private VideoSelectAdapter mAdapter;
    /**
     * When non-null, the action bar's right button completes with this item's path.
     */
    private VideoInfo mSelectedItem;

    @Override
    public int getLayoutId() {
        return R.layout.activity_video_select;
    }

    @Override
    public void init(Bundle savedInstanceState) {
        StatusBarUtil.setStatusBarStyle(this, false);
        initView();
        getData();
        AnalyticsTracker.trackPageView("本地视频选择页","");
    }

    /**
     * Results arrive through the callback. A null or empty list shows the no-data view and leaves
     * the adapter with the empty data it was created with.
     */
    private void getData() {
        RingtoneUtil.loadLocalVideos(this, list -> {
            if (list == null || list.isEmpty()) {
                mNoDataView.setVisibility(View.VISIBLE);
            } else {
                mAdapter.setNewData(list);
                mNoDataView.setVisibility(View.GONE);
            }
        });
    }

    private void initView() {
        initActionBar();
        mRcyVideo.setNestedScrollingEnabled(false);
        // Four videos per row.
        mRcyVideo.setLayoutManager(new GridLayoutManager(this, 4));
        mAdapter = VideoSelectAdapter.newInstance(null);
        mRcyVideo.setAdapter(mAdapter);
        mAdapter.setOnItemSelectListener(this::onItemSelect);
        mEmptyView.setEmptyTips("暂无可用视频，去首页看看吧");
        mBtnGoRecord.setOnClickListener(this::onClick);
    }

    private void initActionBar() {
        mActionBar.setTitle("相机胶卷");
        mActionBar.setBackButtonOnClickListener(this::onClick);
    }

    @SensorsDataInstrumented
    public void onClick(View v) {
        // Every branch reaches the analytics call after the switch, so each click is reported
        // whatever it did.
        switch (v.getId()) {
            case R.id.iv_back:
                AnalyticsTracker.trackAppClick("本地视频选择页", "返回", "");
                finish();
                break;
            case R.id.btn_go_redord:
                AnalyticsTracker.trackAppClick("本地视频选择页", "去首页", "");
                goRecordVideo();
                break;
            case R.id.btn_action_right:
                if (mSelectedItem != null) {
                    complete(mSelectedItem.getPath());
                }
                break;
            default:
                break;
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK from either child screen is accepted. A cancelled child, or one that
        // returns no intent, leaves this page open.
        if ((requestCode == 2 || requestCode == SELECT_LOCAL_VIDEO) && resultCode == RESULT_OK) {
            if (data != null) {
                String path = data.getStringExtra("video_path");
                complete(path);
            }
        }
    }

    /**
     * The selected flag is not consulted. Any tap opens the preview for that item's path with
     * request code 2.
     */
    public void onItemSelect(VideoInfo item, boolean selected) {
        VideoRecordFinishActivity.startForResult(this, item.getPath(), 2);
    }

    private void goRecordVideo() {
        PermissionHelper.requestPermissions(new String[]{Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO}, this, new PermissionHelper.PermissionResultListener() {

            @Override
            public void onGranted() {
                Intent intent = new Intent(VideoSelectActivity.this, VideoRecordActivity.class);
                VideoSelectActivity.this.startActivityForResult(intent, SELECT_LOCAL_VIDEO);
            }

            @Override
            public void onDenied() {
            }
        });
    }

    /**
     * An empty or null path finishes without setResult, so the caller sees the default cancelled
     * result rather than RESULT_OK.
     */
    private void complete(String path) {
        if (!TextUtils.isEmpty(path)) {
            Intent data = new Intent();
            data.putExtra("video_path", path);
            setResult(RESULT_OK, data);
        }
        finish();
    }

}
