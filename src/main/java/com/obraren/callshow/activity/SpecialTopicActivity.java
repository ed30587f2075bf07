/*
 * Shows one theme topic as a two-column staggered grid of themes, with a header, a fading title
 * bar, pull-to-refresh and paging. start() packs the topic into the "data1" extra, and init()
 * reads it back and sets up a ThemeListLoader under the fixed tag "SpecialTopicActivity". The
 * loader answers through onDataReiceve, which copies its themes into mThemeData, the list the
 * adapter was built with. Scroll listeners record visible positions for exposure tracking and fade
 * the title bar. onDestroy unregisters the callback and removes the loader, so a result never
 * reaches a finished screen.
 */
package com.obraren.callshow.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import butterknife.BindView;

import com.annimon.stream.function.ToBooleanFunction;
import com.annimon.stream.function.Function;
import com.annimon.stream.Optional;
import com.blankj.utilcode.util.SizeUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.obraren.callshow.R;
import com.obraren.callshow.adapter.SpecialTopicDetailsAdapter;
import com.obraren.callshow.base.base.BaseActivity;
import com.obraren.callshow.base.base.BaseModel;
import com.obraren.callshow.base.bean.ThemeData;
import com.obraren.callshow.base.util.statusbar.StatusBarUtil;
import com.obraren.callshow.bean.ThemeClassificationData;
import com.obraren.callshow.bean.ThemeListData;
import com.obraren.callshow.bean.VideoActivityData;
import com.obraren.callshow.util.AnalyticsTracker;
import com.obraren.callshow.util.ThemeListHelper;
import com.obraren.callshow.util.ThemeListLoader;
import com.obraren.callshow.util.ThemeManager;
import com.obraren.callshow.view.CallShowRefreshFooter;
import com.obraren.callshow.view.CallShowRefreshHeader;
import com.obraren.callshow.view.SpecialTopicHeaderView;
import com.obraren.callshow.view.SpecialTopicItemDecoration;

import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

public class SpecialTopicActivity extends BaseActivity implements BaseQuickAdapter.OnItemClickListener, BaseQuickAdapter.OnItemChildClickListener {

    @BindView(R.id.special_topic_back)
    ImageView mBack;

    @BindView(R.id.special_topic_bg)
    ImageView mBg;

    @BindView(R.id.special_topic_title)
    TextView mTitle;

    @BindView(R.id.special_topic_smartrefreshlayout)
    SmartRefreshLayout mSmartRefreshLayout;

    @BindView(R.id.special_topic_list)
    RecyclerView mRecyclerView;

    @BindView(R.id.special_topic_title_parent)
    ConstraintLayout mTitleBar;

    /**
     * Kept as a field so the idle-scroll listener can query per-span visible positions.
     */
    private StaggeredGridLayoutManager layoutManager;

    private SpecialTopicDetailsAdapter adapter;

    private ThemeClassificationData data;

    private ThemeListLoader mThemeDataLoader;
    /**
     * Handed to the adapter at construction and always refilled in place with clear/addAll, never
     * reassigned, so the adapter keeps seeing the same list.
     */
    private List<ThemeData> mThemeData = new LinkedList<>();
    /**
     * Adapter positions, header included, that were completely visible at the last idle scroll.
     * The set may hold -1 when a span has no fully visible item.
     */
    private Set<Integer> mVisiblePositionSet = new HashSet<>();

    /**
     * Title bar fade thresholds in pixels: alpha is 0 below start (10dp) and rises as
     * offset/distance. For example, an offset of 50dp gives 0.5, and 100dp or more gives 1.
     */
    private int distance = SizeUtils.dp2px(100);
    private int start = SizeUtils.dp2px(10);

    /**
     * 跳转到专题页
     */
    public static void start(Activity activity, ThemeClassificationData data) {
        // A null topic neither launches the screen nor tracks a page view.
        if (data == null) return;
        Intent intent = new Intent(activity, SpecialTopicActivity.class);
        // The key must match the one init() reads with getParcelableExtra.
        intent.putExtra("data1", data);
        activity.startActivity(intent);
        AnalyticsTracker.trackPageView(String.format("专题页-%s", data.getName()), "");
    }

