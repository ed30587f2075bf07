/*
 * Binds theme list rows for a BaseQuickAdapter, where a row shows either a theme cover or an
 * in-feed ad. bindItem fills the title, like count and current-theme tag. For ad rows it attaches
 * a ThemeAdAttachListener to the row's ad container and keeps it in the container's tag, so
 * recycled views reuse it. For normal rows it releases any ad and loads the cover through
 * ImageLoaderManager. The listener builds an AdWorker each time the container is attached to a
 * window, clears it on detach, and reports load results and clicks to AnalyticsTracker.
 * updateThemeSelection marks which entry is the current theme and refreshes the adapter.
 */
package com.obraren.callshow.util;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.obraren.callshow.R;
import com.obraren.callshow.base.bean.Advertisement;
import com.obraren.callshow.base.bean.ThemeData;
import com.obraren.callshow.imageloader.ImageLoaderManager;
import com.obraren.callshow.imageloader.ImageRequest;
import com.obraren.sceneadsdk.ad.listener.AdEventListener;
import com.obraren.sceneadsdk.core.AdContainer;
import com.obraren.sceneadsdk.core.AdWorker;

import java.util.List;
import java.util.Objects;

public class ThemeListHelper {

    private static final String TAG = "af";

    /**
     * callEnded decides whether the current-theme tag can show at all. An ad row needs a non-null
     * activity; without one it gets neither an ad nor a cover image.
     */
    public static void bindItem(BaseViewHolder helper, ThemeData item, boolean callEnded, @Nullable Activity activity) {
        ImageView image = helper.getView(R.id.theme_list_item_image);
        StringBuilder pathBuilder = new StringBuilder();
        int position = helper.getAdapterPosition();
        // -1 is RecyclerView.NO_POSITION, given while the holder has no adapter position; the
        // placeholder colour lookup then uses 0.
        if (position == -1) {
            position = 0;
        }
        helper.setText(R.id.theme_list_item_title, item.getTitle());
        TextView like = helper.getView(R.id.theme_list_item_like);
        like.setText(item.formatLikeCount());
        int likeIconRes = item.isLike() ? R.mipmap.ic_theme_list_like : R.mipmap.ic_theme_list_unlike;
        like.setCompoundDrawablesRelativeWithIntrinsicBounds(likeIconRes, 0, 0, 0);
        helper.addOnClickListener(R.id.theme_list_item_like);
        if (callEnded) {
            helper.setVisible(R.id.theme_list_item_current_tag, Objects.equals(ThemeManager.findCurrentTheme(), item));
        } else {
            helper.setVisible(R.id.theme_list_item_current_tag, false);
        }
        // Local themes show their title in the like view with no icon and hide the separate title
        // view. Both branches overwrite the like text and icon set above.
        if (item.isLocal()) {
            like.setText(item.getTitle());
            like.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, null, null);
            helper.setVisible(R.id.theme_list_item_title, false);
        } else {
            like.setText(item.formatLikeCount());
            like.setCompoundDrawablesRelativeWithIntrinsicBounds(likeIconRes, 0, 0, 0);
            helper.setVisible(R.id.theme_list_item_title, true);
        }
        // A cover colour of 0 means unset, so a palette colour chosen by position is used. Normal
        // rows store it back on the item below, which keeps the colour the same when the row is
        // rebound at another position.
        int coverColor = item.getCoverColor();
        if (coverColor == 0) {
            coverColor = ColorPalette.getColor(position);
        }
        ColorDrawable placeHolder = new ColorDrawable(coverColor);
        FrameLayout adContainer = helper.getView(R.id.theme_list_item_ad_container);
        // A recycled view may still hold a previous row's ad view, so the container is emptied
        // first.
        if (adContainer != null && adContainer.getChildCount() > 0) {
            adContainer.removeAllViews();
        }
        if (item.isAdvertisementFlow()) {
            helper.setVisible(R.id.theme_list_item_like, item.isShowLikeCountOne());
            helper.setVisible(R.id.theme_list_item_ad_tag, item.isAdLabelActive());
            // A null advertisement or ad space key gives null, which sends the row to the
            // image-URL fallback below.
            String adSpaceKey = com.annimon.stream.Optional.ofNullable(item.getAdvertisement()).map(Advertisement::getAdSpaceKey).orElse(null);
            if (activity != null) {
                if (!TextUtils.isEmpty(adSpaceKey)) {
                    ThemeAdAttachListener adAttachStateChangeListener;
                    // The first bind of a container creates one listener and stores it as the tag.
                    // Later binds of the same recycled container reuse and rebind it, so this
                    // method registers only one listener per container.
                    if (adContainer != null && adContainer.getTag() == null) {
                        adAttachStateChangeListener = new ThemeAdAttachListener(activity);
                        adContainer.addOnAttachStateChangeListener(adAttachStateChangeListener);
                        adContainer.setTag(adAttachStateChangeListener);
                    } else {
                        adAttachStateChangeListener = (ThemeAdAttachListener) adContainer.getTag();
                    }
                    adAttachStateChangeListener.bind(helper, adContainer, item, adSpaceKey);
                    // Ad rows show the ad instead of a cover, so the path is cleared and the image
                    // emptied, which also skips the image load below.
                    pathBuilder.delete(0, pathBuilder.length());
                    image.setImageDrawable(null);
                } else {
                    // Without an ad key, the row uses the image URL, or else the first entry of
                    // the picture list.
                    if (!TextUtils.isEmpty(item.getImageUrl())) {
                        pathBuilder.append(item.getImageUrl());
                    }
                    if (TextUtils.isEmpty(pathBuilder.toString()) &&
                            item.getPicUrlList() != null && item.getPicUrlList().length > 0) {
                        pathBuilder.delete(0, pathBuilder.length());
                        pathBuilder.append(item.getPicUrlList()[0]);
                    }
                }
            }
        } else {
            helper.setVisible(R.id.theme_list_item_like, true);
            helper.setVisible(R.id.theme_list_item_ad_tag, false);
            // A normal row bound into a container that held an ad releases that ad, so its
            // listener does not load one again on the next attach.
            if (adContainer != null && adContainer.getTag() != null) {
                ((ThemeAdAttachListener) adContainer.getTag()).releaseAd();
            }
            item.setCoverColor(coverColor);
            // Local themes load from ThemeManager's local video path with the memory and disk
            // caches turned off below; remote covers are cached on disk.
            pathBuilder.append(item.isLocal() ? ThemeManager.getLocalThemeVideoWithAudioPath() : item.getImageUrl());
        }
        // With an empty path nothing is loaded, and the ImageView keeps what it showed before,
        // except for ad rows, which were cleared above.
        if (!TextUtils.isEmpty(pathBuilder.toString())) {
            ImageRequest request = new ImageRequest.ImageRequestBuilder()
                    .setPlaceholderDrawable(placeHolder)
                    .setErrorDrawable(placeHolder)
                    .setPath(pathBuilder.toString())
                    .setSkipMemoryCache(item.isLocal())
                    .setDiskCacheEnabled(!item.isLocal())
                    .build();
            ImageLoaderManager.getInstance().getDefaultLoader()
                    .displayRequest(image, request, image.getContext());
        }
    }

    /**
     * @param adSpaceKey 广告位ID
     * @description 主题列表的瀑布流广告，加载成功和失败分别上报
     */
    private static void reportLoadResult(String adSpaceKey, boolean success) {
        // Sends success as 1 and failure as 0, together with the ad space key; the other arguments
        // are fixed values for this feed.
        AnalyticsTracker.trackSceneAdResult(9, "瀑布流广告","",adSpaceKey,success?1:0);
    }

    /*** 更新主题列表内容状态*/
    public static void updateThemeSelection(SmartRefreshLayout refreshLayout, List<ThemeData> data, ThemeListLoader loader,
                                            BaseQuickAdapter adapter, RecyclerView recyclerView, int position, boolean scrollToTop) {
        // Returns without changes when loader or data is null, or when data is empty.
        if (loader == null || data == null || data.isEmpty()) {
            return;
        }
        if (refreshLayout != null) {
            refreshLayout.setEnableLoadMore(true);
        }
        ThemeData prevCurrent = ThemeManager.findCurrentTheme();
        // A valid position marks exactly that index as current and clears all others. -1 or an
        // index past the end leaves the flags as they were, but the list is still refreshed.
        if (position != -1 && position < data.size()) {
            for (int i = 0; i < data.size(); i++) {
                data.get(i).setCurrentTheme(i == position);
            }
        }
        adapter.notifyDataSetChanged();
        // prevCurrent is read before the flags change, so when the first item was the current
        // theme it gets an extra change notification.
        if (Objects.equals(data.get(0), prevCurrent)) {
            adapter.notifyItemChanged(0);
        }
    }

    /**
     * Maps i, an index among non-advertisement items, to its index in the full list. With data
     * [theme, ad, theme], i = 1 returns 2. An i beyond the count returns the last index, and an
     * empty list returns 0.
     */
    private static int findDisplayPosition(List<ThemeData> data, int i) {
        int j = -1;
        int position = -1;
        for (ThemeData item : data) {
            if (!item.isAdvertisement()) {
                j++;
            }
            position++;
            if (j == i) {
                break;
            }
        }
        return Math.max(0, position);
    }

    /**
     * Each listener belongs to one ad container. bind swaps in the holder, theme and ad key of the
     * row bound last and clears cancelled, so the next attach loads that row's ad.
     */
    public static class ThemeAdAttachListener implements View.OnAttachStateChangeListener {
        private FrameLayout adContainer;
        private ThemeData theme;
        private BaseViewHolder holder;
        /**
         * The anonymous AdEventListener reads the worker through this slot, which holds the most
         * recently created AdWorker.
         */
        private AdWorker[] adLoaderHolder = new AdWorker[1];
        private boolean cancelled;
        private String adText;
        private Activity activity;

        ThemeAdAttachListener(Activity activity) {
            this.activity = activity;
        }

        void bind(BaseViewHolder holder, FrameLayout adContainer, ThemeData theme, String adText) {
            this.holder = holder;
            this.adContainer = adContainer;
            this.theme = theme;
            this.adText = adText;
            cancelled = false;
        }

        /**
         * Empties the container, blocks loads on attach until the next bind, and destroys the last
         * worker.
         */
        void releaseAd() {
            if (adContainer.getChildCount() > 0) {
                adContainer.removeAllViews();
            }
            cancelled = true;
            if (adLoaderHolder[0] != null) {
                adLoaderHolder[0].destroy();
            }
        }

        @Override
        public void onViewAttachedToWindow(View v) {
            Log.i("OnAttachState", "onViewAttachedToWindow");
            // Each attach starts from an empty container and builds a new AdWorker, so a row
            // scrolled out and back in loads a fresh ad.
            if (adContainer.getChildCount() > 0) {
                adContainer.removeAllViews();
            }
            if (cancelled) {
                return;
            }
            AdContainer adContainerObj = new AdContainer();
            adContainerObj.setContainer(adContainer);
            adLoaderHolder[0] = new AdWorker(activity,adText,adContainerObj,new AdEventListener() {
                @Override
                public void onAdLoaded() {
                    DebugLogger.logError(TAG,"onAdLoaded");
                    //开始展示
                    adLoaderHolder[0].show();

                    // Only a theme with no title of its own takes the ad's title, and "领红包" is
                    // used when the ad has none.
                    if (TextUtils.isEmpty(theme.getTitle()) && adLoaderHolder[0].getAdInfo() != null) {
                        String title = adLoaderHolder[0].getAdInfo().getTitle();
                        if (TextUtils.isEmpty(title)){
                            title = "领红包";
                        }
                        holder.setText(R.id.theme_list_item_title,title);
                    }

                    // Exposure and click events carry the row's current adapter position and the
                    // ad key.
                    AnalyticsTracker.trackBannerExposure("",2,holder.getAdapterPosition(),adText,10,"");

                    reportLoadResult(adText,true);
                }

                @Override
                public void onAdFailed(String s) {
                    reportLoadResult(adText,false);
                    DebugLogger.logError(TAG,"onAdFailed");
                }

                @Override
                public void onAdClicked() {
                    AnalyticsTracker.trackBannerExposureClick("",2,holder.getAdapterPosition(),adText,10,"");
                }
            });
            adLoaderHolder[0].load();
            // The worker is also handed to the theme, which releases it on detach.
            theme.setAdWorker(adLoaderHolder[0]);
        }

        @Override
        public void onViewDetachedFromWindow(View v) {
            // Detach only clears the view and the theme's worker. cancelled stays false, so
            // attaching again loads a new ad.
            Log.i("OnAttachState", "onViewDetachedFromWindow");
            if (adContainer.getChildCount() > 0) {
                adContainer.removeAllViews();
            }
            theme.releaseAdWorker();
        }
    }

}
