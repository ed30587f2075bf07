/*
 * Hosts a sign-in child fragment from the scene ad SDK inside this page's container, and creates
 * it the first time the page is shown while attached. Visibility changes from the pager (the
 * user-visible hint) and from show/hide (the hidden flag) are both passed on to that child, so it
 * knows when it is on screen. A scene-tab registration is made when the view is created and
 * dropped when the view is destroyed. An ad event of one type makes the child run its resume logic
 * again.
 */
package com.obraren.callshow.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.debug.log.DebugLog;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.obraren.callshow.R;
import com.obraren.callshow.base.CallShowApplication;
import com.obraren.callshow.base.base.BaseFragment;
import com.obraren.callshow.base.util.PrefUtil;
import com.obraren.callshow.util.AnalyticsTracker;
import com.obraren.callshow.util.DebugLogger;
import com.obraren.sceneadsdk.event.AdEventMessage;
import com.obraren.sceneadsdk.event.SceneTabUtil;
import com.obraren.sceneadsdk.util.view.StatusBarHelper;
import com.obraren.sceneadsdk.sign_fuli.fragment.SceneSdkSignFragment;

import org.greenrobot.eventbus.Subscribe;

public class FuLiFragment extends BaseFragment {

    /**
     * Null until the first visible hint arrives while the fragment is added; every method that
     * passes calls on to the child checks it first.
     */
    private SceneSdkSignFragment mSceneSdkSignFragment;
    /**
     * Set once the child has been added, so later visible hints never add a second copy to the
     * container.
     */
    private boolean bIsLoad = false;

    @Override
    protected void onFirstUserVisible(Bundle savedInstanceState) {
        View fragmentContainer = findViewById(R.id.fragment_fuli_container);
        // Posting waits until the container is attached. The negative top margin pulls the
        // container up under the status bar, and the equal top padding keeps its content below it.
        // For a 72 px status bar the margin is -72 and the padding is 72.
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
        SceneTabUtil.unregister(this);
        super.onDestroyView();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        DebugLogger.logError("setUserVisibleHint", "fuli = " + isVisibleToUser);
        DebugLog.debug("*** isVisibleToUser = " + isVisibleToUser + "   is null? = " + (mSceneSdkSignFragment == null), new Object[0]);
        // isAdded is required because the child fragment manager can only be used while this
        // fragment is attached. Hints that arrive earlier are skipped, and the child is created on
        // a later visible hint.
        if ((isVisibleToUser && !bIsLoad && isAdded())) {
            mSceneSdkSignFragment = SceneSdkSignFragment.newInstance();
            // commitAllowingStateLoss lets the add go through even after the host's state has been
            // saved.
            getChildFragmentManager()
                    .beginTransaction()
                    .add(R.id.fragment_fuli_container, mSceneSdkSignFragment, "fuli")
                    .commitAllowingStateLoss();
            bIsLoad = true;
            // Clears the first-visit preference flag. It defaults to true, so the first pass
            // through this branch writes false.
            if (PrefUtil.getBoolean("isFirstInSceneSdkFragment", true)) {
                PrefUtil.putBoolean("isFirstInSceneSdkFragment", false);
            }

            CallShowApplication.getApplication().setIsNewUserDialogShowing(false);
        }

        // Both hidden and visible hints are passed on, but a page view is recorded only when the
        // page becomes visible.
        if (mSceneSdkSignFragment != null) {
            mSceneSdkSignFragment.setUserVisibleHint(isVisibleToUser);
            if (isVisibleToUser) {
                AnalyticsTracker.trackPageView("赚现金", "");
            }
        }
    }


    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        DebugLog.debug("*** hidden = " + hidden + "   is null? = " + (mSceneSdkSignFragment == null), new Object[0]);
        if (mSceneSdkSignFragment != null) {
            // The value is inverted because hidden being true means the child is not visible to
            // the user.
            mSceneSdkSignFragment.setUserVisibleHint(!hidden);
        }
    }


    @Subscribe
    public void onSunbscribe(AdEventMessage adEventMessage) {
        // Other event types are ignored.
        if (adEventMessage.getEventType() == 12) {
            refreshFragment();
        }
    }

    private void refreshFragment() {
        if (mSceneSdkSignFragment != null) {
            // Calls the child's onResume directly to make it refresh, without a real lifecycle
            // change.
            mSceneSdkSignFragment.onResume();
        }
    }


    @Override
    protected int getLayoutId() {
        return R.layout.fragment_fu_li;
    }
}
