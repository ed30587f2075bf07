/*
 * Hosts a child game fragment in a container and forwards visibility changes to it. The child is
 * created lazily in setUserVisibleHint the first time this page becomes visible while attached,
 * and bIsLoad keeps it from being added twice. onFirstUserVisible pulls the container up behind
 * the status bar and pads it back down, so the game draws edge to edge without content sitting
 * under the bar. The fragment listens on the event bus between onCreateView and onDestroyView, and
 * an event with code 12 calls the child's onResume.
 */
package com.obraren.callshow.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.obraren.callshow.R;
import com.obraren.callshow.base.base.BaseFragment;
import com.obraren.callshow.util.AnalyticsTracker;
import com.obraren.sceneadsdk.ad.loader.bqgame.BqGameFragment;
import com.obraren.sceneadsdk.event.EventBusHelper;
import com.obraren.sceneadsdk.event.AdEventMessage;
import com.obraren.sceneadsdk.util.view.StatusBarHelper;

import org.greenrobot.eventbus.Subscribe;

public class BaoQuGameFragment extends BaseFragment {

    /**
     * Stays null until the first visible hint arrives while attached; after that it receives every
     * visibility change from this page.
     */
    private BqGameFragment mBqGameFragment;

    /**
     * Set once the child has been committed and never reset, so each instance of this page adds
     * the child at most once.
     */
    private boolean bIsLoad = false;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_bao_qu;
    }

    @Override
    protected void onFirstUserVisible(Bundle savedInstanceState) {
        View container = findViewById(R.id.fragment_baoqu_container);
        // Posted so the layout change runs after the view is attached; the activity check skips
        // the margin when the fragment is already detached by then.
        container.post(() -> {
            if (getActivity() != null) {
                int statusBarHeight = StatusBarHelper.getStatusBarHeight(getActivity().getResources());
                FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                // A negative top margin equal to the bar height moves the container up by that
                // much, and the same top padding keeps content below the bar: for a 72 px bar the
                // box starts at -72 and the content at 0.
                layoutParams.topMargin = -statusBarHeight;
                container.setLayoutParams(layoutParams);
                container.setPadding(0, statusBarHeight, 0, 0);
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(container);
        });
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        EventBusHelper.register(this);
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBusHelper.unregister(this);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // isAdded guards getChildFragmentManager, which needs an attached fragment; a hint that
        // arrives before attach is ignored, and a later visible hint creates the child.
        if (isVisibleToUser && !bIsLoad && isAdded()) {
            //如果是第一次显示 那么需要先初始化一个Fragment
            mBqGameFragment = BqGameFragment.newInstance();
            // commitAllowingStateLoss lets the add go through even after the host's state was
            // saved, at the cost that the transaction may not survive a restore.
            getChildFragmentManager().beginTransaction().add(R.id.fragment_baoqu_container, mBqGameFragment, "baoqu").commitAllowingStateLoss();
            bIsLoad = true;
        }

        // Only the visible direction is forwarded here; hiding reaches the child through
        // onHiddenChanged.
        if (mBqGameFragment != null && isVisibleToUser) {
            mBqGameFragment.setUserVisibleHint(isVisibleToUser);
            AnalyticsTracker.trackPageView("豹趣小游戏", "");
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (mBqGameFragment != null) {
            // The hidden flag is inverted so that show and hide transactions give the child the
            // same hint as paging does.
            mBqGameFragment.setUserVisibleHint(!hidden);
        }
    }

    @Subscribe
    public void onSunbscribe(AdEventMessage event) {
        if (event.getWhat() == 12) {
            refreshFragment();
        }
    }

    private void refreshFragment() {
        if (mBqGameFragment != null) {
            mBqGameFragment.onResume();
        }
    }
}
