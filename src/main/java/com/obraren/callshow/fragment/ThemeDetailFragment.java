/*
 * Shows a vertically paged list of themes for one classification id. It plays video for the page
 * that settles on screen, using a single player view that is moved between list items. On first
 * visibility the views are set up and a loader for that id is asked to refresh; its callback fills
 * the list the adapter displays. A scroll coming to rest, an adapter cover event and a completed
 * pull-to-refresh all route through onPageSelected, which re-parents and starts the player.
 * Lifecycle and visibility hints pause, resume and release the player.
 */
package com.obraren.callshow.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.annimon.stream.Optional;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.obraren.callshow.R;
import com.obraren.callshow.adapter.ThemeDetailsAdapter;
import com.obraren.callshow.base.base.BaseFragment;
import com.obraren.callshow.base.base.BaseModel;
import com.obraren.callshow.base.bean.ThemeData;
import com.obraren.callshow.base.view.LoadFailView;
import com.obraren.callshow.bean.ThemeListData;
import com.obraren.callshow.util.AnalyticsTracker;
import com.obraren.callshow.util.ThemeListLoader;
import com.obraren.callshow.view.CallShowRefreshHeader;
import com.obraren.callshow.view.VideoItemView;
import com.obraren.callshow.view.VideoPlayerView;
import com.obraren.callshow.view.dialog.ShareThemeDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * @Description:主题分类详情
 */
public class ThemeDetailFragment extends BaseFragment {
    @BindView(R.id.rcy_video)
    RecyclerView mRcyVideo;
    @BindView(R.id.smart_refresh)
    SmartRefreshLayout mSmartRefreshLayout;
    @BindView(R.id.load_fail_view)
    LoadFailView mLoadFailView;

    private LinearLayoutManager mLayoutManager;
    private ThemeDetailsAdapter mAdapter;
    private VideoPlayerView mVideoPlayerView;
    private ThemeListLoader mThemeDataLoader;
    /**
     * This is the backing list handed to the adapter. It is edited in place, so the adapter sees
     * new data without being replaced.
     */
    private List<ThemeData> mThemeData = new ArrayList<>();
    private String mClassifyId;
    /**
     * Set only by a pull-to-refresh, so that the next data callback, and only that one, restarts
     * playback.
     */
    private boolean isRequestRefrsh;

    public static ThemeDetailFragment newInstance(String classifyId) {

        ThemeDetailFragment fragment = new ThemeDetailFragment();
        Bundle bundle = new Bundle();
        bundle.putString("classifyId", classifyId);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_theme_detail;
    }

