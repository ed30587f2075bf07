package com.obraren.callshow.fragment;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.obraren.callshow.AppHost;
import com.obraren.callshow.activity.MainActivity;

import org.junit.AfterClass;
import org.junit.Assume;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class KSShortVideoFragmentTest {

    @BeforeClass
    public static void startBackend() throws Exception {
        AppHost.startBackend();
    }

    @AfterClass
    public static void stopBackend() {
        AppHost.stopBackend();
    }

    /** A swipe up on the screen, as MainActivity receives it. */
    private static void swipeUp(MainActivity main) {
        long t = SystemClock.uptimeMillis();
        main.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 160, 400, 0));
        main.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, 160, 250, 0));
        main.dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_UP, 160, 100, 0));
    }

    @Test
    public void watchingShortVideosRunsTheCoinRingAndEachSwipeStartsTheNextPaidTurn() throws Exception {
        Assume.assumeTrue("ObjectBox's native library does not load here", AppHost.objectBoxNativeLibraryLoads());
        AppHost host = RecommendShowFragmentTest.toMain();
        MainActivity main = (MainActivity) host.current();
        // Tab 106's page in MainActivity, which shows it when a server tab list names 106 (neither
        // the default list nor the served one does).
        KSShortVideoFragment page = new KSShortVideoFragment();
        main.getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();
        page.setUserVisibleHint(true);
        host.run(Duration.ofSeconds(31));
        // The Kuaishou feed is in place (its stand-in has no videos); the ring paid the first turn.
        assertNotNull(page.getChildFragmentManager().findFragmentByTag("ks"));
        View root = page.getView();
        List<String> first = AppHost.texts(root);
        assertTrue(first.toString(), first.contains("今日累计获得30金币") && first.contains("1/3"));

        swipeUp(main);
        host.run(Duration.ofSeconds(61));
        List<String> second = AppHost.texts(root);
        assertTrue(second.toString(), second.contains("今日累计获得60金币") && second.contains("2/3"));
    }
}
