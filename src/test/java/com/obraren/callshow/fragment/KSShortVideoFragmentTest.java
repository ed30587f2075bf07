package com.obraren.callshow.fragment;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.obraren.callshow.AppHost;
import com.obraren.callshow.BackendTestBase;
import com.obraren.callshow.activity.MainActivity;

import org.junit.Assume;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class KSShortVideoFragmentTest extends BackendTestBase {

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
        // The short-video task opens tab 106, which the tab list the server sent (shown from the second start on) names.
        AppHost host = RecommendShowFragmentTest.toMainAgain(RecommendShowFragmentTest.toMain());
        MainActivity main = (MainActivity) host.current();
        TaskCenterFragmentTest.row(TaskCenterFragmentTest.page(host, TaskCenterFragment.class), "观看短视频(0/3)").performClick();
        host.run(Duration.ofSeconds(31));
        KSShortVideoFragment page = RecommendShowFragmentTest.find(main.getSupportFragmentManager(), KSShortVideoFragment.class);
        assertTrue(page.getUserVisibleHint());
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
