/*
 * Checks the 来电赚 feed's wallpaper button. The tap first saves the theme's video as a file and
 * records it, unmuted, in WallpaperPrefs. The test then plays the system live-wallpaper picker: it
 * makes the app's VideoWallpaperService the current wallpaper and returns RESULT_OK to the
 * activity. After that, the wallpaper must be active, a +100 reward shown and the first-set flag
 * cleared.
 */
package com.obraren.callshow.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AppOpsManager;
import android.app.Application;
import android.app.Dialog;
import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.media.MediaFormat;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Process;
import android.provider.Settings;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.obraren.callshow.AppHost;
import com.obraren.callshow.BackendTestBase;
import com.obraren.callshow.R;
import com.obraren.callshow.activity.MainActivity;
import com.obraren.callshow.base.bean.ThemeData;
import com.obraren.callshow.base.dialog.LoadingDialog;
import com.obraren.callshow.base.util.PrefUtil;
import com.obraren.callshow.util.ThemeManager;
import com.obraren.wallpapersdk.prefs.WallpaperPrefs;
import com.obraren.wallpapersdk.service.VideoWallpaperService;
import com.obraren.wallpapersdk.wallpaper.WallpaperUtils;

import io.objectbox.BoxStore;

import org.junit.Assume;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaExtractor;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.time.Duration;
import java.util.List;

/** From the 来电赚 feed: a theme as the live wallpaper. */
@RunWith(RobolectricTestRunner.class)
public class RecommendShowFragmentWallpaperApplyTest extends BackendTestBase {

    /**
     * Shares RecommendShowFragmentApplyTest's device setup before each test.
     */
    @Before
    public void device() {
        RecommendShowFragmentApplyTest.deviceWithClip();
    }

    @Test
    public void setsTheFirstVideoAsLiveWallpaperOnceTheSystemPickerAppliesIt() throws Exception {
        AppHost host = new AppHost();
        View item = RecommendShowFragmentApplyTest.toFeed(host);
        item.findViewById(R.id.view_video_item_wallpaper).performClick();
        // Everything the tap starts must finish here, because the prefs are read right after.
        RecommendShowFragmentApplyTest.whileLoading(host);
        Application app = RuntimeEnvironment.getApplication();
        String video = WallpaperPrefs.getDynamicWallpaper(app);
        // The video is saved under Download/wallpaper and named after the theme's title, 海边日落; the
        // file must exist, not only its stored path.
        assertTrue(video, video.endsWith("/Download/wallpaper/海边日落.mp4") && new File(video).exists());
        assertTrue(WallpaperPrefs.isMuted(app) == false);

        // The system's live-wallpaper picker: the user applies the app's wallpaper and comes back.
        ComponentName service = new ComponentName(app, VideoWallpaperService.class);
        // Robolectric's WallpaperManager needs this permission before setWallpaperComponent will
        // accept a component.
        shadowOf(app).grantPermissions("android.permission.SET_WALLPAPER_COMPONENT");
        // Setting the component first puts the wallpaper in place before the result arrives, as
        // the picker would have done.
        WallpaperManager.getInstance(app).setWallpaperComponent(service);
        shadowOf(host.current()).receiveResult(new Intent(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER)
                .putExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT, service), Activity.RESULT_OK, null);
        // Three seconds let the result handling and the reward dialog complete.
        host.run(Duration.ofSeconds(3));

        assertTrue(WallpaperUtils.isVideoWallpaperActive(app));
        assertTrue(RecommendShowFragmentApplyTest.lastDialogTexts().toString(), RecommendShowFragmentApplyTest.lastDialogTexts().contains("+100"));
        // After a successful apply, the first-set-wallpaper flag must read false.
        assertEquals(false, PrefUtil.isFirstSetWallpaper());
    }

}
