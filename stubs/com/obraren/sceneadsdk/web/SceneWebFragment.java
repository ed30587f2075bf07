// Stand-in for the ad SDK's H5 page fragment (the ad SDK is not served): a web view showing the URL it is given.
package com.obraren.sceneadsdk.web;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

public class SceneWebFragment extends Fragment {

    private String mUrl;
    private SceneSdkWebView mWebView;

    public static SceneWebFragment newInstance() {
        return new SceneWebFragment();
    }

    /** May be called before or after the view exists; the latest URL is shown. */
    public void setUrl(String url) {
        mUrl = url;
        if (mWebView != null) {
            mWebView.loadWebUrl(url, false);
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mWebView = new SceneSdkWebView(inflater.getContext());
        mWebView.setup();
        mWebView.loadWebUrl(mUrl, false);
        return mWebView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (mWebView != null) {
            mWebView.destroy();
            mWebView = null;
        }
    }
}
