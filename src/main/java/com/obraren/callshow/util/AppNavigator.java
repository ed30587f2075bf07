/*
 * Static helpers that turn app-level requests into Activity launches: fixed in-app pages,
 * main-screen tabs, web pages, dialer and permission settings, and JSON-driven redirects. Most
 * methods build an Intent and hand it to startActivitySafely, so their boolean result only says
 * whether the launch call threw. handleRedirectJson is the central dispatcher: it reads
 * redirectType and redirectId from a JSON string and routes to the random-URL, SDK, download,
 * app-launch, ad or main-tab helpers, and openCoinExchange feeds it a JSON it builds itself. The
 * class has no fields; openMainTab also clears a flag on the application object before launching.
 */
package com.obraren.callshow.util;

import android.app.role.RoleManager;
import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;

import com.test.rommatch.activity.PermissionGuideActivity;
import com.test.rommatch.activity.PermissionIntentProvider;
import com.obraren.callshow.activity.AboutActivity;
import com.obraren.callshow.activity.ClassifyActivity;
import com.obraren.callshow.activity.CommonTaskActivity;
import com.obraren.callshow.activity.FeedbackActivity;
import com.obraren.callshow.activity.FixToolActivity;
import com.obraren.callshow.activity.MainActivity;
import com.obraren.callshow.activity.MineLikeActivity;
import com.obraren.callshow.activity.MineLikeCheckActivity;
import com.obraren.callshow.activity.PrivacyPolicyActivity;
import com.obraren.callshow.activity.ServiceListActivity;
import com.obraren.callshow.activity.SettingActivity;
import com.obraren.callshow.activity.WebViewActivity;
import com.obraren.callshow.activity.WithdrawRecordActivity;
import com.obraren.callshow.activity.WithdrawRulesActivity;
import com.obraren.callshow.base.CallShowApplication;
import com.obraren.callshow.base.coin.ApkDownloader;
import com.obraren.callshow.base.coin.AppConfig;
import com.obraren.callshow.base.util.AppNameUtil;
import com.obraren.callshow.base.util.DeviceInfoUtil;
import com.obraren.callshow.base.util.RomUtil;
import com.obraren.callshow.manager.AdManager;
import com.obraren.sceneadsdk.ad.loader.bqgame.BqGameLauncher;
import com.obraren.sceneadsdk.core.SceneAdsManager;

import java.net.URISyntaxException;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 页面跳转小工具，封装页面跳转流程
 *
 */
public class AppNavigator {

