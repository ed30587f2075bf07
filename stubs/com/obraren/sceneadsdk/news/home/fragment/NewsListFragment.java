// Stand-in for the ad SDK's news list page (the SDK's news feed is not available): an empty page.
package com.obraren.sceneadsdk.news.home.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.obraren.sceneadsdk.base.BaseFragment;

public class NewsListFragment extends BaseFragment {

    private String mNavigationId;
    private String mOpenFrom;

    public static NewsListFragment newInstance() {
        return new NewsListFragment();
    }

    public void setNavigationId(String navigationId) {
        mNavigationId = navigationId;
    }

    public void setOpenFrom(String openFrom) {
        mOpenFrom = openFrom;
    }

    @Override
    protected int getLayoutId() {
        return 0;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return new FrameLayout(inflater.getContext());
    }

    @Override
    protected void initView() {
    }

    @Override
    protected void initData() {
    }
}
