/*
 * Opens the "听音乐" tab from the main screen and exercises a listed ring's set-ring button. The
 * first test refuses WRITE_SETTINGS so the permission prompt appears, grants it, and comes back
 * from the settings screen. It then uses SetRingDialog's cancel button to set the ring for one
 * contact chosen in ContactSelectActivity, and its confirm button to make the ring the default.
 * The other tests check that the prompt keeps its text when the activity is recreated, and that a
 * refresh with the backend stopped ends the spinner with an error toast.
 */
package com.obraren.callshow.ring.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AppOpsManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Process;
import android.provider.ContactsContract;
import android.provider.Settings;
import android.view.View;

import com.obraren.callshow.AppHost;
import com.obraren.callshow.BackendTestBase;
import com.obraren.callshow.R;
import com.obraren.callshow.activity.ContactSelectActivity;
import com.obraren.callshow.activity.MainActivity;
import com.obraren.callshow.activity.ThemeDetailsActivityApplyTest;
import com.obraren.callshow.base.util.PrefUtil;
import com.obraren.callshow.fragment.RecommendShowFragmentTest;
import com.obraren.callshow.view.dialog.SetRingDialog;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;

import org.junit.Assume;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;
import java.util.List;

/** A listed ring set for a chosen contact, then as the default ringtone. */
@RunWith(RobolectricTestRunner.class)
public class RingChildListFragmentTest extends BackendTestBase {

    /**
     * Walks up from the title's view to the first ancestor holding tv_set_crbt, taps it, and runs
     * a second so the next dialog can appear.
     */
    private static void tapSetRing(AppHost host, String title) throws Exception {
        View row = AppHost.findText(host.current().findViewById(R.id.rv_ring_list), title);
        while (row.findViewById(R.id.tv_set_crbt) == null) {
            row = (View) row.getParent();
        }
        row.findViewById(R.id.tv_set_crbt).performClick();
        host.run(Duration.ofSeconds(1));
    }

    private static void tapInSetRingDialog(AppHost host, int button) throws Exception {
        // Clicks the button only on SetRingDialogs, skipping the permission prompt and any other
        // dialog. It then runs three seconds for the download and the writes that follow.
        AppHost.dialogs().stream().filter(d -> d instanceof SetRingDialog).forEach(d -> d.findViewById(button).performClick());
        host.run(Duration.ofSeconds(3));
    }

    @Test
    public void setsTheRingForAChosenContactThenAsTheDefaultRingtone() throws Exception {
        Assume.assumeTrue("ObjectBox's native library does not load here", AppHost.objectBoxNativeLibraryLoads());
        Application app = RuntimeEnvironment.getApplication();
        AppOpsManager appOps = (AppOpsManager) app.getSystemService(Context.APP_OPS_SERVICE);
        // MODE_ERRORED makes the app see write-settings as not granted, so the first tap leads to
        // the prompt instead of the choice.
        shadowOf(appOps).setMode(AppOpsManager.OPSTR_WRITE_SETTINGS, Process.myUid(), app.getPackageName(), AppOpsManager.MODE_ERRORED);
        // Registers ThemeDetailsActivityApplyTest's contacts provider under the contacts
        // authority. It records the URI and the values of the last update, which are read back
        // after the contact is chosen.
        Robolectric.setupContentProvider(ThemeDetailsActivityApplyTest.Contacts.class, ContactsContract.AUTHORITY);
        AppHost host = RecommendShowFragmentTest.toMain();
        RingListFragmentTest.tap(AppHost.findText(host.current().getWindow().getDecorView(), "听音乐"));
        host.run(Duration.ofSeconds(3));
        Activity main = host.current();
        assertEquals(MainActivity.class, main.getClass());
        // Captured before any action, so the test can show that the contact path keeps the default
        // ringtone and the default path changes it.
        Uri before = RingtoneManager.getActualDefaultRingtoneUri(app, RingtoneManager.TYPE_RINGTONE);

        // Without "modify system settings" the app asks for it first; once the user allows it, the choice shows.
        tapSetRing(host, "清晨的风");
        // The prompt is the most recently opened dialog. Its open button leads toward the system
        // settings screen.
        AppHost.dialogs().get(AppHost.dialogs().size() - 1).findViewById(R.id.open).performClick();
        shadowOf(appOps).setMode(AppOpsManager.OPSTR_WRITE_SETTINGS, Process.myUid(), app.getPackageName(), AppOpsManager.MODE_ALLOWED);
        // The result delivered is a cancelled one. The choice that shows next therefore follows
        // the re-granted app op, not the result code.
        shadowOf(main).receiveResult(new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS, Uri.parse("package:" + app.getPackageName())),
                Activity.RESULT_CANCELED, null);
        host.run(Duration.ofSeconds(1));

