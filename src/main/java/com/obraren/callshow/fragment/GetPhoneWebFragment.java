/*
 * Embeds an SDK web fragment that loads a fixed page, and creates it the first time this page
 * becomes visible while attached. Each visibility hint is handled 50 ms later on the UI thread.
 * There the child is added once, then told it is visible, and a page view is recorded.
 * Hidden-state changes go straight to the child. An ad event of one type makes the child run its
 * resume logic again.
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
import com.obraren.callshow.base.util.ThreadUtil;
import com.obraren.callshow.util.AnalyticsTracker;
import com.obraren.sceneadsdk.event.AdEventMessage;
import com.obraren.sceneadsdk.event.SceneTabUtil;
import com.obraren.sceneadsdk.util.view.StatusBarHelper;
import com.obraren.sceneadsdk.web.SceneWebFragment;

import org.greenrobot.eventbus.Subscribe;

public class GetPhoneWebFragment extends BaseFragment {
    /**
     * Guards against adding the web child more than once.
     */
    private boolean bIsLoad = false;
    private String mTitle;
    private String mUrl;

    /**
     * Stays null until the delayed handler first runs with a visible hint while this fragment is
     * attached.
     */
    private SceneWebFragment mSceneWebFragment;

    @Override
    protected void onFirstUserVisible(Bundle savedInstanceState) {
        View fragmentContainer = findViewById(R.id.fragment_scenesdk_web_container);
        // Runs after the container is attached. A negative top margin equal to the status bar
        // height lets the container extend under the status bar, and the matching top padding
        // keeps its content below it.
        fragmentContainer.post(() -> {
            if (getActivity() != null) {
                int statusBarHeight = StatusBarHelper.getStatusBarHeight(getActivity().getResources());

                FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                lp.topMargin = -statusBarHeight;
                fragmentContainer.setLayoutParams(lp);
                fragmentContainer.setPadding(0, statusBarHeight, 0, 0);
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(fragmentContainer);
        });
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        SceneTabUtil.register(this);
        return super.onCreateView(inflater, container, savedInstanceState);
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        SceneTabUtil.unregister(this);
    }

    private void getData() {
        // The title is the page-view label. It is set in the same branch that creates the child,
        // so it is already assigned whenever a page view is recorded.
        mTitle = "领手机";
        mUrl = "http://app.example/scenead_frontend_service/common?funid=16&appid=1&isTab=1&hideTitle=1";
    }

    private boolean isVisibleToUser;

    @Override
    public void setUserVisibleHint(final boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        this.isVisibleToUser = isVisibleToUser;
        // The Runnable reads the final parameter, not the field. Each delayed run therefore acts
        // on the value passed to its own call, even if a later hint has changed the field in the
        // meantime.
        ThreadUtil.runInUiThreadDelayed(new Runnable() {
            @Override
            public void run() {
                if ((isVisibleToUser && !bIsLoad) && isAdded()) {
                    mSceneWebFragment = SceneWebFragment.newInstance();

                    // getData must run before setUrl, because mUrl is only assigned there.
                    getData();
                    mSceneWebFragment.setUrl(mUrl);
                    getChildFragmentManager()
                            .beginTransaction()
                            .add(R.id.fragment_scenesdk_web_container, mSceneWebFragment, "scenesdkweb")
                            .commitAllowingStateLoss();
                    bIsLoad = true;
                }

                // Only visible hints reach the child from here. A later false hint reaches it only
                // through onHiddenChanged.
                if (mSceneWebFragment != null && isVisibleToUser) {
                    mSceneWebFragment.setUserVisibleHint(isVisibleToUser);
                    AnalyticsTracker.trackPageView(mTitle, "");
                }
            }
        }, 50L);

    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (mSceneWebFragment != null) {
            // The value is inverted because a hidden page is not visible to the user.
            mSceneWebFragment.setUserVisibleHint(!hidden);
        }
    }

    @Subscribe
    public void onSunbscribe(AdEventMessage adEventMessage) {
        if (adEventMessage.getEventType() == 12) {
            refreshFragment();
        }
    }

    private void refreshFragment() {
        // Calling onResume directly makes the web child repeat its resume work without a lifecycle
        // change.
        if (mSceneWebFragment != null) {
            mSceneWebFragment.onResume();
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_scenesdk_web;
    }
}
