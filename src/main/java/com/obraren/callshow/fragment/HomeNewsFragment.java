/*
 * Embeds the SDK news home fragment in a container. The child is added once the container is
 * attached, after this page first becomes visible. The container is shifted up by the status bar
 * height so the news content can draw under the status bar. The child's sign-in entrance and
 * exchange button are switched off. Visibility hints reach the child only after it is added, and
 * each visible hint then records a page view.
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

public class HomeNewsFragment extends BaseFragment {

    @BindView(R.id.fragment_news_container)
    FrameLayout mFrameLayout;

    private boolean bIsLoad = false;
    private NewsHomeFragment mNewsHomeFragment;
    private boolean bHasResume = false;

    @Override
    protected void onFirstUserVisible(Bundle savedInstanceState) {
        View fragmentContainer = findViewById(R.id.fragment_news_container);
        // The negative top margin has no matching padding here, so the child's content starts at
        // the top of the screen, under the status bar. A 72 px status bar gives a -72 margin.
        fragmentContainer.post(() -> {
            int statusBarHeight = StatusBarHelper.getStatusBarHeight(getResources());

            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            lp.topMargin = -statusBarHeight;
            fragmentContainer.setLayoutParams(lp);

            mNewsHomeFragment = new NewsHomeFragment();

            // The sign-in entrance is configured before the add is committed, and the
            // exchange-button setting is applied right after the commit call.
            mNewsHomeFragment.hideSignEntrance(true);
            getChildFragmentManager()
                    .beginTransaction()
                    .add(R.id.fragment_news_container, mNewsHomeFragment, "home_news")
                    .commitAllowingStateLoss();
            mNewsHomeFragment.setExchangeBtnVisible(false);
            bIsLoad = true;
            SensorsDataAutoTrackHelper.trackViewOnClick(fragmentContainer);
        });
    }


    @Override
    public void onResume() {
        super.onResume();
        bHasResume = true;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        // Hints before the child is attached are dropped. A page view is recorded only on a
        // forwarded visible hint.
        if (mNewsHomeFragment != null && mNewsHomeFragment.isAdded()) {
            mNewsHomeFragment.setUserVisibleHint(isVisibleToUser);
            if (isVisibleToUser) {
                AnalyticsTracker.trackPageView("资讯", "");
            }
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_home_news;
    }
}
