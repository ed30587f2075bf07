/*
 * Shows each saved search keyword as a row and makes the keyword text clickable, so taps reach the
 * adapter's child-click listener.
 */
package com.obraren.callshow.ring.adapter;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.obraren.callshow.R;
import com.obraren.callshow.base.bean.SearchHistory;

import java.util.List;

/**
 * @Description: 搜索铃声 历史搜索
 */
public class SearchHistoryAdapter extends BaseQuickAdapter<SearchHistory, BaseViewHolder> {
    public SearchHistoryAdapter(@Nullable List<SearchHistory> data) {
        super(R.layout.ringsdk_item_search_history, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, SearchHistory item) {
        // The keyword is the only text shown on the row.
        helper.setText(R.id.tv_ring_name, item.getKeyword());
        helper.addOnClickListener(R.id.tv_ring_name);
    }
}
