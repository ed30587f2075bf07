/*
 * Shows tab categories in a two-column grid and opens a details screen when one is tapped.
 * onFirstUserVisible first sets up the grid with an empty adapter, then posts a tab-list request
 * with tabType 2. The response is unwrapped to its main tab list and passed to showClassification,
 * while the absent branch shows a toast and the failure view. A tap reads the MainTab at that
 * position from the adapter and hands its id, a label, the redirect's classify id and its name to
 * ThemeDetailsActivity.
 */
package com.obraren.callshow.fragment;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.obraren.callshow.R;
import com.obraren.callshow.activity.ThemeDetailsActivity;
import com.obraren.callshow.adapter.ClassifyAdapter;
import com.obraren.callshow.base.base.BaseFragment;
import com.obraren.callshow.base.util.ToastUtil;
import com.obraren.callshow.base.view.LoadFailView;
import com.obraren.callshow.bean.MainTab;
import com.obraren.callshow.bean.TabData;
import com.obraren.callshow.bean.VideoActivityData;
import com.obraren.callshow.util.RequestUtil;
import com.obraren.callshow.util.AnalyticsTracker;
import com.obraren.callshow.view.ClassifyItemDecoration;

import java.util.List;

/**
 * 分类
 */
public class ClassifyFragment extends BaseFragment {
    @BindView(R.id.rcy_classify)
    RecyclerView mRcyClassify;

    @BindView(R.id.loadFailView)
    LoadFailView mLoadFailView;

    private ClassifyAdapter mClassifyAdapter;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_classify;
    }

    @Override
    protected void onFirstUserVisible(Bundle savedInstanceState) {
        initView();
        getData();
    }

    private void initView() {
        mRcyClassify.setLayoutManager(new GridLayoutManager(getActivity(), 2));
        mRcyClassify.addItemDecoration(new ClassifyItemDecoration());
        // Starts with no data so the grid is in place before the request returns.
        mClassifyAdapter = ClassifyAdapter.newInstance(null);
        mRcyClassify.setAdapter(mClassifyAdapter);
        mClassifyAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                MainTab item = (MainTab) adapter.getItem(position);
                String typeName = item.getTabName();
                ThemeDetailsActivity.start(getActivity(), new VideoActivityData(item.getId(),
                        "顶栏分类-" + typeName, item.getRedirectDto().getRefClassifyid(), typeName), position);
                AnalyticsTracker.trackAppClick("分类页", typeName, "");
            }
        });
    }

    private void getData() {
        // The params lambda adds tabType=2 to the request, and the map chain goes from response to
        // data to the list of main tabs.
        RequestUtil.requestPost("/callshow-account/api/app/tab/list", TabData.class,
                params -> params.put("tabType", "2"),
                observable -> observable
                .map(TabData::getData)
                .map(TabData.Data::getMainTab)
                .executeIfPresent(this::showClassification)
                .executeIfAbsent(() -> {
                    ToastUtil.show("无法加载数据，请检查网络是否正常连接");
                    // The view field may already be null if the bindings were cleared before the
                    // request finished.
                    if (mLoadFailView != null) {
                        mLoadFailView.show();
                    }
                }));
    }

    private void showClassification(List<MainTab> list) {
        // Loading ends before the empty check, so a null or empty list still dismisses it and
        // leaves the grid blank.
        dismissLoading();
        if (list == null || list.isEmpty()) {
            return;
        }
        mClassifyAdapter.setNewData(list);
    }
}
