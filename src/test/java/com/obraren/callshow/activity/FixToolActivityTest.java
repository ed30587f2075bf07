/*
 * Tests the permission-fixing screen. listed flattens the expandable list into one string, so a
 * permission's place before or after the "已开启的权限" header tells which group it is in. A row's
 * button must start the matching Android settings page. On return, a permission Android can check
 * (drawing overlays) moves groups without asking, while lock-screen display is confirmed by a
 * dialog whose negative answer keeps it in the not-granted group. Back must destroy the activity.
 */
package com.obraren.callshow.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import androidx.appcompat.app.AlertDialog;
import android.content.DialogInterface;
import android.provider.Settings;
import android.view.View;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;

import com.obraren.callshow.AppHost;
import com.obraren.callshow.R;
import com.obraren.callshow.util.AppNavigator;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSettings;

import java.time.Duration;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class FixToolActivityTest {

    /** Each row of the list, scrolled through: its group's header text, then its permission names. */
    private static String listed(Activity fixTool) {
        // Every group and child view is built fresh from the adapter, so all rows are read whether
        // or not they are on screen.
        ExpandableListView list = fixTool.findViewById(R.id.expand_list_view);
        ExpandableListAdapter adapter = list.getExpandableListAdapter();
        StringBuilder rows = new StringBuilder();
        // Groups are taken in adapter order, and each group's children follow its header in the
        // string.
        for (int g = 0; g < adapter.getGroupCount(); g++) {
            rows.append(AppHost.texts(adapter.getGroupView(g, true, null, list)));
            for (int c = 0; c < adapter.getChildrenCount(g); c++) {
                rows.append(AppHost.texts(adapter.getChildView(g, c, false, null, list)));
            }
        }
        return rows.toString();
    }

    /** The row's button ("去开启" or the granted mark) for a permission name. */
    private static View rowButton(Activity fixTool, String name, int button) {
        // The button comes from a row view the adapter builds on demand, not from the list on
        // screen, so its click runs whatever listener getChildView attached.
        ExpandableListView list = fixTool.findViewById(R.id.expand_list_view);
        ExpandableListAdapter adapter = list.getExpandableListAdapter();
        for (int g = 0; g < adapter.getGroupCount(); g++) {
            for (int c = 0; c < adapter.getChildrenCount(g); c++) {
                View row = adapter.getChildView(g, c, false, null, list);
                if (AppHost.findText(row, name) != null) {
                    return row.findViewById(button);
                }
            }
        }
        // Fails the test when no child row carries the name.
        throw new AssertionError(name + " not listed");
    }

    /** The user leaves for Android's settings page and comes back. */
    private static void settingsPageAndBack(AppHost host, Activity fixTool, String action) throws Exception {
        // getNextStartedActivity also consumes the start, so each check sees only the start that
        // the latest tap caused.
        assertEquals(action, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getAction());
        // The fix tool re-reads the permission states when the user comes back, which is why the
        // asserts run after this and the three-second run.
        host.leaveAndReturn();
        host.run(Duration.ofSeconds(3));
        // The same fix tool instance must be in front again, not a new one.
        assertEquals(fixTool, host.current());
    }

    @Test
    public void listsPermissionsByStateAndAsksAgainAfterTheSettingsPage() throws Exception {
        AppHost host = new AppHost();
        AppNavigator.openFixTool(RuntimeEnvironment.getApplication());
        host.run(Duration.ofSeconds(1));
        Activity fixTool = host.current();
        assertEquals(FixToolActivity.class, fixTool.getClass());
        String list = listed(fixTool);
        // At first, the overlay and call-screen replacement rows are listed before the granted
        // header, and lock-screen display after it.
        assertTrue(list, list.indexOf("展示来电视频") < list.indexOf("已开启的权限")
                && list.indexOf("替换来电界面") < list.indexOf("已开启的权限")
                && list.indexOf("锁屏展示来电秀") > list.indexOf("已开启的权限"));

        // Granted on the settings page: the row moves to the granted group without asking.
        rowButton(fixTool, "展示来电视频", R.id.tv_open).performClick();
        // Granted after the tap and before returning, as a user would do on the settings page.
        ShadowSettings.setCanDrawOverlays(true);
        settingsPageAndBack(host, fixTool, Settings.ACTION_MANAGE_OVERLAY_PERMISSION);
        // Overlay permission can be checked directly, so no confirmation dialog is shown.
        assertTrue(AppHost.dialogs().isEmpty());
        list = listed(fixTool);
        assertTrue(list, list.indexOf("展示来电视频") > list.indexOf("已开启的权限"));

        // Android can't tell whether lock-screen display is on: the user is asked and answers "no".
        rowButton(fixTool, "锁屏展示来电秀", R.id.iv_ok).performClick();
        // Lock-screen display is reached through the app's details page in settings.
        settingsPageAndBack(host, fixTool, Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        List<android.app.Dialog> dialogs = AppHost.dialogs();
        // Exactly one dialog: the question about lock-screen display.
        assertEquals(1, dialogs.size());
        assertTrue(AppHost.texts(dialogs.get(0).getWindow().getDecorView()).toString().contains("是否已开启【"));
        ((AlertDialog) dialogs.get(0)).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // The run lets the list rebuild after the answer.
        host.run(Duration.ofSeconds(1));
        list = listed(fixTool);
        // Answering no moves lock-screen display back above the granted header.
        assertTrue(list, list.indexOf("锁屏展示来电秀") < list.indexOf("已开启的权限"));
        // Back closes the screen and stops its endless dash-line animation.
        fixTool.findViewById(R.id.iv_back).performClick();
        host.run(Duration.ofMillis(200));
        // The screen is destroyed, and not just finishing, after 200 ms of app time.
        assertTrue(fixTool.isDestroyed());
    }
}
