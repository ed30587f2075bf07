/*
 * Keeps ring search history in an ObjectBox box, one record per ring name, and reads back the most
 * recent few by entityId.
 */
package com.obraren.callshow.util;

import android.text.TextUtils;

import com.obraren.callshow.base.bean.SearchHistory;
import com.obraren.callshow.base.bean.SearchHistory_;

import io.objectbox.Box;

import java.util.List;

public class SearchHistoryStore {
    /**
     * historyBox is null until initHistoryBox runs, so every other method needs that call first.
     */
    private static Box<SearchHistory> historyBox;

    public static void initHistoryBox(){
        historyBox = BoxStoreHolder.getBoxStore().boxFor(SearchHistory.class);
    }

    // 按 entityId 排序，取前 6 条
    public static List<SearchHistory> getRecentHistory(){
        return historyBox.query().orderDesc(SearchHistory_.entityId).build().find(0, 6);
    }

    public static void saveHistory(SearchHistory history){
        if (history == null || TextUtils.isEmpty(history.getRingName())) {
            return;
        }
        // Earlier entries with the same ring name are removed before the put, so a name never
        // appears twice in the history.
        List<SearchHistory> existedHistories = historyBox.query().equal(SearchHistory_.ringName, history.getRingName()).build().find();
        if (existedHistories.size() > 0) {
            historyBox.remove(existedHistories);
        }
        historyBox.put(history);
    }

    public static void clearHistory(){
        historyBox.removeAll();
    }
}
