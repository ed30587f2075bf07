/*
 * Shows the user's saved items in two tabs, videos and ringtones, inside a view pager that allows
 * swiping. The "type" launch extra picks the first tab: 0 selects videos and any other value
 * selects ringtones. onResume builds new fragments and a new adapter each time and then reselects
 * mCurTabIndex. onPageSelected keeps that index current, so the chosen tab survives leaving and
 * coming back.
 */
package com.obraren.callshow.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import com.flyco.tablayout.SlidingTabLayout;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.obraren.callshow.R;
import com.obraren.callshow.adapter.FragmentAdapter;
import com.obraren.callshow.base.base.BaseActivity;
import com.obraren.callshow.base.util.statusbar.StatusBarUtil;
import com.obraren.callshow.base.view.NonSwipeableViewPager;
import com.obraren.callshow.fragment.MineLikeRingFragment;
import com.obraren.callshow.fragment.MineLikeVideoFragment;
import com.obraren.callshow.util.AnalyticsTracker;
import com.obraren.callshow.view.CommonActionBar;

import java.util.ArrayList;

public class MineLikeCheckActivity extends BaseActivity implements View.OnClickListener, ViewPager.OnPageChangeListener {

    private String[] titles;
    private FragmentAdapter mFragmentAdapter;

    @BindView(R.id.tablayout)
    SlidingTabLayout mTabLayout;
    @BindView(R.id.viewpager)
    NonSwipeableViewPager mViewPager;
    @BindView(R.id.action_bar)
    CommonActionBar mActionBar;

    /**
     * These values are page positions and must match the order in which initViewPager adds the
     * fragments: video first, then ringtone.
     */
    public interface TabIndex {
        // 视频
        int TAB_VIDEO = 0;
        // 铃声
        int TAB_RING = 1;
    }

    private int mType = 0;

    private int mCurTabIndex = TabIndex.TAB_VIDEO;

    @Override
    public void init(Bundle savedInstanceState) {
        StatusBarUtil.setStatusBarStyle(this, false);
        initView();
        // This runs before any adapter is set, so here the value that matters is mCurTabIndex;
        // onResume applies it once the pager is built.
        handleIntent();

        AnalyticsTracker.trackPageView("我喜欢的", "");
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The pager is built before the tab layout, so setViewPager receives a pager that already
        // has its adapter.
        initViewPager();
        initTabLayout();
    }

    private void initView() {
        initActionBar();
    }

    private void initActionBar() {
        mActionBar.setTitle("我的收藏");
        mActionBar.setBackButtonOnClickListener(this);
    }

    private void initTabLayout() {
        // Titles are given by position, so "视频列表" labels page 0 and "铃声列表" labels page 1.
        titles = new String[]{"视频列表", "铃声列表"};
        mTabLayout.setViewPager(mViewPager, titles);
        mTabLayout.setTextsize(17);
        mTabLayout.setTextSelectColor(Color.parseColor("#333333"));
        mTabLayout.setTextUnselectColor(Color.parseColor("#666666"));
        mTabLayout.setTabPadding(10);
    }

    private void initViewPager() {
        ArrayList<Fragment> fragments = new ArrayList<>();
        Fragment videoFragment = new MineLikeVideoFragment();
        Fragment ringFragment = new MineLikeRingFragment();
        fragments.add(videoFragment);
        fragments.add(ringFragment);
        mViewPager.setSwipeable(true);
        mFragmentAdapter = new FragmentAdapter(getSupportFragmentManager());
        mFragmentAdapter.setFragments(fragments);
        mViewPager.setAdapter(mFragmentAdapter);
        mViewPager.addOnPageChangeListener(this);
        mViewPager.setCurrentItem(mCurTabIndex);
    }

    private void handleIntent() {
        Intent intent = getIntent();
        if (intent != null) {
            mType = intent.getIntExtra("type", 0);
            // For example, type = 1 (or any value other than 0) opens the ringtone tab.
            if (mType == 0) {
                mCurTabIndex = TabIndex.TAB_VIDEO;
                mViewPager.setCurrentItem(TabIndex.TAB_VIDEO);
            } else {
                mCurTabIndex = TabIndex.TAB_RING;
                mViewPager.setCurrentItem(TabIndex.TAB_RING);
            }
        }
    }

    @Override
    public void onBackPressed() {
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

    @Override
    public void onPageScrolled(int i, float v, int i1) {

    }

    @Override
    public void onPageSelected(int index) {
        mCurTabIndex = index;
    }

    @Override
    public void onPageScrollStateChanged(int i) {

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_mine_check_like;
    }
}
