/*
 * Shows one tab's call-show themes in a two-column grid with pull-to-refresh and load-more, fed by
 * a ThemeListLoader looked up by the tab id. showData configures that loader, registers
 * onDataReceive under this fragment's tag and refreshes; each result refills mThemeData, the same
 * list the adapter renders. When scrolling stops, positions are measured on a background
 * HandlerThread and handed back to the view's thread, which records the visible range and reports
 * exposures. Event-bus messages trigger a one-time tap on the first item, reordering of the
 * selected theme, the guide or default-dialer prompt, and theme selection updates. onDestroy
 * detaches the callback, drops the loader and quits the scroll thread.
 */
package com.obraren.callshow.fragment;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.annimon.stream.Optional;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.obraren.callshow.R;
import com.obraren.callshow.activity.ContactModifyActivity;
import com.obraren.callshow.activity.ThemeDetailsActivity;
import com.obraren.callshow.adapter.ThemeListAdapter;
import com.obraren.callshow.base.CallShowApplication;
import com.obraren.callshow.base.coin.AppConfig;
import com.obraren.callshow.base.base.BaseFragment;
import com.obraren.callshow.base.base.BaseModel;
import com.obraren.callshow.base.bean.Advertisement;
import com.obraren.callshow.base.bean.ShowItem;
import com.obraren.callshow.base.bean.ThemeData;
import com.obraren.callshow.base.util.ThreadUtil;
import com.obraren.callshow.base.util.PrefUtil;
import com.obraren.callshow.bean.MainTab;
import com.obraren.callshow.bean.ThemeListData;
import com.obraren.callshow.bean.VideoActivityData;
import com.obraren.callshow.popup.GuideLinesUtil;
import com.obraren.callshow.dialog.SetDefaultDialerDialog;
import com.obraren.callshow.util.ThemeListLoader;
import com.obraren.callshow.util.ThemeManager;
import com.obraren.callshow.util.ThemeListHelper;
import com.obraren.callshow.util.AppNavigator;
import com.obraren.callshow.util.PermissionHelper;
import com.obraren.callshow.util.AnalyticsTracker;
import com.obraren.callshow.view.LoadMoreStateAdapter;
import com.obraren.callshow.view.CallShowRefreshFooter;
import com.obraren.callshow.view.CallShowRefreshHeader;
import com.obraren.callshow.view.ThemeListItemDecoration;
import com.obraren.sceneadsdk.event.SceneTabUtil;
import com.obraren.sceneadsdk.event.CallStateEvent;

import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Implements both adapter click interfaces, so whole-item taps reach onItemClick and child-view
 * taps, such as the like button, reach onItemChildClick.
 */
public class ThemeListFragment extends BaseFragment implements BaseQuickAdapter.OnItemChildClickListener, BaseQuickAdapter.OnItemClickListener  {
    /**
     * Serves two roles: it is the preference flag recording that the first item was auto-opened,
     * and its hashCode is the event code that triggers that auto-open.
     */
    private static final String KEY_TOPIC_LIST_GUIDELINES = "key_TopicListGuidelines";
    /**
     * Event codes compared with CallStateEvent.getWhat in handleSubscribe.
     */
    private static final int SHOW_SELECTED_ITEM_CODE = 9;
    private static final int SHOW_GUIDELINES_CODE = 14;
    private static final int UPDATE_THEME_LIST = 32;

    @BindView(R.id.theme_list)
    RecyclerView mList;
    @BindView(R.id.theme_list_smartrefreshlayout)
    SmartRefreshLayout mSmartRefreshLayout;
    @BindView(R.id.theme_list_scroll_top)
    ImageView mScrollTopIcon;

    @BindView(R.id.classify_title)
    TextView classifyTitle;

    private GridLayoutManager layoutManager;
    private ThemeListAdapter mThemeListAdapter;
    private View.OnClickListener mLoadFailListener;
    /**
     * The adapter is built on this exact list, so every update clears and refills it rather than
     * replacing it; being a LinkedList, each get(i) walks the list.
     */
    private List<ThemeData> mThemeData = new LinkedList<>();

    private ThemeListLoader mThemeDataLoader;
    /**
     * Fully visible positions at the last scroll stop; rebuilt on the view's thread and read by
     * the exposure tracker.
     */
    private Set<Integer> mVisiblePositionSet = new HashSet<>();
    /**
     * Read once when the fragment is constructed and cleared after the guide appears, so the guide
     * shows at most once per instance.
     */
    private boolean canShowGuideLines = GuideLinesUtil.shouldShow();
    private boolean mShowNewData = false;
    /**
     * Held so onDestroy can quit the looper started in initRecyclerView.
     */
    private HandlerThread mScrollThread;