        // "特定联系人": the ring is downloaded but not made the default; the contacts are asked for.
        tapInSetRingDialog(host, R.id.btn_dialog_cancel);
        // The cancel button is the "特定联系人" choice. It asks for contacts permission, granted here,
        // and then opens ContactSelectActivity.
        assertTrue(host.answerPermissions(true));
        host.run(Duration.ofSeconds(1));
        Activity select = host.current();
        assertEquals(ContactSelectActivity.class, select.getClass());
        RingListFragmentTest.tap(AppHost.findText(select.findViewById(R.id.rcy_contact), "张三"));
        select.findViewById(R.id.btn_sure).performClick();
        host.run(Duration.ofSeconds(3));
        String ring = PrefUtil.getString("5001");
        // The downloaded file's path is stored under the ring's id "5001", and the name ends with
        // title then id: "-清晨的风-5001.aac".
        assertTrue(ring, new File(ring).length() > 0 && ring.endsWith("-清晨的风-5001.aac"));
        assertEquals(before, RingtoneManager.getActualDefaultRingtoneUri(app, RingtoneManager.TYPE_RINGTONE));
        assertEquals(Uri.withAppendedPath(ContactsContract.Contacts.CONTENT_URI, "1"), ThemeDetailsActivityApplyTest.Contacts.updated);
        String contactRing = ThemeDetailsActivityApplyTest.Contacts.values.getAsString(ContactsContract.Contacts.CUSTOM_RINGTONE);
        assertTrue(contactRing, contactRing.startsWith("content://media/"));

        // "默认来电铃声": the downloaded file becomes the system's default ringtone.
        tapSetRing(host, "清晨的风");
        // Confirm is the "默认来电铃声" choice. Write-settings is already granted, so no prompt comes in
        // between.
        tapInSetRingDialog(host, R.id.btn_dialog_confirm);
        Uri now = RingtoneManager.getActualDefaultRingtoneUri(app, RingtoneManager.TYPE_RINGTONE);
        assertNotEquals(before, now);
        // setRingCrbtId and currentRingName record which ring was last made the default.
        assertEquals("5001", PrefUtil.getString("setRingCrbtId"));
        assertEquals("清晨的风", PrefUtil.getString("currentRingName"));
    }

    @Test
    public void theModifySettingsPromptKeepsItsRingTextWhenTheScreenIsRecreated() throws Exception {
        Assume.assumeTrue("ObjectBox's native library does not load here", AppHost.objectBoxNativeLibraryLoads());
        Application app = RuntimeEnvironment.getApplication();
        AppOpsManager appOps = (AppOpsManager) app.getSystemService(Context.APP_OPS_SERVICE);
        shadowOf(appOps).setMode(AppOpsManager.OPSTR_WRITE_SETTINGS, Process.myUid(), app.getPackageName(), AppOpsManager.MODE_ERRORED);
        AppHost host = RecommendShowFragmentTest.toMain();
        RingListFragmentTest.tap(AppHost.findText(host.current().getWindow().getDecorView(), "听音乐"));
        host.run(Duration.ofSeconds(3));
        tapSetRing(host, "清晨的风");
        // The prompt text, including its embedded newline, is what must survive recreation.
        String tip = "允许修改系统设置,\n铃声才能设置成功";
        assertTrue(AppHost.texts(AppHost.dialogs().get(AppHost.dialogs().size() - 1).getWindow().getDecorView()).contains(tip));

        // The screen is rebuilt (a rotation, say): the prompt comes back with the same text.
        host.current().recreate();
        host.run(Duration.ofSeconds(1));
        List<String> texts = AppHost.texts(AppHost.dialogs().get(AppHost.dialogs().size() - 1).getWindow().getDecorView());
        assertTrue(texts.toString(), texts.contains(tip));
    }

    @Test
    public void aFailedRefreshStopsTheSpinnerAndSaysSo() throws Exception {
        Assume.assumeTrue("ObjectBox's native library does not load here", AppHost.objectBoxNativeLibraryLoads());
        AppHost host = RecommendShowFragmentTest.toMain();
        RingListFragmentTest.tap(AppHost.findText(host.current().getWindow().getDecorView(), "听音乐"));
        host.run(Duration.ofSeconds(3));
        SmartRefreshLayout list = host.current().findViewById(R.id.srl_ring_list);
        // The backend is down only for this refresh. The finally block restarts it even if the
        // refresh throws, so later tests still have it.
        AppHost.stopBackend();
        try {
            list.autoRefresh();
            host.run(Duration.ofSeconds(3));
        } finally {
            AppHost.startBackend();
        }
        // RefreshState.None means the header finished instead of staying in its refreshing state.
        // The latest toast must carry the network error text.
        assertEquals(RefreshState.None, list.getState());
        assertEquals("网络出错，请重试", ShadowToast.getTextOfLatestToast());
    }
}
