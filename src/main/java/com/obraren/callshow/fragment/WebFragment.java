/*
 * Shows a web page inside a lazily loaded tab. The URL comes from the arguments, either as a JSON
 * "redirectDto" whose "redirectUrl" array gives one entry picked at random, or as a plain "url".
 * getData loads it at most once, guarded by bHasLoad. It runs when the fragment is both resumed
 * and visible, whichever of onResume and setUserVisibleHint arrives second. On first visibility
 * the WebView is set up so that progress hides the loading indicator, the page title goes to the
 * action bar and load errors show the failure view. The JS bridge calls back onStopPlay, which
 * tells the page to stop playback.
 */
package com.obraren.callshow.fragment;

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
import com.obraren.callshow.base.base.BaseFragment;
import com.obraren.callshow.base.view.LoadFailView;
import com.obraren.callshow.jsbridge.RingJsBridge;
import com.obraren.callshow.util.AudioFocusHelper;
import com.obraren.callshow.util.RequestUtil;
import com.obraren.callshow.util.UrlUtils;
import com.obraren.callshow.view.CommonActionBar;

import java.util.HashMap;
import java.util.Map;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WebFragment extends BaseFragment implements View.OnClickListener, RingJsBridge.OnStopPlayListener {

    @BindView(R.id.load_fail_view)
    LoadFailView mLoadFailView;

    @BindView(R.id.web_view)
    WebView mWebView;

    @BindView(R.id.action_bar)
    CommonActionBar mActionBar;


    /**
     * Created in initWebView with this fragment as its stop-play listener, and destroyed in
     * onDestroy.
     */
    private RingJsBridge mRingWebInterface;

    /**
     * 是否调用加载数据的方法，懒加载使用
     */
    private boolean bHasLoad = false;

    /**
     * 是否对用户可见，懒加载使用
     */
    private boolean bIsVisibleToUser = false;
    /**
     * Set only by getData once a non-empty URL is chosen; requestRefreshData reloads it and does
     * nothing while it is still empty.
     */
    private String mUrl;
    /**
     * Becomes true after the first onResume, so setUserVisibleHint can start loading only once the
     * fragment has resumed.
     */
    private boolean mHasResume;


    @Override
    protected void onFirstUserVisible(Bundle savedInstanceState) {
        // WebView settings, clients, the bridge and the retry listener are wired only when the tab
        // is first shown.
        initView();
    }

    @Override
    public void requestRefreshData() {
        if (!TextUtils.isEmpty(mUrl)) {
            mWebView.loadUrl(mUrl);

            // The failure view is hidden before the reload so that only the spinner shows;
            // onProgressChanged dismisses it, and onReceivedError shows the failure view again.
            mLoadFailView.hide();
            showLoading();
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_web;
    }


    private void initView() {
        initWebView();
        initActionBar();
        // The failure view's refresh button reloads the last chosen URL through
        // requestRefreshData.
        mLoadFailView.setOnRefreshListener(new LoadFailView.RefreshListener() {
            @Override
            public void onRefresh() {
                requestRefreshData();
            }
        });
    }

    private void initActionBar() {
        // Back navigation inside the page is handled by onKeyDown instead of the action bar
        // button.
        mActionBar.getBackButton().setVisibility(View.GONE);
    }

    private void updateActionBar(boolean visible) {
        if (mActionBar != null) {
            mActionBar.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    private void updateActionBar(String title) {
        if (mActionBar != null) {
            mActionBar.setTitle(title);
        }
    }

    private void initWebView() {
        WebSettings webSetting = mWebView.getSettings();
        // JavaScript must be enabled for the page to reach the bridge that is registered at the
        // end of this method.
        webSetting.setJavaScriptEnabled(true);
        webSetting.setJavaScriptCanOpenWindowsAutomatically(true);
        webSetting.setAppCacheEnabled(true);
        webSetting.setDomStorageEnabled(true);
        webSetting.setUseWideViewPort(true);
        webSetting.setLoadWithOverviewMode(true);
        webSetting.setSupportZoom(true);
        //设置显示缩放按钮
        webSetting.setBuiltInZoomControls(true);
        //隐藏缩放按钮
        webSetting.setDisplayZoomControls(false);
        webSetting.setAllowFileAccess(true);
        webSetting.setLoadsImagesAutomatically(true);
        webSetting.setCacheMode(WebSettings.LOAD_DEFAULT);
        webSetting.setSupportMultipleWindows(false);
        webSetting.setDatabaseEnabled(true);
        webSetting.setGeolocationEnabled(true);
        // setMixedContentMode exists only from Lollipop on, so older devices keep their default
        // mixed-content handling.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // 兼容模式，https页面中仅允许部分http内容（如图片、媒体）
            webSetting.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }


        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                // Progress runs from 0 to 100; the spinner is dismissed at 99 or more rather than
                // waiting for exactly 100.
                if (newProgress >= 99) {
                    dismissLoading();
                }
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                // The action bar title follows each page title the WebView reports, including
                // pages reached by links or goBack.
                updateActionBar(title);
            }

        });
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public void onReceivedError(WebView webView, int errorCode, String description, String failingUrl) {
                super.onReceivedError(webView, errorCode, description, failingUrl);
                // The null check covers errors reported when the failure view is not bound.
                if (null != mLoadFailView) {
                    mLoadFailView.show();
                }
            }
        });


        mRingWebInterface = new RingJsBridge(getActivity(), this);
        // The page reaches mRingWebInterface through the global name "KuYinExt".
        mWebView.addJavascriptInterface(mRingWebInterface, "KuYinExt");
    }

    /**
     * With extraHeaders true the request carries a "phead" header holding the common parameter
     * JSON, or an empty string when that JSON could not be built.
     */
    private void loadUrl(String url, boolean extraHeaders) {
        if (extraHeaders) {
            Map<String, String> extraHeaderMap = new HashMap<>();
            JSONObject param = RequestUtil.buildCommonParamsJson();
            extraHeaderMap.put("phead", param == null ? "" : param.toString());
            mWebView.loadUrl(url, extraHeaderMap);
        } else {
            mWebView.loadUrl(url);
        }
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed only while the WebView has history; otherwise the default key handling
        // runs.
        if (keyCode == KeyEvent.KEYCODE_BACK && mWebView.canGoBack()) {
            //返回键退回
            mWebView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Traced case by case, getData runs here only on a resume while visible that is not the
        // first resume... more precisely: on the first resume it runs when visible; on later
        // resumes while visible the outer test is false; when not visible the inner test is false.
        // Later loads come from setUserVisibleHint.
        if (!mHasResume || !bIsVisibleToUser) {
            if (bIsVisibleToUser) {
                getData();
            }
        }
        mHasResume = true;
    }

    @Override
    public void onDestroy() {
        // The WebView is stopped and destroyed before super.onDestroy, and the bridge is released
        // after it.
        if (mWebView != null) {
            mWebView.stopLoading();
            mWebView.destroy();
        }
        super.onDestroy();
        dismissLoading();
        if (mRingWebInterface != null) {
            mRingWebInterface.destroy();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Stored so onResume knows whether the tab is already visible when it resumes.
        bIsVisibleToUser = isVisibleToUser;
        if (isVisibleToUser && mHasResume) {
            getData();
        }

        // Only switching away from the tab calls AudioFocusHelper.requestFocus; switching back
        // does not.
        if (!isVisibleToUser) {
            AudioFocusHelper.requestFocus();
        }

    }

    /**
     * Loads at most once in the fragment's life: bHasLoad is set before parsing, so a parse
     * failure or an empty URL does not lead to another attempt from here.
     */
    private void getData() {
        if (bHasLoad) {
            return;
        }
        bHasLoad = true;

        Bundle args = getArguments();
        if (args != null) {

            String redirectDto = args.getString("redirectDto");
            if (redirectDto != null) {
                try {
                    JSONObject jsonObject = new JSONObject(redirectDto);
                    JSONArray jsonArray = jsonObject.optJSONArray("redirectUrl");
                    if (jsonArray != null && jsonArray.length() > 0) {
                        // One entry is picked at random, so the page can differ per load; for
                        // example, with three URLs nextInt(3) returns 0, 1 or 2.
                        String url = jsonArray.getString(new Random().nextInt(jsonArray.length()));
                        if (!TextUtils.isEmpty(url)) {
                            mUrl = url;
                            boolean show = args.getBoolean("shownav", true);
                            String shownav = UrlUtils.getQueryParam(url, "shownav");
                            // The bar is hidden when the "shownav" argument is false, or when the
                            // URL has a shownav query value other than "1". For example,
                            // "?shownav=0" hides it, while "?shownav=1" or no such parameter keeps
                            // it shown as long as the argument is true.
                            if ((!TextUtils.isEmpty(shownav) && !TextUtils.equals("1", shownav)) || !show) {
                                updateActionBar(false);
                            } else {
                                updateActionBar(true);
                            }
                            mWebView.loadUrl(url);
                            showLoading();
                        }
                    }
                } catch (JSONException e1) {
                    // On malformed JSON the error is only printed: no page loads and the spinner
                    // is never shown.
                    e1.printStackTrace();
                }
            } else {
                //  单纯跳转
                String url = args.getString("url");
                if (!TextUtils.isEmpty(url)) {
                    mUrl = url;

                    boolean show = args.getBoolean("shownav", true);
                    String shownav = UrlUtils.getQueryParam(url, "shownav");
                    if ((!TextUtils.isEmpty(shownav) && !TextUtils.equals("1", shownav)) || !show) {
                        updateActionBar(false);
                    } else {
                        updateActionBar(true);
                    }
                    mWebView.loadUrl(url);
                    showLoading();
                }
            }


        }

    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View view) {
        // Only iv_back is handled; the tracking call after the switch runs for every click.
        switch (view.getId()) {
            case R.id.iv_back:
                if (mWebView.canGoBack()) {
                    //返回键退回
                    mWebView.goBack();
                }
                break;
        }

        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    @Override
    public void onStopPlay() {
        if (mWebView != null && getActivity() != null) {
            // WebView calls must run on the UI thread, so the stop call is posted there whatever
            // thread the bridge calls from; it is skipped once the view or activity is gone.
            getActivity().runOnUiThread(() -> mWebView.evaluateJavascript("javascript:KY.ine.stopPlay()", null));
        }
    }
}
