/*
 * Opens the theme detail pager directly with the extras for a push, the liked list or another
 * source, against the test backend, and checks its first page. One test likes a pushed theme and
 * sees its count rise by one. The liked list then holds only that theme, and a push for an id the
 * server does not know leaves the pager empty. The other test finds the share sheet still showing
 * after a failed share, but closed once the link is copied to the clipboard. The static run helper
 * advances the main looper in small steps.
 */
package com.obraren.callshow.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.obraren.callshow.AppHost;
import com.obraren.callshow.BackendTestBase;
import com.obraren.callshow.R;
import com.obraren.callshow.bean.VideoActivityData;
import com.obraren.callshow.fragment.RecommendShowFragmentTest;
import com.obraren.callshow.util.ThemeManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ThemeDetailsActivityTest extends BackendTestBase {

    @Before
    public void objectBoxLoads() {
        // Runs RecommendShowFragmentTest's setup of the same name, then stores a fixed
        // Settings.Secure ANDROID_ID.
        new RecommendShowFragmentTest().objectBoxLoads();
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "5f3a9c0e7b214d68");
    }

    private static void run(Duration time) throws InterruptedException {
        // Advances the main looper in 100 ms steps and sleeps 10 ms of real time between them,
        // giving other threads time to run. Three seconds make 30 steps, and a remainder under 100
        // ms is dropped.
        for (long i = 0; i < time.toMillis() / 100; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(10);
        }
    }

    /** Opens the detail pager with the extras ThemeDetailsActivity.start puts for that list. */
    private static ThemeDetailsActivity open(String type, String templateId, int position) throws Exception {
        // data1 carries the source type, passed as both of the first two constructor arguments;
        // data2 carries the start position and data3 an optional theme id.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ThemeDetailsActivity.class)
                .putExtra("data1", new VideoActivityData(type, type, null, null))
                .putExtra("data2", position);
        if (templateId != null) {
            intent.putExtra("data3", templateId);
        }
        ThemeDetailsActivity activity = (ThemeDetailsActivity) new AppHost().start(intent);
        run(Duration.ofSeconds(3));
        return activity;
    }

    private static View page(ThemeDetailsActivity activity) {
        RecyclerView pager = activity.findViewById(R.id.activity_video_recyclerview);
        RecyclerView.LayoutManager manager = pager.getLayoutManager();
        // Returns the first attached child, or null when nothing is laid out yet.
        return manager.getChildCount() == 0 ? null : manager.getChildAt(0);
    }

    @Test
    public void pushOpensOneThemeAndItsLikeShowsInTheLikedList() throws Exception {
        ThemeDetailsActivity push = open("push_click", "9004", 0);
        List<String> texts = AppHost.texts(page(push));
        // Theme 9004 from the test backend shows its title and the count 2310.
        assertTrue(texts.toString(), texts.contains("雨夜霓虹") && texts.contains("2310"));

        page(push).findViewById(R.id.view_video_item_like).performClick();
        run(Duration.ofSeconds(2));
        // Liking raises the shown count by one, to 2311, and stores the theme first in the liked
        // themes.
        assertTrue(AppHost.texts(page(push)).contains("2311"));
        assertEquals("9004", ThemeManager.getLikedThemes().get(0).getId());

        // Opened as the liked list, with no theme id, the pager holds just the theme liked above.
        ThemeDetailsActivity liked = open("mine_like", null, 0);
        RecyclerView pager = liked.findViewById(R.id.activity_video_recyclerview);
        assertEquals(1, pager.getAdapter().getItemCount());
        assertTrue(AppHost.texts(page(liked)).contains("雨夜霓虹"));

        // A push naming no theme the server knows leaves the pager empty.
        ThemeDetailsActivity unknown = open("push_click", "1", 0);
        assertEquals(0, ((RecyclerView) unknown.findViewById(R.id.activity_video_recyclerview)).getAdapter().getItemCount());
    }

    @Test
    public void shareNeedsTheThemesShareLinkWhileCopyingTheLinkAlwaysWorks() throws Exception {
        ThemeDetailsActivity push = open("push_click", "9001", 0);
        page(push).findViewById(R.id.view_video_item_share).performClick();
        run(Duration.ofSeconds(1));
        // The share sheet is the first dialog shown in this test.
        Dialog share = AppHost.dialogs().get(0);
        View sheet = share.getWindow().getDecorView();

        // The catalogue gives its themes no share link: WeChat can't share, the sheet stays.
        sheet.findViewById(R.id.tv_wechat).performClick();
        run(Duration.ofSeconds(1));
        assertEquals("分享失败，请重试", ShadowToast.getTextOfLatestToast());
        assertTrue(share.isShowing());

        // Copying puts text containing the theme's title on the clipboard, shows a toast and
        // closes the sheet.
        sheet.findViewById(R.id.tv_link).performClick();
        run(Duration.ofSeconds(1));
        ClipboardManager clipboard = (ClipboardManager) push.getSystemService(Context.CLIPBOARD_SERVICE);
        assertTrue(clipboard.getPrimaryClip().getItemAt(0).getText().toString().contains("海边日落"));
        assertEquals("已复制到剪贴板，去分享吧", ShadowToast.getTextOfLatestToast());
        assertFalse(share.isShowing());
    }
}
