/*
 * Shows one ad after a call and closes itself when the ad ends or fails. init picks a random
 * banner from the cached list under key 11 and passes its redirect id to showAd. showAd builds an
 * ad worker bound to the layout's container and loads it. A successful load shows the ad. Load
 * failure, show failure, close and video finish all destroy the worker and finish the screen. At
 * most one worker exists at a time, and onDestroy releases it.
 */
package com.obraren.callshow.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import butterknife.BindView;

import com.obraren.callshow.R;
import com.obraren.callshow.base.base.BaseActivity;
import com.obraren.callshow.base.util.RandomUtils;
import com.obraren.callshow.base.util.statusbar.StatusBarUtil;
import com.obraren.callshow.bean.BannerData;
import com.obraren.callshow.manager.DataCache;
import com.obraren.callshow.util.DebugLogger;
import com.obraren.sceneadsdk.core.AdContainer;
import com.obraren.sceneadsdk.core.AdListener;
import com.obraren.sceneadsdk.core.AdWorker;

import java.util.List;

public class CallEndAdActivity extends BaseActivity {
    private static final String TAG = "CallEndAdActivity";

    @BindView(R.id.ad_container)
    ViewGroup mAdContainer;

    private AdWorker mAdWorker;

    public static void start(Context context) {
        DebugLogger.logError(TAG, "start");
        Intent intent = new Intent(context, CallEndAdActivity.class);
        // NEW_TASK lets this be started from a non-activity context.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_call_end_ad;
    }

    @Override
    public void init(Bundle savedInstanceState) {
        StatusBarUtil.setStatusBarStyle(this, false);
        List<BannerData.BannerInfo> callBannerList = DataCache.getInstance().getBannerList("11");
        // A missing or empty list finishes the screen at once, so nothing shows without a
        // configured banner.
        if (callBannerList == null || callBannerList.isEmpty()) {
            finish();
            return;
        }
        // One banner is chosen by a random index within the list size. A null entry finishes the
        // screen instead of showing an ad.
        BannerData.BannerInfo bannerInfo = callBannerList.get(RandomUtils.nextInt(callBannerList.size()));
        if (bannerInfo != null) {
            showAd(bannerInfo.getRedirectDto().getRedirectId(), this);
        } else {
            finish();
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        destroyAdWorker();
    }

    public void showAd(String adId, Activity activity) {
        // Any earlier worker is destroyed first, so calling showAd twice never leaves two workers
        // loading into the same container.
        destroyAdWorker();
        AdContainer adContainer = new AdContainer();
        adContainer.setContainer(mAdContainer);
        // With a null activity no worker is created, and the screen stays open with nothing
        // loaded.
        if (null != activity) {
            mAdWorker = new AdWorker(activity, adId, adContainer, new AdListener() {
                @Override
                public void onAdLoaded() {
                    // The null check covers a load callback that arrives after the worker was
                    // destroyed.
                    if (mAdWorker != null) mAdWorker.show();
                }

                @Override
                public void onAdFailed(String errorLog) {
                    DebugLogger.logError(TAG, "onAdFailed, msg = " + errorLog);
                    destroyAdWorkerAndFinish();
                }

                @Override
                public void onAdShowed() {
                }

                @Override
                public void onAdShowFailed() {
                    destroyAdWorkerAndFinish();
                }

                @Override
                public void onAdClicked() {
                }

                @Override
                public void onAdClosed() {
                    destroyAdWorkerAndFinish();
                }

                @Override
                public void onStimulateSuccess() {
                }

                @Override
                public void onVideoFinish() {
                    destroyAdWorkerAndFinish();
                }

                @Override
                public void onSkippedVideo() {
                }

                @Override
                public void onRewardFinish() {
                }
            });
            if (mAdWorker != null) {
                mAdWorker.load();
            }
        }
    }

    /**
     * Every ending callback uses this, so the worker is released before the screen closes.
     */
    private void destroyAdWorkerAndFinish() {
        destroyAdWorker();
        finish();
    }

    private void destroyAdWorker() {
        if (mAdWorker != null) {
            mAdWorker.destroy();
            mAdWorker = null;
        }
    }
}