    /**
     * Picks MineLikeCheckActivity while AppConfig reports check mode and MineLikeActivity
     * otherwise; both get FLAG_ACTIVITY_NEW_TASK so the caller may pass an Application or Service
     * context.
     */
    public static void openMineLikePage(Context context) {
        Intent intent;
        if (AppConfig.isCheckMode()) {
            intent = new Intent(context, MineLikeCheckActivity.class);
        } else {
            intent = new Intent(context, MineLikeActivity.class);
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivitySafely(context, intent);
    }

    /**
     * Like the other fixed-page openers below, this adds FLAG_ACTIVITY_NEW_TASK so a non-Activity
     * context can start the page, and a failed launch is only printed by startActivitySafely.
     */
    public static void openSettings(Context context) {
        Intent intent = new Intent(context, SettingActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivitySafely(context, intent);
    }

    public static void openFixTool(Context context) {
        Intent intent = new Intent(context, FixToolActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivitySafely(context, intent);
    }

    public static void openFeedback(Context context) {
        Intent intent = new Intent(context, FeedbackActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivitySafely(context, intent);
    }

    public static void openAbout(Context context) {
        Intent intent = new Intent(context, AboutActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivitySafely(context, intent);
    }

    public static void openPrivacyPolicy(Context context) {
        Intent intent = new Intent(context, PrivacyPolicyActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivitySafely(context, intent);
    }

    public static void openWithdrawRules(Context context) {
        Intent intent = new Intent(context, WithdrawRulesActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivitySafely(context, intent);
    }

    public static void openServiceList(Context context) {
        Intent intent = new Intent(context, ServiceListActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivitySafely(context, intent);
    }

    /**
     * Asks PermissionIntentProvider for the ROM-specific settings intent for this permission code;
     * when it returns null or starting it throws, the provider's fallback intent is started
     * instead. The guide activity is then started right after, with the same code, whichever
     * settings page opened.
     */
    public static void startRomPermissionActivity(Context activity, int permissionCode) {
        Intent intent = PermissionIntentProvider.getInstance().getPermissionIntent(permissionCode);
        if (intent != null) {
            try {
                activity.startActivity(intent);
            } catch (Exception e) {
                activity.startActivity(PermissionIntentProvider.getInstance().getFallbackIntent());
            }
        } else {
            activity.startActivity(PermissionIntentProvider.getInstance().getFallbackIntent());
        }
        PermissionGuideActivity.startPermissionGuideActivity(permissionCode, activity);
    }


    /**
     * The application's start flag is set to false before the launch and stays false even when the
     * launch fails. The tab number goes into the "tab" extra unchanged, and no NEW_TASK flag is
     * added, so a non-Activity context only works if the platform lets it start without one.
     */
    public static boolean openMainTab(int tab, Context context) {
        CallShowApplication.getApplication().setmCanShowStart(false);
        Intent intent = new Intent(context, MainActivity.class);
        intent.putExtra("tab", tab);
        return startActivitySafely(context, intent);
    }

    //根据 tab 生成打开首页对应 tab 的 Intent，不支持的 tab 返回 null
    public static Intent buildMainTabIntent(int tab, Context context) {
        // Only tabs 4, 6, 7, 9, 102, 106 and 107 produce an Intent; 104 and 105, which
        // handleRedirectJson accepts, yield null here. The returned Intent has no flags and is not
        // started.
        Intent intent = null;
        switch (tab) {
            case 4:
            case 6:
            case 7:
            case 9:
            case 102:
            case 106:
            case 107:
                intent = new Intent(context, MainActivity.class);
                intent.putExtra("tab", tab);
                break;
            default:
        }
        return intent;
    }


    /**
     * extraKey and extraValue are added alongside "tab"; if extraKey is "tab" the string value
     * replaces the int tab.
     */
    public static void openMainTabWithExtra(int tab, Context context, String extraKey,
            String extraValue) {
        Intent intent = new Intent(context, MainActivity.class);
        intent.putExtra("tab", tab);
        intent.putExtra(extraKey, extraValue);
        startActivitySafely(context, intent);
    }

    /**
     * The URL goes to MainActivity with "h5" set to true rather than to WebViewActivity, and an
     * empty URL is not rejected here.
     */
    public static void openMainH5Page(Context context, String url) {
        Intent intent = new Intent(context, MainActivity.class);
        intent.putExtra("h5", true);
        intent.putExtra("url", url);
        startActivitySafely(context, intent);
    }


    /**
     * Returns false when the object is null, has no "redirectUrl" array or the array is empty;
     * otherwise the result is the launch outcome.
     */
    public static boolean openRandomRedirectUrl(Context context, JSONObject jsonObject) {
        if (jsonObject != null) {
            JSONArray jsonArray = jsonObject.optJSONArray("redirectUrl");
            if (jsonArray != null && jsonArray.length() > 0) {
                // Uniform pick over the array: with three URLs, nextInt(3) yields 0, 1 or 2, so
                // each is opened about a third of the time.
                int index = new Random().nextInt(jsonArray.length());
                Intent intent = new Intent(context, WebViewActivity.class);
                // If the chosen element can't be read as a string, the exception is printed and
                // WebViewActivity is still started, with no "url" extra.
                try {
                    intent.putExtra("url", jsonArray.getString(index));
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                return startActivitySafely(context, intent);
            }

        }
        return false;
    }

    /**
     * 打开web页面
     */
    public static boolean openWebUrl(Context context, String url) {
        // A null or empty URL returns false without starting anything.
        if (TextUtils.isEmpty(url)) {
            return false;
        }

        Intent intent = new Intent(context, WebViewActivity.class);
        intent.putExtra("url", url);
        return startActivitySafely(context, intent);
    }

    /**
     * Each option goes to a fixed extra key: showToolBar is stored as "fullScreen",
     * statusBarColorBlack as "isWhiteStatus" and titleResourceId as "background".
     */
    public static boolean openWebUrlWithOptions(Context context, String url, boolean showToolBar,
            boolean statusBarColorBlack, int titleResourceId) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }

        Intent intent = new Intent(context, WebViewActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("fullScreen", showToolBar);
        intent.putExtra("isWhiteStatus",
                statusBarColorBlack);
        intent.putExtra("background", titleResourceId);
        return startActivitySafely(context, intent);
    }


    /**
     * 跳转接口,配合 {@link JumpProtocolHandler} 使用
     */
    public static boolean handleRedirectJson(Context context, String json, View view) {
        // A null context or empty JSON returns false before any parsing.
        if (context == null || TextUtils.isEmpty(json)) {
            return false;
        }
        try {
            // Malformed JSON throws JSONException, which the catch below prints, and the method
            // returns false. A missing or non-numeric redirectType reads as 0 and falls to the
            // default branch, also giving false.
            JSONObject jsonObject = new org.json.JSONObject(json);
            // 跳转类型
            int jumpType = jsonObject.optInt("redirectType");

            // 跳转id，可指定广告id等
            String jumpId = jsonObject.optString("redirectId");

            // Example: {"redirectType":1,"redirectUrl":["a","b"]} reaches case 1 and opens one of
            // the two URLs in WebViewActivity; {"redirectType":9} opens main tab 9.
            switch (jumpType) {
                case 2:
                    // 本地原生广告
                    if (context instanceof Activity) {
                        // redirectId is passed as the ad id; the method returns true once the load
                        // call returns, without waiting for the ad.
                        AdManager.getInstance().loadAd(jumpId, (Activity) context);
                    } else {
                        // This RuntimeException and the ones in cases 3 and 5 are not
                        // JSONExceptions, so they escape the catch and reach the caller.
                        throw new RuntimeException("上下文必须传Activity");
                    }
                    return true;
                case 3:
                    // 互动广告
                    if (view == null) {
                        throw new RuntimeException("view不能为空");
                    }
                    AdManager.getInstance().loadHudongAd(context, view, jumpId);
                    return true;

                case 1:
                    return openRandomRedirectUrl(context, jsonObject);

                case 5:
                    // 打开游戏
                    if (context instanceof Activity) {
                        // Both Activity and Application contexts are reduced to the Application
                        // before launching, with the fixed argument "_all".
                        BqGameLauncher.launch(((Activity) context).getApplication(), "_all");

                    } else if (context instanceof Application) {
                        BqGameLauncher.launch((Application) context, "_all");
                    } else {
                        throw new RuntimeException("上下文必须传Activity或Application");
                    }
                    return true;
                case 8:
                    // 根据包名打开应用
                    String packageName = jsonObject.optString("packageName");
                    if (!TextUtils.isEmpty(packageName)) {
                        // Case 8 reads "packageName" from the same JSON; an empty or missing name
                        // returns false without trying a launch.
                        return AppNameUtil.launchApp(context, packageName);
                    }
                    return false;

                case 10:
                    return openRandomRedirectInSdk(context, jsonObject);
                case 11:
                    // The download runs first; the result only reflects whether "redirectUrl" is a
                    // non-empty array, not whether the download started.
                    downloadRandomRedirectUrl(context, jsonObject);
                    JSONArray apkUrls = jsonObject.optJSONArray("redirectUrl");
                    return apkUrls != null && apkUrls.length() > 0;
                case 4:
                case 6:
                case 7:
                case 9:
                case 102:
                case 104:
                case 105:
                case 106:
                case 107:
                    // These redirect types double as main-screen tab numbers and are passed
                    // through unchanged.
                    return openMainTab(jumpType, context);
                default:
                    break;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Picks one URL the same way as openRandomRedirectUrl and passes it to ApkDownloader with null
     * as the second argument and a fixed text as the third; a null object or empty array does
     * nothing.
     */
    private static void downloadRandomRedirectUrl(Context context, JSONObject jsonObject) {
        if (jsonObject != null) {
            JSONArray jsonArray = jsonObject.optJSONArray("redirectUrl");
            if (jsonArray != null && jsonArray.length() > 0) {
                int index = new Random().nextInt(jsonArray.length());
                String apkUrl = jsonArray.optString(index);
                ApkDownloader.getInstance(context).download(apkUrl, null, "应用正在下载");
            }
        }
    }

    /**
     * 打开系统默认拨号设置界面
     */
    public static boolean openDefaultDialerSettings(Context context) {
        // Tried in order: an explicit settings screen on custom ROMs whose version contains
        // "5.0.1", then the dialer role request, then the legacy change-dialer action. Each step
        // that starts without throwing returns true.
        Intent intent = new Intent();
        String versionName = RomUtil.getRomVersion();
        // If starting the explicit component throws, the exception is printed and control falls
        // through to the later steps instead of returning.
        if (RomUtil.isCustomRom() && !TextUtils.isEmpty(versionName) && versionName.contains("5.0.1")) {
            intent.setComponent(new ComponentName("com.android.settings",
                    "com.android.settings.Settings$PreferredListSettingsActivity"));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            try {
                context.startActivity(intent);
                return true;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // From Android 10 the dialer is a role: the legacy intent no longer changes it.
        RoleManager roleManager = Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q ? context.getSystemService(RoleManager.class) : null;
        // The role request needs an Activity because it uses startActivityForResult; request code
        // 0 delivers the answer to that Activity's onActivityResult. Below Android 10, an
        // unavailable role or a non-Activity context all skip to the legacy action.
        if (roleManager != null && roleManager.isRoleAvailable(RoleManager.ROLE_DIALER) && context instanceof Activity) {
            ((Activity) context).startActivityForResult(roleManager.createRequestRoleIntent(RoleManager.ROLE_DIALER), 0);
            return true;
        }
        // The same Intent object may still carry the settings component from the first step;
        // clearing it lets the action below be resolved instead of that component.
        intent.setComponent(null);
        intent.setAction("android.telecom.action.CHANGE_DEFAULT_DIALER");
        intent.putExtra("android.telecom.extra.CHANGE_DEFAULT_DIALER_PACKAGE_NAME",
                context.getPackageName());
        // The app's own package name is offered as the new default dialer.
        return startActivitySafely(context, intent);
    }

    /**
     * Same legacy action as the last step of openDefaultDialerSettings, but with a caller-supplied
     * package and without trying the role API or adding NEW_TASK.
     */
    public static boolean requestDefaultDialer(Context context, String packageName) {
        Intent intent = new Intent("android.telecom.action.CHANGE_DEFAULT_DIALER");
        intent.putExtra("android.telecom.extra.CHANGE_DEFAULT_DIALER_PACKAGE_NAME",
                packageName);
        return startActivitySafely(context, intent);
    }


    public static boolean openMainTabNine(Context context) {
        return openMainTab(9, context);
    }


    /**
     * 打开金币兑换页面
     */
    public static boolean openCoinExchange(Context context, String userId) {
        // DebugFlags.isTestServer chooses the test or live host; userId is appended as the
        // record_id query value as given.
        String url;
        if (DebugFlags.isTestServer()) {
            url = "http://test.apps-portal.example/frontend_effects_service/common?appid=1&funid=102&service=callshow_service&shownav=0&record_id="
                    + userId + "&from=my_activity";
        } else {
            url = "http://www.apps-portal.example/frontend_effects_service/common?appid=1&funid=102&service=callshow_service&shownav=0&record_id="
                    + userId + "&from=my_activity";
        }

        // The URL is wrapped as a single-element redirectUrl array with redirectType 1, so
        // handleRedirectJson routes it to openRandomRedirectUrl and the random index is always 0;
        // htmlTitle and packageName are not read on that path.
        String json = "{\"redirectType\":1,\"htmlTitle\":\"金币兑换\",\"packageName\":\"\",\"redirectUrl\":[\"" + url
                + "\"]}";
        return handleRedirectJson(context, json, null);
    }

    /**
     * Builds an intent with no action or component, only the fixed scheme URI with qrKey appended
     * after the already percent-encoded prefix; qrKey itself is not encoded here. It fails with
     * false when no app handles the URI.
     */
    public static boolean openQqCustomerService(Context context, String qrKey) {
        Intent intent = new Intent();
        intent.setData(Uri.parse(
                "mqqopensdkapi://bizAgent/qm/qr?url=http%3A%2F%2Fqm.qq.com%2Fcgi-bin%2Fqm%2Fqr%3Ffrom%3Dapp%26p%3Dandroid%26k%3D"
                        + qrKey));
        return startActivitySafely(context, intent);
    }

    /**
     * Returns true only when the parsed intent resolves to an activity and starting it does not
     * throw; parse errors and launch errors both give false.
     */
    public static boolean openUriIntent(Context context, String url, final String packageName) {
        boolean result = false;
        try {
            // The URL must be in intent: URI form; any other syntax throws URISyntaxException and
            // returns false.
            Intent intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);
            // 新页面开启
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // 按 action/data 等隐式匹配，不直接指定组件
            intent.setComponent(null);
            // A selector carried in the URI would otherwise be used for resolution in place of the
            // intent's own action and data.
            intent.setSelector(null);
            // 设置了包名则只交给该包处理
            if (!TextUtils.isEmpty(packageName)) {
                intent.setPackage(packageName);
            }
            // 判断系统是否有响应这个 intent
            if (null != context.getPackageManager()
                    .resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY)) {
                // When nothing resolves, result stays false and no launch is attempted.
                context.startActivity(intent);
                result = true;
            }
        } catch (URISyntaxException urise) {
            result = false;
            urise.printStackTrace();
        } catch (Exception e) {
            result = false;
            e.printStackTrace();
        }

        return result;
    }

    /**
     * Chooses a random URL as openRandomRedirectUrl does but hands it to
     * SceneAdsManager.handleJump; true means the handoff happened, not that a page opened.
     */
    public static boolean openRandomRedirectInSdk(Context context, JSONObject jsonObject) {
        if (jsonObject != null) {
            JSONArray jsonArray = jsonObject.optJSONArray("redirectUrl");
            if (jsonArray != null && jsonArray.length() > 0) {
                int index = new Random().nextInt(jsonArray.length());

                try {
                    String url = jsonArray.getString(index);
                    SceneAdsManager.handleJump(context, url);
                    return true;
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        return false;
    }

    /**
     * A non-empty brand selects the brand-specific help page, with spaces removed so that "Brand
     * X" becomes "BrandX", plus the SDK level and app version as query values.
     */
    public static boolean openHelpPage(Context context) {
        String brand = DeviceInfoUtil.getBrand();
        if (!TextUtils.isEmpty(brand)) {
            brand = brand.replace(" ", "");
            String url = (DebugFlags.isTestServer() ? "http://test.media-portal.example" : "http://media-portal.example") +
                    "/frontend_callshow_service/common?appid=1&funid=3&service=help_service&brand=" + brand
                    + "&sysver=" + Build.VERSION.SDK_INT
                    + "&appver=" + DeviceInfoUtil.getVersionName(context);
            return openWebUrl(context, url);
        }
        // Without a brand, a generic help page is opened, chosen by DebugFlags between test and
        // live host.
        String url = "";
        if (DebugFlags.isTestServer()) {
            url = "http://test.apps-portal.example/frontend_callshow_service/common?appid=1&funid=1&service=help_service";
        } else {
            url = "https://www.apps-portal.example/frontend_callshow_service/common?appid=1&funid=1&service=help_service";
        }

        return openWebUrl(context, url);
    }

    public static boolean openClassify(Context context) {
        Intent intent = new Intent(context, ClassifyActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return startActivitySafely(context, intent);
    }

    /**
     * jumpStr is passed through unchecked in the "jumpStr" extra; null is allowed and simply
     * stored.
     */
    public static boolean openCommonTask(Context context, String jumpStr) {
        Intent intent = new Intent(context, CommonTaskActivity.class);
        intent.putExtra("jumpStr", jumpStr);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return startActivitySafely(context, intent);
    }

    /**
     * Sends a fixed JSON of type "wheel" to SceneAdsManager and always returns true.
     */
    public static boolean openWheelLottery(Context context) {
        SceneAdsManager.handleJump(context, "{\"type\":\"wheel\" }");
        return true;
    }

    public static boolean openWithdrawRecord(Context context) {
        Intent intent = new Intent(context, WithdrawRecordActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return startActivitySafely(context, intent);
    }


    /**
     * Any exception from startActivity, such as no matching activity or a non-Activity context
     * without FLAG_ACTIVITY_NEW_TASK, is printed and turned into false.
     */
    public static boolean startActivitySafely(Context context, Intent intent) {
        try {
            context.startActivity(intent);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }
}
