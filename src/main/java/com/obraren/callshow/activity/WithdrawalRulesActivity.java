/*
 * Hosts the withdrawal rules as a remote web page inside a WebView, with a white status bar and a
 * dark-styled action bar. init sets up the action bar first and then the WebView, which gets
 * JavaScript, DOM storage and zoom settings, a bridge object exposed to scripts as CALLSHOWBridge,
 * and finally the page load. The bridge calls back through the JsHost methods, which run script in
 * the page or close it. The back key steps through the page history before leaving, and onDestroy
 * tears the WebView down.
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

public class WithdrawalRulesActivity extends BaseActivity implements View.OnClickListener, JsHost {

    @BindView(R.id.action_bar)
    CommonActionBar mActionBar;
    @BindView(R.id.web_view)
    WebView mWebView;

    /**
     * Handed to the WebView as the script bridge, with this activity as its host.
     */
    private CallShowJsBridge mWebViewInterface;

    @Override
    public int getLayoutId() {
        return R.layout.activity_withdrawal_rules;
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
        mActionBar.setTitle("提现规则");
        mActionBar.setBackButtonOnClickListener(this);
        mActionBar.setBackButtonImg(R.drawable.action_bar_back_black);
        mActionBar.setTextColor(Color.parseColor("#333333"));
    }

    private void initWebView() {
        WebSettings webSettings = mWebView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setAppCacheEnabled(true);
        //启用DOM存储
        webSettings.setDomStorageEnabled(true);
        // 设置支持 viewport
        webSettings.setUseWideViewPort(true);
        //自动缩放至屏幕
        webSettings.setLoadWithOverviewMode(true);
        //支持缩放
        webSettings.setSupportZoom(true);
        //启用webview内置的缩放功能
        webSettings.setBuiltInZoomControls(true);
        //隐藏webview缩放按钮
        webSettings.setDisplayZoomControls(false);
        //启用或禁止 webview 访问文件数据
        webSettings.setAllowFileAccess(true);
        //自动加载图片
        webSettings.setLoadsImagesAutomatically(true);
        //默认缓存模式
        webSettings.setCacheMode(-1);
        //不支持多窗口
        webSettings.setSupportMultipleWindows(false);
        //是否使用数据库
        webSettings.setDatabaseEnabled(true);
        //开启地理定位
        webSettings.setGeolocationEnabled(true);
        //SDK版本21以上不允许在https页面中混合加载http内容
        if (Build.VERSION.SDK_INT >= 21) {
            webSettings.setMixedContentMode(1);
        }

        // Default clients are set so link navigation stays inside this WebView instead of going to
        // an outside browser.
        mWebView.setWebChromeClient(new WebChromeClient());

        mWebView.setWebViewClient(new WebViewClient());

        mWebViewInterface = new CallShowJsBridge(this);
        // The bridge is added before loadUrl so page scripts can reach it under this name from the
        // first load.
        mWebView.addJavascriptInterface(mWebViewInterface, "CALLSHOWBridge");
        mWebView.loadUrl("https://app-host.example/callshow-front/agreements/exchange-rule.html?prdid=15207");
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        if (v.getId() == R.id.iv_back) {
            finish();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    public void callBackJsMethod(String method) {
        // A null WebView or an empty script string is ignored. Otherwise the string runs in the
        // current page by being loaded as a javascript: URL, and any exception is only printed.
        if (null != mWebView && !TextUtils.isEmpty(method)) {
            try {
                mWebView.loadUrl("javascript:" + method);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void callBackJsMethod(String method, Object args) {
        // UrlUtils fills the placeholders in method from args. The result then takes the
        // one-argument path, including its empty-string check.
        String result = UrlUtils.fillPlaceholder(method, args);
        callBackJsMethod(result);
    }

    @Override
    public void closePage() {
        finish();
    }

    @Override
    public void onDestroy() {
        if (mWebView != null) {
            // Loading is stopped and the WebView destroyed before the base class runs its own
            // teardown.
            mWebView.stopLoading();
            mWebView.destroy();
        }
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        if ((keyCode == KeyEvent.KEYCODE_BACK)) {
            // If the page has history, back goes one page back and the event is consumed.
            // Otherwise the key falls through to the base handling.
            if (mWebView.canGoBack()) {
                mWebView.goBack();
                return true;
            }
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
