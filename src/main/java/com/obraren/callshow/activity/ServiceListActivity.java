/*
 * Shows the user-agreement web page in a WebView with a titled action bar and connects page
 * scripts to the activity through a JavaScript bridge. It follows the same flow as
 * PrivacyPolicyActivity: init sets a white status bar, builds the action bar, configures the
 * WebView, registers CallShowJsBridge as "CALLSHOWBridge" and loads the agreement page. Script
 * callbacks run through callBackJsMethod in the same WebView, and closePage lets page scripts
 * finish the activity. The back key moves through WebView history first, and onDestroy releases
 * the WebView before the base class.
 */
package com.obraren.callshow.activity;

import android.app.Activity;
import android.content.Context;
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
import com.obraren.callshow.jsbridge.CallShowJsBridge;
import com.obraren.callshow.jsbridge.JsHost;
import com.obraren.callshow.util.UrlUtils;
import com.obraren.callshow.view.CommonActionBar;

public class ServiceListActivity extends BaseActivity implements View.OnClickListener, JsHost {

    /**
     * Read by the bridge callbacks, onKeyDown and onDestroy; only onDestroy and callBackJsMethod
     * check it for null.
     */
    @BindView(R.id.web_view) WebView mWebView;
    @BindView(R.id.action_bar) CommonActionBar mActionBar;
    /**
     * Created with this activity as its JsHost, so calls coming from the page route back here.
     */
    private CallShowJsBridge mWebViewInterface;

    @Override
    public int getLayoutId() {
        return R.layout.activity_service_list;
    }

    @Override
    public void init(Bundle savedInstanceState) {
        setStatusBarColor(Color.WHITE);
        initView();
    }

    private void initView() {
        initActionBar();
        initWebView();
    }

    private void initActionBar() {
        mActionBar.setTitle("用户协议");
        mActionBar.setBackButtonOnClickListener(this);
        mActionBar.setBackButtonImg(R.drawable.action_bar_back_black);
        mActionBar.setTextColor(Color.parseColor("#333333"));
    }

    private void initWebView() {
        WebSettings settings = mWebView.getSettings();
        // 让 WebView 支持 JavaScript 脚本
        settings.setJavaScriptEnabled(true);
        // 设置 WebView 是否支持使用 JavaScript 打开新窗口
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        // 设置是否允许WebView使用File协议
        settings.setAllowFileAccess(false);
        // 启用缓存
        settings.setAppCacheEnabled(true);
        // 设置缓存模式
        settings.setCacheMode(WebSettings.LOAD_DEFAULT);
        // Allows page scripts to use the Web SQL database API.
        settings.setDatabaseEnabled(true);
        // The guard skips setMixedContentMode below API 21, where the method does not exist.
        if (Build.VERSION.SDK_INT >= 21) {
            settings.setMixedContentMode(2);
        }
        // Gives page scripts localStorage and sessionStorage.
        settings.setDomStorageEnabled(true);
        // 设置是否允许加载图片
        settings.setLoadsImagesAutomatically(true);
        // 设置WebView是否支持多窗口
        settings.setSupportMultipleWindows(false);
        // 设置是否启用地理定位
        settings.setGeolocationEnabled(true);
        // 设置WebView是否使用viewport
        settings.setUseWideViewPort(true);
        // 自适应屏幕
        settings.setLoadWithOverviewMode(true);
        // Pinch zoom works through the built-in controls enabled next, while their buttons are
        // kept off screen.
        settings.setSupportZoom(true);
        // 设置WebView是否使用内置缩放机制
        settings.setBuiltInZoomControls(true);
        // 设置是否显示缩放按钮
        settings.setDisplayZoomControls(false);

        // The default WebViewClient makes links open inside this WebView rather than an outside
        // browser.
        mWebView.setWebChromeClient(new WebChromeClient());
        mWebView.setWebViewClient(new WebViewClient());
        mWebViewInterface = new CallShowJsBridge(this);
        // Registered under the same name the privacy page uses, so one page script can serve both
        // screens.
        mWebView.addJavascriptInterface(mWebViewInterface, "CALLSHOWBridge");
        mWebView.loadUrl("https://docs.example/callshow-front/agreements/term-service-yyls.html");
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        // Only the back button closes the page; analytics records every click after the switch.
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    public void callBackJsMethod(String method) {
        // Guards against a destroyed view and an empty script, so nothing is loaded for null or
        // "".
        if (mWebView == null || TextUtils.isEmpty(method)) {
            return;
        }
        try {
            // The "javascript:" prefix makes the WebView run the string as script; any exception
            // is printed and swallowed.
            mWebView.loadUrl("javascript:" + method);
        }catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void callBackJsMethod(String method, Object result) {
        // Fills the result into the method template, then reuses the one-argument path with its
        // checks.
        callBackJsMethod(UrlUtils.fillPlaceholder(method, result));
    }

    @Override
    public void closePage() {
        finish();
    }

    @Override
    public void onDestroy() {
        // Stops any load in progress and destroys the WebView before the activity itself is torn
        // down.
        if (mWebView != null) {
            mWebView.stopLoading();
            mWebView.destroy();
        }
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // With history, back goes to the previous page and the key is consumed; otherwise the
        // default back handling runs.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && mWebView.canGoBack()) {
            mWebView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public Activity getActivity() {
        return this;
    }

    @Override
    public Context getContext() {
        return this;
    }
}
