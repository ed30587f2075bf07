package com.obraren.callshow.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.obraren.callshow.AppHost;
import com.obraren.callshow.BackendTestBase;
import com.obraren.callshow.R;
import com.obraren.callshow.activity.MainActivity;
import com.obraren.callshow.base.coin.AppConfig;
import com.obraren.callshow.base.bean.ThemeData;
import com.obraren.callshow.util.ThemeManager;


import org.junit.Assume;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class RecommendShowFragmentTest extends BackendTestBase {

    /** The feed keeps likes and pages in ObjectBox, whose JVM native library exists for x86_64 only. */
    @Before
    public void objectBoxLoads() {
        Assume.assumeTrue("ObjectBox's native library does not load here", AppHost.objectBoxNativeLibraryLoads());
        // The device's media player plays every theme video: 12 s long, ready at once.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(12000, 0));
    }

    /** From the launcher to MainActivity, as its user goes: consent, permissions denied. */
    public static AppHost toMain() throws Exception {
        AppHost host = new AppHost();
        host.launch();
        host.run(Duration.ofSeconds(2));
        if (!AppHost.dialogs().isEmpty()) {
            AppHost.findText(AppHost.dialogs().get(0).getWindow().getDecorView(), "同意").performClick();
            host.run(Duration.ofSeconds(1));
        }
        host.answerPermissions(false);
        host.run(Duration.ofSeconds(8));
        assertEquals(MainActivity.class, host.current().getClass());
        return host;
    }

    /** The user quits the app and starts it again: MainActivity then shows the tab list the server sent the first time. */
    public static AppHost toMainAgain(AppHost host) throws Exception {
        host.current().finish();
        host.run(Duration.ofSeconds(1));
        return toMain();
    }

    /** Taps the bottom tab showing this title. */
    public static void tapTab(AppHost host, String title) throws Exception {
        View tab = AppHost.findText(host.current().getWindow().getDecorView(), title);
        while (!(tab instanceof TabLayout.TabView)) {
            tab = (View) tab.getParent();
        }
        tab.performClick();
        host.run(Duration.ofSeconds(4));
    }

    @SuppressWarnings("unchecked")
    public static <T extends Fragment> T find(FragmentManager fm, Class<T> type) {
        for (Fragment f : fm.getFragments()) {
            if (type.isInstance(f)) {
                return (T) f;
            }
            T inner = f.isAdded() ? find(f.getChildFragmentManager(), type) : null;
            if (inner != null) {
                return inner;
            }
        }
        return null;
    }

    private static RecommendShowFragment feed(Activity main) {
        return find(((FragmentActivity) main).getSupportFragmentManager(), RecommendShowFragment.class);
    }

    private static View page(RecommendShowFragment feed) {
        RecyclerView list = feed.getView().findViewById(R.id.activity_video_recyclerview);
        return list.getLayoutManager().findViewByPosition(0);
    }

    private static List<String> likedIds() {
        List<String> ids = new ArrayList<>();
        for (ThemeData data : ThemeManager.getLikedThemes()) {
            ids.add(data.getId());
        }
        return ids;
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void homeTabShowsTheRecommendedThemesAndALikeIsKeptAndSentToTheServer() throws Exception {
        AppHost host = toMain();
        tapTab(host, "来电赚");
        RecommendShowFragment feed = feed(host.current());
        RecyclerView list = feed.getView().findViewById(R.id.activity_video_recyclerview);
        // The catalogue's recommend category (type 3) holds five themes.
        assertEquals(5, list.getAdapter().getItemCount());
        // On a phone's screen the page's set button lies within the list that shows the page.
        View set = page(feed).findViewById(R.id.view_video_item_set_show);
        int[] at = new int[2];
        int[] listAt = new int[2];
        set.getLocationOnScreen(at);
        list.getLocationOnScreen(listAt);
        assertTrue(at[1] + " " + listAt[1], set.isShown() && set.getHeight() > 0
                && at[1] + set.getHeight() <= listAt[1] + list.getHeight());
        List<String> texts = AppHost.texts(page(feed));
        assertTrue(texts.toString(), texts.contains("海边日落") && texts.contains("1280"));

        page(feed).findViewById(R.id.view_video_item_like).performClick();
        host.run(Duration.ofSeconds(2));
        assertTrue(AppHost.texts(page(feed)).contains("1281"));
        assertEquals(List.of("9001"), likedIds());

        // Pull to refresh: the server now counts the like, and the stored like marks the theme.
        feed.requestRefreshData();
        host.run(Duration.ofSeconds(3));
        assertTrue(AppHost.texts(page(feed)).toString(), AppHost.texts(page(feed)).contains("1281"));

        // Tapping again takes the like back locally.
        page(feed).findViewById(R.id.view_video_item_like).performClick();
        host.run(Duration.ofSeconds(2));
        assertTrue(AppHost.texts(page(feed)).contains("1280"));
        assertTrue(likedIds().isEmpty());
    }

    @Test
    public void watchingFillsTheCoinRingAndTheServerPaysForTheTurn() throws Exception {
        AppHost host = toMain();
        tapTab(host, "来电赚");
        RecommendShowFragment feed = feed(host.current());
        int turnsBefore = AppConfig.getTurnCount();
        long coinsBefore = AppConfig.getTodayCoin();
        assertTrue(AppHost.texts(feed.getView()).contains(turnsBefore + "/3"));
        // A first or second turn is 30 s / 60 s of watching; the server pays 30 coins for each.
        host.run(Duration.ofSeconds(40));
        int turns = AppConfig.getTurnCount();
        assertTrue(turns > turnsBefore);
        assertEquals(coinsBefore + 30L * (turns - turnsBefore), AppConfig.getTodayCoin());
        assertTrue(AppHost.texts(feed.getView()).contains(turns + "/3"));
    }
}
