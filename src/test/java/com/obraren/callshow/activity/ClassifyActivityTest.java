/*
 * Drives the category screen against the backend replacement. From the main screen's "来电赚" tab,
 * the classify button must open ClassifyActivity, whose grid lists the catalogue's categories.
 * Tapping the "动漫" cell must then open ThemeDetailsActivity titled with that category and paging
 * through only its themes. The app's clock is run after each tap so that backend replies and
 * activity starts finish before the next assertion.
 */
package com.obraren.callshow.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.obraren.callshow.AppHost;
import com.obraren.callshow.BackendTestBase;
import com.obraren.callshow.R;
import com.obraren.callshow.fragment.RecommendShowFragmentTest;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ClassifyActivityTest extends BackendTestBase {

    @Before
    public void objectBoxLoads() {
        new RecommendShowFragmentTest().objectBoxLoads();
    }

    @Test
    public void categoryGridOpensTheCategoryInTheDetailPager() throws Exception {
        // toMain and tapTab come from the fragment test, so this test starts from the same
        // main-screen state that test reaches.
        AppHost host = RecommendShowFragmentTest.toMain();
        RecommendShowFragmentTest.tapTab(host, "来电赚");
        host.current().findViewById(R.id.btn_classify).performClick();
        // Two seconds of app time let the classify screen start and its category request be
        // answered before the grid is read.
        host.run(Duration.ofSeconds(2));
        assertEquals(ClassifyActivity.class, host.current().getClass());
        RecyclerView grid = host.current().findViewById(R.id.rcy_classify);
        List<String> names = AppHost.texts(grid);
        assertTrue(names.toString(), names.containsAll(List.of("热门", "动漫", "影视")));

        // findText returns the label itself, which sits somewhere inside a grid cell.
        View item = AppHost.findText(grid, "动漫");
        // The loop climbs until the parent is the RecyclerView, so the click lands on the cell's
        // item view rather than on its inner label.
        while (item.getParent() != grid) {
            item = (View) item.getParent();
        }
        item.performClick();
        // The detail pager loads the category's themes from the backend, so it gets longer than
        // the classify screen did.
        host.run(Duration.ofSeconds(3));
        assertEquals(ThemeDetailsActivity.class, host.current().getClass());
        assertEquals("动漫", ((TextView) host.current().findViewById(R.id.tv_title)).getText().toString());
        RecyclerView pager = host.current().findViewById(R.id.activity_video_recyclerview);
        // The catalogue files three themes under 动漫 (classify 202).
        assertEquals(3, pager.getAdapter().getItemCount());
        // Position 0 is the first theme of the category, which must read "星空列车"; the card is
        // looked up through the layout manager after the three-second run has laid it out.
        View first = pager.getLayoutManager().findViewByPosition(0);
        assertTrue(AppHost.texts(first).toString(), AppHost.texts(first).contains("星空列车"));
    }
}
