/*
 * Walks the Mine tab, titled 个人页, of the app that RecommendShowFragmentTest.toMain starts. It
 * checks the coin balance and cash-out amounts, the dialog each cash-out choice opens when a
 * condition is unmet, the withdrawal rules and record screens, and WeChat binding in its own
 * activity. The Mine-tab tests dismiss the start-up dialogs first, so the later lastDialog lookups
 * see the dialogs their own taps open. They also advance the app with host.run after each tap, so
 * posted work and server answers arrive before the assertions.
 */
package com.obraren.callshow.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import com.obraren.callshow.AppHost;
import com.obraren.callshow.BackendTestBase;
import com.obraren.callshow.R;
import com.obraren.callshow.activity.MainActivity;
import com.obraren.callshow.activity.WechatBindActivity;
import com.obraren.callshow.activity.WithdrawRecordActivity;
import com.obraren.callshow.activity.WithdrawRulesActivity;

import org.junit.Assume;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.List;

/** My coins and the cash-out choices on the Mine tab, the withdrawal rules and record, and WeChat binding. */
@RunWith(RobolectricTestRunner.class)
public class MineCashOutTest extends BackendTestBase {

    /**
     * The tab label is not clickable itself, so the loop climbs to its first clickable ancestor.
     * After the tap, three seconds pass before MineFragment's view is fetched.
     */
    private static View mineTab(AppHost host) throws Exception {
        View tab = AppHost.findText(host.current().getWindow().getDecorView(), "个人页");
        while (!tab.isClickable()) {
            tab = (View) tab.getParent();
        }
        tab.performClick();
        host.run(Duration.ofSeconds(3));
        return TaskCenterFragmentTest.page(host, MineFragment.class);
    }

    /**
     * Asserts that the text exists before climbing, so a missing label fails with that text as the
     * message instead of a NullPointerException.
     */
    private static void tap(View page, String text) {
        View view = AppHost.findText(page, text);
        assertNotNull(text, view);
        while (!view.isClickable()) {
            view = (View) view.getParent();
        }
        view.performClick();
    }

    @Test
    public void coinsAndCashOutChoicesEachAskForWhatIsMissing() throws Exception {
        // Skipped, not failed, where the ObjectBox native library cannot load.
        Assume.assumeTrue("ObjectBox's native library does not load here", AppHost.objectBoxNativeLibraryLoads());
        AppHost host = RecommendShowFragmentTest.toMain();
        for (Dialog dialog : AppHost.dialogs()) {
            dialog.dismiss();
        }
        View mine = mineTab(host);
        List<String> shown = AppHost.texts(mine);
        // The balance starts at zero coins, shown as 约0.00元.
        assertTrue(shown.toString(), shown.contains("约0.00元"));
        assertEquals(View.VISIBLE, mine.findViewById(R.id.view_new_user_reward).getVisibility());
        // Up to three amounts besides the new-user one.
        for (String amount : new String[]{"10", "100000 金币", "30", "50"}) {
            assertTrue(amount + " in " + shown, shown.contains(amount));
        }

        // A new user's 0.3 yuan entry first counts down to the day's end.
        mine.findViewById(R.id.view_new_user_reward).performClick();
        host.run(Duration.ofMillis(200));
        // 200 ms is enough for the countdown dialog to appear; its 继续 button identifies it.
        Dialog timer = TaskCenterFragmentTest.lastDialog();
        assertTrue(TaskCenterFragmentTest.texts(timer).toString(), TaskCenterFragmentTest.texts(timer).contains("继续"));
        timer.dismiss();

        // With zero coins, the 10 choice opens the 金币不足 dialog.
        tap(mine, "10");
        host.run(Duration.ofSeconds(1));
        Dialog notEnough = TaskCenterFragmentTest.lastDialog();
        assertTrue(TaskCenterFragmentTest.texts(notEnough).contains("金币不足"));
        notEnough.dismiss();

        // The 50 yuan choice needs the check-in streak first; its button leads to the task centre.
        tap(mine, "50");
        host.run(Duration.ofSeconds(1));
        Dialog streak = TaskCenterFragmentTest.lastDialog();
        assertTrue(TaskCenterFragmentTest.texts(streak).contains("去签到"));
        streak.getWindow().getDecorView().findViewById(R.id.btn_sure).performClick();
        // peek leaves the intent queued; the task centre is MainActivity opened with the int extra
        // "tab" set to 107.
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(107, next.getIntExtra("tab", -1));
        host.run(Duration.ofSeconds(1));
    }

    @Test
    public void withdrawalRulesAndAnEmptyRecordOpenFromMine() throws Exception {
        Assume.assumeTrue("ObjectBox's native library does not load here", AppHost.objectBoxNativeLibraryLoads());
        AppHost host = RecommendShowFragmentTest.toMain();
        for (Dialog dialog : AppHost.dialogs()) {
            dialog.dismiss();
        }
        View mine = mineTab(host);
        mine.findViewById(R.id.btn_withdraw_rule).performClick();
        host.run(Duration.ofSeconds(1));
        assertEquals(WithdrawRulesActivity.class, host.current().getClass());
        List<String> rules = AppHost.texts(host.current().getWindow().getDecorView());
        // The first rule is matched by prefix because its text goes on past the asserted words.
        assertTrue(rules.toString(), rules.contains("提现规则") && rules.stream().anyMatch(t -> t.startsWith("1.提现将在1-3个工作日审批到账")));
        host.current().findViewById(R.id.iv_back).performClick();
        host.run(Duration.ofSeconds(1));

        mine.findViewById(R.id.btn_withdraw_record).performClick();
        host.run(Duration.ofSeconds(2));
        assertEquals(WithdrawRecordActivity.class, host.current().getClass());
        assertTrue(AppHost.texts(host.current().getWindow().getDecorView()).contains("提现记录"));
        androidx.recyclerview.widget.RecyclerView records = host.current().findViewById(R.id.rcy_redord);
        // The account has made no withdrawals, so the record list's adapter holds zero rows.
        assertEquals(0, records.getAdapter().getItemCount());
    }

    @Test
    public void wechatBindingFailsBecauseSignInNeverSucceeds() throws Exception {
        // The Intent WechatBindActivity.start builds for the Mine tab's cash-out.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WechatBindActivity.class)
                .putExtra("pageName", "个人页").putExtra("dialogName", 81);
        // The activity is built straight from the intent, without toMain or the Mine tab, so this
        // test runs without the ObjectBox check.
        ActivityController<WechatBindActivity> controller = Robolectric.buildActivity(WechatBindActivity.class, intent).setup();
        Activity bind = controller.get();
        bind.findViewById(R.id.btn_login).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // After the failure toast, the result code stays RESULT_CANCELED and the activity does not
        // finish, so the user can try again.
        assertEquals("微信绑定失败，请重试！", ShadowToast.getTextOfLatestToast());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(bind).getResultCode());
        assertFalse(bind.isFinishing());
    }
}
