/*
 * Exposes native actions to a WebView page. Each @JavascriptInterface method takes string
 * arguments from page script and acts through the JsHost's context or activity. Where the page
 * gives a callback name, the method reports true or false back through callbackJsWithResult. At
 * most one scene ad is held at a time: showSceneAd releases the previous worker, and destroy frees
 * whatever is still loaded when the page goes away.
 */
package com.obraren.callshow.jsbridge;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;

import com.obraren.callshow.base.coin.ApkDownloader;
import com.obraren.callshow.base.util.AppNameUtil;
import com.obraren.callshow.base.util.ThreadUtil;
import com.obraren.callshow.manager.WechatLoginHelper;
import com.obraren.callshow.util.AppNavigator;
import com.obraren.callshow.util.RequestUtil;
import com.obraren.sceneadsdk.core.AdContainer;
import com.obraren.sceneadsdk.core.AdListener;
import com.obraren.sceneadsdk.core.AdWorker;
import com.obraren.sceneadsdk.core.SceneAdsManager;

import java.io.File;
import java.io.IOException;

import org.json.JSONObject;

public class CallShowJsBridge {

    public static final String EMPTY_PARAM = "";
    public static final String EMPTY_PARAM_2 = "";



    /**
     * 当页面重新获得焦点，加载JS的回调
     */
    public static final String JS_PAGE_SHOW_CALLBACK = "javascript:CALLSHOWBridgeCallback.onPageShow()";

    /**
     * 当页面失去焦点，加载JS的回调
     */
    public static final String JS_PAGE_HIDE_CALLBACK = "javascript:CALLSHOWBridgeCallback.onPageHide()";

    /**
     * WebView页面每次返回，加载JS的回调
     */
    public static final String JS_PRESS_BACK_CALLBACK = "javascript:CALLSHOWBridgeCallback.onPressBack()";

    /**
     * The only live ad worker; it is set in showSceneAd and cleared by releaseSceneAd, so a new ad
     * never overlaps an old one.
     */
    private AdWorker sceneAd;

    /**
     * Must be non-null, since most bridge methods call it without checking.
     */
    private JsHost host;

    public CallShowJsBridge(JsHost host) {
        this.host = host;
    }


    public void destroy() {
        releaseSceneAd();
    }

    /**
     * 根据应用名称跳转到应用
     */
    @JavascriptInterface
    public void jumpToApp(String appName){
        Context context = host.getContext();
        if (context != null) {
            AppNameUtil.openApp(context,appName);
        }
    }


    /**
     * URL跳转
     */
    @JavascriptInterface
    public void jump(String url, String callback) {
        Context context = host.getContext();
        if (context != null) {
            // The callback gets true only when a context exists and handleRedirectJson reports the
            // url handled; every other case falls through to false.
            if (AppNavigator.handleRedirectJson(context, url, null)) {
                if (callback != null) {
                    callbackJsWithResult(callback, true);
                }
                return;
            }
        }
        if (callback != null) {
            callbackJsWithResult(callback, false);
        }
    }


    /**
     * 场景跳转
     */
    @JavascriptInterface
    public void sceneJump(String adId) {

        Context context = host.getContext();
        if (context != null) {
            SceneAdsManager.launch(context, adId);
        }

    }

    /**
     * 展示广告
     */
    @JavascriptInterface
    public void showSceneAd(String adId) {

        // The previous worker is dropped first, so a second call replaces the first ad; if no
        // activity is available afterwards, nothing is loaded at all.
        releaseSceneAd();

        AdContainer adContainer = new AdContainer();
        adContainer.setContainer(null);

        Activity activity = host.getActivity();
        if (activity != null) {
            sceneAd = new AdWorker(activity, adId, adContainer, new AdListener() {
                @Override
                public void onAdLoaded() {
                    // sceneAd may have been released or replaced in the meantime; the check avoids
                    // calling show on null.
                    if (sceneAd != null) {
                        sceneAd.show();
                    }
                }

                @Override
                public void onAdFailed(String s) {
                    // Failure, close, show failure and video end all release the worker, so it is
                    // freed after one display attempt.
                    releaseSceneAd();
                }

                @Override
                public void onAdClosed() {
                    releaseSceneAd();
                }

                @Override
                public void onAdClicked() {
                }

                @Override
                public void onAdShowed() {

                }

                @Override
                public void onAdShowFailed() {
                    releaseSceneAd();
                }

                @Override
                public void onRewardFinish() {

                }

                @Override
                public void onSkippedVideo() {

                }

                @Override
                public void onVideoFinish() {
                    releaseSceneAd();
                }

                @Override
                public void onStimulateSuccess() {

                }
            });
            // show is not called here; it runs from onAdLoaded once loading completes.
            sceneAd.load();
        }

    }