    /**
     * Switches to another tab; it does nothing until the views are bound, because showData scrolls
     * mList.
     */
    public void show(MainTab mMainTab) {
        if (mList != null) {
            this.mMainTab = mMainTab;
            showData();
        }

    }

    /**
     * The loader must be configured and the callback registered before refresh(true), or the first
     * result would not reach onDataReceive.
     */
    private void showData() {
        mShowNewData = true;
        mThemeDataLoader = ThemeListLoader.getLoader(mMainTab.getId());
        mThemeDataLoader.setSelectedFirst(mMainTab.isFirstPage());
        mThemeDataLoader.setClassifyId(mMainTab.getRedirectDto().getRefClassifyid());
        mThemeDataLoader.addCallback(getIdentificationTag(), result -> onDataReceive(result));
        mThemeDataLoader.refresh(true);
        mList.smoothScrollToPosition(0);
    }

    private MainTab mMainTab;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered here and unregistered in onDestroy, so handleSubscribe receives events for
        // the fragment's whole lifetime.
        SceneTabUtil.register(this);
    }

    @Override
    protected void onFirstUserVisible(Bundle arguments) {
        // In single-list mode the tab comes from a stored preference object and the classify title
        // is shown; otherwise it comes from the "data1" argument and the title is hidden.
        if(AppConfig.isSingleListMode()){
            mMainTab = (MainTab) PrefUtil.getObject("ALONGLISTENDATA");
            classifyTitle.setVisibility(View.VISIBLE);
        }else {
            mMainTab = arguments.getParcelable("data1");
            classifyTitle.setVisibility(View.GONE);
        }
        // mMainTab must already be set here, because the adapter is built with its isFirstPage
        // value.
        initRecyclerView();
        mSmartRefreshLayout.setOnLoadMoreListener(this::onLoadMore);
        mSmartRefreshLayout.setOnRefreshListener(this::onRefresh);
        mSmartRefreshLayout.setEnableRefresh(true);
        mSmartRefreshLayout.setRefreshHeader(new CallShowRefreshHeader(getActivity()));
        mSmartRefreshLayout.setRefreshFooter(new CallShowRefreshFooter(getActivity()));
        showData();
    }


    /**
     * The listener is invoked with a null view whenever a load fails or returns nothing.
     */
    public void setLoadFailListener(View.OnClickListener loadFailListener) {
        mLoadFailListener = loadFailListener;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_list;
    }

    @Override
    public void requestRefreshData() {
        // Acts only while the views exist and the tab is visible; the 300 ms delay lets the smooth
        // scroll begin before autoRefresh shows the header and starts onRefresh.
        if (mSmartRefreshLayout != null && getUserVisibleHint()) {
            mList.smoothScrollToPosition(0);
            ThreadUtil.runInUiThreadDelayed(() -> mSmartRefreshLayout.autoRefresh(), 300L);
        }
    }

    private void initRecyclerView() {
        layoutManager = new GridLayoutManager(getActivity(), 2);

        // With no item animator, the full refills done through notifyDataSetChanged are not
        // animated.
        mList.setItemAnimator(null);
        mList.setHasFixedSize(true);
        mList.setLayoutManager(layoutManager);
        mList.addItemDecoration(new ThemeListItemDecoration());
        mThemeListAdapter = new ThemeListAdapter(mThemeData, mMainTab.isFirstPage(), getActivity());
        mThemeListAdapter.setLoadMoreView(new LoadMoreStateAdapter());
        mThemeListAdapter.setOnItemChildClickListener(this);
        mThemeListAdapter.setOnItemClickListener(this);
        // The adapter gets an empty load-more listener; paging is driven by the SmartRefreshLayout
        // footer through onLoadMore.
        mThemeListAdapter.setOnLoadMoreListener(() -> {
        }, mList);

        // A dedicated looper, so the position lookups after each scroll stop run off the main
        // thread.
        HandlerThread thread = new HandlerThread("onScrollStateChanged");
        mScrollThread = thread;
        thread.start();
        Handler handler = new Handler(thread.getLooper());
        mList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                // Every state change is posted, but only the idle state, and only once a loader
                // exists, does any work.
                handler.post(() -> {
                    if (newState == RecyclerView.SCROLL_STATE_IDLE && mThemeDataLoader != null) {

                        // Both lookups return -1 when no item is completely visible.
                        int first = layoutManager.findFirstCompletelyVisibleItemPosition();
                        int end = layoutManager.findLastCompletelyVisibleItemPosition();

                        mThemeDataLoader.onScrolled(first);
                        // The set is rebuilt on the view's thread, where mThemeData is also
                        // changed; for example, first 2 and end 5 give {2, 3, 4, 5} before
                        // exposures are reported.
                        recyclerView.post(() -> {
                            mVisiblePositionSet.clear();
                            for (int i = first; i <= end; i++) {
                                mVisiblePositionSet.add(i);
                            }
                            /**
                             * 曝光埋点
                             */
                            trackCSAppTemplateExposurek();
                        });
                    }
                });
            }
        });
        mList.setAdapter(mThemeListAdapter);
    }

    /**
     * Opens the details screen for this tab's loader id at the given index; it does nothing while
     * no tab is set.
     */
    private void goItem(int position) {
        if (null == mMainTab) return;

        AnalyticsTracker.trackAppClick(getPageName(), "视频素材", "");
        ThemeDetailsActivity.start(this,
                new VideoActivityData(mMainTab.getId(), "顶栏分类-" + mMainTab.getTabName(), null, null
                ),
                position);
    }


    /**
     * Turns an adapter position into an index that skips ads, counting ads from the start up to
     * and including that position. Example: [theme, ad, theme, theme] at position 3 counts one ad
     * and gives 2.
     */
    private int getPositionWithoutAd(int position) {
        int adPositionAccumulator = 0;
        int mappedPidPosition = -1;
        for (ThemeData mThemeDatum : mThemeData) {
            if (mThemeDatum.isAdvertisement()) {
                adPositionAccumulator++;
            }
            mappedPidPosition++;
            if (mappedPidPosition == position) {
                break;
            }
        }

        // A leading contact item takes one more off; with a contact item first, position 0 gives 0
        // - 1 = -1.
        if (mThemeData != null && !mThemeData.isEmpty() && mThemeData.get(0).isContactItem()) {
            return Math.max(0, position - adPositionAccumulator) - 1;
        }
        return Math.max(0, position - adPositionAccumulator);
    }

    private String getPageName() {
        return "首页-分类-" + mMainTab.getTabName();
    }

    /**
     * Bound to the SmartRefreshLayout footer; the loader's next page comes back through
     * onDataReceive.
     */
    public void onLoadMore(@NonNull RefreshLayout refreshlayout) {
        Log.i("ThemeDataLoader:c", "onLoadMore");
        if (null != mThemeDataLoader) {
            mThemeDataLoader.loadMore();
        }
    }

    /**
     * Bound to the pull-down header; ignored until showData has created a loader.
     */
    public void onRefresh(@NonNull RefreshLayout refreshlayout) {
        if (null != mThemeDataLoader) {
            mShowNewData = true;
            mThemeDataLoader.refresh();
        }
    }

    /**
     * The loader's current page decides which indicator to close: the start page ends a refresh,
     * any later page ends a load-more.
     */
    private void onDataReceive(Optional<ThemeListData> data) {
        dismissLoading();
        if (mThemeDataLoader.getPage() == mThemeDataLoader.getStartPage()) {
            mSmartRefreshLayout.finishRefresh();
        } else {
            mSmartRefreshLayout.finishLoadMore();
        }

        // A failed or absent result calls the fail listener and returns early, leaving the list
        // and the load-more setting as they were.
        if (data.mapToBoolean(BaseModel::isFailure).orElse(false) || data.isEmpty()) {
            if (mLoadFailListener != null) {
                mLoadFailListener.onClick(null);
            }
            return;
        }
        // A missing data block counts as no next page, which disables the footer.
        boolean hasNext = data
                .map(ThemeListData::getData)
                .mapToBoolean(ThemeListData.Data::isHasNext)
                .orElse(false);
        mSmartRefreshLayout.setEnableLoadMore(hasNext);

        // The list is rebuilt from the loader's themes on every result, rather than appending only
        // the new page.
        mThemeData.clear();
        mThemeData.addAll(mThemeDataLoader.getThemes(true));
        mThemeListAdapter.notifyDataSetChanged();

        // Stores the classify id, page, next-page flag and time of this display through
        // ThemeManager.
        ShowItem mShowData = new ShowItem();
        mShowData.setClassifyId(mThemeDataLoader.getClassifyId());
        mShowData.setPage(mThemeDataLoader.getPage());
        mShowData.setHasNext(hasNext);
        mShowData.setShowTime(System.currentTimeMillis());
        ThemeManager.saveShowItem(mShowData);

        // Posts the guideline event code; handleSubscribe then auto-opens the first item if that
        // has not been done before.
        if (CallShowApplication.getApplication().isNewUserDialogShowing() && PrefUtil.shouldShowGuidelines()) {
            SceneTabUtil.post(KEY_TOPIC_LIST_GUIDELINES.hashCode());
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Becoming visible is one of the triggers for the guide or dialer prompt.
        if (isVisibleToUser) {
            showGuidelines();
        }
    }

    /**
     * Shows at most one prompt per call: the guide over the first item on the first-page tab, or
     * else the default-dialer dialog when the application allows it. Neither appears while the
     * new-user dialog is showing, and each clears its own flag so it is not shown again.
     */
    private void showGuidelines() {
        if(!getUserVisibleHint() || mMainTab == null){
            return;
        }
        boolean newUserDialogShowing = CallShowApplication.getApplication().isNewUserDialogShowing();
        if (!newUserDialogShowing && mMainTab.isFirstPage() && this.canShowGuideLines && !mThemeData.isEmpty()) {
            // Posted to the list's message queue, so the guide runs after the current pass rather
            // than immediately.
            this.mList.post(() -> GuideLinesUtil.show(getActivity(), mList, mThemeData.get(0), this::goFirstItem));
            canShowGuideLines = false;
        } else if (!newUserDialogShowing && CallShowApplication.getApplication().canShowDefaultDialerDialog() &&ThemeManager.shouldShowDefaultDialer()) {
            SetDefaultDialerDialog.show(getActivity());
            CallShowApplication.getApplication().setCanShowDefaultDialerDialog(false);
        }

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleSubscribe(CallStateEvent mCallState) {
        // The first entry is opened once: a theme goes to its details, an ad goes to its redirect.
        // The preference flag is then set so the check fails on every later event.
        if (mCallState.getWhat() == KEY_TOPIC_LIST_GUIDELINES.hashCode() && mThemeData != null && mThemeData.size() > 0 && mThemeData.get(0) != null && !PrefUtil.getBoolean(KEY_TOPIC_LIST_GUIDELINES, false)) {
            ThemeData mData = mThemeData.get(0);
            if (!mData.isAdvertisement()) {
                goItem(getPositionWithoutAd(0));
            } else if (mData.getAdvertisement() != null) {
                AppNavigator.handleRedirectJson(getActivity(), new Gson().toJson(mData.getAdvertisement(), Advertisement.class), null);
            }
            PrefUtil.putBoolean(KEY_TOPIC_LIST_GUIDELINES, true);
        } else if (mCallState.getWhat() == SHOW_SELECTED_ITEM_CODE && mMainTab != null && mThemeDataLoader != null && mMainTab.isFirstPage()) {
            if (!mThemeDataLoader.needsReorder()) {
                return;
            }
            mThemeData.clear();
            mThemeDataLoader.moveSelectedToTop();
            mThemeData.addAll(mThemeDataLoader.getThemes(true));
            mThemeListAdapter.notifyDataSetChanged();
        } else if (mCallState.getWhat() == SHOW_GUIDELINES_CODE) {
            showGuidelines();
        } else if (mCallState.getWhat() == UPDATE_THEME_LIST && mMainTab != null && mThemeDataLoader != null) {
            // The event data carries the selected theme id as decimal text.
            int selectThemeId = Integer.valueOf(mCallState.getData());
            ThemeListHelper.updateThemeSelection(mSmartRefreshLayout, mThemeData, mThemeDataLoader, mThemeListAdapter, mList, selectThemeId, mMainTab.isFirstPage());
        }
    }

    /**
     * Passes 0 directly instead of going through getPositionWithoutAd.
     */
    private void goFirstItem() {
        goItem(0);
    }

    /**
     * 模板 曝光上报
     */
    private void trackCSAppTemplateExposurek() {
        // Reports every position in the recorded range, clamped to the list; for example, a range
        // 4..9 over 8 items reports 4..7.
        if (mThemeData.isEmpty() || mMainTab == null) {
            return;
        }
        int needTrackPStart = Math.max(Collections.min(mVisiblePositionSet), 0);
        int needTrackPEnd = Math.min(Collections.max(mVisiblePositionSet), mThemeData.size() - 1);
        for (int i = needTrackPStart; i <= needTrackPEnd; i++) {
            ThemeData mDataTemp = mThemeData.get(i);
            if (mDataTemp.isAdvertisement()) {
                Advertisement ad = mDataTemp.getAdvertisement();
                // Null ads and ads with an SDK id are skipped; the rest are reported as banner
                // exposures with their first URL, if any.
                if (ad == null || !TextUtils.isEmpty(ad.getSdkAdId())) continue;
                String adShowUrl = null;
                if (ad.getUrls() != null && ad.getUrls().length > 0) {
                    adShowUrl = ad.getUrls()[0];
                }
                AnalyticsTracker.trackBannerExposure(ad.getAdPositionId(), ad.getId(), i, adShowUrl, 10, "");
            }else{
                AnalyticsTracker.trackTemplateExposure(mDataTemp,i,"顶栏分类-"+mMainTab.getTabName());
            }
        }
    }

    /**
     * Removes the tab's loader only when a tab has been set.
     */
    @Override
    public void onDestroy() {
        // The callback is removed before the loader is dropped, and the scroll thread is quit so
        // no more posted work runs on it.
        if (mThemeDataLoader != null) {
            mThemeDataLoader.removeCallback(getIdentificationTag());
        }
        if (mMainTab != null) {
            ThemeListLoader.removeLoader(mMainTab.getId());
        }
        if (mScrollThread != null) {
            mScrollThread.quit();
        }
        super.onDestroy();
        SceneTabUtil.unregister(this);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled results are ignored; codes 100 and 1 are handled the same way, with -1 as the
        // id when no intent is returned.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        if (requestCode == 100) {
            int selectThemeId = data != null ? data.getIntExtra("data1", -1) : -1;
            ThemeListHelper.updateThemeSelection(mSmartRefreshLayout, mThemeData, mThemeDataLoader, mThemeListAdapter, mList, selectThemeId, mMainTab.isFirstPage());
        } else if (requestCode == 1) {
            int selectThemeId = data != null ? data.getIntExtra("data1", -1) : -1;
            ThemeListHelper.updateThemeSelection(mSmartRefreshLayout, mThemeData, mThemeDataLoader, mThemeListAdapter, mList, selectThemeId, mMainTab.isFirstPage());
        }
    }

    @OnClick(R.id.theme_list_scroll_top)
    public void scrollToTop() {
        // The current fling is stopped first so it cannot carry the list away from the top;
        // scrollToPosition jumps instantly instead of animating.
        mList.stopScroll();
        mScrollTopIcon.setVisibility(View.GONE);
        layoutManager.scrollToPosition(0);

        AnalyticsTracker.trackAppClick("首页", "置顶按钮", "");
    }


    /**
     * 刷新到首页
     */
    public void reload() {
        // Forces the same refresh as showData without reconfiguring the loader or its callback;
        // does nothing before the first showData.
        if (mThemeDataLoader != null) {
            mThemeDataLoader.refresh(true);
            if (mList != null) {
                mList.smoothScrollToPosition(0);
            }
        }
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // A contact entry requests the contacts permission group and opens contact editing once it
        // is granted; a theme opens its details at the index without ads; an ad without an SDK id
        // is reported as clicked and redirected using its JSON form. Ads with an SDK id do nothing
        // here.
        if (position < 0 || position >= mThemeData.size()) {
            return;
        }
        ThemeData mData = mThemeData.get(position);
        if (mData == null) {
            return;
        }
        if (mData.isContactItem()) {
            PermissionHelper.requestPermissionGroup(Manifest.permission_group.CONTACTS, getActivity(), new PermissionHelper.PermissionResultListener() {

                @Override
                public void onGranted() {
                    ContactModifyActivity.start(getActivity());
                }

                @Override
                public void onDenied() {

                }

            });
        } else if (!mData.isAdvertisement()) {
            goItem(getPositionWithoutAd(position));
        } else if (mData.getAdvertisement() != null) {
            Advertisement ad = mData.getAdvertisement();
            if (TextUtils.isEmpty(ad.getSdkAdId())) {
                String adUrl = null;
                if (ad.getUrls() != null && ad.getUrls().length > 0) {
                    adUrl = ad.getUrls()[0];
                }
                AnalyticsTracker.trackBannerExposureClick(ad.getAdPositionId(), ad.getId(), position, adUrl, 10, "");
                AppNavigator.handleRedirectJson(getActivity(), new Gson().toJson(mData.getAdvertisement(), Advertisement.class), null);

            }
        }
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        // Only the like button on non-ad items is handled; it toggles the like and redraws just
        // that row.
        if (position < 0 || position >= mThemeData.size()) {
            return;
        }
        ThemeData mData = mThemeData.get(position);
        if (mData == null || mData.isAdvertisement()) {
            return;
        }
        if (view.getId() == R.id.theme_list_item_like) {
            ThemeManager.toggleLikeAndReport(mData);
            mThemeListAdapter.notifyItemChanged(position);

            AnalyticsTracker.trackAppClick(getPageName(), "收藏", "");
            //点击收藏上报
            AnalyticsTracker.trackTemplateLike(mData, position, "首页");

        }

    }

}
