/*
 * Shows the user's liked themes from ThemeManager in a three-column grid and shows an empty view
 * when there are none. The view and data are set up, and a page view is tracked, the first time
 * the page becomes visible.
 */
package com.obraren.callshow.fragment;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.obraren.callshow.R;
import com.obraren.callshow.adapter.MineLikeAdapter;
import com.obraren.callshow.base.base.BaseFragment;
import com.obraren.callshow.base.bean.ThemeData;
import com.obraren.callshow.util.AnalyticsTracker;
import com.obraren.callshow.util.ThemeManager;
import com.obraren.callshow.view.EmptyView;

import java.util.List;

/**
 * @Desc 我的收藏
 */
public class MineLikeVideoFragment extends BaseFragment {


    @BindView(R.id.rcy_like)
    RecyclerView mRcyLike;
    @BindView(R.id.empty_view)
    EmptyView mEmptyView;

    private MineLikeAdapter mAdapter;
    private List<ThemeData> mThemeList;

    @Override
    protected void onFirstUserVisible(Bundle savedInstanceState) {
        initView();
        initData();

        AnalyticsTracker.trackPageView("我喜欢的", "");

    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_mine_like_video;
    }

    private void initView() {
        GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), 3);
        mRcyLike.setLayoutManager(layoutManager);
        mAdapter = new MineLikeAdapter(getActivity());
        mRcyLike.setAdapter(mAdapter);

    }

    private void initData() {

        mThemeList = ThemeManager.getLikedThemes();
        mAdapter.setData(mThemeList);
        // This observer only reacts to later changes to the data: when the adapter drops to zero
        // items, the empty view appears. It only ever shows the view and never hides it.
        mAdapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                super.onChanged();

                int itemCount = mAdapter.getItemCount();
                if (itemCount <= 0) {
                    mEmptyView.setVisibility(View.VISIBLE);
                }
            }
        });

        // The initial check handles a null or empty list, because the observer is registered after
        // setData and does not fire for it.
        if (mThemeList == null || mThemeList.isEmpty()) {
            mEmptyView.setVisibility(View.VISIBLE);
        }
    }
}
