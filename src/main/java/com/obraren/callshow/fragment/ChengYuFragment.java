/*
 * Hosts the idiom answer fragment as a child and keeps its visibility in step with this page. The
 * child is added only on the first visible hint that comes while this fragment is attached,
 * guarded by bIsLoad, and every later visible hint or show/hide change is passed on to it. When
 * the page first becomes visible, the container is shifted up by the status bar height and padded
 * back, so it sits under a translucent bar. Between onCreateView and onDestroyView the page is on
 * the event bus, and an event with code 12 calls the child's onResume.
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
import com.obraren.sceneadsdk.event.EventBusHelper;
import com.obraren.sceneadsdk.event.AdEventMessage;
import com.obraren.sceneadsdk.idiom_answer.IdiomAnswerFragment;
import com.obraren.sceneadsdk.util.view.StatusBarHelper;

import org.greenrobot.eventbus.Subscribe;

/**
 * 成语
 */
public class ChengYuFragment extends BaseFragment {

    /**
     * Created on first visibility; the null checks below cover hints that arrive before it exists.
     */
    private IdiomAnswerFragment mIdiomAnswerFragment;


    /**
     * Once true it stays true, so a second visible hint reuses the same child instead of adding
     * another one under the same tag.
     */
    private boolean bIsLoad = false;
    @Override
    protected int getLayoutId() {
        return R.layout.fragment_cheng_yu;
    }

    @Override
    protected void onFirstUserVisible(Bundle savedInstanceState) {
        View container = findViewById(R.id.fragment_chengyu_container);
        // Runs after the current layout pass; when the activity is gone, only the click tracking
        // call runs.
        container.post(() -> {
            if(getActivity() != null){
                int statusBarHeight = StatusBarHelper.getStatusBarHeight(getActivity().getResources());
                FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                // Margin and padding cancel out: the background reaches the top edge while the
                // children start one bar height lower.
                layoutParams.topMargin = -statusBarHeight;
                container.setLayoutParams(layoutParams);
                container.setPadding(0,statusBarHeight,0,0);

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
        // Requires attachment because the child fragment manager is unavailable otherwise; an
        // early hint leaves the child uncreated until the next visible one.
        if (isVisibleToUser && !bIsLoad && isAdded()) {
            //如果是第一次显示 那么需要先初始化一个Fragment
            mIdiomAnswerFragment = IdiomAnswerFragment.newInstance();
            // The add is committed even if state was already saved, so after a restore the child
            // may be missing while bIsLoad is still true.
            getChildFragmentManager().beginTransaction().add(R.id.fragment_chengyu_container, mIdiomAnswerFragment, "chengyu").commitAllowingStateLoss();
            bIsLoad = true;
        }

        // Hidden hints are not forwarded here, only visible ones, each also logging a page view.
        if (mIdiomAnswerFragment != null && isVisibleToUser) {
            mIdiomAnswerFragment.setUserVisibleHint(isVisibleToUser);
            AnalyticsTracker.trackPageView("成语答题","");

        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (mIdiomAnswerFragment != null) {
            // Maps hidden to not visible for the child, so tab switches done with hide and show
            // pause it like paging does.
            mIdiomAnswerFragment.setUserVisibleHint(!hidden);
        }
    }

    @Subscribe
    public void onSunbscribe(AdEventMessage event) {
        // Any other code is ignored.
        if (event.getWhat() == 12) {
            refreshFragment();
        }
    }

    private void refreshFragment(){
        if (mIdiomAnswerFragment != null) {
            mIdiomAnswerFragment.onResume();
        }
    }
}
