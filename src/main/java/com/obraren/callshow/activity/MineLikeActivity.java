/*
 * Shows the user's liked themes in a three-column grid, with an empty view when there are none. A
 * banner asks the user to turn on notifications; it is shown when they are off and checked again
 * on each resume. The back button and the system back key both go through handleBack, which logs
 * the click and finishes.
 */
package com.obraren.callshow.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.obraren.callshow.R;
import com.obraren.callshow.adapter.MineLikeAdapter;
import com.obraren.callshow.base.base.BaseActivity;
import com.obraren.callshow.base.bean.ThemeData;
import com.obraren.callshow.base.util.statusbar.StatusBarUtil;
import com.obraren.callshow.util.ThemeManager;
import com.obraren.callshow.util.NotificationHelper;
import com.obraren.callshow.util.AnalyticsTracker;
import com.obraren.callshow.view.CommonActionBar;
import com.obraren.callshow.view.EmptyView;

import java.util.List;

public class MineLikeActivity extends BaseActivity implements View.OnClickListener {

    @BindView(R.id.action_bar)
    CommonActionBar mActionBar;
    @BindView(R.id.rcy_like)
    RecyclerView mRcyLike;
    @BindView(R.id.empty_view)
    EmptyView mEmptyView;
    @BindView(R.id.fl_notify_tips)
    FrameLayout flNotifyTipsLayout;

    private MineLikeAdapter mAdapter;
    private List<ThemeData> mThemeList;

    @Override
    public void init(Bundle savedInstanceState) {
        StatusBarUtil.setStatusBarStyle(this, false);
        initView();
        initData();

        AnalyticsTracker.trackPageView("我喜欢的", "");
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The null check allows onResume to run when the banner view is not bound.
        if (flNotifyTipsLayout != null) {
            int visibility = NotificationHelper.isNotificationEnabled(this) ? View.GONE : View.VISIBLE;
            flNotifyTipsLayout.setVisibility(visibility);
        }
    }

    private void initData() {
        mThemeList = ThemeManager.getLikedThemes();
        mAdapter.setData(mThemeList);
        // After any full data change, the empty view is shown if the adapter has no items, for
        // example after the last liked theme is removed.
        mAdapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                super.onChanged();
                if (mAdapter.getItemCount() <= 0) {
                    mEmptyView.setVisibility(View.VISIBLE);
                }
            }
        });
        if (mThemeList == null || mThemeList.isEmpty()) {
            mEmptyView.setVisibility(View.VISIBLE);
        }
    }

    private void initView() {
        initActionBar();
        int visibility = NotificationHelper.isNotificationEnabled(this) ? View.GONE : View.VISIBLE;
        flNotifyTipsLayout.setVisibility(visibility);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 3);
        mRcyLike.setLayoutManager(gridLayoutManager);
        mAdapter = new MineLikeAdapter(this);
        mRcyLike.setAdapter(mAdapter);
    }

    private void initActionBar() {
        mActionBar.setTitle("我喜欢的");
        mActionBar.setBackButtonOnClickListener(this);
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed runs first, and handleBack then logs the click and calls finish.
        super.onBackPressed();
        handleBack();
    }

    private void handleBack() {
        AnalyticsTracker.trackAppClick("我喜欢的", "返回", "");
        finish();
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        if (v.getId() == R.id.iv_back) {
            handleBack();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @OnClick(R.id.tv_notify_open)
    public void onNotifyOpenClick(View view) {
        NotificationHelper.openNotificationSettings(this);
        AnalyticsTracker.trackAppClick("我喜欢的", "开启通知权限", "");
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_mine_like;
    }
}
