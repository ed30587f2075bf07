/*
 * Holds one ThemeData handed over through the fragment arguments: newInstance stores it in a
 * Bundle under "data1" and onCreate reads it back from there, so the value is restored whenever
 * the fragment is rebuilt from its arguments. The layout is fixed and the first-visible hook does
 * nothing.
 */
package com.obraren.callshow.fragment;

import android.os.Bundle;

import androidx.annotation.Nullable;

import com.obraren.callshow.R;
import com.obraren.callshow.base.base.BaseFragment;
import com.obraren.callshow.base.bean.ThemeData;

public class VideoItemFragment extends BaseFragment {

    private ThemeData data;

    public VideoItemFragment() {
    }

    public static VideoItemFragment newInstance(ThemeData data) {
        VideoItemFragment fragment = new VideoItemFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable("data1", data);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            data = (ThemeData) getArguments().get("data1");
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_video_item;
    }

    @Override
    protected void onFirstUserVisible(Bundle savedInstanceState) {

    }
}
