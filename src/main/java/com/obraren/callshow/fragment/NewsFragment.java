/*
 * Hosts a NewsHomeFragment child that is added only the first time this fragment becomes visible
 * while attached. Every later visibility change is forwarded to the child, and a page view is
 * tracked whenever it turns visible. onResume repeats the visible signal when the hint was true
 * before the fragment could add its child, and the container is shifted up by the status bar
 * height.
 */
package com.obraren.callshow.fragment;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import butterknife.BindView;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.obraren.callshow.R;
import com.obraren.callshow.base.base.BaseFragment;
import com.obraren.callshow.util.AnalyticsTracker;
import com.obraren.sceneadsdk.util.view.StatusBarHelper;
import com.obraren.sceneadsdk.news.home.fragment.NewsHomeFragment;

public class NewsFragment extends BaseFragment {

    @BindView(R.id.fragment_news_container)
    FrameLayout mFrameLayout;

    private NewsHomeFragment mNewsHomeFragment;
    /**
     * Set after the child is added, so the child is added at most once.
     */
    private boolean bIsLoad = false;
    private boolean bHasResume = false;

    @Override
    protected void onFirstUserVisible(Bundle savedInstanceState) {
        View view = findViewById(R.id.fragment_news_container);
        // Runs after layout; isAdded is checked because the fragment may detach before the
        // runnable runs. A negative top margin equal to the status bar height pulls the container
        // up under the status bar.
        view.post(() -> {
            if (!isAdded()) {
                return;
            }
            int statusBarHeight = StatusBarHelper.getStatusBarHeight(getResources());
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams( ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
            layoutParams.topMargin = -statusBarHeight;

            view.setLayoutParams(layoutParams);
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
        });

    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_news;
    }

    @Override
    public void onResume() {
        super.onResume();
        bHasResume = true;
        // Covers a visible hint that arrived while the fragment was not yet added, so no child was
        // created then. Replaying it now adds the child.
        if (getUserVisibleHint() && !bIsLoad) {
            setUserVisibleHint(true);
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            if (bHasResume) {
            }
        }
        if (isVisibleToUser && !bIsLoad && isAdded()) {
            mNewsHomeFragment = new NewsHomeFragment();
            mNewsHomeFragment.hideSignEntrance(true);
            // commitNow adds the child synchronously, so its isAdded check below already passes
            // within this same call.
            getChildFragmentManager().beginTransaction().add(R.id.fragment_news_container,mNewsHomeFragment,"news").commitNow();
            mNewsHomeFragment.setExchangeBtnVisible(false);
            bIsLoad = true;
        }

        // Visibility is forwarded to the child on every change, and the page view is tracked only
        // when visible.
        if (mNewsHomeFragment != null && mNewsHomeFragment.isAdded()) {
            mNewsHomeFragment.setUserVisibleHint(isVisibleToUser);
            if (isVisibleToUser) {
                AnalyticsTracker.trackPageView("阅读赚钱", "");
            }
        }
    }
}
