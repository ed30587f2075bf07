package com.obraren.callshow.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Intent;
import android.provider.Settings;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.obraren.callshow.AppHost;
import com.obraren.callshow.BackendTestBase;
import com.obraren.callshow.R;
import com.obraren.callshow.activity.MainActivity;
import com.obraren.callshow.base.util.PrefUtil;

import org.junit.Assume;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSettings;

import java.time.Duration;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class TaskCenterFragmentTest extends BackendTestBase {

    static View page(AppHost host, Class<? extends Fragment> type) {
        for (Fragment f : ((MainActivity) host.current()).getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return f.getView();
            }
        }
        throw new AssertionError("no " + type.getSimpleName() + " page");
    }

    static Dialog lastDialog() {
        List<Dialog> dialogs = AppHost.dialogs();
        assertFalse("no dialog", dialogs.isEmpty());
        return dialogs.get(dialogs.size() - 1);
    }

    static List<String> texts(Dialog dialog) {
        return AppHost.texts(dialog.getWindow().getDecorView());
    }

    /** The list row that shows this text, as a user taps it. */
    static View row(View page, String text) {
        View view = AppHost.findText(page, text);
        assertNotNull(text, view);
        while (!(view.getParent() instanceof RecyclerView)) {
            view = (View) view.getParent();
        }
        return view;
    }

    /** The coins the header shows. */
    private static int coins(View page) {
        return Integer.parseInt(((TextView) page.findViewById(R.id.tv_my_coin)).getText().toString());
    }

    @Test
    public void newUserRedPacketWithoutItsAdLeadsToTheSignDialogAndCheckInPaysTheFirstDayThenWaits() throws Exception {
        Assume.assumeTrue("ObjectBox's native library does not load here", AppHost.objectBoxNativeLibraryLoads());
        AppHost host = RecommendShowFragmentTest.toMain();
        View page = page(host, TaskCenterFragment.class);
        int before = coins(page);
        Dialog reward = lastDialog();
        assertTrue(texts(reward).contains("继续即表明同意《用户协议》《隐私政策》及《提现规则》"));
        assertFalse(PrefUtil.isNewUserRewardAvailable());

        // The reward needs a video ad first; the ad stand-in fails, so the code goes on to the sign dialog.
        reward.getWindow().getDecorView().findViewById(R.id.btn_positive).performClick();
        host.run(Duration.ofSeconds(3));
        Dialog sign = lastDialog();
        assertTrue(texts(sign).toString(), texts(sign).contains("普通签到"));

        sign.getWindow().getDecorView().findViewById(R.id.btn_normal_sign).performClick();
        host.run(Duration.ofSeconds(3));
        List<String> coin = texts(lastDialog());
        assertTrue(coin.toString(), coin.contains("恭喜签到成功，获得") && coin.contains("+100"));
        assertEquals(before + 100, coins(page));

        // A second check-in the same day waits for its countdown; the dialog then offers the wheel instead.
        page.findViewById(R.id.tv_task_signin).performClick();
        host.run(Duration.ofSeconds(2));
        List<String> waiting = texts(lastDialog());
        assertTrue(waiting.toString(), waiting.contains("赚更多现金") && !waiting.contains("普通签到"));
        assertTrue(waiting.toString(), waiting.stream().anyMatch(t -> t.startsWith("下次领取奖励倒计时 09:")));
    }

    @Test
    public void taskListShowsEachTaskAndItsProgressAndEachTypeDoesItsOwnAction() throws Exception {
        Assume.assumeTrue("ObjectBox's native library does not load here", AppHost.objectBoxNativeLibraryLoads());
        AppHost host = RecommendShowFragmentTest.toMain();
        View page = page(host, TaskCenterFragment.class);
        int before = coins(page);
        List<String> shown = AppHost.texts(page);
        for (String task : new String[]{"新人奖励", "首次设置来电秀(0/1)", "每日任务", "浏览来电视频(0/3)", "限时推荐", "开启通知提醒(0/1)"}) {
            assertTrue(task + " in " + shown, shown.contains(task));
        }
        // The ad preview shows only while a video ad is asked for.
        assertFalse(shown.toString(), shown.contains("恭喜获得金币奖励"));
        // The step counter reports no steps here, so no step coin can be claimed.
        assertEquals("0", ((TextView) page.findViewById(R.id.tv_today_step)).getText().toString());
        assertEquals(View.GONE, page.findViewById(R.id.menu_coin1).getVisibility());

        // Notifications are off: the task opens their settings, and pays once the user comes back with them on.
        NotificationManager notifications = RuntimeEnvironment.getApplication().getSystemService(NotificationManager.class);
        shadowOf(notifications).setNotificationsEnabled(false);
        row(page, "开启通知提醒(0/1)").performClick();
        Intent settings = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Settings.ACTION_APP_NOTIFICATION_SETTINGS, settings.getAction());
        host.run(Duration.ofSeconds(1));
        assertEquals(before, coins(page));
        shadowOf(notifications).setNotificationsEnabled(true);
        host.leaveAndReturn();
        host.run(Duration.ofSeconds(3));
        List<String> coin = texts(lastDialog());
        assertTrue(coin.toString(), coin.contains("+200"));
        assertTrue(AppHost.texts(page).contains("开启通知提醒(1/1)"));
        assertEquals(before + 200, coins(page));
        // A task already done takes no more taps.
        int dialogs = AppHost.dialogs().size();
        row(page, "开启通知提醒(1/1)").performClick();
        host.run(Duration.ofSeconds(2));
        assertEquals(dialogs, AppHost.dialogs().size());
        assertEquals(before + 200, coins(page));

        // The call-show permission task opens the permission page, and pays once the user comes back with the permission on.
        row(page, "开启来电秀权限(0/1)").performClick();
        host.run(Duration.ofSeconds(1));
        ShadowSettings.setCanDrawOverlays(true);
        host.leaveAndReturn();
        host.run(Duration.ofSeconds(3));
        assertTrue(AppHost.texts(page).contains("开启来电秀权限(1/1)"));
        assertEquals(before + 400, coins(page));

        // The video-ad task pays only after its ad, which the stand-in never shows.
        row(page, "观看激励视频(0/5)").performClick();
        host.run(Duration.ofSeconds(3));
        assertTrue(AppHost.texts(page).contains("观看激励视频(0/5)"));

        // Browsing call-show videos is done on the home tab.
        row(page, "浏览来电视频(0/3)").performClick();
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(7, next.getIntExtra("tab", -1));
    }
}
