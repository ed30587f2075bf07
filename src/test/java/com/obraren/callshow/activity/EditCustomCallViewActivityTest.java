/*
 * Tests the editor for the custom call screen. openEditor starts EditCustomCallViewActivity: the
 * "edit_type" extra 2 lists button sets, while 1 or no extra lists answer ways. A pick previews at
 * once but is written to CallView's ObjectBox box only on save, and back leaves the box untouched.
 * Afterwards, a new CallView attached to the editor's window must show the saved choice: the
 * chosen button icons, or the centre view for a slide way. The box is emptied before each test, so
 * counts start from zero.
 */
package com.obraren.callshow.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.obraren.callshow.AppHost;
import com.obraren.callshow.R;
import com.obraren.callshow.base.bean.CustomCallEntity;
import com.obraren.callshow.call.CallView;


import org.junit.Assume;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class EditCustomCallViewActivityTest {

    /**
     * Created in setUp after the ObjectBox check, so a skipped test never builds one.
     */
    private AppHost host;

    @Before
    public void clearSavedCall() {
        Assume.assumeTrue("ObjectBox's native library does not load here", AppHost.objectBoxNativeLibraryLoads());
        host = new AppHost();
        // The box must be initialised before customCallBox is used; removeAll then drops any call
        // saved by another test.
        CallView.initCustomCallBox();
        CallView.customCallBox.removeAll();
    }

    /** Opens the editor with the intent CustomSettingFragment builds for custom_button / custom_way. */
    private Activity openEditor(Integer editType) throws Exception {
        // The extra is left out when editType is null, which exercises the editor's default of
        // listing answer ways.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), EditCustomCallViewActivity.class);
        if (editType != null) {
            intent.putExtra("edit_type", editType);
        }
        Activity editor = host.start(intent);
        host.run(Duration.ofSeconds(1));
        return editor;
    }

    /** Scrolls the row into view, as its user does, and taps it. */
    private void tap(RecyclerView list, int position) throws Exception {
        // findViewHolderForAdapterPosition returns null for a row that is not laid out. So the row
        // is scrolled to first, and 200 ms of app time lets the list lay it out.
        list.scrollToPosition(position);
        host.run(Duration.ofMillis(200));
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    private static boolean highlighted(RecyclerView list, int position) {
        TextView title = list.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.text);
        // A row counts as picked only when its title has exactly this color; any other color,
        // including the default, reads as not picked.
        return title.getCurrentTextColor() == Color.parseColor("#CE37DF");
    }

    private static int resId(ImageView view) {
        // getCreatedFromResId gives the resource the drawable was loaded from, so an icon can be
        // compared with R.mipmap ids.
        return shadowOf(view.getDrawable()).getCreatedFromResId();
    }

    @Test
    public void buttonSetPickedAndSavedIsShownByTheCallScreen() throws Exception {
        Activity editor = openEditor(2);
        assertEquals("选择按钮", ((TextView) editor.findViewById(R.id.custom_title)).getText().toString());
        RecyclerView sets = editor.findViewById(R.id.custom_rv);
        // Eight button sets are offered.
        assertEquals(8, sets.getAdapter().getItemCount());
        // Position 2 is the set whose accept and reject icons are the laohu mipmaps checked below.
        tap(sets, 2);
        editor.findViewById(R.id.save).performClick();
        host.run(Duration.ofSeconds(2));

        // getSavedCustomCall reads the record back from the box, and it holds both the row picked
        // and the resources that row stands for.
        CustomCallEntity saved = CallView.getSavedCustomCall();
        assertEquals(2, saved.getButtonPosition());
        assertEquals(R.mipmap.ic_call_custom_accept_laohu, saved.getAcceptRes());
        assertEquals(R.mipmap.ic_call_custom_reject_laohu, saved.getRejectRes());
        // Exactly one record: the box was emptied in setUp and one save adds one.
        assertEquals(1, CallView.customCallBox.count());

        CallView callScreen = new CallView(editor);
        ((ViewGroup) editor.getWindow().getDecorView()).addView(callScreen);
        // The new call screen reads the saved record; 200 ms lets it lay out before its icons are
        // compared.
        host.run(Duration.ofMillis(200));
        assertEquals(R.mipmap.ic_call_custom_accept_laohu, resId(callScreen.findViewById(R.id.btn_accept)));
        assertEquals(R.mipmap.ic_call_custom_reject_laohu, resId(callScreen.findViewById(R.id.btn_reject)));
    }

    @Test
    public void answerWaySlideUpSavedAndHighlightedOnReturnWhileBackSavesNothing() throws Exception {
        Activity editor = openEditor(null);
        assertEquals("接挂模式", ((TextView) editor.findViewById(R.id.custom_title)).getText().toString());
        RecyclerView ways = editor.findViewById(R.id.custom_rv);
        // Three answer ways, listed in this order.
        assertEquals(3, ways.getAdapter().getItemCount());
        assertEquals(Arrays.asList("按钮模式", "上下滑动", "左右滑动"), AppHost.texts(ways));
        // With nothing saved, the first way, the button mode, is highlighted.
        assertTrue(highlighted(ways, 0));
        tap(ways, 1);
        FrameLayout.LayoutParams buttons = (FrameLayout.LayoutParams) ((CallView) editor.findViewById(R.id.call_view)).getButtonLayout().getLayoutParams();
        // Tapping the up-and-down way previews it at once by lifting the button layout off the
        // bottom.
        assertTrue(buttons.bottomMargin > 0);
        editor.findViewById(R.id.back).performClick();
        host.run(Duration.ofSeconds(1));
        // Back after a preview saves nothing, so the box is still empty.
        assertEquals(0, CallView.customCallBox.count());

        editor = openEditor(1);
        ways = editor.findViewById(R.id.custom_rv);
        tap(ways, 1);
        editor.findViewById(R.id.save).performClick();
        host.run(Duration.ofSeconds(1));
        // Row 1 is stored as way 2 and as position 1, so the way code and the row index differ by
        // one here.
        assertEquals(2, CallView.getSavedCustomCall().getWay());
        assertEquals(1, CallView.getSavedCustomCall().getWayPosition());
        editor.findViewById(R.id.back).performClick();
        host.run(Duration.ofSeconds(1));

        editor = openEditor(1);
        ways = editor.findViewById(R.id.custom_rv);
        // Reopening reads the saved row back and highlights it instead of the first one.
        assertTrue(highlighted(ways, 1));
        assertFalse(highlighted(ways, 0));
        CallView callScreen = new CallView(editor);
        ((ViewGroup) editor.getWindow().getDecorView()).addView(callScreen);
        host.run(Duration.ofMillis(200));
        // A call screen built from this record shows the centre view that the slide way uses.
        assertEquals(View.VISIBLE, callScreen.findViewById(R.id.btn_center_view).getVisibility());
    }
}