    @Override
    protected void onFirstUserVisible(Bundle savedInstanceState) {
        initView();
        getData();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Playback resumes only while this page is marked visible and the player exists.
        if (getUserVisibleHint() && null != mVideoPlayerView) {
            VideoItemView.setIsMute(false);
            mVideoPlayerView.onResume();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mVideoPlayerView != null) {
            mVideoPlayerView.pause();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mVideoPlayerView != null) {
            mVideoPlayerView.release();
        }
        if (mThemeDataLoader != null) {
            // Unregisters under the same tag used in getData, so the loader stops delivering
            // results to this fragment.
            mThemeDataLoader.removeCallback(getIdentificationTag());
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Maps the visibility hint onto this fragment's own resume and pause. Switching away in a
        // parent pager therefore pauses playback even though the activity keeps running.
        if (isVisibleToUser) {
            onResume();
        } else {
            onPause();
        }
    }

    private void initView() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            mClassifyId = bundle.getString("classifyId");
        }
        mSmartRefreshLayout.setRefreshHeader(new CallShowRefreshHeader(getContext()));
        mSmartRefreshLayout.setEnableRefresh(true);
        mSmartRefreshLayout.setEnableLoadMore(false);
        mSmartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Playback pauses during the refresh. The flag tells onDataReiceve to select the
                // current item again once data returns.
                if (mVideoPlayerView != null) {
                    mVideoPlayerView.pause();
                }
                if(null !=mThemeDataLoader){
                    isRequestRefrsh=true;
                    mThemeDataLoader.refresh();
                }
            }
        });

        // One player instance is shared by all items, and onPageSelected moves it into whichever
        // item is current.
        mVideoPlayerView = new VideoPlayerView(getActivity());
        mLayoutManager = new LinearLayoutManager(getActivity());
        mLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRcyVideo.setLayoutManager(mLayoutManager);
        // Snapping makes each fling settle on a single item, so the first visible position is
        // taken as the current page.
        PagerSnapHelper snapHelper = new PagerSnapHelper();
        snapHelper.attachToRecyclerView(mRcyVideo);
        mAdapter = new ThemeDetailsAdapter(mThemeData, getActivity(), 0);
        mAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {

                int id = view.getId();
                if (id == R.id.view_video_item_like) {
                    // Both actions work on the currently visible item and theme, not on the
                    // clicked position argument.
                    getCurVideoItemView().clickLike();
                } else if (id == R.id.view_video_item_share) {
                    ShareThemeDialog shareThemeDialog = new ShareThemeDialog(getActivity(), getCurThemeData(), "首页-推荐");
                    shareThemeDialog.showDialog();
                }
            }
        });

        mAdapter.setOnPositionCoverListener(new ThemeDetailsAdapter.OnPositionCoverListener() {
            @Override
            public void onCover(VideoItemView itemView, int position) {
                onPageSelected(itemView, position);
                // If the cover event arrives while this page is hidden, the player just started is
                // paused straight away.
                if (!getUserVisibleHint()) {
                    onPause();
                }
            }
        });
        mRcyVideo.setAdapter(mAdapter);

        mRcyVideo.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                switch (newState) {
                    case RecyclerView.SCROLL_STATE_IDLE:
                        // Only the idle state is handled, so the player switches once per swipe
                        // rather than on every scroll frame.
                        int currentPosition = mLayoutManager.findFirstVisibleItemPosition();
                        VideoItemView videoItemView = (VideoItemView) mLayoutManager.findViewByPosition(currentPosition);
                        onPageSelected(videoItemView, currentPosition);
                        AnalyticsTracker.trackAppClick("首页-推荐", "滑动切换", "");
                        break;
                }
            }
        });
    }

    private void getData() {
        // Without a classification id, no loader is created and no data is requested.
        if (!TextUtils.isEmpty(mClassifyId)) {
            mThemeDataLoader = ThemeListLoader.getLoader(mClassifyId);
            mThemeDataLoader.addCallback(getIdentificationTag(),this::onDataReiceve);
            mThemeDataLoader.refresh();
        }
    }

    private void onDataReiceve(Optional<ThemeListData> result) {
        dismissLoading();
        mSmartRefreshLayout.finishRefresh();
        // A failed model or an empty result shows the failure view and leaves the current list
        // untouched.
        if (result.mapToBoolean(BaseModel::isFailure).orElse(false)
                || result.isEmpty()) {
            mLoadFailView.show();
            return;
        }
        mLoadFailView.setVisibility(View.GONE);
        List<ThemeData> themes = mThemeDataLoader.getDisplayThemes();
        // An empty display list keeps the previous themes on screen instead of clearing them.
        if (!themes.isEmpty()) {
            mThemeData.clear();
            mThemeData.addAll(themes);
            mAdapter.notifyDataSetChanged();
        }
        if (isRequestRefrsh && mSmartRefreshLayout != null) {
            isRequestRefrsh = false;
            // The 600 ms delay lets the refreshed list lay out before the current view is looked
            // up by position. onResume then restarts playback if the page is visible.
            mSmartRefreshLayout.postDelayed(new Runnable() {
                @Override
                public void run() {
                    onPageSelected(getCurVideoItemView(), getCurPosition());
                    onResume();
                }
            }, 600);
        }
    }

    /**
     * Returns early on a null view, which the layout manager gives for a position with no attached
     * view.
     */
    private void onPageSelected(VideoItemView itemView, int position) {
        if (itemView == null) {
            return;
        }
        itemView.setPlayerView(mVideoPlayerView);
        mThemeDataLoader.onScrolled(position);
        if (itemView == null) {
            return;
        }
        itemView.setPreviewState(true);
        ThemeData item = mThemeData.get(position);
        // If the player is already playing this item, the method stops here, so selecting the same
        // page again does not restart the video.
        if (mVideoPlayerView.isPlaying(item)) {
            return;
        }
        mVideoPlayerView.reset();

        //移出当前VideoPlayerView在之前将ViewItem中的parent
        ViewParent parent = mVideoPlayerView.getParent();
        // A view can have only one parent, so the player must be detached from its previous item
        // before addView below; otherwise that call would throw.
        if(parent instanceof ViewGroup) {
            ((ViewGroup) parent).removeView(mVideoPlayerView);
        }

        //当前滑动过程中若处于静音状态则能保持当前状态
        itemView.setMuteIcon();

        // For a non-video theme the player stays detached and nothing plays.
        if (!item.isVideoType()) {
            return;
        }
        ViewGroup videoContainer = itemView.findViewById(R.id.view_video_item_video_parent);
        videoContainer.addView(mVideoPlayerView);

        mVideoPlayerView.setLoadCompleteListener(this::dismissLoading);

        mVideoPlayerView.start(item, position);

        AnalyticsTracker.trackAppClick("首页-推荐", "播放视频", "");
    }

    private int getCurPosition() {
        return mLayoutManager.findFirstVisibleItemPosition();
    }

    private ThemeData getCurThemeData() {
        return mThemeData.get(getCurPosition());
    }

    private VideoItemView getCurVideoItemView() {
        return (VideoItemView) mLayoutManager.findViewByPosition(getCurPosition());
    }
}
