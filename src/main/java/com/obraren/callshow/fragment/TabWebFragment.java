/*
 * Adds status-bar padding, plus optional bottom-tab padding, to a web page fragment when it first
 * becomes visible.
 */
package com.obraren.callshow.fragment;

import android.os.Bundle;
import android.view.ViewGroup;

import butterknife.BindView;

import com.obraren.callshow.R;
import com.obraren.sceneadsdk.util.view.StatusBarHelper;

public class TabWebFragment extends WebFragment {

    @BindView(R.id.layout_root)
    ViewGroup mLayoutRoot;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_tab_web;
    }

    @Override
    protected void onFirstUserVisible(Bundle savedInstanceState) {
        super.onFirstUserVisible(savedInstanceState);
        int statusBarHeight = StatusBarHelper.getStatusBarHeight(getResources());
        // Reads the flag from the bundle passed in. A missing key gives false, so only the
        // status-bar top padding is applied.
        boolean needBottomPadding = savedInstanceState.getBoolean("ISHIDE");
        if (needBottomPadding) {
            mLayoutRoot.setPadding(0, statusBarHeight, 0, (int) getResources().getDimension(R.dimen.bottom_tab_height));
        } else {
            mLayoutRoot.setPadding(0, statusBarHeight, 0, 0);
        }
    }
}
