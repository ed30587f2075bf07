/*
 * Tests the app's store-review mode, entering it the way StartActivity does after the filter
 * answer, and then checking the three tabs it shows. The home tab shows the sing-along themes and
 * hot rings, and opens leaderboards and search. The 视频铃声 grid shows the category the home tab
 * stored under ALONGLISTENDATA and pages in more themes; its items can be liked and opened. The 我的
 * tab shows the version and opens the common settings. Each test first checks that the ObjectBox
 * native library loads. reviewModeMain() and tap() are the shared steps.
 */
package com.obraren.callshow.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.obraren.callshow.AppHost;
import com.obraren.callshow.BackendTestBase;
import com.obraren.callshow.R;
import com.obraren.callshow.activity.MainActivity;
import com.obraren.callshow.activity.SettingCommonActivity;
import com.obraren.callshow.activity.ThemeDetailsActivity;
import com.obraren.callshow.adapter.ThemeListAdapter;
import com.obraren.callshow.base.bean.ThemeData;
import com.obraren.callshow.base.CallShowApplication;
import com.obraren.callshow.base.util.PrefUtil;
import com.obraren.callshow.bean.MainTab;
import com.obraren.callshow.ring.activity.RingActivity;
import com.obraren.callshow.ring.activity.SearchRingActivity;
import com.obraren.callshow.util.ThemeManager;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;


import org.junit.Assume;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.time.Duration;
import java.util.HashSet;
import java.util.List;
import java.util.stream.Collectors;

/**
 * The store-review mode. StartActivity asks /api/common_filter only for channels 1490000-1490005
 * before 2020-08-20, so today the review mode is entered here as StartActivity enters it once the
 * backend answers filter=true: the app flag set, and MainActivity opened with isStoreCheckHide.
 */
@RunWith(RobolectricTestRunner.class)
public class YeYingHomeFragmentTest extends BackendTestBase {

