/*
 * Drives the liked-themes page from the settings screen under Robolectric, using the app's real
 * ObjectBox store. Before each test, the theme and collected-ring boxes are emptied and two liked
 * themes are saved: t1, the current theme, and t2. Each test opens the page through the settings
 * row. It then checks the grid, the intent sent to the detail page, unliking with the delete icon
 * (including a quick double tap), and, with the store-check flag on, a different page with video
 * and ring lists. The After method clears that flag so no other test sees the check-mode page.
 */
package com.obraren.callshow.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.obraren.callshow.AppHost;
import com.obraren.callshow.R;
import com.obraren.callshow.base.bean.CollectedRing;
import com.obraren.callshow.base.bean.ThemeData;
import com.obraren.callshow.bean.VideoActivityData;
import com.obraren.callshow.base.coin.AppConfig;
import com.obraren.callshow.util.BoxStoreHolder;
import com.obraren.callshow.util.CollectedRingUtils;
import com.obraren.callshow.util.ThemeManager;

import org.junit.After;
import org.junit.Assume;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MineLikeActivityTest {

    /**
     * JUnit makes a new instance for each test method, so each test gets its own host.
     */
    private final AppHost host = new AppHost();
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Saves a theme already marked liked. The current flag decides which theme
     * ThemeManager.findCurrentTheme returns, and the first test relies on t1 being the current
     * one.
     */
    private static void like(String id, String title, boolean current) {
        ThemeData data = new ThemeData();
        data.setId(id);
        data.setTitle(title);
        data.setLike(true);
        data.setCurrentTheme(current);
        ThemeManager.saveTheme(data);
    }

    @Before
    public void setUp() {
        // Skips every test, rather than failing it, when the store's native library cannot load,
        // because setUp and the page both read the store.
        Assume.assumeTrue("ObjectBox's native library does not load here", AppHost.objectBoxNativeLibraryLoads());
        // Emptying both boxes keeps the counts exact: the grid must hold only the two themes liked
        // below, and the ring list only the ring the check-mode test adds.
        BoxStoreHolder.getBoxStore().boxFor(ThemeData.class).removeAll();
        BoxStoreHolder.getBoxStore().boxFor(CollectedRing.class).removeAll();
        like("t1", "星空", true);
        like("t2", "海浪", false);
    }

    /**
     * Runs even after a failing test, so the flag set in the check-mode test is cleared before any
     * other test.
     */
    @After
    public void normalMode() {
        AppConfig.setStoreCheckHide(false);
    }

    /**
     * Reaches the page through SettingActivity's item_mine_like row, so the choice of page made by
     * that row is covered too. The one-second runs let the start and then the click's navigation
     * settle before host.current() is read.
     */
    private Activity openFromSettings() throws Exception {
        host.start(new Intent(app, SettingActivity.class));
        host.run(Duration.ofSeconds(1));
        host.current().findViewById(R.id.item_mine_like).performClick();
        host.run(Duration.ofSeconds(1));
        return host.current();
    }

    @Test
    public void likedThemesOpenInTheDetailPageAndUnlikeEmptiesTheGridKeepingTheCurrentTheme() throws Exception {
        Activity likes = openFromSettings();
        assertEquals(MineLikeActivity.class, likes.getClass());
        RecyclerView grid = likes.findViewById(R.id.rcy_like);
        assertEquals(2, grid.getAdapter().getItemCount());

        // Position 1 holds t2. The detail intent must carry type "mine_like" in data1 and, in
        // data2, an index into getLikedThemes that leads back to t2. If data2 is missing, the -1
        // default makes get throw.
        grid.findViewHolderForAdapterPosition(1).itemView.performClick();
        Intent detail = shadowOf(app).getNextStartedActivity();
        assertEquals(ThemeDetailsActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("mine_like", ((VideoActivityData) detail.getParcelableExtra("data1")).getType());
        assertEquals("t2", ThemeManager.getLikedThemes().get(detail.getIntExtra("data2", -1)).getId());

        // Unliking t1, the current theme, drops it from the grid, but its record stays stored with
        // like set to false. The empty view stays hidden while one item remains.
        grid.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.iv_delete).performClick();
        host.run(Duration.ofMillis(300));
        assertEquals(1, grid.getAdapter().getItemCount());
        assertFalse(ThemeManager.findCurrentTheme().isLike());
        assertEquals(View.GONE, likes.findViewById(R.id.empty_view).getVisibility());

        grid.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.iv_delete).performClick();
        host.run(Duration.ofMillis(300));
        // After the last delete, nothing is liked and the empty view shows.
        assertTrue(ThemeManager.getLikedThemes().isEmpty());
        assertEquals(View.VISIBLE, likes.findViewById(R.id.empty_view).getVisibility());
    }

    @Test
    public void aQuickSecondTapOnDeleteUnlikesOnlyThatTheme() throws Exception {
        RecyclerView grid = openFromSettings().findViewById(R.id.rcy_like);
        View delete = grid.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.iv_delete);
        // Both taps land before the 300 ms run. Only one theme may go, so the second tap on the
        // same view must not also remove t2 as it moves into position 0.
        delete.performClick();
        delete.performClick();
        host.run(Duration.ofMillis(300));
        assertEquals(1, grid.getAdapter().getItemCount());
        assertEquals(1, ThemeManager.getLikedThemes().size());
        assertEquals("t2", ThemeManager.getLikedThemes().get(0).getId());
    }

    @Test
    public void checkModeShowsLikedVideosAndCollectedRingsAndUncollectsARing() throws Exception {
        // With this flag on, the settings row opens MineLikeCheckActivity, which has separate
        // video and ring tabs.
        AppConfig.setStoreCheckHide(true);
        // The ring is stored before the page opens so the ring list loads it.
        CollectedRingUtils.addCollectedRing(new CollectedRing("r1", "夏日", "http://127.0.0.1/r1.mp3", "歌手", 30, "10", "", ""));
        Activity likes = openFromSettings();
        assertEquals(MineLikeCheckActivity.class, likes.getClass());
        List<String> texts = AppHost.texts(likes.getWindow().getDecorView());
        assertTrue(texts.toString(), texts.containsAll(List.of("我的收藏", "视频列表", "铃声列表")));
        RecyclerView videos = likes.findViewById(R.id.rcy_like);
        assertEquals(2, videos.getAdapter().getItemCount());

        AppHost.findText(likes.getWindow().getDecorView(), "铃声列表").performClick();
        host.run(Duration.ofSeconds(1));
        RecyclerView rings = likes.findViewById(R.id.rv_collected_ring);
        assertTrue(AppHost.texts(rings).contains("夏日"));
        // tv_collect in a ring row uncollects that ring. It must go from the store and its title
        // from the list.
        rings.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_collect).performClick();
        host.run(Duration.ofMillis(300));
        assertTrue(CollectedRingUtils.getCollectedRings().isEmpty());
        assertFalse(AppHost.texts(rings).contains("夏日"));
    }
}
