/*
 * Sets up the ring tab only on its first visibility: it registers for EventBus, wires the views
 * and requests the categories. When they arrive, setupPages builds one child page per category and
 * ties pager and tabs together, and each page loads its data only when selected. Ring picks come
 * back as event 31 and go to PlayerController; event 30, leaving the tab and onPause all pause
 * playback.
 */
package com.obraren.callshow.ring.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.obraren.callshow.R;
import com.obraren.callshow.base.base.BaseFragment;
import com.obraren.callshow.constants.ApiUrls;
import com.obraren.callshow.ring.PlayerController;
import com.obraren.callshow.ring.activity.SearchRingActivity;
import com.obraren.callshow.ring.adapter.RingFragmentAdapter;
import com.obraren.callshow.ring.bean.ChooseRingResult;
import com.obraren.callshow.ring.bean.RingClassifyList;
import com.obraren.callshow.util.AnalyticsTracker;
import com.obraren.callshow.util.RequestUtil;
import com.obraren.callshow.view.EmptyView;
import com.obraren.sceneadsdk.event.AdEventMessage;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The ring tab of the main page ("听音乐"): a search entry, then one {@link RingChildListFragment}
 * page per ring category from /api/ring/classify_list. It plays the ring a page picks (event 31)
 * and stops playing when it leaves the screen.
 */
public class RingListFragment extends BaseFragment implements View.OnClickListener {

    private TabLayout mTabLayout;
    private ViewPager mViewPager;
    private EmptyView mEmptyView;
    private RingFragmentAdapter mAdapter;
    /**
     * Set while the category request is out, so repeated taps on the retry view start no second
     * request.
     */
    private boolean mLoading;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_ring_list;
    }

    @Override
    protected void onFirstUserVisible(Bundle bundle) {
        // EventBus throws if the same subscriber registers twice, hence the check.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        mTabLayout = findViewById(R.id.tab_ring);
        mViewPager = findViewById(R.id.vp_ring);
        mEmptyView = findViewById(R.id.empty_view);
        findViewById(R.id.tv_search_ring).setOnClickListener(this);
        mEmptyView.setOnClickListener(this);
        mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                RingListFragment.this.onPageSelected(position);
            }
        });
        requestClassifies();
    }

    private void requestClassifies() {
        if (mLoading) {
            return;
        }
        mLoading = true;
        // Any missing level of the result, whether response, data or list, ends as null here,
        // which setupPages shows as the retry view.
        RequestUtil.requestPost(ApiUrls.API_RING_CLASSIFY_LIST, RingClassifyList.class, null, result -> {
            // Cleared before the destroy check, so a later retry is not blocked even when the view
            // is gone.
            mLoading = false;
            if (isDestroy() || mViewPager == null) {
                return;
            }
            List<RingClassifyList.ClassifyBean> classifies = result.map(RingClassifyList::getData)
                    .map(RingClassifyList.DataBean::getList)
                    .orElse(null);
            // Posted so the pages are built on the main thread, whichever thread the callback ran
            // on.
            mViewPager.post(() -> setupPages(classifies));
        });
    }

    private void setupPages(List<RingClassifyList.ClassifyBean> classifies) {
        // Checked again because the fragment may be destroyed between the post and its run.
        if (isDestroy() || mViewPager == null) {
            return;
        }
        if (classifies == null || classifies.isEmpty()) {
            mEmptyView.setEmptyTips("加载失败，点击重试");
            mEmptyView.setVisibility(View.VISIBLE);
            return;
        }
        mEmptyView.setVisibility(View.GONE);
        mAdapter = new RingFragmentAdapter(getChildFragmentManager());
        for (RingClassifyList.ClassifyBean classify : classifies) {
            mAdapter.addFragment(RingChildListFragment.newInstance(classify.getName(), classify.getId()), classify.getName());
        }
        mViewPager.setAdapter(mAdapter);
        // Keeps one page on each side alive; pages still load data only through delayLoadData when
        // selected.
        mViewPager.setOffscreenPageLimit(1);
        mTabLayout.setupWithViewPager(mViewPager);
        // ViewPager does not report the first page as selected, so it is loaded by hand.
        mViewPager.post(() -> onPageSelected(0));
    }

    private void onPageSelected(int position) {
        // Skips positions past the last page; the cast requires every page to be a BaseFragment.
        if (mAdapter != null && position < mAdapter.getCount()) {
            ((BaseFragment) mAdapter.getItem(position)).delayLoadData();
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_search_ring) {
            startActivity(new Intent(getActivity(), SearchRingActivity.class));
            AnalyticsTracker.trackAppClick("铃声列表", "搜索框", "");
        } else if (v == mEmptyView) {
            requestClassifies();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onChooseRing(AdEventMessage event) {
        // Event 31 counts only while this fragment is resumed, so a pick arriving while the tab is
        // paused starts nothing; event 30 pauses in any state.
        if (event.getWhat() == 31 && event.getData() instanceof ChooseRingResult && isResumed()) {
            ChooseRingResult result = (ChooseRingResult) event.getData();
            if (result.getPosition() < 0) {
                // The user's own pause, unlike the plain pause used when the tab leaves the
                // screen.
                PlayerController.pauseByUser();
            } else {
                PlayerController.playAt(result.getPosition());
                AnalyticsTracker.trackRingPlay(result.getRingClassify(), result.getRingName());
            }
        } else if (event.getWhat() == 30) {
            PlayerController.pause();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Leaving this tab pauses playback; becoming visible again does not resume it.
        if (!isVisibleToUser) {
            PlayerController.pause();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        PlayerController.pause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Ends event delivery once the fragment is destroyed, although registering waited for
        // first visibility.
        EventBus.getDefault().unregister(this);
    }
}
