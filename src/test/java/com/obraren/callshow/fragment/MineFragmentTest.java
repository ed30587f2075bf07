/*
 * Checks the Mine tab's services grid, fix-tool count, banner and privacy link after a full
 * start-up. It then checks that confirming account logout in SettingCommonActivity destroys the
 * main activity. mainTab is package-private: it fixes media lengths before start-up, taps a bottom
 * tab by its title and dismisses every open dialog.
 */
package com.obraren.callshow.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obraren.callshow.AppHost;
import com.obraren.callshow.BackendTestBase;
import com.obraren.callshow.R;
import com.obraren.callshow.activity.FeedbackActivity;
import com.obraren.callshow.activity.PrivacyPolicyActivity;
import com.obraren.callshow.activity.SettingCommonActivity;
import com.obraren.callshow.activity.WebViewActivity;

import org.junit.Assume;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.time.Duration;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MineFragmentTest extends BackendTestBase {

    /** Starts the app as its user does and taps the bottom tab with this title. */
    static AppHost mainTab(String title) throws Exception {
        // Robolectric's media player plays what it is told the length of: the home tab's videos.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(30000, 0));
        AppHost host = RecommendShowFragmentTest.toMain();
        View tab = AppHost.findText(host.current().getWindow().getDecorView(), title);
        // The label is a text view inside the tab, so the loop walks up parents until it reaches
        // one that takes clicks.
        while (!tab.isClickable()) {
            tab = (View) tab.getParent();
        }
        tab.performClick();
        host.run(Duration.ofSeconds(3));
        // Start-up dialogs would cover the page; dismissing them lets the taps that follow reach
        // it.
        for (Dialog dialog : AppHost.dialogs()) {
            dialog.dismiss();
        }
        return host;
    }

    /**
     * Searches depth-first in child order: it returns the view itself if clickable, else the first
     * clickable descendant, or null if there is none. The banner's empty page is reached this way
     * without knowing its layout.
     */
    private static View firstClickable(View view) {
        if (view.isClickable()) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = firstClickable(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void servicesGridWithTheFixCountOpensFeedbackAndTheEmptyBannerOpensTheHelpPage() throws Exception {
        Assume.assumeTrue("ObjectBox's native library does not load here", AppHost.objectBoxNativeLibraryLoads());
        AppHost host = mainTab("个人页");
        Activity main = host.current();
        List<String> texts = AppHost.texts(main.findViewById(R.id.rcy_service));
        for (String service : new String[]{"修复工具", "常见问题", "意见反馈", "设置"}) {
            assertTrue(service + " in " + texts, texts.contains(service));
        }
        // The fix tool must appear exactly once in the grid.
        assertEquals(texts.toString(), 1, texts.stream().filter("修复工具"::equals).count());
        // Robolectric's device lets the app show nothing over other apps: one permission to fix.
        TextView tips = main.findViewById(R.id.tv_fixtool_tips);
        // The label is built from the same static count, and the next assertion pins that count to
        // 1, the single missing overlay permission.
        assertEquals(MineFragment.getFixCount() + "项待修复", tips.getText().toString());
        assertEquals(1, MineFragment.getFixCount());
        // The fix guide shows below the page, not over the coins row at its top.
        View guide = main.findViewById(R.id.rly_fix_guide);
        // The guide must be visible and start at or below the scroll view's bottom edge.
        assertTrue(guide.isShown() && guide.getTop() >= main.findViewById(R.id.nested_scroll_view).getBottom());

        View feedback = AppHost.findText(main.findViewById(R.id.rcy_service), "意见反馈");
        while (!feedback.isClickable()) {
            feedback = (View) feedback.getParent();
        }
        feedback.performClick();
        host.run(Duration.ofSeconds(1));
        assertEquals(FeedbackActivity.class, host.current().getClass());
        // Finishing returns to MainActivity, so main's views are live again for the next taps.
        host.current().finish();
        host.run(Duration.ofSeconds(1));

        // No banner pictures from the server: the banner's one empty page leads to the help page.
        firstClickable(main.findViewById(R.id.cb_mine_banner)).performClick();
        host.run(Duration.ofSeconds(1));
        assertEquals(WebViewActivity.class, host.current().getClass());
        assertTrue(host.current().getIntent().getStringExtra("url").contains("service=help_service"));
        host.current().finish();
        host.run(Duration.ofSeconds(1));

        // 隐私政策 is searched from the window's root rather than the grid, because it sits outside
        // rcy_service.
        AppHost.findText(main.findViewById(R.id.rcy_service).getRootView(), "隐私政策").performClick();
        host.run(Duration.ofSeconds(1));
        assertEquals(PrivacyPolicyActivity.class, host.current().getClass());
        host.current().finish();
        host.run(Duration.ofSeconds(1));

        // 注销 closes the app; this page's answers that arrive after it leave no crash.
        Activity common = host.start(new Intent(main, SettingCommonActivity.class));
        host.run(Duration.ofSeconds(1));
        common.findViewById(R.id.item_logout_account).performClick();
        host.run(Duration.ofMillis(500));
        List<Dialog> dialogs = AppHost.dialogs();
        ((AlertDialog) dialogs.get(dialogs.size() - 1)).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        host.run(Duration.ofSeconds(3));
        assertTrue(main.isDestroyed());
    }
}
