/*
 * Home tab that combines a two-image banner, a horizontal "along listen" theme strip and a
 * ViewPager of ring lists. On first visibility it requests the tab list with tabType 3. The first
 * tab gives the id and classify id, which are stored in static fields and in preferences and are
 * used to set up a ThemeListLoader. The loader's results go to onDataReceive, which replaces the
 * strip's list. Both the vertical pull-to-refresh and the strip's horizontal load-more drive that
 * one loader. EventBus messages start or pause ring playback through PlayerController.
 */
package com.obraren.callshow.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.OnClick;

import com.annimon.stream.function.ToBooleanFunction;
import com.annimon.stream.function.Function;
import com.annimon.stream.Optional;
import com.bigkoo.convenientbanner.ConvenientBanner;
import com.bigkoo.convenientbanner.listener.OnItemClickListener;
import com.bigkoo.convenientbanner.holder.Holder;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.scwang.smartrefresh.horizontal.SmartRefreshHorizontal;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.obraren.callshow.R;
import com.obraren.callshow.activity.ThemeDetailsActivity;
import com.obraren.callshow.adapter.AlongListenAdapter;
import com.obraren.callshow.base.base.BaseFragment;
import com.obraren.callshow.base.base.BaseModel;
import com.obraren.callshow.base.bean.ThemeData;
import com.obraren.callshow.base.util.PrefUtil;
import com.obraren.callshow.bean.MainTab;
import com.obraren.callshow.bean.TabData;
import com.obraren.callshow.bean.ThemeListData;
import com.obraren.callshow.bean.VideoActivityData;
import com.obraren.callshow.ring.PlayerController;
import com.obraren.callshow.ring.activity.RingActivity;
import com.obraren.callshow.ring.activity.SearchRingActivity;
import com.obraren.callshow.ring.adapter.RingFragmentAdapter;
import com.obraren.callshow.ring.bean.ChooseRingResult;
import com.obraren.callshow.ring.fragment.RingChildListFragment;
import com.obraren.callshow.util.AudioFocusHelper;
import com.obraren.callshow.util.AnalyticsTracker;
import com.obraren.callshow.util.RequestUtil;
import com.obraren.callshow.util.ThemeListLoader;
import com.obraren.callshow.view.AdLocalBannerHolderView;
import com.obraren.callshow.view.CallShowRefreshFooter;
import com.obraren.callshow.view.CallShowRefreshHeader;
import com.obraren.sceneadsdk.event.AdEventMessage;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class YeYingHomeFragment extends BaseFragment implements View.OnClickListener, OnItemClickListener, BaseQuickAdapter.OnItemClickListener,  com.scwang.smart.refresh.layout.listener.OnLoadMoreListener, OnRefreshLoadMoreListener {


    /**
     * Filled with the two leaderboard images in initView only while it holds fewer than two
     * entries, so running initView again adds nothing.
     */
    public List<Integer> bannerImgs = new ArrayList<>();

    /**
     * Static, so they keep the first tab's values for as long as the class is loaded; both stay
     * empty until the tab list arrives.
     */
    public static String ALONGLISTEN_ID = "";
    public static String ALONGLISTEN_CLASSIFYID = "";
    private ThemeListLoader mThemeDataLoader;
    private RingFragmentAdapter mAdapter;
    @BindView(R.id.vp_ring)
    ViewPager vpRing;
    @BindView(R.id.tv_search_ring)
    TextView tvSearchRing;
    @BindView(R.id.home_banner)
    ConvenientBanner homeBanner;
    @BindView(R.id.along_listen_smart)
    SmartRefreshHorizontal mSmartRefreshLayout;
    @BindView(R.id.srl_layout)
    SmartRefreshLayout mRefreshLayout;
    @BindView(R.id.leaderboard_item1)
    ImageView leaderboardItem1;
    @BindView(R.id.leaderboard_item2)
    ImageView leaderboardItem2;
    @BindView(R.id.along_listen_list)
    RecyclerView alongListenList;
    @BindView(R.id.check_more)
    TextView checkMore;
    private AlongListenAdapter alongListenAdapter;
    /**
     * The backing list the strip adapter holds; onDataReceive clears and refills it in place, and
     * getPositionWithoutAd scans it.
     */
    private List<ThemeData> alongListenData = new LinkedList<>();
    private List<MainTab> mainTabs;
    private Boolean isInceptData = true;


    @Override
    protected int getLayoutId() {
        return R.layout.fragment_yeyinghome;
    }


    @Override
    protected void onFirstUserVisible(Bundle savedInstanceState) {
        initView();
        initBanner();
        getAlongListenClassify();
        initRingData();
        // Shown last and dismissed in onDataReceive, so it stays up until the first theme result
        // arrives.
        showLoading("正在加载。。。");
    }


    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (!isVisibleToUser) {
            AudioFocusHelper.requestFocus();
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered in onCreate and unregistered in onDestroy, so events are received for the
        // whole life of the fragment, including while it is paused.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        isInceptData = true;
        homeBanner.startTurning();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Leaving the screen pauses ring playback and stops the banner's auto-scroll; onResume
        // restarts only the banner.
        PlayerController.pause();
        isInceptData = false;
        homeBanner.stopTurning();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    private void initView() {
        tvSearchRing.setOnClickListener(this);
        if (bannerImgs.size() < 2) {
            bannerImgs.add(R.mipmap.yeying_leaderboard1);
            bannerImgs.add(R.mipmap.yeying_leaderboard2);
        }
        mRefreshLayout.setRefreshHeader(new CallShowRefreshHeader(getActivity()));
        mRefreshLayout.setOnRefreshLoadMoreListener(this);
        mSmartRefreshLayout.setOnLoadMoreListener(this);
        mSmartRefreshLayout.setRefreshFooter(new CallShowRefreshFooter(getActivity()));
        // The horizontal layout only loads more; refreshing comes from the vertical mRefreshLayout
        // through onRefresh.
        mSmartRefreshLayout.setEnableRefresh(false);
        mSmartRefreshLayout.setEnableLoadMore(true);
        alongListenAdapter = new AlongListenAdapter(R.layout.alonglisten_item, alongListenData);
        alongListenList.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
        alongListenList.setAdapter(alongListenAdapter);
        alongListenAdapter.setOnItemClickListener(this);
    }

    private void initBanner() {
        // Each banner page is an AdLocalBannerHolderView bound to one image id; a page click goes
        // to onItemClick(int) with the page index.
        homeBanner.setPages(new com.bigkoo.convenientbanner.holder.CBViewHolderCreator() {
            @Override
            public Holder createHolder(View itemView) {
                return new AdLocalBannerHolderView(itemView);
            }

            @Override
            public int getLayoutId() {
                return R.layout.item_ad_banner;
            }
        }, bannerImgs).setPageIndicator(new int[]{R.drawable.page_indicator_unfocused, R.drawable.page_indicator_focused}).setPageIndicatorAlign(ConvenientBanner.PageIndicatorAlign.CENTER_HORIZONTAL).setPointViewVisible(true).setOnItemClickListener(this);
    }


    private void getAlongListenClassify() {
        // The response chain passes data, then mainTab, and calls showClassification only when
        // both are present.
        RequestUtil.requestPost("/callshow-account/api/app/tab/list",
                TabData.class,
                param -> param.put("tabType", 3),
                request -> request.map((Function<TabData, TabData.Data>) TabData::getData).map((Function<TabData.Data, List>) TabData.Data::getMainTab).executeIfPresent(mainTabs ->
                {
                    showClassification(mainTabs);


                }));

    }

    /**
     * Expects a non-empty list whose first tab carries a redirect DTO; only that first tab feeds
     * the strip.
     */
    private void showClassification(List<MainTab> mainTabs) {
        this.mainTabs = mainTabs;
        PrefUtil.putObject("ALONGLISTENDATA", mainTabs.get(0));
        ALONGLISTEN_ID = mainTabs.get(0).getId();
        ALONGLISTEN_CLASSIFYID = mainTabs.get(0).getRedirectDto().getRefClassifyid();
        setAlongListenData();
    }

    private void setAlongListenData() {
        // The loader is fetched by tab id and the callback is keyed by this fragment's tag;
        // refresh then requests the start page.
        mThemeDataLoader = ThemeListLoader.getLoader(ALONGLISTEN_ID);
        mThemeDataLoader.setSelectedFirst(true);
        mThemeDataLoader.setClassifyId(ALONGLISTEN_CLASSIFYID);
        mThemeDataLoader.addCallback(getIdentificationTag(), this::onDataReceive);
        mThemeDataLoader.refresh();
    }


    private void initRingData() {


        // Uses the child fragment manager, so the ring list pages belong to this fragment.
        mAdapter = new RingFragmentAdapter(getChildFragmentManager());


        // The pager holds a single page, which is the one onPageSelected(0) loads.
        mAdapter.addFragment(RingChildListFragment.newInstance("热门", "310253"), "310253");


        vpRing.setAdapter(mAdapter);

        // Posted so the first page's delayed load runs in a later main-thread message, after
        // setAdapter has taken effect.
        vpRing.post(() -> onPageSelected(0));

    }

    /**
     * Every page must be a BaseFragment; the cast throws otherwise.
     */
    public void onPageSelected(int position) {
        ((BaseFragment) mAdapter.getItem(position)).delayLoadData();
    }

    @Override
    @SensorsDataInstrumented
    @OnClick({R.id.tv_search_ring, R.id.leaderboard_item1, R.id.leaderboard_item2, R.id.check_more})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.check_more:
                // Ignored until the tab list has arrived.
                if (mainTabs == null || mainTabs.isEmpty()) {
                    break;
                }
                MainTab mainTab = mainTabs.get(0);
                // Opens the first tab's themes at position 0.
                ThemeDetailsActivity.start(this, new VideoActivityData(mainTab.getId(), "顶栏分类-" + mainTab.getTabName(), null, null), 0);
                break;
            case R.id.leaderboard_item1:
                // Leaderboard images open RingActivity with 2 and 3, while banner pages pass their
                // own index, 0 or 1.
                RingActivity.open(getActivity(), 2);
                break;
            case R.id.leaderboard_item2:
                RingActivity.open(getActivity(), 3);
                break;
            case R.id.tv_search_ring:
                Intent intent = new Intent(getActivity(), SearchRingActivity.class);
                startActivityForResult(intent, 1300);
                AnalyticsTracker.trackActivityView("夜莺铃声模块", "点击搜索框", 7);
                AnalyticsTracker.trackAppClick("铃声列表", "搜索框", "");

                break;
            default:
                break;
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }


    private void toPlayCallShow(int position) {
        AnalyticsTracker.trackAppClick("一起唱", "视频素材", "");
        // ALONGLISTEN_ID must already be set by showClassification, since the detail screen uses
        // it as the tab id.
        ThemeDetailsActivity.start(this, new VideoActivityData(ALONGLISTEN_ID, "一起唱", null, null), position);
    }


    @Override
    public void onItemClick(int position) {
        // Banner page click; the page index is passed straight to RingActivity.
        RingActivity.open(getActivity(), position);
    }


    /**
     * The loader's page decides which indicator to finish: at the start page it was a refresh,
     * otherwise a load-more. Failed or empty results stop here, after the indicators are finished.
     */
    public void onDataReceive(Optional<ThemeListData> result) {
        dismissLoading();
        if (mThemeDataLoader.getPage() == mThemeDataLoader.getStartPage()) {
            mRefreshLayout.finishRefresh();
        } else {
            mSmartRefreshLayout.finishLoadMore();
        }
        if (result.mapToBoolean((ToBooleanFunction<ThemeListData>) BaseModel::isFailure).orElse(false)) {
            return;
        }

        if (result.isEmpty()) {
            return;
        }

        // A missing data block counts as no next page, which turns load-more off.
        boolean hasNext = result.map((Function<ThemeListData, ThemeListData.Data>) ThemeListData::getData).mapToBoolean((ToBooleanFunction<ThemeListData.Data>) ThemeListData.Data::isHasNext).orElse(false);

        mSmartRefreshLayout.setEnableLoadMore(hasNext);

        // The list is replaced with the loader's full theme list instead of appending the new
        // page.
        alongListenData.clear();
        List<ThemeData> dataList = mThemeDataLoader.getThemes(true);
        alongListenData.addAll(dataList);
        alongListenAdapter.notifyDataSetChanged();
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSunbscribe(AdEventMessage event) {
        // Code 31 with a ChooseRingResult pauses playback when the position is negative, otherwise
        // plays that position and records the play; code 30 only pauses.
        if (event.getWhat() == 31) {
            if (event.getData() != null) {
                if (event.getData() instanceof ChooseRingResult) {
                    ChooseRingResult result = (ChooseRingResult) event.getData();
                    if (result.getPosition() < 0)
                        PlayerController.pauseByUser();
                    else {
                        PlayerController.playAt(result.getPosition());
                        // The play is recorded only after the ring pager adapter has been created.
                        if (null != mAdapter) {
                            AnalyticsTracker.trackRingPlay(result.getRingClassify(), result.getRingName());
                        }
                    }
                }
            }
        } else if (event.getWhat() == 30) {
            PlayerController.pause();
        }
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        toPlayCallShow(getPositionWithoutAd(position));
    }


    // 统计点击位置之前的广告数量，换算成去掉广告后的位置
    private int getPositionWithoutAd(int position) {
        // For example, with [theme, ad, theme, theme] and position 3, the loop counts one ad by
        // index 3, giving 2. If the first item is a contact item it gives 1. Math.max floors the
        // value at 0 before that extra subtraction.
        int ad = 0;
        int current = -1;
        for (ThemeData data : alongListenData) {
            if (data.isAdvertisement()) ad++;
            current++;
            if (current == position) {
                break;
            }

        }
        // A leading contact item is not part of the theme list that ThemeDetailsActivity indexes,
        // so one more is subtracted.
        if (alongListenData != null && !alongListenData.isEmpty() && alongListenData.get(0).isContactItem()) {
            return Math.max(0, position - ad) - 1;
        } else {
            return Math.max(0, position - ad);
        }

    }

    @Override
    public void onLoadMore(@NonNull com.scwang.smart.refresh.layout.api.RefreshLayout refreshLayout) {
        if (mThemeDataLoader != null) {
            // Ignored until showClassification has created the loader.
            mThemeDataLoader.loadMore();
        }
    }

    @Override
    public void onRefresh(@NonNull com.scwang.smart.refresh.layout.api.RefreshLayout refreshLayout) {
        if (mThemeDataLoader != null) {
            mThemeDataLoader.refresh();
        }
    }
}
