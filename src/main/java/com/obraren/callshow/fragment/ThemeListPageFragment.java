/*
 * Builds the home theme list. It shows category tabs either as a fixed multi-row grid or as a
 * horizontal one-row strip, and sends the chosen category to a single child ThemeListFragment. On
 * first visibility it takes the tabs from the arguments or fetches them. showClassification then
 * stores them, fills both adapters and creates the child, and selectListData keeps the two lists
 * on the same index. A floating ad image is filled from cached banners, moving to the next banner
 * on each call, and is redrawn on visible hints after a resume, on clicks and on call-state
 * events. A config request may swap the local-video button's icon.
 */
package com.obraren.callshow.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Group;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.obraren.callshow.R;
import com.obraren.callshow.activity.LocalVideoUploadActivity;
import com.obraren.callshow.adapter.MainTabItemAdapter;
import com.obraren.callshow.base.CallShowApplication;
import com.obraren.callshow.base.base.BaseFragment;
import com.obraren.callshow.base.util.ThreadUtil;
import com.obraren.callshow.base.util.PrefUtil;
import com.obraren.callshow.base.util.ToastUtil;
import com.obraren.callshow.base.view.LoadFailView;
import com.obraren.callshow.bean.BannerData;
import com.obraren.callshow.bean.ConfigData;
import com.obraren.callshow.bean.MainTab;
import com.obraren.callshow.bean.RedirectDto;
import com.obraren.callshow.bean.TabData;
import com.obraren.callshow.imageloader.ImageLoaderManager;
import com.obraren.callshow.imageloader.ImageRequest;
import com.obraren.callshow.manager.DataCache;
import com.obraren.callshow.util.RequestUtil;
import com.obraren.callshow.util.AppNavigator;
import com.obraren.callshow.util.TabItemSize;
import com.obraren.callshow.util.AnalyticsTracker;
import com.obraren.callshow.view.MainTabMutiLineDecoration;
import com.obraren.callshow.view.MainTabOneLineDecoration;
import com.obraren.callshow.view.MainTabScrollView;
import com.obraren.sceneadsdk.event.SceneTabUtil;
import com.obraren.sceneadsdk.event.CallStateEvent;

import java.io.File;
import java.io.Serializable;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Random;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 说明: 来电秀列表页，包含多视图
 */
public class ThemeListPageFragment extends BaseFragment {

    /**
     * Column count for the grid, and the divisor for turning a tab count into rows: 12 tabs give
     * 12 / 5 = 2, plus 1 for the remainder, so 3 rows.
     */
    public static final int TAB_COLUMN = 5;

    /**
     * Set by onResume. setUserVisibleHint redraws the floating ad only when this is true, so a
     * visible hint that arrives before the first resume does not show the ad from there.
     */
    private boolean bHasResume = false;

    @BindView(R.id.theme_list_float_ad)
    ImageView mFloatAd;

    @BindView(R.id.loadFailView)
    LoadFailView mLoadFailView;

    @BindView(R.id.theme_list_top_list)
    RecyclerView mMultiLineList;

    @BindView(R.id.btn_goto_local_video)
    ImageView mBtnLocalVideo;

    @BindView(R.id.local_video_guide)
    ImageView mIvLocalVideoGuide;

    @BindView(R.id.theme_list_top_onelinelist_group)
    Group oneLineListGroup;

    @BindView(R.id.theme_list_top_list_horizontal)
    RecyclerView mOneLineList;

    @BindView(R.id.theme_list_top_maintabscrollview)
    MainTabScrollView mMainTabScrollView;

    @BindView(R.id.view_main_tab_item_icon)
    ImageView mMore;

    @BindView(R.id.view_main_tab_item_title)
    TextView mMoreTitle;

    /**
     * Both adapters show the same tabs in the same order, so a position picked in one is applied
     * to the other by selectListData.
     */
    private MainTabItemAdapter mOneLineAdapter;
    private MainTabItemAdapter mMultiLineAdapter;

    /**
     * Kept so initOneLineClassification can remove the earlier listener before adding a new one,
     * which stops listeners from stacking when tabs are shown again.
     */
    private RecyclerView.OnScrollListener mOneLineScrollListener;

    /**
     * Set by showClassification, and its first element is flagged as first page.
     * showMultiLineList, onClickMore and showList read it, so they need showClassification to have
     * run first.
     */
    private List<MainTab> mainTabs;

