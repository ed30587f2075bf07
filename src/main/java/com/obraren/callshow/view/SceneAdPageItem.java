/*
 * Supplies an ad page for a paged content view. Each time the page view is inflated, it picks a
 * random banner from the cached "18" banner list, loads a scene ad with that banner's redirect id
 * into the page's container, and shows it once loaded. Load failure, show and click are reported
 * to analytics under position 58, and destroying the page destroys the most recent ad worker.
 */
package com.obraren.callshow.view;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.obraren.callshow.R;
import com.obraren.callshow.base.util.RandomUtils;
import com.obraren.callshow.bean.BannerData;
import com.obraren.callshow.manager.DataCache;
import com.obraren.callshow.util.AnalyticsTracker;
import com.obraren.callshow.util.DebugLogger;
import com.obraren.sceneadsdk.core.AdWorker;
import com.obraren.sceneadsdk.core.AdContainer;

import java.util.List;

public class SceneAdPageItem extends com.kwad.sdk.export.i.KsContentPage.SubShowItem {
    private static final String LOG_TAG = "c";

    private static final int AD_POSITION_ID = 58;
    private AdWorker sceneAd;
    private Activity activity;

    public SceneAdPageItem(Activity activity) {
        this.activity = activity;
    }

    @Override
    public int getItemViewType() {
        return 0;
    }


    @Override
    public View instantiateItem() {
        DebugLogger.logError(LOG_TAG, "instantiateItem");
        // The layout is inflated without a parent, so layout params on the root of item_scene_ad
        // are not applied by the inflater.
        View inflate = LayoutInflater.from(activity).inflate(R.layout.item_scene_ad, null);
        // Ad loading starts at inflation time, before any visible or resume callback, and each new
        // inflation replaces sceneAd.
        loadBannerAd(inflate.findViewById(R.id.ad_container));
        return inflate;
    }

    @Override
    public void onPageVisibleChange(boolean visible) {
        super.onPageVisibleChange(visible);
        DebugLogger.logError(LOG_TAG, "onPageVisibleChange");
    }

    @Override
    public void onPageCreate() {
        super.onPageCreate();
        DebugLogger.logError(LOG_TAG, "onPageCreate");
    }

    @Override
    public void onPageResume() {
        super.onPageResume();
        DebugLogger.logError(LOG_TAG, "onPageResume");
    }

    @Override
    public void onPagePause() {
        super.onPagePause();
        DebugLogger.logError(LOG_TAG, "onPagePause");
    }

    @Override
    public void onPageDestroy() {
        super.onPageDestroy();
        DebugLogger.logError(LOG_TAG, "onPageDestroy");
        // sceneAd is still null when no ad was created, for example when no banners are cached or
        // the redirect id is empty.
        if (sceneAd != null) {
            sceneAd.destroy();
        }
    }

    private void loadBannerAd(ViewGroup adContainer) {
        List<BannerData.BannerInfo> bannerInfos = DataCache.getInstance().getBanners().get("18");
        if (bannerInfos == null || bannerInfos.isEmpty()) {
            return;
        }
        // The empty check above keeps nextInt from getting a bound of 0. The index comes from the
        // list size, so each inflation may show a different banner.
        BannerData.BannerInfo bannerInfo = bannerInfos.get(RandomUtils.nextInt(bannerInfos.size()));
        String dspCode = bannerInfo.getRedirectDto().getRedirectId();
        // Without a redirect id there is nothing to request, so no ad worker is created and
        // onPageDestroy has nothing to destroy.
        if (TextUtils.isEmpty(dspCode)) {
            return;
        }

        bannerInfo.getTitle();

        if (adContainer == null) {
            return;
        }

        // Clears views left from an earlier load so that only the new ad renders in this
        // container.
        adContainer.removeAllViews();

        AdContainer container = new AdContainer();
        container.setContainer(adContainer);


        // Only the latest instance is kept in sceneAd. That is the one f() calls destroy() on when the
        // page is destroyed.
        sceneAd = new AdWorker(activity, dspCode, container, new com.obraren.sceneadsdk.ad.listener.AdEventListener() {
            // Result tracking uses 0 here for failure and 1 in onAdLoaded for success, both under
            // position 58 with the chosen dsp code.
            @Override
            public void onAdFailed(String s) {
                //Banner加载失败
                AnalyticsTracker.trackSceneAdResult(AD_POSITION_ID, "", "", dspCode, 0);

            }

            @Override
            public void onVideoFinish() {

            }

            @Override
            public void onSkippedVideo() {
            }

            @Override
            public void onAdShowed() {
                AnalyticsTracker.trackBannerExposure("", 2, 0, dspCode, AD_POSITION_ID, "");
            }

            @Override
            public void onAdShowFailed() {

            }

            @Override
            public void onAdClicked() {
                AnalyticsTracker.trackBannerExposureClick("", 2, 0, dspCode, AD_POSITION_ID, "");
            }

            @Override
            public void onAdClosed() {

            }

            @Override
            public void onAdLoaded() {
                // Showing waits for this callback: the ad renders into the container only after
                // loading succeeds, and success is tracked right after show().
                DebugLogger.logError(LOG_TAG, "onAdLoaded");
                //Banner 渲染成功
                sceneAd.show();
                AnalyticsTracker.trackSceneAdResult(AD_POSITION_ID, "", "", dspCode, 1);
            }

        });
        // This begins the request; show and all tracking then happen in the listener callbacks
        // above.
        sceneAd.load();
    }
}
