// Stand-in for the ad SDK's web view (the ad SDK is not served): a platform WebView with JavaScript, reporting load start, title and completion to a WebLoadListener.
package com.obraren.sceneadsdk.web;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;

public class SceneSdkWebView extends FrameLayout {

    private WebView mWebView;
    private WebLoadListener mListener;

    public SceneSdkWebView(Context context) {
        this(context, null);
    }

    public SceneSdkWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mWebView = new WebView(context);
        addView(mWebView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    @SuppressLint("SetJavaScriptEnabled")
    public void setup() {
        WebSettings settings = mWebView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                if (mListener != null) {
                    mListener.onLoadStart(url);
                }
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                if (mListener != null) {
                    mListener.onLoadComplete();
                }
            }
        });
        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                if (mListener != null) {
                    mListener.onReceivedTitle(title);
                }
            }
        });
    }

    public void setCusWebLoadListener(WebLoadListener listener) {
        mListener = listener;
    }

    /** Loads the URL; clearHistory drops the pages visited before it. */
    public void loadWebUrl(String url, boolean clearHistory) {
        if (mWebView == null || url == null) {
            return;
        }
        mWebView.loadUrl(url);
        if (clearHistory) {
            mWebView.clearHistory();
        }
    }

    public WebView getWebView() {
        return mWebView;
    }

    public boolean canGoBack() {
        return mWebView != null && mWebView.canGoBack();
    }

    public void goBack() {
        if (mWebView != null) {
            mWebView.goBack();
        }
    }

    public void destroy() {
        mListener = null;
        if (mWebView != null) {
            removeView(mWebView);
            mWebView.destroy();
            mWebView = null;
        }
    }
}
