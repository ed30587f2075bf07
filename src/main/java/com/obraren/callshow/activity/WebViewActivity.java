/*
 * Hosts a web page given by the "url" intent extra and links it to native code. handleIntent reads
 * the colour, status-bar and URL extras, hides the action bar when the URL's shownav parameter is
 * present and not "1", and loads the page with a "phead" header carrying the common request
 * parameters. initWebView enables JavaScript, registers CallShowJsBridge under the name
 * "CALLSHOWBridge" with this activity as its JsHost, and routes load errors to a fail view whose
 * refresh repeats the same load. Lifecycle and back-key events are passed to the page as
 * CALLSHOWBridgeCallback scripts through callBackJsMethod, and the bridge can call back into
 * closePage, getContext and getActivity.
 */
package com.obraren.callshow.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;

import butterknife.BindView;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import com.obraren.callshow.R;
import com.obraren.callshow.base.base.BaseActivity;
import com.obraren.callshow.base.util.statusbar.StatusBarUtil;
import com.obraren.callshow.base.view.LoadFailView;
import com.obraren.callshow.jsbridge.CallShowJsBridge;
import com.obraren.callshow.jsbridge.JsHost;
import com.obraren.callshow.jsbridge.RingJsBridge;
import com.obraren.callshow.util.AppNavigator;
import com.obraren.callshow.util.RequestUtil;
import com.obraren.callshow.util.UrlUtils;
import com.obraren.callshow.view.CommonActionBar;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * WebView页面
 */
public class WebViewActivity extends BaseActivity implements View.OnClickListener, JsHost {

    @BindView(R.id.action_bar)
    CommonActionBar mActionBar;
    @BindView(R.id.web_view)
    WebView mWebView;
    @BindView(R.id.root_container)
    View mRootContainer;
    @BindView(R.id.load_fail_view)
    LoadFailView mLoadFailView;

    /**
     * Created in initWebView and released in onDestroy after the WebView itself.
     */
    private CallShowJsBridge mWebViewInterface;
    private RingJsBridge mRingWebInterface;
    /**
     * Set true in onResume and cleared when a product link is handed to the external shop app.
     */
    private boolean bHasResume;
    /**
     * Kept so the fail view's refresh and reLoad can repeat the original request with its headers.
     */
    private String mUrl;

    @Override
    public int getLayoutId() {
        return R.layout.activity_web_view;
    }

    @Override
    public void init(Bundle savedInstanceState) {

        initView();
        handleIntent();
    }

    private void reLoad() {
        if (!TextUtils.isEmpty(mUrl)) {
            loadUrl(mUrl, true);
        }
    }

    /**
     * 加载url
     *
     * @param url url地址
     * @param needParam 是否需要加请求头参数
     */
    private void loadUrl(String url, boolean needParam) {
        // With needParam, the "phead" header holds the common-parameters JSON as a string, or an
        // empty string when the builder returns null. Without it, the URL loads bare.
        if (needParam) {
            Map<String, String> headerMap = new HashMap<>();
            JSONObject commonJSONObject = RequestUtil.buildCommonParamsJson();
            headerMap.put("phead", commonJSONObject == null ? "" : commonJSONObject.toString());
            mWebView.loadUrl(url, headerMap);
        } else {
            mWebView.loadUrl(url);
        }
    }

