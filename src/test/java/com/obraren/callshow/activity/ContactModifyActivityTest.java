/*
 * Tests the my-theme screen, ContactModifyActivity, which SettingActivity's item opens once the
 * contacts permission is answered. A stub provider supplies three contacts, and themes saved
 * through ThemeManager into a store emptied before each test decide what each contact row shows.
 * Tapping a row opens a non-local theme in ThemeDetailsActivity, plays a local video in
 * SimpleVideoPlayActivity, and opens nothing for a contact with no theme. The second test checks
 * that refusing the permission keeps settings in front and that empty state reads "未设置" for both
 * names.
 */
package com.obraren.callshow.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.obraren.callshow.AppHost;
import com.obraren.callshow.ReadOnlyProvider;
import com.obraren.callshow.R;
import com.obraren.callshow.base.bean.ThemeData;
import com.obraren.callshow.base.util.PrefUtil;
import com.obraren.callshow.bean.VideoActivityData;
import com.obraren.callshow.util.BoxStoreHolder;
import com.obraren.callshow.util.ThemeManager;

import org.junit.Assume;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ContactModifyActivityTest {

    /** The device's contacts: three people, each with one number. */
    public static class Contacts extends ReadOnlyProvider {
        /**
         * The uri, selection and order are ignored, so every contacts query gets the same three
         * rows. The values fill the requested projection by position, so a projection of other
         * than three columns makes MatrixCursor.addRow throw. The first number is written with
         * spaces, yet the test expects that contact to show theme t2, saved as "13800138000". So
         * the app's number matching must ignore the spaces.
         */
        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor cursor = new MatrixCursor(projection);
            cursor.addRow(new Object[]{"1", "张三", "138 0013 8000"});
            cursor.addRow(new Object[]{"2", "李四", "13900139000"});
            cursor.addRow(new Object[]{"3", "王五", "13700137000"});
            return cursor;
        }
    }

    /**
     * JUnit builds a new instance for each test, so each test drives its own AppHost.
     */
    private final AppHost host = new AppHost();
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Builds a theme record for ThemeManager. In the first test, t1 has no phone and is current,
     * so it is the one the header shows. t2 and t3 are tied to contact numbers, and only t3 is
     * local.
     */
    private static ThemeData theme(String id, String title, String phone, boolean local, boolean current) {
        ThemeData data = new ThemeData();
        data.setId(id);
        data.setTitle(title);
        data.setTheme(true);
        data.setPhoneNumber(phone);
        data.setLocal(local);
        data.setCurrentTheme(current);
        return data;
    }

    @Before
    public void setUp() {
        // Skips rather than fails where ObjectBox can't load, because the next line and
        // ThemeManager use the store.
        Assume.assumeTrue("ObjectBox's native library does not load here", AppHost.objectBoxNativeLibraryLoads());
        // Clears themes saved by an earlier test so they can't appear in this test's rows or in
        // the header.
        BoxStoreHolder.getBoxStore().boxFor(ThemeData.class).removeAll();
        // Registers the stub under the contacts authority so the app's contact queries reach it.
        Robolectric.setupContentProvider(Contacts.class, ContactsContract.AUTHORITY);
    }

    /**
     * Starts settings, taps the my-theme item, and answers the contacts request with
     * grantContacts. It returns whatever activity is in front afterwards: ContactModifyActivity on
     * a grant, or SettingActivity on a denial. The short runs between steps let each screen and
     * the permission request appear before the next step.
     */
    private Activity openFromSettings(boolean grantContacts) throws Exception {
        host.start(new Intent(app, SettingActivity.class));
        host.run(Duration.ofSeconds(1));
        host.current().findViewById(R.id.item_mine_theme).performClick();
        host.run(Duration.ofMillis(500));
        assertTrue(host.answerPermissions(grantContacts));
        host.run(Duration.ofSeconds(1));
        return host.current();
    }

    @Test
    public void contactsWithTheirThemesAndTheCurrentThemeAndRingThenARowOpensItsTheme() throws Exception {
        ThemeManager.saveTheme(theme("t1", "星空", null, false, true));
        ThemeManager.saveTheme(theme("t2", "海浪", "13800138000", false, false));
        ThemeManager.saveTheme(theme("t3", "我的视频", "13900139000", true, false));
        // The header's ring name is read from this preference, so "夏日" must appear beside the
        // current theme "星空".
        PrefUtil.putString("currentRingName", "夏日");

        Activity mine = openFromSettings(true);
        assertEquals(ContactModifyActivity.class, mine.getClass());
        List<String> texts = AppHost.texts(mine.getWindow().getDecorView());
        assertTrue(texts.toString(), texts.containsAll(List.of("我的主题", "星空", "夏日",
                "张三", "海浪", "修改", "李四", "我的视频", "王五", "未设置来电秀", "设置")));

        RecyclerView rows = mine.findViewById(R.id.rcy_contact);
        // Rows are found by their text and not by fixed positions, so the test does not depend on
        // the order in which the app lists contacts.
        rows.findViewHolderForAdapterPosition(indexOf(rows, "张三")).itemView.performClick();
        Intent detail = shadowOf(app).getNextStartedActivity();
        assertEquals(ThemeDetailsActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("mine_theme", ((VideoActivityData) detail.getParcelableExtra("data1")).getType());
        // data2 is an index into ThemeManager.getThemes(), so it must point at t2, the theme tied
        // to the first contact's number.
        assertEquals("t2", ThemeManager.getThemes().get(detail.getIntExtra("data2", -1)).getId());

        rows.findViewHolderForAdapterPosition(indexOf(rows, "李四")).itemView.performClick();
        Intent play = shadowOf(app).getNextStartedActivity();
        assertEquals(SimpleVideoPlayActivity.class.getName(), play.getComponent().getClassName());
        // The local theme is played straight from its stored video-with-audio file, and the detail
        // pager is not opened.
        assertEquals(ThemeManager.getLocalContactThemeVideoWithAudioPath("t3"), play.getStringExtra("path"));

        rows.findViewHolderForAdapterPosition(indexOf(rows, "王五")).itemView.performClick();
        // The third contact has no theme, so its row shows "未设置来电秀" and a tap starts nothing.
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void contactsDeniedStaysOnSettingsAndWithNothingSetBothNamesReadNotSet() throws Exception {
        // With the permission denied, settings stays in front and nothing is started.
        assertEquals(SettingActivity.class, openFromSettings(false).getClass());
        assertNull(shadowOf(app).getNextStartedActivity());

        // Closes the first settings screen before the second openFromSettings starts another one.
        host.current().finish();
        Activity mine = openFromSettings(true);
        assertEquals(ContactModifyActivity.class, mine.getClass());
        // The store is empty and no ring name was stored, so both header names fall back to "未设置".
        assertEquals("未设置", ((TextView) mine.findViewById(R.id.tv_theme_name)).getText().toString());
        assertEquals("未设置", ((TextView) mine.findViewById(R.id.tv_ring_name)).getText().toString());
    }

    /**
     * Only attached children are scanned, so a row scrolled out of view counts as not listed. The
     * result is the row's adapter position, which is what findViewHolderForAdapterPosition
     * expects.
     */
    private static int indexOf(RecyclerView rows, String name) {
        for (int i = 0; i < rows.getChildCount(); i++) {
            if (AppHost.findText(rows.getChildAt(i), name) != null) {
                return rows.getChildAdapterPosition(rows.getChildAt(i));
            }
        }
        throw new AssertionError(name + " not listed");
    }
}
