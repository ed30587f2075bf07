/*
 * Hosts a SceneWebFragment page that is created only once, the first time this fragment becomes
 * visible after being added. The child's visibility follows this fragment through both
 * setUserVisibleHint and onHiddenChanged. Between onCreateView and onDestroyView the fragment is
 * registered on the event bus, where an AdEventMessage of type 12 re-runs the child's onResume.
 * The container is pulled up under the status bar once laid out.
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
import com.obraren.callshow.config.SceneUrlProvider;
import com.obraren.callshow.base.base.BaseFragment;
import com.obraren.callshow.util.AnalyticsTracker;
import com.obraren.sceneadsdk.event.EventBusHelper;
import com.obraren.sceneadsdk.event.AdEventMessage;
import com.obraren.sceneadsdk.util.view.StatusBarHelper;
import com.obraren.sceneadsdk.web.SceneWebFragment;

import org.greenrobot.eventbus.Subscribe;

public class MobileLotteryFragment extends BaseFragment {

    /**
     * Null until the first visible call after attachment, so every use is guarded.
     */
    private SceneWebFragment mSceneWebFragment;

    /**
     * Set once the child page is added, so later visibility changes never add a second copy.
     */
    private boolean bIsLoad = false;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_scenesdk_web;
    }

    @Override
    protected void onFirstUserVisible(Bundle savedInstanceState) {
        View sceneSdkWebContainer = findViewById(R.id.fragment_scenesdk_web_container);
        // Posting waits for the container to be laid out. A status bar height of 72 px gives a top
        // margin of -72 and a top padding of 72, so the background reaches under the bar while the
        // content starts below it.
        sceneSdkWebContainer.post(() -> {
            if (getActivity() != null) {
                int statusBarHeight = StatusBarHelper.getStatusBarHeight(getActivity().getResources());
                FrameLayout.LayoutParams fp = new FrameLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                fp.topMargin = -statusBarHeight;
                sceneSdkWebContainer.setLayoutParams(fp);
                sceneSdkWebContainer.setPadding(0, statusBarHeight, 0, 0);
            }

            SensorsDataAutoTrackHelper.trackViewOnClick(sceneSdkWebContainer);
        });
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Registration here is undone in onDestroyView, so events reach this fragment only while
        // its view exists.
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
        // setUserVisibleHint can arrive before attachment; isAdded defers creation until a child
        // fragment manager is available.
        if (isVisibleToUser && !bIsLoad && isAdded()) {
            mSceneWebFragment = SceneWebFragment.newInstance();
            mSceneWebFragment.setUrl(SceneUrlProvider.getUrl());
            // Committing with state loss allowed stops the add from throwing if it runs after
            // state has been saved.
            getChildFragmentManager().beginTransaction().add(R.id.fragment_scenesdk_web_container, mSceneWebFragment, "scenesdkweb").commitAllowingStateLoss();
            bIsLoad = true;
        }
        if (mSceneWebFragment != null) {
            if (isVisibleToUser) {
                // Only becoming visible is forwarded here; hiding the child is left to
                // onHiddenChanged.
                mSceneWebFragment.setUserVisibleHint(isVisibleToUser);
                AnalyticsTracker.trackAppClick("抽手机", "", "");
            }
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (mSceneWebFragment != null) {
            mSceneWebFragment.setUserVisibleHint(!hidden);
        }
    }

    @Subscribe
    public void onSunbscribe(AdEventMessage eventBean) {
        if (eventBean.getType() == 12) {
            refreshFragment();
        }
    }

    /**
     * Does nothing before the child page exists.
     */
    private void refreshFragment() {
        if (mSceneWebFragment == null) {
            return;
        }
        mSceneWebFragment.onResume();
    }
}
