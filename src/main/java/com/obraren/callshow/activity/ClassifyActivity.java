/*
 * Shows a two-column grid of category tabs fetched from the server and opens a theme detail page
 * for the tapped tab. init sets the status bar, builds the grid with an empty adapter, then posts
 * a request with tabType "2". The response is unwrapped to its main-tab list, which fills the
 * adapter; when that list is absent, a toast and the load-failure view are shown instead. A click
 * on an item reads the MainTab at that position and passes its id, name and redirect classify id,
 * plus the position, to ThemeDetailsActivity.
 */
package com.obraren.callshow.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.obraren.callshow.R;
import com.obraren.callshow.adapter.ClassifyAdapter;
import com.obraren.callshow.base.base.BaseActivity;
import com.obraren.callshow.base.util.statusbar.StatusBarUtil;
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
 * 描述: 分类列表
 */

public class ClassifyActivity extends BaseActivity {


    @BindView(R.id.btn_back)
    ImageView mBtnBack;
    @BindView(R.id.rcy_classify)
    RecyclerView mRcyClassify;
    @BindView(R.id.loadFailView)
    LoadFailView mLoadFailView;
    private ClassifyAdapter mClassifyAdapter;

    @Override
    public int getLayoutId() {
        return R.layout.activity_classify;
    }

    @Override
    public void init(Bundle savedInstanceState) {
        StatusBarUtil.setStatusBarStyle(this, true);

        // initView must run before getData, because the response callback writes into
        // mClassifyAdapter, which initView creates.
        initView();
        getData();
    }

    private void initView() {
        mRcyClassify.setLayoutManager(new GridLayoutManager(this, 2));
        mRcyClassify.addItemDecoration(new ClassifyItemDecoration());
        // The adapter starts with null data, so the grid stays empty until showClassification
        // supplies a list.
        mClassifyAdapter = ClassifyAdapter.newInstance(null);
        mRcyClassify.setAdapter(mClassifyAdapter);


        mClassifyAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The item is read from the adapter's current data, so position indexes the list
                // last given to setNewData.
                MainTab data = (MainTab) adapter.getItem(position);
                // The source label joins a fixed prefix with the tab name; a tab named "搞笑" gives
                // "顶栏分类-搞笑".
                ThemeDetailsActivity.start(ClassifyActivity.this,
                        new VideoActivityData(data.getId(), "顶栏分类-" + data.getTabName(),
                                data.getRedirectDto().getRefClassifyid(), data.getTabName()), position);
                AnalyticsTracker.trackAppClick("分类页", data.getTabName(), "");
            }
        });

        mBtnBack.setOnClickListener(this::onClick);
    }

    private void getData() {
        // The chain narrows the response to getData() and then getMainTab(); the present branch
        // passes that list to showClassification, and the absent branch shows the toast and
        // failure view.
        RequestUtil.requestPost("/callshow-account/api/app/tab/list",
                TabData.class,
                params -> params.put("tabType", "2"),
                observable -> observable.map(TabData::getData)
                        .map(TabData.Data::getMainTab)
                        .executeIfPresent(this::showClassification)
                        .executeIfAbsent(() -> {
                            ToastUtil.showToast("无法加载数据，请检查网络是否正常连接");
                            // unbind in the binding class sets this field to null, so the check
                            // stops a callback that runs after unbinding from failing.
                            if (mLoadFailView != null) {
                                mLoadFailView.show();
                            }
                        }));
    }

    private void showClassification(List<MainTab> list) {
        dismissLoading();
        // A null or empty list leaves the adapter's current items untouched and shows no failure
        // view, but the loading indicator is still dismissed first.
        if (list == null || list.isEmpty()) {
            return;
        }
        mClassifyAdapter.setNewData(list);
    }

    /**
     * Only the back button is routed here, and it closes the screen.
     */
    private void onClick(View v) {
        if (v.getId() == R.id.btn_back) {
            finish();
        }
    }
}