    /**
     * 复制文本到剪贴板，并把结果回调给js
     */
    @JavascriptInterface
    public void copy(String text, String callback) {
        // JavaScript calls arrive on a WebView thread, so clipboard access and the callback are
        // moved to the UI thread.
        ThreadUtil.runOnUiThread(new Runnable() {
            @Override
            public void run() {

                Context context = host.getContext();
                // Empty text or a missing context reports false without touching the clipboard; a
                // null callback is never invoked.
                if (context != null && !TextUtils.isEmpty(text)) {
                    ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                    if (clipboard != null) {
                        // 将文本内容放到系统剪贴板里
                        ClipData clip = ClipData.newPlainText("copy", text);
                        clipboard.setPrimaryClip(clip);
                        if (callback != null) {
                            callbackJsWithResult(callback, true);
                        }
                    } else {
                        if (callback != null) {
                            callbackJsWithResult(callback, false);
                        }
                    }
                } else {
                    if (callback != null) {
                        callbackJsWithResult(callback, false);
                    }
                }

            }
        });

    }

    /**
     * 保存图片
     */
    @JavascriptInterface
    public void saveFile(String fileName, String url, String callback) {
        File destDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        if (!destDir.exists()) {
            destDir.mkdirs();
        }
        // fileName comes straight from page script, so it may contain separators or ".." segments.
        String destPath = destDir.getPath() + File.separator + fileName;
        // Example: fileName "../a.png" resolves outside Pictures, so the download is skipped and
        // the callback gets false.
        if (!isInsideDir(destDir, new File(destPath))) {
            onFileSaved(callback, null);
            return;
        }
        // onFileSaved treats a null file as failure.
        RequestUtil.downloadFileToPath(url, destPath, file -> onFileSaved(callback, file));
    }

    /**
     * Compares canonical paths, which resolve ".." segments and links, and requires the target to
     * lie strictly below dir. Example: /data/Pics/../x resolves to /data/x, which does not start
     * with /data/Pics/, so the result is false. The appended separator also rejects a sibling such
     * as /data/PicsOld/x, and rejects dir itself. An IOException counts as outside.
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

    /**
     * Posts to the UI thread and maps a non-null file to true and null to false;
     * callbackJsWithResult ignores a null callback name.
     */
    private void onFileSaved(final String callback, final File file) {
        ThreadUtil.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (file != null) {
                    callbackJsWithResult(callback, true);

                } else {
                    callbackJsWithResult(callback, false);
                }
            }
        });
    }

    /**
     * 下载Apk
     */
    @JavascriptInterface
    public void downloadApk(String downloadUrl, final String callback) {
        Context context = host.getContext();
        if (context != null) {
            ApkDownloader downloader = ApkDownloader.getInstance(context);
            // Does nothing without a context; any reply to the page is left to ApkDownloader,
            // which receives the callback name.
            downloader.download(downloadUrl, callback, callback + "");
        }
    }

    @JavascriptInterface
    public String getRequestPayload() {
        // Returns synchronously to script: the common request parameters serialized as a JSON
        // object string.
        return new JSONObject(RequestUtil.buildCommonParams()).toString();
    }

    @JavascriptInterface
    public void doClose() {
        if (host != null) {
            host.closePage();
        }
    }

    /**
     * 社交账号绑定&登录
     */
    @JavascriptInterface
    public void bindSocialSdk(String socialType, final String callback) {
        // Without an activity nothing happens and the callback is never invoked; otherwise the
        // callback gets true on login success and false on failure.
        Activity activity = host.getActivity();
        if (activity != null) {
            WechatLoginHelper.bindWechat(socialType, activity, new WechatLoginHelper.LoginCallback() {
                @Override
                public void onSuccess() {
                    if (callback != null) {
                        callbackJsWithResult(callback, true);
                    }
                }

                @Override
                public void onFailure() {
                    if (callback != null) {
                        callbackJsWithResult(callback, false);
                    }
                }
            });
        }
    }

    /**
     * 跳转到QQ群
     */
    @JavascriptInterface
    public void jumpToQQGroup(String key){
        Context context = host.getContext();
        if (context != null) {
            AppNavigator.openQqCustomerService(context,key);
        }
    }
    /**
     * 带deepLink的跳转
     */
    @JavascriptInterface
    public void jumpWithDeepLink(String appId, String deepLink) {
        // Two-argument overload, exposed alongside the one-argument form; opens deepLink through
        // an intent, with appId passed along.
        Context context = host.getContext();
        if (context != null) {
            AppNavigator.openUriIntent(context, deepLink, appId);
        }
    }

    /**
     * 不带deepLink的跳转
     */
    @JavascriptInterface
    public void jumpWithDeepLink(String adId) {

        Context context = host.getContext();
        if (context != null) {
            AppNameUtil.launchApp(context, adId);
        }
    }

    @JavascriptInterface
    public void jumpToPermission() {
        host.getContext();
    }

    private void callbackJs(final String js) {
        if (host != null && js != null) {
            host.callBackJsMethod(js);
        }
    }

    /**
     * js is the callback name supplied by the page, and the host invokes it with result. A null
     * host or null name makes this a no-op, which is why callers may pass a null callback.
     */
    private void callbackJsWithResult(final String js, final Object result) {
        if (host != null && js != null) {
            host.callBackJsMethod(js, result);
        }
    }

    private void releaseSceneAd() {
        if (sceneAd != null) {
            sceneAd.destroy();
            // Nulling the field makes repeated releases harmless and lets onAdLoaded see that the
            // ad is gone.
            sceneAd = null;
        }
    }


}
