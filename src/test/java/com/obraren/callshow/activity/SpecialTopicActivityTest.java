/*
 * Reaches the home screen through RecommendShowFragmentTest.toMain and loads topics into a
 * SpecialTopicView built by hand. It taps the single topic and checks that the topic page lists
 * only that topic's themes and its header. It then likes one theme through its row and opens it in
 * ThemeDetailsActivity, where its title must show.
 */
package com.obraren.callshow.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.obraren.callshow.AppHost;
import com.obraren.callshow.BackendTestBase;
import com.obraren.callshow.R;
import com.obraren.callshow.fragment.RecommendShowFragmentTest;
import com.obraren.callshow.util.ThemeManager;
import com.obraren.callshow.view.SpecialTopicView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.List;

/**
 * No layout or class of the app places SpecialTopicView, so the test places one on the home
 * screen: its own request, its topic row and its tap lead to the special-topic page.
 */
@RunWith(RobolectricTestRunner.class)
public class SpecialTopicActivityTest extends BackendTestBase {

    @Before
    public void objectBoxLoads() {
        // Borrows the other class's precondition, so both classes apply the same check before the
        // home screen is reached.
        new RecommendShowFragmentTest().objectBoxLoads();
    }

    @Test
    public void topicOpensItsStaggeredGridToLikeAndOpenAThemeInTheDetailPager() throws Exception {
        AppHost host = RecommendShowFragmentTest.toMain();
        Activity main = host.current();
        SpecialTopicView topics = new SpecialTopicView(main);
        topics.startShow(main);
        host.run(Duration.ofSeconds(2));
        RecyclerView row = topics.findViewById(R.id.specialtopic_list);
        // The catalogue's only topic (type 1).
        assertEquals(1, row.getAdapter().getItemCount());
        // The view is never attached to a window, so the row is measured and laid out by hand at
        // 720×300 px. Without this the layout manager has no child at position 0 to click.
        row.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY));
        row.layout(0, 0, 720, 300);
        row.getLayoutManager().findViewByPosition(0).performClick();
        host.run(Duration.ofSeconds(3));

        Activity page = host.current();
        assertEquals(SpecialTopicActivity.class, page.getClass());
        RecyclerView grid = page.findViewById(R.id.special_topic_list);
        List<String> texts = AppHost.texts(grid);
        // 夏日专题 (classify 301): its themes, no others; row 0 is the topic's header.
        assertTrue(texts.toString(), texts.contains("夏日专题") && texts.contains("海边日落") && texts.contains("樱花小径") && !texts.contains("星空列车"));
        View first = AppHost.findText(grid, "海边日落");
        // Climbs from the matching text view to the grid's direct child, the item root, which
        // holds the like button and takes the tap.
        while (first.getParent() != grid) {
            first = (View) first.getParent();
        }
        first.findViewById(R.id.theme_list_item_like).performClick();
        host.run(Duration.ofSeconds(1));
        // Like is checked in the store by theme id rather than through the view's state.
        assertTrue(ThemeManager.getLikedThemes().stream().anyMatch(theme -> "9001".equals(theme.getId())));

        first.performClick();
        host.run(Duration.ofSeconds(2));
        assertEquals(ThemeDetailsActivity.class, host.current().getClass());
        assertTrue(AppHost.texts(host.current().getWindow().getDecorView()).contains("海边日落"));
    }
}