    /**
     * Opens MainActivity in review mode and checks that its three tab titles show before returning
     * the host.
     */
    private static AppHost reviewModeMain() throws Exception {
        // Every theme video is 30 s long and has no preparation delay.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(30000, 0));
        AppHost host = new AppHost();
        // The application flag is set before the start, so it is already in place while
        // MainActivity is created.
        CallShowApplication.getApplication().setIsStoreCheckHide(true);
        host.start(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).putExtra("isStoreCheckHide", true));
        host.run(Duration.ofSeconds(5));
        List<String> texts = AppHost.texts(host.current().getWindow().getDecorView());
        // All three review-mode tab titles must appear; missing ones fail with the texts found.
        for (String tab : new String[]{"首页", "视频铃声", "我的"}) {
            assertTrue(tab + " in " + texts, texts.contains(tab));
        }
        return host;
    }

    /**
     * Climbs from the view showing the text up to its first clickable ancestor, taps that as a
     * user would, then runs 2 s.
     */
    private static void tap(AppHost host, String text) throws Exception {
        View view = AppHost.findText(host.current().getWindow().getDecorView(), text);
        while (!view.isClickable()) {
            view = (View) view.getParent();
        }
        view.performClick();
        host.run(Duration.ofSeconds(2));
    }

    @Test
    public void homeShowsSingAlongThemesHotRingsAndOpensLeaderboardsAndSearch() throws Exception {
        // The search page shows the search history kept in ObjectBox.
        Assume.assumeTrue("ObjectBox's native library does not load here", AppHost.objectBoxNativeLibraryLoads());
        AppHost host = reviewModeMain();
        Activity main = host.current();
        RecyclerView singAlong = main.findViewById(R.id.along_listen_list);
        assertTrue(singAlong.getAdapter().getItemCount() > 0);
        // The home tab stores its sing-along category under ALONGLISTENDATA; here that category
        // must be 热门.
        assertEquals("热门", ((MainTab) PrefUtil.getObject("ALONGLISTENDATA")).getTabName());
        RecyclerView hotRings = main.findViewById(R.id.rv_ring_list);
        assertTrue(hotRings.getAdapter().getItemCount() > 0);

        main.findViewById(R.id.leaderboard_item1).performClick();
        host.run(Duration.ofSeconds(1));
        assertEquals(RingActivity.class, host.current().getClass());
        // getIntExtra defaults to 0 here, so a missing type extra fails as well as a wrong one.
        assertEquals(2, host.current().getIntent().getIntExtra("type", 0));
        // Finishing RingActivity brings MainActivity back; main, captured earlier, is the same
        // activity, so its search view can be tapped next.
        host.current().finish();
        host.run(Duration.ofSeconds(1));

        main.findViewById(R.id.tv_search_ring).performClick();
        host.run(Duration.ofSeconds(1));
        assertEquals(SearchRingActivity.class, host.current().getClass());
    }

    /** The catalogue with 40 more themes in 热门 (classify 201) after its five: two pages of the grid. */
    private static void serveFortyMoreHotThemes() throws Exception {
        // Edits the catalogue before it is served, so this must run before reviewModeMain fetches
        // it.
        AppHost.serveCatalog(catalog -> {
            JsonArray themes = catalog.getAsJsonArray("themes");
            for (int i = 1; i <= 40; i++) {
                // deepCopy keeps the first theme unchanged while the copy's id and name are
                // overwritten; every other field, its category included, is copied from the first
                // theme.
                JsonObject theme = themes.get(0).getAsJsonObject().deepCopy();
                // Ids run from 9101 for i = 1 to 9140 for i = 40, clear of the five themes' own
                // ids.
                theme.addProperty("id", String.valueOf(9100 + i));
                theme.addProperty("templateName", "热门 " + i);
                themes.add(theme);
            }
        });
    }

    @Test
    public void videoRingtoneTabShowsTheSingAlongCategoryAsAGridToLikeAndOpen() throws Exception {
        Assume.assumeTrue("ObjectBox's native library does not load here", AppHost.objectBoxNativeLibraryLoads());
        // The extra themes must be served before MainActivity loads the catalogue.
        serveFortyMoreHotThemes();
        AppHost host = reviewModeMain();
        tap(host, "视频铃声");
        Activity main = host.current();
        // The 视频铃声 page is the first ThemeListFragment among MainActivity's fragments.
        Fragment page = ((FragmentActivity) main).getSupportFragmentManager().getFragments().stream()
                .filter(fragment -> fragment instanceof ThemeListFragment).findFirst().get();
        RecyclerView grid = page.getView().findViewById(R.id.theme_list);
        // The sing-along category (热门) that the home tab stored: its five themes, no others.
        List<String> texts = AppHost.texts(grid);
        // 星空列车 is a catalogue theme outside 热门, so its absence shows the grid is limited to the
        // stored category.
        assertTrue(texts.toString(), texts.contains("海边日落") && texts.contains("猫咪来电") && !texts.contains("星空列车"));

        // Scrolled near its end, the grid loads page 2 (on its scroll thread): the category's last
        // five themes, none twice.
        grid.smoothScrollToPosition(20);
        host.run(Duration.ofSeconds(3));
        List<String> ids = ((ThemeListAdapter) grid.getAdapter()).getData().stream()
                .filter(theme -> !theme.isAdvertisement()).map(ThemeData::getId).collect(Collectors.toList());
        // 45 = the category's 5 themes + the 40 copies.
        assertEquals(ids.toString(), 45, ids.size());
        // The set removes repeated ids, so a size of 45 means no theme was added twice.
        assertEquals(ids.toString(), 45, new HashSet<>(ids).size());
        // Scrolling back lays out position 0 again; findViewByPosition returns null for a row that
        // is not laid out.
        grid.scrollToPosition(0);
        host.run(Duration.ofSeconds(1));

        View first = grid.getLayoutManager().findViewByPosition(0);
        first.findViewById(R.id.theme_list_item_like).performClick();
        host.run(Duration.ofSeconds(1));
        // 9001 is the id the feed test likes on its first page, here the first grid item.
        assertTrue(ThemeManager.getLikedThemes().stream().anyMatch(theme -> "9001".equals(theme.getId())));

        first.performClick();
        host.run(Duration.ofSeconds(2));
        // Tapping the item itself, not its like button, opens the theme's details, which must show
        // its title.
        assertEquals(ThemeDetailsActivity.class, host.current().getClass());
        assertTrue(AppHost.texts(host.current().getWindow().getDecorView()).contains("海边日落"));
    }

    @Test
    public void mineShowsTheVersionAndOpensCommonSettings() throws Exception {
        Assume.assumeTrue("ObjectBox's native library does not load here", AppHost.objectBoxNativeLibraryLoads());
        AppHost host = reviewModeMain();
        tap(host, "我的");
        Activity main = host.current();
        List<String> texts = AppHost.texts(main.findViewById(R.id.yeying_logo_version).getRootView());
        // The version line must match v…版本, whatever the version is.
        assertTrue(texts.toString(), texts.stream().anyMatch(t -> t.matches("v.+版本")));
        // The test-settings item must be hidden in this mode.
        assertEquals(View.GONE, main.findViewById(R.id.item_test_setting).getVisibility());
        main.findViewById(R.id.item_common).performClick();
        host.run(Duration.ofSeconds(1));
        assertEquals(SettingCommonActivity.class, host.current().getClass());
    }
}
