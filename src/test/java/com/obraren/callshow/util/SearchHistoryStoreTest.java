package com.obraren.callshow.util;

import com.obraren.callshow.AppHost;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.obraren.callshow.base.bean.SearchHistory;


import org.junit.Assume;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SearchHistoryStoreTest {

    private static List<String> keywords(List<SearchHistory> histories) {
        List<String> keywords = new ArrayList<>();
        for (SearchHistory history : histories) {
            keywords.add(history.getKeyword());
        }
        return keywords;
    }

    @Before
    public void openStore() {
        Assume.assumeTrue("ObjectBox's native library does not load here", AppHost.objectBoxNativeLibraryLoads());
        BoxStoreHolder.init(RuntimeEnvironment.getApplication());
        SearchHistoryStore.initHistoryBox();
        SearchHistoryStore.clearHistory();
    }

    @Test
    public void keepsTheSixLatestKeywordsOnceEach() {
        for (String keyword : new String[]{"a", "b", "c", "d", "e", "f", "g"}) {
            SearchHistoryStore.saveHistory(new SearchHistory(keyword));
        }
        SearchHistoryStore.saveHistory(new SearchHistory("c"));
        SearchHistoryStore.saveHistory(new SearchHistory(""));

        assertEquals(Arrays.asList("c", "g", "f", "e", "d", "b"), keywords(SearchHistoryStore.getRecentHistory()));
        assertEquals(7, BoxStoreHolder.getBoxStore().boxFor(SearchHistory.class).count());

        SearchHistoryStore.clearHistory();
        assertTrue(SearchHistoryStore.getRecentHistory().isEmpty());
    }
}
