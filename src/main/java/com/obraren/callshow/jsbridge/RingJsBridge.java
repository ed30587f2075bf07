/*
 * Lets a WebView page set the phone's ringtone. The first time a ring id is requested, setRing
 * shows a confirm dialog; confirming stops preview playback and shows an ad. When the ad is
 * closed, fails or cannot show, applyRing runs. applyRing reuses a local file whose path PrefUtil
 * stores under the ring's url, or downloads one into the ring directory, then applies it with
 * RingtoneUtil and shows either a success dialog or a permission prompt. The activity is held
 * weakly and is rechecked before each use.
 */
package com.obraren.callshow.jsbridge;

import android.app.Activity;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.util.LongSparseArray;
import android.view.View;
import android.webkit.JavascriptInterface;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentActivity;

import com.log.core.LogPrinter;
import com.obraren.callshow.base.util.PrefUtil;
import com.obraren.callshow.base.util.ToastUtil;
import com.obraren.callshow.util.AnalyticsTracker;
import com.obraren.callshow.util.AppNavigator;
import com.obraren.callshow.util.RequestUtil;
import com.obraren.callshow.util.RingtoneUtil;
import com.obraren.callshow.util.ThemeManager;
import com.obraren.callshow.view.dialog.SetRingDialog;
import com.obraren.callshow.view.dialog.SetSuccessDialog;
import com.obraren.sceneadsdk.ad.listener.AdEventListener;
import com.obraren.sceneadsdk.core.AdContainer;
import com.obraren.sceneadsdk.core.AdWorker;

import java.io.File;
import java.io.IOException;
import java.lang.ref.WeakReference;

public class RingJsBridge {

    private AdWorker sceneAd;

    /**
     * Held weakly so the bridge does not keep a finished activity alive; every use goes through
     * get() and may see null.
     */
    private WeakReference<Activity> activityRef;

    private OnStopPlayListener stopPlayListener;

    /**
     * Maps a ring id to whether its ad was closed. Only onAdClosed writes it, so an id whose ad
     * failed to load or show is asked again next time.
     */
    private LongSparseArray<Boolean> closedAdMap = new LongSparseArray<>();

    public RingJsBridge(Activity activity, OnStopPlayListener stopPlayListener){
        this.activityRef = new WeakReference<>(activity);
        this.stopPlayListener = stopPlayListener;
    }

    public void destroy() {
        if (sceneAd != null) {
            sceneAd.destroy();
        }
    }


    @JavascriptInterface
    public void closeWindow(){
        LogPrinter.debug("*** closeWindow",new Object[0]);
    }

    @JavascriptInterface
    public void changePage(String s){
        LogPrinter.debug("*** params = " + s,new Object[0]);
    }
    @JavascriptInterface
    public void setRing(String wid,String url, String wname) {

        LogPrinter.debug("" + wid+""+url+"   wname = " +wname,new Object[0]);
        // A missing activity or any empty argument ends the call silently.
        if (activityRef.get() == null || TextUtils.isEmpty(wid) || TextUtils.isEmpty(url) || TextUtils.isEmpty(wname)) {
            // 参数异常
            return;
        }

        // A wid that is not a decimal long leaves widL at 0, so all such calls share key 0 in
        // closedAdMap.
        long widL = 0;
        try {
            widL = Long.parseLong(wid);
        } catch (Exception e) {
            e.printStackTrace();
        }

        int indexOfKey = closedAdMap.indexOfKey(widL);
        // A negative indexOfKey means the id was never recorded. Example: once the ad for wid "42"
        // has been closed, 42 maps to true and the ring is applied directly.
        if (indexOfKey < 0 || !closedAdMap.get(widL, false)) {
            // 没有看过此广告，在主线程弹出设置铃声弹窗
            final long ringId = widL;
            // Dialogs must be built on the UI thread, and bridge calls arrive on a WebView thread.
            activityRef.get().runOnUiThread(() -> promptSetRing(ringId, url, wname));
        } else {
            // 此广告已经看过了，不弹广告，直接去设置来电铃声
            applyRing(url, wname);
        }

    }

    private void promptSetRing(long id, String url, String wname) {
        showSetRingDialog(id, url, wname);
    }

    /**
     * True only when a path is stored under this url and that path still names an existing regular
     * file; an empty url or a missing entry gives false.
     */
    private boolean isRingFileExists(String url) {

        if (!TextUtils.isEmpty(url)) {
            String ringPath = PrefUtil.getString(url);
            if (!TextUtils.isEmpty(ringPath)) {
                File ringFile = new File(ringPath);
                return ringFile.isFile() && ringFile.exists();
            }
        }
        return false;
    }

    /**
     * 先展示广告，广告结束后再设置来电铃声
     */
    private void showAdThenSetRing(long id, String url, String wname) {
        if (activityRef.get() == null) {
            return;
        }

        AdContainer adContainer = new AdContainer();
        adContainer.setContainer(null);

        // Uses the fixed ad id "230", and onAdLoaded shows the ad at once. The close, load-failure
        // and show-failure callbacks each lead to applyRing, so the ring is set whether or not the
        // ad is seen.
        sceneAd = new AdWorker(activityRef.get(), "230", adContainer, new AdEventListener() {
            @Override
            public void onAdLoaded() {
                LogPrinter.debug("onAdLoaded", new Object[0]);
                sceneAd.show();
            }

            @Override
            public void onAdFailed(String message) {
                LogPrinter.debug("onAdFailed", new Object[0]);
                // The last tracking argument is 0 on the failure paths and 1 when the ad is
                // displayed.
                AnalyticsTracker.trackSceneAdResult(12, "", "", "230", 0);
                applyRing(url, wname);
            }

            @Override
            public void onAdClicked() {
                LogPrinter.debug("onAdClicked", new Object[0]);
            }

            @Override
            public void onAdShowed() {
                LogPrinter.debug("onAdShowed", new Object[0]);
                AnalyticsTracker.trackSceneAdResult(12, "", "", "230", 1);
            }

            @Override
            public void onAdShowFailed() {
                LogPrinter.debug("onAdShowFailed", new Object[0]);
                AnalyticsTracker.trackSceneAdResult(12, "", "", "230", 0);
                applyRing(url, wname);
            }

            @Override
            public void onAdClosed() {
                LogPrinter.debug("onAdClosed", new Object[0]);
                // The id is marked only here, so a later setRing for it skips both the dialog and
                // the ad.
                closedAdMap.put(id, true);
                applyRing(url, wname);
            }

        });

        sceneAd.load();
    }