    @Override
    public void init(Bundle bundle) {
        StatusBarUtil.setTransparentStatusBar(this, true);
        StatusBarUtil.setStatusBarDarkText(this, false);
        // init dereferences data right away, so the screen must be launched with this extra, as
        // start() does.
        data = getIntent().getParcelableExtra("data1");
        // The same tag string is removed in onDestroy and is passed as the source in onItemClick.
        mThemeDataLoader = ThemeListLoader.getLoader("SpecialTopicActivity");
        // Set before refresh() below, so the first request already targets this topic.
        mThemeDataLoader.setClassifyId(data.getId());
        initRecyclerView();
        initSmartRefreshLayout();
        // Registered after the adapter exists and before refresh(), so a result delivered by
        // refresh reaches this screen and can notify the adapter.
        mThemeDataLoader.addCallback(getIdentificationTag(),this::onDataReiceve);
        mThemeDataLoader.refresh();
        // Needs the adapter created in initRecyclerView, so it must stay after that call.
        addHeaderView();
        initTitleBar();
    }

    private void initRecyclerView() {
        //瀑布流
        layoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        // Items are not moved between spans to close gaps, so positions stay where they were laid
        // out.
        layoutManager.setGapStrategy(StaggeredGridLayoutManager.GAP_HANDLING_NONE);
        // With no animator, notifyDataSetChanged and notifyItemChanged redraw without item
        // animations.
        mRecyclerView.setItemAnimator(null);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.addItemDecoration(new SpecialTopicItemDecoration());
        adapter = new SpecialTopicDetailsAdapter(mThemeData,this);
        adapter.setOnItemChildClickListener(this);
        adapter.setOnItemClickListener(this);
        adapter.setEnableLoadMore(true);
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                if (newState ==  RecyclerView.SCROLL_STATE_IDLE)//停止滚动,发送曝光事件
                {
                    // The layout manager has 2 spans, and these calls fill one entry per span, so
                    // the array length must match the span count.
                    int[] spanPositions = new int[2];

                    layoutManager.findFirstCompletelyVisibleItemPositions(spanPositions);
                    int firstSpanItem = spanPositions[0];
                    int secondSpanItem = spanPositions[1];
                    // Only the first span's first fully visible position is reported to the
                    // loader.
                    mThemeDataLoader.onScrolled(firstSpanItem);
                    // Cleared so exposure covers only the current idle view. The four collected
                    // positions collapse when spans share a value.
                    mVisiblePositionSet.clear();
                    mVisiblePositionSet.add(firstSpanItem);
                    mVisiblePositionSet.add(secondSpanItem);

                    layoutManager.findLastCompletelyVisibleItemPositions(spanPositions);

                    firstSpanItem = spanPositions[0];
                    secondSpanItem = spanPositions[1];
                    mVisiblePositionSet.add(firstSpanItem);
                    mVisiblePositionSet.add(secondSpanItem);
                    trackCSAppTemplateExposurek();
                }
            }
        });
        mRecyclerView.setAdapter(adapter);

    }

    private void addHeaderView() {
        SpecialTopicHeaderView headerView = new SpecialTopicHeaderView(this);
        // The header's own back button behaves the same as the title bar's back button.
        headerView.findViewById(R.id.specialtopicheaderview_back).setOnClickListener(view -> {
            goBack();
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
        });
        headerView.show(data);
        // The header takes adapter position 0, which is why trackCSAppTemplateExposurek subtracts
        // the header count and onItemChildClick adds one.
        adapter.addHeaderView(headerView);
    }

    private void initTitleBar() {
        mTitleBar.findViewById(R.id.special_topic_back).setOnClickListener(view -> {
            goBack();
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
        });
        ((TextView)mTitleBar.findViewById(R.id.special_topic_title)).setText(data.getName());
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                int offset = mRecyclerView.computeVerticalScrollOffset();//获取RecyclerView的一些属性
                // The bar stays invisible near the top, then jumps to at least start/distance,
                // which is 0.1.
                if (offset < start) {
                    mTitleBar.setAlpha(0f);
                    return;
                }

                float alpha = offset < distance ? (float) (1.0 * offset / distance) : 1;
                mTitleBar.setAlpha(alpha);
            }
        });
    }

    private void initSmartRefreshLayout() {
        // Both gestures only forward to the loader, and their outcome returns through
        // onDataReiceve.
        mSmartRefreshLayout.setOnLoadMoreListener(this::onLoadMore);
        mSmartRefreshLayout.setOnRefreshListener(this::onRefresh);
        mSmartRefreshLayout.setEnableRefresh(true);
        mSmartRefreshLayout.setRefreshHeader(new CallShowRefreshHeader(this));
        mSmartRefreshLayout.setRefreshFooter(new CallShowRefreshFooter(this));
    }

    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        mThemeDataLoader.loadMore();
    }

    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        mThemeDataLoader.refresh();
    }

    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {
        //to do nothing
    }


    private void onDataReiceve(Optional<ThemeListData> result) {
        this.dismissLoading();
        // Page 1 is taken to mean the answer to a refresh, otherwise to a load-more, and the
        // matching indicator is closed.
        if (mThemeDataLoader.getPage() == 1) {
            mSmartRefreshLayout.finishRefresh();
        } else {
            mSmartRefreshLayout.finishLoadMore();
        }
        // Indicators are closed before this check, so they stop even when the result failed or was
        // empty. In those cases the current list is kept unchanged.
        if (result.mapToBoolean((ToBooleanFunction<ThemeListData>) BaseModel::isFailure).orElse(false) || result.isEmpty()) {
            return;
        }
        // A missing data block or hasNext flag yields false, which disables further load-more.
        boolean b = result.map((Function<ThemeListData, ThemeListData.Data>) ThemeListData::getData)
                .mapToBoolean((ToBooleanFunction<ThemeListData.Data>) ThemeListData.Data::isHasNext).orElse(false);
        mSmartRefreshLayout.setEnableLoadMore(b);

        // The whole visible list is replaced with the loader's themes on every successful page,
        // not appended to.
        mThemeData.clear();
        mThemeData.addAll(mThemeDataLoader.getThemes(true));
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onDestroy() {
        // Unregistering comes before removing the loader, and both happen before super.onDestroy.
        mThemeDataLoader.removeCallback(getIdentificationTag());
        ThemeListLoader.removeLoader("SpecialTopicActivity");
        super.onDestroy();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != RESULT_OK) {
            return;
        }
        // Only request code 100 with RESULT_OK is handled. The theme id is -1 when there is no
        // result intent or no "data1" extra.
        if (requestCode == 100) {
            int themeId = -1;
            if (data != null) {
                themeId = data.getIntExtra("data1", -1);
            }
            ThemeListHelper.updateThemeSelection(mSmartRefreshLayout, mThemeData, mThemeDataLoader, adapter, mRecyclerView, themeId, false);
        }
    }

    private void goBack() {
        // The click is tracked before finish().
        AnalyticsTracker.trackAppClick(getPageName(), "返回", "");
        finish();
    }

    private String getPageName() {
        return String.format("专题页-%s", data.getName());
    }

    private void trackCSAppTemplateExposurek() {
        if (mThemeData.isEmpty()) {
            return;
        }
        // Clamps the visible range to valid list indices. For example, the set {-1, 3, 8, 9} with
        // 6 themes gives indices 0 to 5.
        // Adapter positions include the header rows, so the header count is removed first.
        int headerCount = adapter.getHeaderLayoutCount();
        // The only caller runs just after filling the set with four entries, so the min and max
        // calls never see an empty set.
        int minPos = Math.max(Collections.min(mVisiblePositionSet) - headerCount, 0);
        int maxPos = Math.min(Collections.max(mVisiblePositionSet) - headerCount, mThemeData.size() - 1);
        // When every visible position is a header row, minPos exceeds maxPos and nothing is
        // tracked.
        for (int i = minPos; i <= maxPos; i++) {
            AnalyticsTracker.trackTemplateExposure(mThemeData.get(i), i, String.format("专题分类-%s", data.getName()));
        }
    }

    @Override
    public void onItemClick(BaseQuickAdapter baseQuickAdapter, View view, int position) {
        // The position is checked directly against mThemeData, so it is used as a data index
        // without the header row.
        if (position < 0 || position >= mThemeData.size()) {
            return;
        }
        ThemeData themeData = mThemeData.get(position);
        // Null entries and advertisements ignore taps. Other themes open the details screen at the
        // tapped index.
        if (themeData != null && !themeData.isAdvertisement()) {
            ThemeDetailsActivity.start(this, new VideoActivityData("SpecialTopicActivity",
                    getPageName(), null, null), position);
            AnalyticsTracker.trackAppClick(getPageName(), "视频素材", "");
        }
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter baseQuickAdapter, View view, int position) {
        if (position < 0 || position >= mThemeData.size()) {
            return;
        }
        ThemeData themeData = mThemeData.get(position);
        // Only taps on the like button are handled.
        if (themeData != null && !themeData.isAdvertisement() && view.getId() == R.id.theme_list_item_like) {
            ThemeManager.toggleLikeAndReport(themeData);
            // The +1 converts the data index to an adapter position past the single header added
            // in addHeaderView.
            baseQuickAdapter.notifyItemChanged(position+1);
            AnalyticsTracker.trackAppClick(getPageName(), "收藏", "");
        }
    }

    @Override
    public int getLayoutId() {
        // The layout must contain every view id bound by the fields above.
        return R.layout.activity_special_topic;
    }
}
