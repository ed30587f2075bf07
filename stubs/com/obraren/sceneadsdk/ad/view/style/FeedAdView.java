// Stand-in for the ad SDK's feed ad view (the ad SDK is not served): shows the ad's title.
package com.obraren.sceneadsdk.ad.view.style;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obraren.sceneadsdk.ad.data.result.AdInfo;

public class FeedAdView extends AdView {

    private final TextView mView;

    public FeedAdView(Context context, ViewGroup parent) {
        mView = new TextView(context);
    }

    @Override
    public void bindData(AdInfo adInfo) {
        mView.setText(adInfo != null ? adInfo.getTitle() : null);
    }

    @Override
    public TextView getView() {
        return mView;
    }
}