    private void handleIntent() {
        Intent intent = getIntent();
        // -1 as an ARGB int is 0xFFFFFFFF, opaque white, so a missing extra gives a white
        // background.
        int background = intent.getIntExtra("background",-1);
        mRootContainer.setBackgroundColor(background);
        boolean fullScreen = intent.getBooleanExtra("fullScreen", false);
        boolean isWhiteStatus = intent.getBooleanExtra("isWhiteStatus", false);
        // Full-screen pages only get a light or dark status-bar style; all other pages get a solid
        // white status bar.
        if (fullScreen) {
            StatusBarUtil.setStatusBarStyle(this, isWhiteStatus);
        } else {
            StatusBarUtil.setColor(this, Color.WHITE);
        }
        mUrl = intent.getStringExtra("url");
        String shownav = UrlUtils.getQueryParam(mUrl, "shownav");
        // The action bar shows when shownav is absent or equals "1". For example, a URL ending in
        // "?shownav=0" hides it.
        updateActionBar(TextUtils.isEmpty(shownav) || TextUtils.equals("1", shownav));
        // With no URL, nothing loads and no loading indicator appears.
        if (!TextUtils.isEmpty(mUrl)) {
            loadUrl(mUrl, true);
            showLoading();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        bHasResume = true;
        callBackJsMethod("javascript:CALLSHOWBridgeCallback.onPageShow()");
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Playback is stopped only on pages whose URL contains the ring site's host, so its audio
        // does not keep playing after the page leaves the foreground.
        if (mWebView != null && mWebView.getUrl() != null && mWebView.getUrl().contains("iring.diyring.cc")) {
            mWebView.evaluateJavascript("javascript:KY.ine.stopPlay()", null);
        }
        callBackJsMethod("javascript:CALLSHOWBridgeCallback.onPageHide()");
    }

    @Override
    public void onDestroy() {
        // The WebView is stopped and destroyed before super.onDestroy. The bridge is released
        // afterwards, and any loading indicator is dismissed.
        if (mWebView != null) {
            mWebView.stopLoading();
            mWebView.destroy();
        }
        super.onDestroy();
        if (mWebViewInterface != null) {
            mWebViewInterface.destroy();
        }
        dismissLoading();
    }

    private void initView() {
        initWebView();
        initActionBar();
        // Retry only acts when a URL was given. It hides the fail view and shows loading again
        // until progress reaches 99.
        mLoadFailView.setOnRefreshListener(() -> {
            if (!TextUtils.isEmpty(mUrl)) {
                loadUrl(mUrl, true);
                if (mLoadFailView != null) {
                    mLoadFailView.hide();
                }
                showLoading();
            }
        });
    }

    private void initActionBar() {
        mActionBar.setBackButtonOnClickListener(this);
        mActionBar.setBackButtonImg(R.drawable.action_bar_back_black);
        mActionBar.setTextColor(Color.parseColor("#333333"));
    }

    private void updateActionBar(boolean visible) {
        if (mActionBar != null) {
            mActionBar.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Called from onReceivedTitle, so the bar shows the page's own document title.
     */
    private void updateActionBar(String title) {
        if (mActionBar != null) {
            mActionBar.setTitle(title);
        }
    }

    private void initWebView() {
        WebSettings settings = mWebView.getSettings();
        settings.setJavaScriptEnabled(true);//开启javascript
        settings.setJavaScriptCanOpenWindowsAutomatically(true);//自动打开窗口
        settings.setAppCacheEnabled(true);//开启缓存
        settings.setDomStorageEnabled(true);//开启Dom缓存
        settings.setUseWideViewPort(true); //将图片调整到适合webView的大小
        settings.setLoadWithOverviewMode(true); // 缩放至屏幕的大小
        settings.setSupportZoom(true); //支持缩放，是下面那个的前提
        settings.setBuiltInZoomControls(true); //设置内置的缩放控件。若为false，则该WebView不可缩放
        settings.setDisplayZoomControls(false); //隐藏原生的缩放控件
        settings.setAllowFileAccess(true); //允许访问文件
        settings.setLoadsImagesAutomatically(true); //支持自动加载图片
        settings.setCacheMode(-1);//设置缓存模式 LOAD_DEFAULT 默认缓存
        settings.setSupportMultipleWindows(false);// 设置是否同时支持多个窗口
        settings.setDatabaseEnabled(true);//设置支持数据库
        settings.setGeolocationEnabled(true);//设置地理定位
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            settings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);//兼容模式，https页面中仅允许部分http内容（如图片、媒体），在5.0版本后webView默认是不允许混合使用的
        }

        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView webView, int newProgress) {
                super.onProgressChanged(webView, newProgress);
                // Loading is dismissed at 99 rather than only at 100, so a page that stalls at 99
                // still clears the indicator.
                if (newProgress >= 99) {
                    dismissLoading();
                }
            }

            @Override
            public void onReceivedTitle(WebView webView, String title) {
                super.onReceivedTitle(webView, title);
                updateActionBar(title);
            }
        });
        mWebView.setWebViewClient(new WebViewClient() {

            @Override
            public void onPageStarted(WebView webView, String url, Bitmap bitmap) {
                super.onPageStarted(webView, url, bitmap);
            }

            @Override
            public void onPageFinished(WebView webView, String url) {
                super.onPageFinished(webView, url);
            }

            // This is the older error callback that takes an error code and a failing URL. Any
            // error it reports shows the fail view over the page.
            @Override
            public void onReceivedError(WebView webView, int errorCode, String description, String failingUrl) {
                super.onReceivedError(webView, errorCode, description, failingUrl);
                if (mLoadFailView != null) {
                    mLoadFailView.show();
                }
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Product links containing either of the two shop hosts open in the app with the
                // checked package name when it is installed, and returning true stops the WebView
                // from loading them. Otherwise, or when the app is missing, the default handling
                // applies.
                if (!TextUtils.isEmpty(url) && (url.contains("item.taobao.com") || url.contains("detail.tmall.com"))) {
                    if (isTaobaoAppInstalled(WebViewActivity.this)) {
                        AppNavigator.openUriIntent(WebViewActivity.this, url, "com.taobao.taobao");
                        bHasResume = false;
                        return true;
                    }
                }
                return super.shouldOverrideUrlLoading(view, url);
            }
        });
        mWebViewInterface = new CallShowJsBridge(this);
        mWebView.addJavascriptInterface(mWebViewInterface, "CALLSHOWBridge");
    }

    /**
     * 判断是否安装淘宝
     *
     * @param context 上下文
     * @return true安装
     */
    private boolean isTaobaoAppInstalled(Context context) {
        // getPackageInfo throws NameNotFoundException when the package is absent, and that is
        // turned into false.
        final String targetPackage = "com.taobao.taobao";
        PackageManager pm = context.getPackageManager();
        try {
            pm.getPackageInfo(targetPackage, PackageManager.GET_ACTIVITIES);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return false;
        }
    }

    @Override
    public void callBackJsMethod(String jsMethodString) {
        // A null WebView or an empty script is ignored. Any exception from loading the script is
        // printed and swallowed, so a bridge callback cannot crash the page.
        if (mWebView == null || TextUtils.isEmpty(jsMethodString)) {
            return;
        }
        try {
            mWebView.loadUrl("javascript:" + jsMethodString);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void callBackJsMethod(String jsMethodString, Object param) {
        // UrlUtils fills the placeholder in jsMethodString with param before the script runs.
        callBackJsMethod(UrlUtils.fillPlaceholder(jsMethodString, param));
    }

    @Override
    public void closePage() {
        finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back first walks the WebView history. Only when there is none is the page told about the
        // press and the key passed on to the default handling.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && mWebView.canGoBack()) {
            mWebView.goBack();
            return true;
        }
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            callBackJsMethod("javascript:CALLSHOWBridgeCallback.onPressBack()");
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        // Same order as the back key: history first, otherwise notify the page and finish.
        if (v.getId() == R.id.iv_back) {
            if (mWebView.canGoBack()) {
                mWebView.goBack();
            } else {
                callBackJsMethod("javascript:CALLSHOWBridgeCallback.onPressBack()");
                finish();
            }
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    public Activity getActivity() {
        return this;
    }

}
