/*
 * Starts MainActivity and passes JSON strings to AppNavigator.handleRedirectJson, checking where
 * each redirectType leads. Type 1 starts WebViewActivity with the first redirectUrl. Type 9
 * switches MainActivity to its "个人页" tab without starting anything. Type 10 starts the scene named
 * by an inner JSON string. The second test checks the inputs that return false and start nothing,
 * and that type 3 with a null view throws.
 */
package com.obraren.callshow.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.google.android.material.tabs.TabLayout;
import com.obraren.callshow.AppHost;
import com.obraren.callshow.BackendTestBase;
import com.obraren.callshow.R;
import com.obraren.callshow.activity.MainActivity;
import com.obraren.callshow.activity.WebViewActivity;
import com.obraren.sceneadsdk.idiom_answer.IdiomAnswerActivity;

import org.junit.Assume;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class AppNavigatorTest extends BackendTestBase {

    /**
     * Pops the next activity start that Robolectric recorded, or null when none was made.
     */
    private static Intent nextStarted() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /**
     * Each tab's title sits in its custom view, so the selected tab is read from
     * view_main_tab_title rather than from the tab's own text.
     */
    private static String selectedTab(MainActivity main) {
        TabLayout tabs = main.findViewById(R.id.activity_main_tablayout);
        return ((TextView) tabs.getTabAt(tabs.getSelectedTabPosition()).getCustomView()
                .findViewById(R.id.view_main_tab_title)).getText().toString();
    }

    @Test
    public void redirectJsonOpensAPageATabOrAScene() throws Exception {
        Assume.assumeTrue("ObjectBox's native library does not load here", AppHost.objectBoxNativeLibraryLoads());
        AppHost host = new AppHost();
        MainActivity main = (MainActivity) host.start(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        host.run(Duration.ofSeconds(2));

        assertTrue(AppNavigator.handleRedirectJson(main,
                "{\"redirectType\":1,\"htmlTitle\":\"活动\",\"redirectUrl\":[\"https://example.com/event\"]}", null));
        Intent page = nextStarted();
        assertEquals(WebViewActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("https://example.com/event", page.getStringExtra("url"));

        // Type 9 starts no activity: the host's current activity stays the same MainActivity, and
        // only the selected tab changes.
        AppNavigator.handleRedirectJson(main, "{\"redirectType\":9}", null);
        host.run(Duration.ofSeconds(1));
        assertSame(main, host.current());
        assertEquals("个人页", selectedTab(main));

        // The first redirectUrl element is itself JSON, escaped twice in the Java literal. Its
        // type "idiom_answer" selects IdiomAnswerActivity.
        AppNavigator.handleRedirectJson(main, "{\"redirectType\":10,\"redirectUrl\":[\"{\\\"type\\\":\\\"idiom_answer\\\"}\"]}", null);
        assertEquals(IdiomAnswerActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void redirectJsonWithoutWhatItNeedsOpensNothing() throws Exception {
        Assume.assumeTrue("ObjectBox's native library does not load here", AppHost.objectBoxNativeLibraryLoads());
        AppHost host = new AppHost();
        MainActivity main = (MainActivity) host.start(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        host.run(Duration.ofSeconds(2));

        // Each of these returns false: an empty string, malformed JSON, an empty URL list, type 8
        // with an empty or not-installed package, and an unknown type.
        assertFalse(AppNavigator.handleRedirectJson(main, "", null));
        assertFalse(AppNavigator.handleRedirectJson(main, "{redirectType", null));
        assertFalse(AppNavigator.handleRedirectJson(main, "{\"redirectType\":1,\"redirectUrl\":[]}", null));
        assertFalse(AppNavigator.handleRedirectJson(main, "{\"redirectType\":8,\"packageName\":\"\"}", null));
        assertFalse(AppNavigator.handleRedirectJson(main, "{\"redirectType\":8,\"packageName\":\"com.example.absent\"}", null));
        assertFalse(AppNavigator.handleRedirectJson(main, "{\"redirectType\":1004}", null));
        // None of the calls above started an activity.
        assertNull(nextStarted());
        try {
            // Type 3 with a null third argument throws a RuntimeException with the message
            // "view不能为空" rather than returning false.
            AppNavigator.handleRedirectJson(main, "{\"redirectType\":3,\"redirectId\":\"5\"}", null);
            fail("an interactive ad needs the view it shows in");
        } catch (RuntimeException expected) {
            assertEquals("view不能为空", expected.getMessage());
        }
    }
}
