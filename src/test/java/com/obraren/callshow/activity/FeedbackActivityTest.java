/*
 * Tests the feedback form against the backend replacement. Submitting first toasts for missing
 * content and then for a missing contact. A picked image reaches the form as the result of its own
 * pick request. A submit with a contact and an image but no text must succeed, toast "反馈成功" and
 * close the form. The second test feeds seven picked images in a row and expects the add tile to
 * still be there.
 */
package com.obraren.callshow.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.EditText;

import com.obraren.callshow.AppHost;
import com.obraren.callshow.BackendTestBase;
import com.obraren.callshow.R;
import com.obraren.callshow.util.AppNavigator;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class FeedbackActivityTest extends BackendTestBase {

    /**
     * Opens the form through AppNavigator, as the app does, and waits a second so it is in front
     * before its views are read.
     */
    private static Activity open(AppHost host) throws Exception {
        AppNavigator.openFeedback(RuntimeEnvironment.getApplication());
        host.run(Duration.ofSeconds(1));
        assertEquals(FeedbackActivity.class, host.current().getClass());
        return host.current();
    }

    @Test
    public void asksForContentAndContactThenSendsTheTextWithAPickedImage() throws Exception {
        AppHost host = new AppHost();
        Activity feedback = open(host);
        feedback.findViewById(R.id.tv_submit).performClick();
        // With both fields empty, the content check comes first.
        assertEquals("请输入反馈内容", ShadowToast.getTextOfLatestToast());
        ((EditText) feedback.findViewById(R.id.edt_content)).setText("来电没有声音");
        // The counter shows typed characters against the 500 limit: "来电没有声音" is six characters,
        // giving "6/500".
        assertTrue(AppHost.texts(feedback.getWindow().getDecorView()).contains("6/500"));
        feedback.findViewById(R.id.tv_submit).performClick();
        // With content typed but no contact, the contact check fails next.
        assertEquals("请输入您的联系方式", ShadowToast.getTextOfLatestToast());

        // Only a picked image, no text: the image goes to the upload host and its address to the feedback.
        ((EditText) feedback.findViewById(R.id.edt_content)).setText("");
        ((EditText) feedback.findViewById(R.id.edt_contact)).setText("13800000000");
        // The tap sends the pick request that receiveResult answers below.
        feedback.findViewById(R.id.iv_add_pic).performClick();
        // The pick intent must match the one the activity started, so that receiveResult can pair
        // the result with that request.
        Intent pick = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI)
                .setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        File image = File.createTempFile("shot", ".jpg");
        Files.write(image.toPath(), new byte[]{(byte) 0xFF, (byte) 0xD8, 1, 2, 3});
        // The result carries a file uri to a real temp file, so the form can read the image's
        // bytes for the upload.
        shadowOf(feedback).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(image)));
        feedback.findViewById(R.id.tv_submit).performClick();
        // Three seconds let the image upload and the feedback request both be answered.
        host.run(Duration.ofSeconds(3));
        assertEquals("反馈成功", ShadowToast.getTextOfLatestToast());
        // Finishing may be under way or already complete at this point, so either state passes.
        assertTrue(feedback.isFinishing() || feedback.isDestroyed());
    }

    @Test
    public void theAddTileStaysAfterSevenPicturesSoAnEighthCanBePicked() throws Exception {
        AppHost host = new AppHost();
        Activity feedback = open(host);
        // Each pass taps the tile and returns a distinct file uri; these files are not created,
        // and only the tile's presence is checked.
        for (int i = 0; i < 7; i++) {
            feedback.findViewById(R.id.iv_add_pic).performClick();
            Intent pick = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI)
                    .setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
            shadowOf(feedback).receiveResult(pick, Activity.RESULT_OK,
                    new Intent().setData(Uri.parse("file:///sdcard/shot" + i + ".jpg")));
            // The run after each pick lets the picture grid rebind before the next tap on the
            // tile.
            host.run(Duration.ofMillis(200));
        }
        // Finding the tile by its id after seven pictures shows it was kept, so an eighth picture
        // can still be added.
        assertTrue(feedback.findViewById(R.id.iv_add_pic) != null);
    }
}