    /**
     * 设置来电铃声功能
     */
    private void applyRing(String url, String wname) {
        if (activityRef.get() == null) {
            return;
        }
        boolean isRingFileExists = isRingFileExists(url);
        if (isRingFileExists) {
            // 设置来电铃声
            String ringPath = PrefUtil.getString(url);
            activityRef.get().runOnUiThread(() -> showResultDialog(ringPath));
            PrefUtil.putString("currentRingName", wname);
        } else {
            String ringDir = String.valueOf(ThemeManager.getRingDir());
            // The file is named after wname inside the ring directory. A wname such as "../x"
            // resolves outside that directory and goes to onRingDownloaded with null, which ends
            // in a toast.
            String destPath = ringDir + File.separator + wname + "";
            if (!isInsideDir(new File(ringDir), new File(destPath))) {
                onRingDownloaded(url, wname, null);
                return;
            }
            RequestUtil.downloadFileToPath(url, destPath, file -> onRingDownloaded(url, wname, file));
        }
    }

    /**
     * The same canonical-path check as in CallShowJsBridge: the target must lie strictly below
     * dir, and an IOException counts as outside.
     */
    private static boolean isInsideDir(File dir, File target) {
        try {
            String base = dir.getCanonicalPath();
            String path = target.getCanonicalPath();
            return path.startsWith(base.endsWith(File.separator) ? base : base + File.separator);
        } catch (IOException e) {
            return false;
        }
    }

    private void showResultDialog(String ringPath) {
        if (RingtoneUtil.setRingtone(activityRef.get(), ringPath)) {
            // 铃声设置成功
            showSetSuccessDialog();

        } else {
            // 设置铃声失败，引导用户开启权限
            showPermissionDialog();
        }
    }

    /**
     * Moves the download result to the UI thread; if the activity is gone, nothing is shown.
     */
    private void onRingDownloaded(String url, String wname, File file) {
        if (activityRef.get() != null) {
            activityRef.get().runOnUiThread(() -> applyDownloadedRing(file, url, wname));
        }
    }

    private void applyDownloadedRing(File file, String url, String wname) {
        if (file != null && file.isFile() && file.exists()) {
            // Caching the path under the url lets the next applyRing for the same url skip the
            // download.
            PrefUtil.putString(url, file.getAbsolutePath());
            PrefUtil.putString("currentRingName", wname);

            if (RingtoneUtil.setRingtone(activityRef.get(), file.getAbsolutePath())) {
                // 铃声设置成功
                showSetSuccessDialog();

            } else {
                // 设置铃声失败，引导用户开启权限
                showPermissionDialog();
            }

        } else {
            // A null or missing file only shows a toast, and nothing is cached.
            ToastUtil.show("");
        }
    }

    /**
     * 弹出设置来电铃声的确认弹窗
     */
    private void showSetRingDialog(long id, String url, String wname) {

        // Confirm starts the ad and ringtone flow; close only records the click.
        new SetRingDialog(activityRef.get())
                .confirmClickCallback(view -> {
                    onConfirmClick(id, url, wname, view);

                })
                .closeBtnCallback(view -> onCloseClick(view))
                .showDialog();

        AnalyticsTracker.trackBuyProductDialog("", 16);
    }

    private void onConfirmClick(long id, String url, String wname, View view) {
        if (stopPlayListener != null) {
            stopPlayListener.onStopPlay();

        }
        showAdThenSetRing(id, url, wname);

        AnalyticsTracker.trackDialogClick("", 16, "");
    }

    private static void onCloseClick(View view) {
        AnalyticsTracker.trackDialogClick("", 16, "");
    }

    /**
     * 提示用户开启修改来电铃声的权限
     */
    private void showPermissionDialog() {
        if (activityRef.get() == null) {
            return;
        }
        new AlertDialog.Builder(activityRef.get())
                .setTitle("")
                .setMessage("请开启【修改手机来电铃声】权限")
                .setPositiveButton("", ((dialog, which) -> onPermissionConfirm(dialog, which)))
                .setNegativeButton("", null)
                .create()
                .show();
    }

    private void onPermissionConfirm(DialogInterface dialog, int which) {

        if (activityRef.get() != null) {
            AppNavigator.startRomPermissionActivity(activityRef.get(), 31);
        }
    }


    /**
     * 弹窗提示用户来电铃声设置成功
     */
    private void showSetSuccessDialog() {
        // A null activity, or one that is not a FragmentActivity, skips both the dialog and its
        // tracking.
        if (activityRef.get()instanceof FragmentActivity) {
            SetSuccessDialog setSuccessDialog = new SetSuccessDialog(activityRef.get());
            setSuccessDialog.setTitle("来电铃声设置成功！");
            setSuccessDialog.showDialog();

            AnalyticsTracker.trackBuyProductDialog("", 17);
        }
    }




    /**
     * Implemented by the page owner to stop ring preview playback when the user confirms.
     */
    public interface OnStopPlayListener {
        void onStopPlay();
    }

}
