/*
 * Hosts a swipeable tab page whose tabs are built only after a classification list arrives from
 * the server. When the fragment first becomes visible, it attaches a page listener to the pager
 * and posts a request. The response decides whether one, two or three child pages exist. The
 * short-video page is always present, and it is selected by default whenever other pages exist.
 * Visibility changes of this fragment are passed on to the child the adapter reports as current,
 * and selecting a page restyles every tab title.
 */
package com.obraren.callshow.fragment;

import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import com.flyco.tablayout.SlidingTabLayout;
import com.obraren.callshow.R;
import com.obraren.callshow.adapter.FragmentAdapter;
import com.obraren.callshow.base.base.BaseFragment;
import com.obraren.callshow.bean.ThemeClassificationData;
import com.obraren.callshow.bean.ThemeClassificationListData;
import com.obraren.callshow.util.RequestUtil;

import java.util.ArrayList;
import java.util.List;

public class StoreHideHomeFragment extends BaseFragment {

    @BindView(R.id.tab_layout)
    SlidingTabLayout mTabLayout;
    @BindView(R.id.view_pager)
    ViewPager mViewPager;

    /**
     * Stays null until the server list arrives and initFragment runs, so setUserVisibleHint
     * forwards nothing before any child exists.
     */
    private FragmentAdapter mFragmentAdapter;
    private List<ThemeClassificationData> mClassifyList;
    private Fragment mCurrentFragment;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_store_hide_home;
    }

    @Override
    protected void onFirstUserVisible(Bundle savedInstanceState) {
        initView();
        getData();
    }

    private void initView() {
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                onTabSelected(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * The selected index gets bold text at size 20 and every other index gets plain text at 17;
     * all titles are set to white either way.
     */
    private void onTabSelected(int curPos) {
        for (int i = 0; i < mTabLayout.getTabCount(); i++) {
            TextView titleView = mTabLayout.getTitleView(i);
            titleView.setTypeface(curPos == i ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
            titleView.setTextSize(curPos == i ? 20 : 17);
            titleView.setTextColor(Color.parseColor("#ffffff"));
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Forwards the hint to the adapter's current child, so a page inside this container is
        // told when the container itself is hidden or shown.
        if (mFragmentAdapter != null) {
            mCurrentFragment = mFragmentAdapter.getCurrentFragment();
            mCurrentFragment.setUserVisibleHint(isVisibleToUser);
        }
    }

    private void initFragment() {
        ArrayList<Fragment> mFragmentList = new ArrayList<>();
        List<String> mTitles = new ArrayList<>();
        // With an empty or missing list only the short-video page is added. A list of one adds the
        // first class before it, and two or more also add the second class after it.
        if (mClassifyList != null && mClassifyList.size() > 0) {
            mFragmentList.add(ThemeDetailFragment.newInstance(mClassifyList.get(0).getId()));
            mTitles.add("热门");
        }
        mFragmentList.add(new SimpleKSShortVideoFragment());
        mTitles.add("发现");
        if (mClassifyList != null && mClassifyList.size() > 1) {
            mFragmentList.add(ThemeDetailFragment.newInstance(mClassifyList.get(1).getId()));
            mTitles.add("最新");
        }
        mFragmentAdapter = new FragmentAdapter(getChildFragmentManager());
        mFragmentAdapter.setFragments(mFragmentList);
        mViewPager.setAdapter(mFragmentAdapter);
        // Keeps every other page alive: three pages give a limit of 2, and a single page gives 0.
        mViewPager.setOffscreenPageLimit(mFragmentList.size() > 0 ? mFragmentList.size() - 1 : 0);
        String[] titleArray = new String[mTitles.size()];
        mTitles.toArray(titleArray);
        mTabLayout.setViewPager(mViewPager, titleArray);
        // Index 1 is the short-video page in both the two-page layout (class, video) and the
        // three-page layout (class, video, class).
        if(mFragmentList.size() > 1) {
            mViewPager.setCurrentItem(1);
        }
    }

    private void getData() {
        RequestUtil.requestPost("/callshow-account/api/app/material/materialclassifylist", ThemeClassificationListData.class,
                params -> params.put("type", 3), result -> {
                    // An empty result, or a missing data or list field further down the map chain,
                    // leaves the tabs unbuilt.
                    if (result.isEmpty()) return;
                    result.map(ThemeClassificationListData::getData)
                            .map(ThemeClassificationListData.Data::getList)
                            .ifPresent(classifyList -> {
                                mClassifyList = classifyList;
                                initFragment();
                            });
                });

    }
}
