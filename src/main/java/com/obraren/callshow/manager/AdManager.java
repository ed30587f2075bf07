/*
 * Loads and shows ads through the scene ad SDK's AdWorker and keeps at most one live worker per ad
 * id in activeAds. It also binds interactive ads into a given view. Each load method first
 * releases any worker for the same id, registers a new one, then calls load; the listener shows
 * the ad once it has loaded, by looking the worker up again by id. The callback variants report
 * outcomes to Consumer callbacks, record results with AnalyticsTracker and schedule a tip for ids
 * in adIds. Redirect lookups read the first cached banner for an id from DataCache, and the
 * release methods destroy workers and drop them from the map.
 */
package com.obraren.callshow.manager;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.annimon.stream.function.Consumer;
import com.obraren.callshow.base.util.ThreadUtil;
import com.obraren.callshow.bean.BannerData;
import com.obraren.callshow.bean.RedirectDto;
import com.obraren.callshow.ring.PlayerController;
import com.obraren.callshow.util.AdActions;
import com.obraren.callshow.util.AnalyticsTracker;
import com.obraren.callshow.util.DebugLogger;
import com.obraren.sceneadsdk.ad.listener.AdEventListener;
import com.obraren.sceneadsdk.core.AdContainer;
import com.obraren.sceneadsdk.core.AdWorker;
import com.obraren.sceneadsdk.hudong_ad.data.HudongAdData;
import com.obraren.sceneadsdk.hudong_ad.listener.HudongAdLoadListener;
import com.obraren.sceneadsdk.hudong_ad.manager.HudongAdManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class AdManager {
    private static final String TAG = "".substring(0,0);
    /**
     * Created lazily by getInstance, so every caller shares the same worker map and id list.
     */
    private static AdManager instance;
    /**
     * Maps each ad id to its current worker. An entry is added before load is called and is
     * removed only by releaseAd or releaseAll.
     */
    private Map<String, AdWorker> activeAds = new HashMap<>();
    //展示后需要弹出提示的广告id
    private List<String> adIds = new ArrayList<>();

    /**
     * Seeds the ids whose display is followed by a tip; isSpecialAd matches them by exact string.
     */
    private AdManager() {
          adIds.add("742");
          adIds.add("718");
          adIds.add("719");
          adIds.add("744");
          adIds.add("747");
          adIds.add("200");
          adIds.add("230");
          adIds.add("566");
    }

    /**
     * Double-checked lazy creation: the unlocked check skips the lock once the instance exists.
     * The second check inside the lock stops two threads that both saw null from each creating
     * one.
     */
    public static AdManager getInstance() {
        if (instance == null) {
            synchronized (AdManager.class) {
                if (instance == null)
                    instance = new AdManager();
            }
        }
        return instance;
    }

    public boolean isSpecialAd(String id){
        if(adIds != null){
            return adIds.contains(id);
        }
        return false;
    }

    /**
     * Returns quietly when the view, context or id is missing. On success the loaded data is bound
     * into adView and a result of 1 is tracked under type 4; a failure tracks 0, and a null result
     * tracks nothing.
     */
    public void loadHudongAd(Context context, View adView, String adId) {
        if (adView == null || context == null || TextUtils.isEmpty(adId)) {
            return;
        }
        // The application context is passed, so the loader is given no Activity reference.
        HudongAdManager.getInstance(context.getApplicationContext()).loadAd(adId, new HudongAdLoadListener() {
            @Override
            public void onAdShowed() {

            }

            @Override
            public void onAdLoaded(HudongAdData hudongAdData) {
                if(hudongAdData != null){
                    hudongAdData.bindView(adView);
                    AnalyticsTracker.trackSceneAdResult(4, "", "", adId, 1);
                }
            }

            @Override
            public void onAdClicked() {
            }

            @Override
            public void onAdFailed(String str) {
                AnalyticsTracker.trackSceneAdResult(4, "", "", adId, 0);
            }
        });
    }

    /**
     * Shows the ad as soon as it loads and ignores every other event. With a null activity, the
     * earlier worker for this id is still released, but nothing new is loaded.
     */
    public void loadAd(final String adId, Activity activity) {
        if(TextUtils.isEmpty(adId)) return;
        this.releaseAd(adId);
        AdContainer adContainer = new AdContainer();
        adContainer.setBannerContainer((ViewGroup) null);
        if(activity != null){
            AdWorker adWorker = new AdWorker(activity, adId, adContainer, new AdEventListener() {
                @Override
                public void onAdLoaded() {
                    // Looks the worker up by id instead of using the one just built, so an ad
                    // released before its load finishes is not shown.
                    AdWorker adWorker = activeAds.get(adId);
                    if (adWorker != null) {
                        adWorker.show();
                    }
                }

                @Override
                public void onAdFailed(String s) {

                }

                @Override
                public void onAdShowFailed() {

                }

                @Override
                public void onAdClicked() {

                }

                @Override
                public void onAdShowed() {

                }

                @Override
                public void onAdClosed() {

                }

                @Override
                public void onStimulateSuccess() {

                }

                @Override
                public void onSkippedVideo() {

                }

                @Override
                public void onRewardFinish() {

                }

                @Override
                public void onVideoFinish() {

                }

            });
            // Registered before load, so the map entry exists when onAdLoaded reads it, even if
            // loading is reported right away.
            activeAds.put(adId, adWorker);
            adWorker.load();
        }
    }

    /**
     * Same flow as loadAd, but it reports the outcome: adCallback gets false on a load or show
     * failure and true when the shown ad is closed. adType labels the tracked load, exposure and
     * click events.
     */
    public void loadAdWithCallback(final String adId, final int adType, Activity activity, final Consumer<Boolean> adCallback) {
        if(TextUtils.isEmpty(adId)) return;
        this.releaseAd(adId);
        AdContainer adContainer = new AdContainer();
        adContainer.setBannerContainer((ViewGroup) null);
        if(activity != null){
            AdWorker adWorker = new AdWorker(activity, adId, adContainer, new AdEventListener() {
                @Override
                public void onAdLoaded() {
                    DebugLogger.logError(TAG, "onAdLoaded");
                    AdWorker adWorker = activeAds.get(adId);
                    if (adWorker != null) {
                        adWorker.show();
                    }
                    AnalyticsTracker.trackSceneAdResult(adType, "", "", adId, 1);
                }

                @Override
                public void onAdFailed(String s) {
                    DebugLogger.logError(TAG, adId + " onAdFailed, msg = " + s);
                    if (adCallback != null) {
                        adCallback.accept(false);
                    }

                    AnalyticsTracker.trackSceneAdResult(adType, "", "", adId, 0);
                }

                @Override
                public void onAdShowFailed() {
                    if (adCallback != null) {
                        adCallback.accept(false);
                    }
                }

                @Override
                public void onAdClicked() {
                    DebugLogger.logError(TAG, "onAdClicked");
                    //埋点
                    AnalyticsTracker.trackBannerExposureClick("", 2, 0, adId, adType, "");
                }

                @Override
                public void onAdShowed() {
                    DebugLogger.logError(TAG, "onAdShowed");
                    // Ids listed in adIds get a tip, posted to the UI thread with a 500 ms delay
                    // after the ad shows.
                    if(isSpecialAd(adId)){
                        ThreadUtil.runInUiThreadDelayed(() -> AdActions.showAdTips(), 500);
                    }
                    //埋点
                    AnalyticsTracker.trackBannerExposure("", 2, 0, adId, adType, "");
                }

                @Override
                public void onAdClosed() {
                    if(adCallback != null){
                        adCallback.accept(true);
                    }
                }

                @Override
                public void onRewardFinish() {

                }

                @Override
                public void onSkippedVideo() {
                }

                @Override
                public void onStimulateSuccess() {

                }



                @Override
                public void onVideoFinish() {

                }

            });
            activeAds.put(adId, adWorker);
            adWorker.load();
        }
    }

    /**
     * Extends loadAdWithCallback with showAdCallback, which gets true when the ad shows and false
     * on a load or show failure. It also pauses PlayerController while the ad is visible.
     * adCallback still gets true only on close, so a successful ad reports to showAdCallback first
     * and to adCallback later.
     */
    public void loadAdWithCallbacks(final String adId, final int adType, Activity activity, final Consumer<Boolean> adCallback, final Consumer<Boolean> showAdCallback) {
        if(TextUtils.isEmpty(adId)) return;
        this.releaseAd(adId);
        AdContainer adContainer = new AdContainer();
        adContainer.setBannerContainer((ViewGroup) null);
        if(activity != null){
            AdWorker adWorker = new AdWorker(activity, adId, adContainer, new AdEventListener() {
                @Override
                public void onAdLoaded() {
                    AdWorker adWorker = activeAds.get(adId);
                    if (adWorker != null) {
                        adWorker.show();
                    }
                    AnalyticsTracker.trackSceneAdResult(adType, "", "", adId, 1);
                }

                @Override
                public void onAdFailed(String s) {
                    if (adCallback != null) {
                        adCallback.accept(false);
                    }
                    if (showAdCallback != null) {
                        showAdCallback.accept(false);
                    }

                    AnalyticsTracker.trackSceneAdResult(adType, "", "", adId, 0);
                }

                @Override
                public void onAdShowFailed() {
                    if (adCallback != null) {
                        adCallback.accept(false);
                    }
                    if (showAdCallback != null) {
                        showAdCallback.accept(false);
                    }
                }

                @Override
                public void onAdClicked() {

                    //埋点
                    AnalyticsTracker.trackBannerExposureClick("", 2, 0, adId, adType, "");
                }

                @Override
                public void onAdShowed() {
                    if(isSpecialAd(adId)){
                        ThreadUtil.runInUiThreadDelayed(() -> AdActions.showAdTips(), 500);
                    }
                    if (showAdCallback != null) {
                        showAdCallback.accept(true);
                    }
                    // Playback pauses when the ad shows and resumes only in onAdClosed; a failed
                    // show never paused it, so no resume is needed there.
                    PlayerController.pause();

                    //埋点
                    AnalyticsTracker.trackBannerExposure("", 2, 0, adId, adType, "");
                }

                @Override
                public void onAdClosed() {
                    if(adCallback != null){
                        adCallback.accept(true);
                    }
                    PlayerController.resume();
                }

                @Override
                public void onRewardFinish() {

                }

                @Override
                public void onSkippedVideo() {
                }

                @Override
                public void onStimulateSuccess() {

                }



                @Override
                public void onVideoFinish() {

                }

            });
            activeAds.put(adId, adWorker);
            adWorker.load();
        }
    }

    /**
     * Returns the redirect id of the first banner cached under this ad id. It returns an empty
     * string when there is no banner, no redirect or an empty id.
     */
    public String getRedirectId(String adId){
        List<BannerData.BannerInfo> bannerInfos = DataCache.getInstance().getBanners().get(adId);
        if(bannerInfos != null && bannerInfos.size() > 0){
            BannerData.BannerInfo bannerInfoA = bannerInfos.get(0);
            RedirectDto redirectDto = bannerInfoA.getRedirectDto();
            if(redirectDto != null){
                if(!TextUtils.isEmpty(redirectDto.getRedirectId())){
                    return redirectDto.getRedirectId();
                }
            }
        }
        return "";
    }

    /**
     * Same lookup as getRedirectId, but it returns the redirect title.
     */
    public String getRedirectTitle(String adId){
        List<BannerData.BannerInfo> bannerInfos = DataCache.getInstance().getBanners().get(adId);
        if(bannerInfos != null && bannerInfos.size() > 0){
            BannerData.BannerInfo bannerInfoA = bannerInfos.get(0);
            RedirectDto redirectDto = bannerInfoA.getRedirectDto();
            if(redirectDto != null){
                if(!TextUtils.isEmpty(redirectDto.getTitle())){
                    return redirectDto.getTitle();
                }
            }
        }
        return "";
    }

    /**
     * Destroys the worker before removing it from the map; an empty id, or an id with no worker,
     * does nothing.
     */
    public void releaseAd(String adId) {

        if (TextUtils.isEmpty(adId)) {
            return;
        }
        AdWorker adWorker = activeAds.get(adId);
        if (adWorker != null) {
            adWorker.destroy();
            activeAds.remove(adId);
        }
    }

    /**
     * Destroys every worker while iterating, then clears the map in one step, because removing
     * entries inside the loop would break the iteration.
     */
    public void releaseAll() {
        Set<Map.Entry<String, AdWorker>> entries = activeAds.entrySet();
        for (Map.Entry<String, AdWorker> item : entries) {
            AdWorker adWorker = item.getValue();
            adWorker.destroy();
        }

        activeAds.clear();
    }

}
