// Stand-in for the ad SDK's short-video list page (the SDK's video feed is not available): an empty page.
package com.obraren.sceneadsdk.news_video.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.obraren.sceneadsdk.base.BaseFragment;

public class VideoNewsListFragment extends BaseFragment {

    private String mOpenFrom;

    public static VideoNewsListFragment newInstance() {
        return new VideoNewsListFragment();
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
