/*
 * Shows a horizontal strip of topic categories. startShow records the host activity and posts a
 * request for classification type "1". The response is unwrapped to its data's list, which show
 * stores in datas and passes to the adapter. Clicking an item looks it up in that list, records an
 * analytics click and opens SpecialTopicActivity for it with the stored activity. init must run
 * before a response arrives so that the adapter exists.
 */
package com.obraren.callshow.view;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.annimon.stream.function.Function;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.obraren.callshow.R;
import com.obraren.callshow.activity.SpecialTopicActivity;
import com.obraren.callshow.adapter.SpecialTopicAdapter;
import com.obraren.callshow.base.base.BaseView;
import com.obraren.callshow.bean.ThemeClassificationData;
import com.obraren.callshow.bean.ThemeClassificationListData;
import com.obraren.callshow.util.AnalyticsTracker;
import com.obraren.callshow.util.RequestUtil;

import java.util.List;

/**
 * 特别专题
 */
public class SpecialTopicView extends BaseView {

    /**
     * The list last passed to the adapter; click positions are resolved against it.
     */
    private List<ThemeClassificationData> datas;   // 本地缓存

    private RecyclerView mRecyclerView;

    private SpecialTopicAdapter mSpecialTopicAdapter;

    private Activity activity;

    public SpecialTopicView(Context context) {
        super(context);
    }

    public SpecialTopicView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SpecialTopicView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public int getLayoutId() {
        return R.layout.view_specialtopic;
    }

    @Override
    public void init() {
        mRecyclerView = findViewById(R.id.specialtopic_list);
        initRecyclerView();
    }

    public void startShow(final Activity activity) {
        this.activity = activity;
        // The third argument fills in the request parameters and the fourth handles the result:
        // the response is reduced to its data, then to that data's list, which reaches show only
        // when present.
        RequestUtil.requestPost(
                "/callshow-account/api/app/material/materialclassifylist",
                ThemeClassificationListData.class,
                params -> params.put("type", "1"),
                result -> result
                        .map((Function<ThemeClassificationListData, ThemeClassificationListData.Data>) ThemeClassificationListData::getData)
                        .map((Function<ThemeClassificationListData.Data, List>) ThemeClassificationListData.Data::getList)
                        .executeIfPresent(list -> show(list))
        );
    }

    private void show(List<ThemeClassificationData> datas) {
        this.datas = datas;
        mSpecialTopicAdapter.setNewData(datas);
    }

    private void initRecyclerView() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.addItemDecoration(new HorizontalItemDecoration(16));

        mSpecialTopicAdapter = new SpecialTopicAdapter();
        mRecyclerView.setAdapter(mSpecialTopicAdapter);

        mSpecialTopicAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                onItemChildClick(adapter, view, position);
            }
        });
    }

    private void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        // Rejects positions outside the stored list and null entries; datas stays null until the
        // first response has been shown.
        if(position < 0 || position >= datas.size()){
            return;
        }
        ThemeClassificationData data = datas.get(position);
        if(data == null){
            return;
        }
        // The analytics click is recorded before navigation, using the topic's name.
        AnalyticsTracker.trackAppClick("首页", data.getName(), "");
        SpecialTopicActivity.start(activity, data);
    }
}
