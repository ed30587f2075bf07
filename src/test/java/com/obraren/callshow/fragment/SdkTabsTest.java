/*
 * Opens the ad SDK's tab fragments on plain FragmentActivity hosts and checks that each shows
 * something. A depth-first search finds the WebView inside a tab to read the URL it loaded. One
 * test covers the add-then-visible order, another the visible-then-add order. The last checks that
 * the offer-wall activity stays open after setup.
 */
package com.obraren.callshow.fragment;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.obraren.callshow.AppHost;
import com.obraren.callshow.BackendTestBase;
import com.obraren.sceneadsdk.offerwall.OfferwallActivity;

import org.junit.Assume;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

/** The ad SDK's content tabs: its servers are ad and game services that answer nothing here. */
@RunWith(RobolectricTestRunner.class)
public class SdkTabsTest extends BackendTestBase {

    /**
     * Depth-first, children in index order: returns the first WebView met, the view itself if it
     * is one, or null when the tree has none.
     */
    private static WebView webView(View view) {
        if (view instanceof WebView) {
            return (WebView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                WebView found = webView(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** A tab page shown as MainActivity's pager shows it: added, then made visible. */
    private static Fragment showTab(Fragment tab) {
        // Each call builds a new bare activity, so every tab is shown on a host of its own.
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        FrameLayout container = new FrameLayout(activity);
        // The container needs an id for the transaction to add the fragment into it.
        container.setId(View.generateViewId());
        activity.setContentView(container);
        // commitNow runs the add at once, so the visible hint set next always comes after the add.
        activity.getSupportFragmentManager().beginTransaction().add(container.getId(), tab).commitNow();
        tab.setUserVisibleHint(true);
        // Idling the main looper for a second runs the work the tab posts once it is added and
        // visible.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        return tab;
    }

    @Test
    public void scratchCardTabShowsTheSdkPageOfTheDefaultTab() throws Exception {
        Assume.assumeTrue("ObjectBox's native library does not load here", AppHost.objectBoxNativeLibraryLoads());
        // The fragment picked is the SceneSdkWebFragment whose user-visible hint is set, the page
        // the pager shows; get() fails the test if there is none.
        AppHost host = MineFragmentTest.mainTab("刮现金");
        Fragment tab = ((FragmentActivity) host.current()).getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof SceneSdkWebFragment && f.getUserVisibleHint()).findFirst().get();
        String url = shadowOf(webView(tab.getView())).getLastLoadedUrl();
        // The URL's start must match the SDK's common page for the default tab; the URL is the
        // failure message.
        assertTrue(url, url.startsWith("https://service.example/scenead_frontend_service/common?funid=20"));
    }

    @Test
    public void newsTabMadeVisibleBeforeItIsAddedOpensTheNews() {
        // MainActivity's pager marks its current page visible before committing the page's add.
        NewsFragment news = new NewsFragment();
        // The hint is set before the add here, the reverse of showTab.
        news.setUserVisibleHint(true);
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        FrameLayout container = new FrameLayout(activity);
        container.setId(View.generateViewId());
        activity.setContentView(container);
        activity.getSupportFragmentManager().beginTransaction().add(container.getId(), news).commitNow();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // Even in that order, the news child fragment tagged "news" must have been added.
        assertNotNull(news.getChildFragmentManager().findFragmentByTag("news"));
    }

    @Test
    public void welfareGamesNewsIdiomAndOfferWallOpen() {
        for (Fragment tab : new Fragment[]{new FuLiFragment(), new BaoQuGameFragment(), new NewsFragment(), new ChengYuFragment()}) {
            // A tab whose view stays null fails with its class name.
            assertNotNull(tab.getClass().getSimpleName(), showTab(tab).getView());
        }
        OfferwallActivity offerwall = Robolectric.buildActivity(OfferwallActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // After a second of idling, the offer wall must not have finished itself.
        assertFalse(offerwall.isFinishing());
    }
}
