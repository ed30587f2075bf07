/*
 * Loads an ad into a list item's ad container, shows it once, and copies the native ad's title
 * into the item's title view. The constructor swaps the caller's listener for a wrapper that
 * forwards most events and calls show() itself when the ad loads. show() only displays on its
 * second call. The ad therefore appears once the load callback and one outside call to show() have
 * both happened, in either order, and never again after that.
 */
package com.obraren.callshow.util;

import android.app.Activity;

import com.chad.library.adapter.base.BaseViewHolder;
import com.obraren.callshow.R;
import com.obraren.sceneadsdk.ad.data.result.NativeAdData;
import com.obraren.sceneadsdk.core.AdContainer;
import com.obraren.sceneadsdk.core.AdListener;
import com.obraren.sceneadsdk.core.AdWorker;

public class AdItemView extends AdWorker {
    private BaseViewHolder viewHolder;

    private boolean loaded = false;
    private boolean shown = false;

    public AdItemView(Activity activity, String unlockPosId, AdContainer adContainer, BaseViewHolder viewHolder, AdListener listener) {
        super(activity, unlockPosId, adContainer);
        this.viewHolder = viewHolder;
        // Every wrapped callback dereferences listener, so a null listener throws
        // NullPointerException at the first ad event.
        super.setAdListener(wrapListener(listener));
    }

    // 首次调用只做标记，之后的调用才真正展示，且只展示一次
    @Override
    public void show() {
        if (loaded && !shown) {
            super.show();
            shown = true;
        }
        loaded = true;
    }

    private AdListener wrapListener(AdListener listener) {
        return new AdListener() {
            @Override
            public void onAdLoaded() {
                listener.onAdLoaded();
                /**
                 * 广告加载成功后手动调用展示
                 */
                AdItemView.this.show();
                // This runs after show(); when the ad carries no native data, the title text is
                // left as it was.
                NativeAdData videoData = AdItemView.this.getNativeAdData();

                if (videoData != null) {
                    viewHolder.setText(R.id.item_advertisement_title, videoData.getTitle());
                }
            }


            @Override
            public void onAdFailed(String s) {
                listener.onAdFailed(s);
            }

            @Override
            public void onAdClicked() {
                listener.onAdClicked();
            }

            @Override
            public void onAdShowed() {
                listener.onAdShowed();
            }

            @Override
            public void onAdShowFailed() {
                listener.onAdShowFailed();
            }

            @Override
            public void onAdClosed() {
                listener.onAdClosed();
            }

            @Override
            public void onVideoFinish() {
                listener.onVideoFinish();
            }

            @Override
            public void onStimulateSuccess() {
                listener.onStimulateSuccess();
            }

            // Reward-finish and skipped-video events end here and are not passed on to the
            // caller's listener.
            @Override
            public void onRewardFinish() {
            }

            @Override
            public void onSkippedVideo() {
            }
        };
    }
}