    private TextView title;

    /**
     * Tab names indexed like mainTabs, read only by the analytics in setTabTitleSelect.
     */
    private String[] titles;

    /**
     * Cached height of one tab row. A value of 0 means it has not been read yet, and
     * calculationListHeight fills it on first use.
     */
    private int onRowHeight;

    /**
     * The one child that shows the themes of the selected tab. It is null until initFragment runs,
     * and initFragment replaces it.
     */
    private ThemeListFragment mMainFragment;

    /**
     * Read from preferences on first visibility, with true as the default. When it is true and the
     * cache has a banner under key "10", that banner becomes the three-times-reward floating ad.
     */
    private boolean mIsFirstInSceneSdkFragment;

    // 悬浮广告是不是三倍奖励
    private boolean mIsThreeAwardFloatAd;

    /**
     * Index of the last ad taken from the banner list. It starts at -1 so the first pick is index
     * 0.
     */
    private int currentFloatAdPosition = -1;

    /**
     * Stores the tabs as a Serializable argument, so the given List must be serializable or the
     * cast throws. When the arguments carry tabs, getClassificationData uses them and makes no
     * request.
     */
    public static ThemeListPageFragment newInstance(List<MainTab> mainTabs) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("mainTabs", (Serializable) mainTabs);
        ThemeListPageFragment fragment = new ThemeListPageFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_theme_list;
    }

    @Override
    protected void onFirstUserVisible(Bundle savedInstanceState) {
        // Must be read before showFloatAd below, because getFloatAdInfo uses it to choose the
        // three-times-reward ad.
        mIsFirstInSceneSdkFragment = PrefUtil.getBoolean("isFirstInSceneSdkFragment", true);
        getClassificationData();

        // Retry hides the old loading state, shows a fresh loading dialog, fetches again, reloads
        // the child and hides the failure view.
        mLoadFailView.setOnRefreshListener(() -> {
            dismissLoading();
            showLoading("正在重新加载", true);
            getClassificationData();
            if (mMainFragment != null) {
                mMainFragment.reload();
            }
            mLoadFailView.hide();
        });

        showFloatAd();

        // Fetches the remote config for the local-video button icon; it does not touch the tab
        // data.
        requestData();
    }

    /**
     * Posts with key callshow_manual_icon. If the reply map has a non-empty icon and open is true,
     * the button image is loaded from that icon, with the bundled icon as placeholder and error
     * image. With no map the button is left as it is.
     */
    private void requestData() {
        RequestUtil.requestPost("/callshow-account/api/sys/conf", ConfigData.class,
                hashMap -> {
                    hashMap.put("key", "callshow_manual_icon");
                },
                result -> {
                    Map map = result.map(ConfigData::getData).orElse(null);
                    if (map != null) {
                        String icon = (String) map.get("icon");
                        boolean open = (Boolean) map.get("open");
                        if (!TextUtils.isEmpty(icon) && open) {
                            ImageRequest imageRequest = new ImageRequest.ImageRequestBuilder()
                                    .setPath(icon)
                                    .setPlaceholderResId(R.mipmap.ic_home_goto_local_video)
                                    .setErrorResId(R.mipmap.ic_home_goto_local_video).build();
                            ImageLoaderManager
                                    .getInstance()
                                    .getDefaultLoader()
                                    .displayRequest(mBtnLocalVideo, imageRequest, getActivity());
                        }
                    }
                });
    }

    /**
     * Tabs in the arguments take priority over the network, which is asked for tabType 2. Data is
     * shown only while mLoadFailView is still set, and the view binding clears it on unbind, so a
     * reply after the views are gone is dropped. When no data comes back, a toast is shown and the
     * failure view appears so the user can retry.
     */
    private void getClassificationData() {
        if (getArguments() != null && getArguments().getSerializable("mainTabs") != null) {
            showClassification((List<MainTab>) getArguments().getSerializable("mainTabs"));
        } else {
            RequestUtil.requestPost("/callshow-account/api/app/tab/list", TabData.class,
                    hashMap -> {
                        hashMap.put("tabType", "2");
                    },
                    result -> result.map(TabData::getData)
                            .map(TabData.Data::getMainTab)
                            .executeIfPresent((List<MainTab> _mainTabs) -> {
                                if (mLoadFailView != null) {
                                    showClassification(_mainTabs);
                                }
                            }).executeIfAbsent(() -> {
                        ToastUtil.show("无法加载数据，请检查网络是否正常连接");
                        if (mLoadFailView != null) {
                            mLoadFailView.show();
                        }
                    }));
        }
    }

    /**
     * Both the More icon and its title call onClickMore, which expands the full grid.
     */
    private void initMoreBtn() {
        mMore.setImageResource(R.mipmap.ic_more);
        mMoreTitle.setText("更多");
        mMore.setOnClickListener(v -> onClickMore(v));
        mMoreTitle.setOnClickListener(v -> onClickMore(v));
    }

    /**
     * Changes the height in the view's existing LayoutParams, so the view must already have them.
     */
    private void setViewHeight(View view, int height) {
        ViewGroup.LayoutParams params = view.getLayoutParams();
        params.height = height;
        view.setLayoutParams(params);
    }

    /**
     * Runs once the tabs are known. It hides the loading dialog and stops with nothing built if
     * the list is empty. The order matters: titles must be filled before
     * initMultiLineClassification calls setTabTitleSelect, and mainTabs must be stored before
     * showMultiLineList reads it.
     */
    private void showClassification(List<MainTab> mainTabs) {
        dismissLoading();
        if (mainTabs.isEmpty()) {
            return;
        }
        initMoreBtn();
        // Whenever MainTabScrollView calls back, the grid collapses into the one-row strip.
        mMainTabScrollView.setListener(() -> {
            showOnelineList();
        });
        titles = new String[mainTabs.size()];
        for (int i = 0; i < mainTabs.size(); i++) {
            titles[i] = mainTabs.get(i).getTabName();
        }
        this.mainTabs = mainTabs;
        preLoadIcon(this.mainTabs);
        // The flag is set on the shared tab object, so both adapters' copied lists see it.
        this.mainTabs.get(0).setFirstPage(true);

        List<MainTab> collect = new LinkedList<>(mainTabs);
        initMultiLineClassification(collect);
        initOneLineClassification(mainTabs);
        initFragment(mainTabs.get(0));
    }


    private void initMultiLineClassification(List<MainTab> mainTabs) {

        // The grid never scrolls by itself; its height is set from the row count instead.
        final StaggeredGridLayoutManager staggeredGridLayoutManager =
                new StaggeredGridLayoutManager(TAB_COLUMN, StaggeredGridLayoutManager.VERTICAL) {
                    @Override
                    public boolean canScrollVertically() {
                        return false;
                    }
                };

        // Reports analytics for tab 0 as the first selection.
        setTabTitleSelect(0);

        staggeredGridLayoutManager.setAutoMeasureEnabled(true);
        staggeredGridLayoutManager.setGapStrategy(StaggeredGridLayoutManager.GAP_HANDLING_NONE);
        mMultiLineList.setItemAnimator(null);
        mMultiLineList.setLayoutManager(staggeredGridLayoutManager);
        // The guard stops repeated calls from stacking decorations.
        if (mMultiLineList.getItemDecorationCount() <= 0) {
            mMultiLineList.addItemDecoration(new MainTabMutiLineDecoration());
        }
        mMultiLineAdapter = MainTabItemAdapter.newInstance(0);
        mMultiLineAdapter.bindToRecyclerView(mMultiLineList);

        mMultiLineAdapter.setOnItemClickListener((adapter, view, position) -> onMultiLineListClick(adapter, view, position));

        // Passing true allows the collapsed layout with a More cell when there are more than 10
        // tabs.
        showMultiLineList(true);
        mMultiLineAdapter.select(0);
    }


    /**
     * With parentVisible and more than 10 tabs, it shows the first 9 tabs plus a More cell, which
     * makes two rows; otherwise it shows all tabs. For 12 tabs, collapsed gives 2 rows and
     * expanded gives 12 / 5 = 2, plus 1, so 3 rows. Exactly 10 tabs always show all 10. The list
     * height covers every row, and the scroll view's top padding is one row less.
     */
    private void showMultiLineList(boolean parentVisible) {
        if (parentVisible && mainTabs.size() > 10) {
            // The sublist is copied so that adding the More cell does not add it to mainTabs.
            List<MainTab> subList = new LinkedList<>(mainTabs.subList(0, 9));
            MainTab moreTab = new MainTab();
            moreTab.setMore(true);
            subList.add(moreTab);
            mMultiLineAdapter.setNewData(subList);
            setViewHeight(mMultiLineList, calculationListHeight(2, false));
            mMainTabScrollView.setPaddingTopHeight(calculationListHeight(2, true));

        } else {
            int rows = mainTabs.size() / TAB_COLUMN + (mainTabs.size() % TAB_COLUMN > 0 ? 1 : 0);
            mMultiLineAdapter.setNewData(mainTabs);
            setViewHeight(mMultiLineList, calculationListHeight(rows, false));
            mMainTabScrollView.setPaddingTopHeight(calculationListHeight(rows, true));
        }
    }

    /**
     * Switches to the one-row strip and sets the scroll view's top padding to 0.
     */
    private void showOnelineList() {
        mMultiLineList.setVisibility(View.GONE);
        oneLineListGroup.setVisibility(View.VISIBLE);
        mMainTabScrollView.setPaddingTopHeight(0);
    }

    /**
     * Horizontal strip of all tabs. When a scroll goes idle, it passes the first fully visible
     * position to the adapter's scrollToPosition; findFirstCompletelyVisibleItemPosition returns
     * -1 when no item is fully visible, and that value is passed on as it is. The strip starts
     * scrolled to tab 0 with tab 0 selected.
     */
    private void initOneLineClassification(List<MainTab> mainTabs) {
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity(), RecyclerView.HORIZONTAL, false);
        mOneLineList.setLayoutManager(layoutManager);
        mOneLineAdapter = MainTabItemAdapter.newInstance(0);
        mOneLineAdapter.bindToRecyclerView(mOneLineList);
        List<MainTab> collect = new LinkedList<>(mainTabs);
        mOneLineAdapter.setNewData(collect);
        if (mOneLineList.getItemDecorationCount() <= 0) {
            mOneLineList.addItemDecoration(new MainTabOneLineDecoration());
        }
        mOneLineAdapter.setOnItemClickListener((adapter, view, position) -> onOneLineListClick(adapter, view, position));

        if (mOneLineScrollListener != null) {
            mOneLineList.removeOnScrollListener(mOneLineScrollListener);
        }
        mOneLineScrollListener = new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    int firstVisibleItemPosition = layoutManager.findFirstCompletelyVisibleItemPosition();
                    mOneLineAdapter.scrollToPosition(firstVisibleItemPosition);
                }
            }
        };
        mOneLineList.addOnScrollListener(mOneLineScrollListener);

        mOneLineAdapter.scrollAndSelect(0);
    }

    /**
     * The More cell exists only in the collapsed grid. Any other cell selects its tab and
     * collapses to the strip, and its position matches mainTabs because the collapsed grid holds
     * the first 9 tabs in order.
     */
    private void onMultiLineListClick(BaseQuickAdapter adapter, View view, int position) {
        if (mMultiLineAdapter.getData().get(position).isMore()) {
            onClickMore(null);

        } else {
            selectListData(position);
            showOnelineList();
        }
    }

    private void onOneLineListClick(BaseQuickAdapter adapter, View view, int position) {
        selectListData(position);
    }

    /**
     * Moves both lists, the child fragment and the analytics to the same tab index.
     */
    private void selectListData(int position) {
        mMultiLineAdapter.select(position);
        mOneLineAdapter.scrollAndSelect(position);
        showList(position);
        setTabTitleSelect(position);
    }


    /**
     * An adapter with fewer items than mainTabs means the collapsed grid with its More cell is
     * showing, so it is first refilled with all tabs. Then the grid is shown, the strip hidden,
     * and the top padding set for the full row count. v is ignored and may be null.
     */
    private void onClickMore(View v) {
        if (mMultiLineAdapter.getItemCount() < mainTabs.size()) {
            //退出更多了
            showMultiLineList(false);
        }
        mMultiLineList.setVisibility(View.VISIBLE);
        oneLineListGroup.setVisibility(View.INVISIBLE);
        int rows = mainTabs.size() / TAB_COLUMN + (mainTabs.size() % TAB_COLUMN > 0 ? 1 : 0);
        mMainTabScrollView.setPaddingTopHeight(calculationListHeight(rows, true));
        AnalyticsTracker.trackAppClick("首页-分类", "更多", "");
    }

    /**
     * Positions out of range are ignored. A valid one makes the existing child show that tab; no
     * new fragment is created.
     */
    private void showList(int position) {
        if (position >= 0 && position < mainTabs.size()) {
            mMainFragment.show(mainTabs.get(position));
        }
    }

    /**
     * Returns the height of `row` rows plus the spacing between them, or one row less when top is
     * true. With a row height of 100 and spacing of 20, 3 rows give 100*3 + 20*2 = 340, or 240
     * with top.
     */
    private int calculationListHeight(int row, boolean top) {
        if (onRowHeight == 0) {
            onRowHeight = TabItemSize.getTabItemHeight();
        }
        int height = (int) (onRowHeight * row + TabItemSize.getItemSpacing() * (row - 1));
        if (top) {
            return height - onRowHeight;
        }
        return height;
    }

    /**
     * Removes any earlier child, then adds a new ThemeListFragment for the given tab into
     * theme_list_viewpager. commitAllowingStateLoss lets the transaction run even after state is
     * saved, but then it is not kept on restore. The child's failure listener shows the retry
     * view.
     */
    private void initFragment(MainTab mainTab) {
        hideAllFragement();
        Bundle bundle = new Bundle();
        bundle.putParcelable("data1", mainTab);
        mMainFragment = new ThemeListFragment();
        mMainFragment.setArguments(bundle);
        getChildFragmentManager().beginTransaction().add(R.id.theme_list_viewpager, mMainFragment)
                .commitAllowingStateLoss();
        mMainFragment.setLoadFailListener(v -> {
            mLoadFailView.show();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
    }

    private void hideAllFragement() {
        if (mMainFragment != null) {
            FragmentTransaction fragmentTransaction = getChildFragmentManager().beginTransaction();
            fragmentTransaction.remove(mMainFragment);
            fragmentTransaction.commitAllowingStateLoss();
        }
    }

    // 预加载Icon
    private void preLoadIcon(List<MainTab> mainTabData) {
        // The first tab preloads its unselected icon and every later tab its selected icon. Glide
        // downloads each file into its cache, and the target ignores the result.
        boolean first = true;
        for (MainTab mainTab : mainTabData) {
            // 预加载未选中和选中的图标
            Glide.with(this).downloadOnly().load(first ? mainTab.getUnselecteIcon() : mainTab.getSelecteIcon()).into(new SimpleTarget<File>() {
                @Override
                public void onResourceReady(@NonNull File resource, @Nullable Transition<? super File> transition) {
                }
            });
            first = false;
        }
    }

    // 上报选中分类的统计
    private void setTabTitleSelect(int index) {
        // Indexes out of range send nothing, and titles must already be filled.
        if (index < 0 || index >= titles.length) {
            return;
        }
        AnalyticsTracker.trackPageView("首页-分类-" + titles[index], "");
        AnalyticsTracker.trackAppClick("首页-分类", titles[index], "");
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered for the fragment's whole life so onFloatAdLoad gets events; onDestroy
        // unregisters it.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Passes the hint on to the child. Becoming visible after a first resume also redraws the
     * floating ad.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser && bHasResume) {
            if (isVisibleToUser) {
                boolean hasResume = bHasResume;
            }
            showFloatAd();
        }
        if (isVisibleToUser) {
            AnalyticsTracker.trackPageView("首页", "");
        }
        if (mMainFragment != null) {
            mMainFragment.setUserVisibleHint(isVisibleToUser);
        }
    }

    @Override
    public void requestRefreshData() {
        if (mMainFragment != null) {
            mMainFragment.requestRefreshData();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        bHasResume = true;
    }

    /**
     * Returns early when the store-check flag hides ads, when the view is unbound or when there is
     * no banner. A random picture from the banner is shown and reported as an exposure, and the
     * view is made visible only when pictures exist. The click listener is set either way. A click
     * on the three-times-reward ad opens scene tab 13; otherwise it follows the redirect and shows
     * the next ad after one second.
     */
    private void showFloatAd() {
        if (CallShowApplication.getApplication().isStoreCheckHide()) {
            return;
        }

        if (mFloatAd == null) {
            return;
        }

        BannerData.BannerInfo floatAdInfo = getFloatAdInfo();
        if (floatAdInfo == null) {
            return;
        }

        List<String> picUrlList = floatAdInfo.getPicUrlList();
        RedirectDto redirectDto = floatAdInfo.getRedirectDto();

        int type = redirectDto.getRedirectType();
        String id = redirectDto.getRedirectId();

        if (picUrlList != null && !picUrlList.isEmpty()) {
            // 真的有广告图片
            int random = new Random().nextInt(picUrlList.size());
            mFloatAd.setVisibility(View.VISIBLE);

            ImageRequest imageRequest = new ImageRequest.ImageRequestBuilder()
                    .setPath(picUrlList.get(random))
                    .setSize(floatAdInfo.getPicWidth(), floatAdInfo.getPicHeight())
                    .build();
            ImageLoaderManager
                    .getInstance()
                    .getDefaultLoader()
                    .displayRequest(mFloatAd, imageRequest, getActivity().getApplicationContext());

            AnalyticsTracker.trackBannerExposure(floatAdInfo.getTitle(), type, 0, id, 4, "");
        }

        mFloatAd.setOnClickListener(v -> {
            if (mIsThreeAwardFloatAd) {
                // 三倍奖励
                SceneTabUtil.openTab(13);
            } else {
                AppNavigator.handleRedirectJson((Context) getActivity(), floatAdInfo.getRedirectDtoString(), (View) null);
                AnalyticsTracker.trackBannerExposureClick(floatAdInfo.getTitle(), type, 0, id, 4, "");
                ThreadUtil.runInUiThreadDelayed(() -> {
                    showFloatAd();
                }, 1000L);
            }
        });
    }

    /**
     * Sets mIsThreeAwardFloatAd as a side effect. The banner under key "10" wins while
     * mIsFirstInSceneSdkFragment is true; otherwise the list under "3" is cycled. With 3 banners
     * the index goes 0, 1, 2, 0, and the modulo keeps it in range if the list shrinks. On null the
     * flag keeps its old value.
     */
    private BannerData.BannerInfo getFloatAdInfo() {
        BannerData.BannerInfo first10 = DataCache.getInstance().getFirstBanner("10");
        if (mIsFirstInSceneSdkFragment && first10 != null) {
            // 三倍奖励
            mIsThreeAwardFloatAd = true;
            return first10;
        }
        List<BannerData.BannerInfo> resultData = DataCache.getInstance().getBannerList("3");
        if (resultData == null || resultData.isEmpty()) {
            return null;
        }
        mIsThreeAwardFloatAd = false;
        currentFloatAdPosition = (currentFloatAdPosition + 1) % resultData.size();
        return resultData.get(currentFloatAdPosition);
    }

    private void hideFloatAd() {
        if (mFloatAd != null) {
            mFloatAd.setVisibility(View.GONE);
        }
    }

    private void showLocalVideoGuidelines() {
        if (CallShowApplication.getApplication().isCanShowHomeGuideLines()) {
            return;
        }

        if (PrefUtil.isShowLocalVideoGuide()) {
            mBtnLocalVideo.post(() -> {
                mIvLocalVideoGuide.setVisibility(View.VISIBLE);
                PrefUtil.setShowLocalVideoGuide(false);
            });
        }
    }

    /**
     * Starts the upload screen through the child, so the result for request code 1 goes to the
     * child and not to this fragment. The guide image is hidden either way.
     */
    @OnClick(R.id.btn_goto_local_video)
    public void gotoLocalVideo() {
        if (mMainFragment != null) {
            mMainFragment.startActivityForResult(new Intent(getActivity(), LocalVideoUploadActivity.class), 1);
            AnalyticsTracker.trackAppClick("首页", "自制来电秀", "");
        }
        mIvLocalVideoGuide.setVisibility(View.GONE);
    }

    /**
     * Same action as gotoLocalVideo, for taps on the guide image.
     */
    @OnClick(R.id.local_video_guide)
    public void OnLocalVideoGuideClick() {
        if (mMainFragment != null) {
            mMainFragment.startActivityForResult(new Intent(getActivity(), LocalVideoUploadActivity.class), 1);
            AnalyticsTracker.trackAppClick("首页", "自制来电秀", "");
        }
        mIvLocalVideoGuide.setVisibility(View.GONE);
    }

    /**
     * Runs on the main thread. Only events of type 2 redraw the floating ad; other types are
     * ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFloatAdLoad(CallStateEvent callStateEvent) {
        if (callStateEvent.getType() == 2) {
            showFloatAd();
        }
    }
}
