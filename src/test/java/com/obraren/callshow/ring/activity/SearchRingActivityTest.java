/*
 * Starts SearchRingActivity against the test backend and drives it through its views. The first
 * test types a keyword, taps search, and reads the results from the list's SearchRingAdapter and
 * the history from SearchHistoryStore. The second test taps buttons inside a found row to toggle
 * the ring in CollectedRingUtils and to open the ring-back login page. That page is checked
 * through the next started activity's intent. Each test is skipped unless ObjectBox's native
 * library loads.
 */
package com.obraren.callshow.ring.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;

import com.obraren.callshow.AppHost;
import com.obraren.callshow.BackendTestBase;
import com.obraren.callshow.R;
import com.obraren.callshow.base.bean.SearchHistory;
import com.obraren.callshow.constants.ApiUrls;
import com.obraren.callshow.util.CollectedRingUtils;
import com.obraren.callshow.util.SearchHistoryStore;


import org.junit.Assume;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SearchRingActivityTest extends BackendTestBase {

    @Test
    public void searchListsMatchingRingsKeepsTheKeywordAndTheDialogClearsTheHistory() throws Exception {
        // An Assume failure reports the test as skipped rather than failed when the native library
        // is absent.
        Assume.assumeTrue("ObjectBox's native library does not load here", AppHost.objectBoxNativeLibraryLoads());
        AppHost host = new AppHost();
        Activity search = host.start(new Intent(RuntimeEnvironment.getApplication(), SearchRingActivity.class));
        host.run(Duration.ofSeconds(1));
        EditText keyword = search.findViewById(R.id.et_search_ring);
        // The store outlives one test in this JVM: start from no history.
        SearchHistoryStore.clearHistory();

        // An empty keyword searches nothing and keeps no history.
        keyword.setText("  ");
        // A keyword of only spaces must leave the history empty, as checked after the run.
        search.findViewById(R.id.tv_search).performClick();
        host.run(Duration.ofSeconds(1));
        assertTrue(SearchHistoryStore.getRecentHistory().isEmpty());

        keyword.setText("风");
        search.findViewById(R.id.tv_search).performClick();
        // Five seconds lets the search request reach the backend and fill the adapter.
        host.run(Duration.ofSeconds(5));
        List<String> texts = new java.util.ArrayList<>();
        // getData yields plain objects here, so each one is cast to SearchRingList's ListBean to
        // read its title.
        for (Object ring : ((com.obraren.callshow.ring.adapter.SearchRingAdapter) ((androidx.recyclerview.widget.RecyclerView)
                search.findViewById(R.id.rv_search_ring)).getAdapter()).getData()) {
            texts.add(((com.obraren.callshow.ring.bean.SearchRingList.DataBean.ListBean) ring).getTitle());
        }
        // "清晨的风" contains "风" and "夏天的约定" does not, so the list holds only matches. On failure the
        // message prints every title found.
        assertTrue(texts.toString(), texts.contains("清晨的风"));
        assertFalse(texts.toString(), texts.contains("夏天的约定"));
        List<SearchHistory> history = SearchHistoryStore.getRecentHistory();
        // One search gives exactly one history entry, holding the keyword as typed.
        assertEquals(1, history.size());
        assertEquals("风", history.get(0).getKeyword());

        // Clearing the history goes through a confirm dialog. The history is only checked empty
        // after that dialog's confirm button is clicked.
        search.findViewById(R.id.iv_clear_history).performClick();
        host.run(Duration.ofMillis(500));
        List<Dialog> dialogs = AppHost.dialogs();
        assertEquals(1, dialogs.size());
        dialogs.get(0).findViewById(R.id.btn_dialog_confirm).performClick();
        host.run(Duration.ofMillis(500));
        assertTrue(SearchHistoryStore.getRecentHistory().isEmpty());
    }

    /**
     * Finds the view showing the title, then walks up its parents until one contains a view with
     * the given id, which is taken as the row. The id must exist in some ancestor, since the walk
     * has no other stop.
     */
    private static void tapInRow(Activity activity, String title, int id) {
        android.view.View row = AppHost.findText(activity.findViewById(R.id.rv_search_ring), title);
        while (row.findViewById(id) == null) {
            row = (android.view.View) row.getParent();
        }
        row.findViewById(id).performClick();
    }

    @Test
    public void theStarTogglesAFoundRingInTheCollectionAndRingBackOpensItsLoginPage() throws Exception {
        Assume.assumeTrue("ObjectBox's native library does not load here", AppHost.objectBoxNativeLibraryLoads());
        AppHost host = new AppHost();
        Activity search = host.start(new Intent(RuntimeEnvironment.getApplication(), SearchRingActivity.class));
        host.run(Duration.ofSeconds(1));
        ((EditText) search.findViewById(R.id.et_search_ring)).setText("夏天");
        search.findViewById(R.id.tv_search).performClick();
        host.run(Duration.ofSeconds(2));

        // The first tap on the star adds ring 5002 with its title to the collection. The second
        // tap on the same star removes it.
        tapInRow(search, "夏天的约定", R.id.tv_collect);
        assertTrue(CollectedRingUtils.isCollected("5002"));
        assertEquals("夏天的约定", CollectedRingUtils.getCollectedRings().get(0).getTitle());
        tapInRow(search, "夏天的约定", R.id.tv_collect);
        assertFalse(CollectedRingUtils.isCollected("5002"));

        // The activity started by tv_crbt must carry ApiUrls.buildLoginUrl("5002"). The check
        // accepts the URL either plain or Uri-encoded inside toUri(0).
        tapInRow(search, "夏天的约定", R.id.tv_crbt);
        Intent web = org.robolectric.Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertTrue(web.toUri(0), web.toUri(0).contains(android.net.Uri.encode(ApiUrls.buildLoginUrl("5002"))) || web.toUri(0).contains(ApiUrls.buildLoginUrl("5002")));
    }
}
