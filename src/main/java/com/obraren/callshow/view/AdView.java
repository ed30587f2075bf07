/*
 * Hosts one ad on the call-ended screen. showAd(Activity) stores the activity, then builds an
 * AdWorker for placement "191" that renders into the dialog_ad frame, and starts loading. On load
 * the listener shows the ad, makes this view visible and reports success; on failure it reports
 * failure. When shown it logs an exposure; on click it logs a click and runs the optional callback
 * from setOnClick. init must have found the frame before showAd runs, because the container wraps
 * mAd.
 */
package com.obraren.callshow.view;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.qq.e.ads.nativ.NativeAD;
import com.qq.e.ads.nativ.NativeADDataRef;
import com.obraren.callshow.R;
import com.obraren.callshow.base.base.BaseView;
import com.obraren.callshow.util.AnalyticsTracker;
import com.obraren.sceneadsdk.ad.listener.AdEventListener;
import com.obraren.sceneadsdk.core.AdContainer;
import com.obraren.sceneadsdk.core.AdWorker;

/**
 * 通话结束页的广告视图
 */
public class AdView extends BaseView {

    private static final String TAG = "AdView";
    private static final int AD_COUNT = 1;
    private FrameLayout mAd;
    private AdWorker mAdWorker;

    /**
     * 广点通相关
     */
    private NativeAD nativeAD;
    private NativeADDataRef adItem;
    private ImageView mImagePoster;
    private Button mDownloadButton;
    private Activity mActivity;
    private Runnable onClick;

    public AdView(Context context) {
        super(context);
    }

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AdView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setOnClick(Runnable onClick){
        this.onClick = onClick;
    }

    /**
     * The activity must be stored before the private showAd runs, because the AdWorker is
     * constructed with it.
     */
    public void showAd(Activity activity) {
        this.mActivity = activity;
        showAd();
    }

    @Override
    public void init() {
        mAd = findViewById(R.id.dialog_ad);
    }

    private void showAd() {
        AdContainer adContainer = new AdContainer();
        adContainer.setContainer(mAd);
        mAdWorker = new AdWorker(mActivity, "191", adContainer, new AdEventListener() {
            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                Log.i("SuccessfulSetupDialog", "onAdLoaded");
                // The worker is shown only after loading succeeds, and this view becomes visible
                // here rather than when loading starts.
                mAdWorker.show();
                setVisibility(View.VISIBLE);
                setCSAppSceneAdResult(true);
            }

            @Override
            public void onAdFailed(String s) {
                super.onAdFailed(s);
                Log.i("SuccessfulSetupDialog", "onAdFailed");
                setCSAppSceneAdResult(false);
            }

            @Override
            public void onAdShowed() {
                super.onAdShowed();
                Log.i("SuccessfulSetupDialog", "onAdShowed");
                trackCSAppExposure();
            }

            @Override
            public void onAdClicked() {
                onClickAd();
            }

        });
        mAdWorker.load();
    }

    @Override
    public int getLayoutId() {
        return R.layout.view_callended_ad;
    }

    private void onClickAd() {
        // The click is tracked before the callback check, so it is recorded even when no callback
        // was set.
        AnalyticsTracker.trackBannerExposureClick("", 2, 0, "191", 9, "");
        if (onClick!=null){
            onClick.run();
        }
    }

    private void trackCSAppExposure() {
        AnalyticsTracker.trackBannerExposure("", 2, 0, "191", 9, "");
    }

    private void setCSAppSceneAdResult(boolean result) {
        AnalyticsTracker.trackSceneAdResult(8, "通话结束页", "", "8010680354721046", result ? 1 : 0);
    }
}
