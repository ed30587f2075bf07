/*
 * Binds the vertical theme-detail feed, in which item types 1, 2 and 8 become full-screen video
 * pages and type 3 becomes an ad page. For video pages the adapter fills a VideoItemView with
 * cover, texts, like state and click targets, and fires the cover callback the first time the
 * requested start position is bound. For ad pages it shows a random picture, loads an ad into the
 * page's container, and pauses or resumes video previews through EventBus as the page attaches or
 * detaches. Ad load, show, failure and click callbacks are forwarded to analytics.
 */
package com.obraren.callshow.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.util.LongSparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.annimon.stream.Optional;
import com.blankj.utilcode.util.SizeUtils;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.obraren.callshow.R;
import com.obraren.callshow.base.bean.Advertisement;
import com.obraren.callshow.base.bean.ThemeData;
import com.obraren.callshow.base.coin.AppConfig;
import com.obraren.callshow.base.util.PrefUtil;
import com.obraren.callshow.base.util.RandomUtils;
import com.obraren.callshow.dialog.PermissionTipsDialog;
import com.obraren.callshow.imageloader.ImageLoaderManager;
import com.obraren.callshow.util.AdItemView;
import com.obraren.callshow.util.AnalyticsTracker;
import com.obraren.callshow.util.ColorPalette;
import com.obraren.callshow.view.VideoItemView;
import com.obraren.sceneadsdk.ad.listener.AdEventListener;
import com.obraren.sceneadsdk.core.AdContainer;
import com.obraren.sceneadsdk.core.AdListener;
import com.obraren.sceneadsdk.event.AdEventMessage;

import java.util.List;

public class ThemeDetailsAdapter extends BaseMultiItemQuickAdapter<ThemeData, BaseViewHolder> {

    /**
     * Keyed by adapter position and read with a false default. updateSetShowAdArray swaps in the
     * caller's array reference, so the caller's later changes affect later binds.
     */
    private LongSparseArray<Boolean> mSetShowAdArray = new LongSparseArray<>();
    /**
     * Position whose first bind triggers mOnPositionCoverListener; reset to -1 after it fires so
     * later binds at real positions no longer match.
     */
    private int mFirstPosition;
    private OnPositionCoverListener mOnPositionCoverListener;
    /**
     * Passed to every AdItemView created for ad pages.
     */
    private Activity themeDetailsActivity;
    private LinearLayoutManager manager;
    private boolean isRecommendStyle; //是否是推荐详情页

    /**
     * Receives the video view and position when the start position is first bound, so the host can
     * act on the page the user opened.
     */
    public interface OnPositionCoverListener {
        void onCover(VideoItemView videoItemView, int position);
    }

    /**
     * Types 1, 2 and 8 share the video layout and type 3 uses the ad layout; the item type is read
     * from each ThemeData.
     */
    public ThemeDetailsAdapter(@Nullable List<ThemeData> data,Activity activity,int firstPosition) {
        super(data);
        addItemType(1, R.layout.view_theme_item);
        addItemType(2, R.layout.view_theme_item);
        addItemType(8, R.layout.view_theme_item);
        addItemType(3, R.layout.view_theme_item_advertisement);
        this.mFirstPosition = firstPosition;
        this.themeDetailsActivity = activity;
    }

    public void setManager(LinearLayoutManager manager) {
        this.manager = manager;
    }

    public void setOnPositionCoverListener(OnPositionCoverListener listener) {
        this.mOnPositionCoverListener = listener;
    }

    /**
     * Dispatches on view type; any type other than 1, 2, 3 or 8 binds nothing.
     */
    @Override
    protected void convert(BaseViewHolder helper, ThemeData item) {
        switch (helper.getItemViewType()) {
            case 1:
            case 2:
            case 8:
                convertThemeDetailsView(helper, item);
                break;
            case 3:
                convertAdView(helper, item);
                break;
        }
    }

    public void setRecommendStyle(boolean recommendStyle) {
        isRecommendStyle = recommendStyle;
    }

    /**
     * In recommend style the ad's bottom line gets an 80dp bottom margin. The picture is picked by
     * a RandomUtils.nextInt index over picUrlList, and a null or empty list yields "". The
     * placeholder colour is random on each bind.
     */
    private void convertAdView(BaseViewHolder helper, ThemeData item) {
        if (isRecommendStyle){
           View view =  helper.getView(R.id.item_advertisement_bottom_line);
            ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) view.getLayoutParams();
            params.bottomMargin = SizeUtils.dp2px(80);
            view.setLayoutParams(params);
        }
        String[] picUrlList = item.getPicUrlList();
        String randomUrl = picUrlList == null || picUrlList.length == 0 ? "" : picUrlList[RandomUtils.nextInt(picUrlList.length)];
        ImageLoaderManager.loadWithColorPlaceholder(helper.itemView.getContext(), (ImageView) helper.getView(R.id.item_advertisement_image), randomUrl, ColorPalette.getRandomColor());

        setAdView(helper, item);
    }

    /**
     * 更新广告view
     */
    private void setAdView(BaseViewHolder helper, ThemeData item) {
        // Holders are recycled, so the container is cleared first; without this a previous item's
        // ad views would remain.
        View adContainer = helper.getView(R.id.item_advertisement_container);
        if (adContainer == null) {
            return;
        }
        ViewGroup viewGroup = (ViewGroup) adContainer;
        AdContainer container = new AdContainer();
        viewGroup.removeAllViews();
        container.setContainerView(viewGroup);
        // Any null along item, advertisement or position id gives "", and an empty id leaves the
        // container empty with no ad loaded.
        String adId = Optional.ofNullable(item)
                .map(ThemeData::getAdvertisement)
                .map(Advertisement::getAdPositionId)
                .orElse("");
        if (TextUtils.isEmpty(adId)) {
            return;
        }
        final AdItemView adItemView = new AdItemView(themeDetailsActivity, adId, container, helper, getIAdListener(helper, item));
        adItemView.load();
        // The previous listener is kept as a view tag so a recycled holder drops it before adding
        // a new one; otherwise each rebind would stack listeners that show old ads and post
        // duplicate pause and resume events.
        Object tag = helper.itemView.getTag(R.id.OnAttachStateChangeListener);
        if (tag instanceof View.OnAttachStateChangeListener) {
            helper.itemView.removeOnAttachStateChangeListener((View.OnAttachStateChangeListener) tag);
        }
        View.OnAttachStateChangeListener attachStateChangeListener = new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                // Showing happens on attach rather than right after load, so the ad is shown when
                // its page is in the window.
                adItemView.show();
                //当前广告显示的时候，暂停视频播放
                org.greenrobot.eventbus.EventBus.getDefault().post(new AdEventMessage(VideoItemView.EVENT_PREVIEW,
                        false));
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                //关闭广告，继续播放视频
                org.greenrobot.eventbus.EventBus.getDefault().post(new AdEventMessage(VideoItemView.EVENT_PREVIEW,
                        true));
            }
        };
        helper.itemView.setTag(R.id.OnAttachStateChangeListener, attachStateChangeListener);
        helper.itemView.addOnAttachStateChangeListener(attachStateChangeListener);
    }

    /**
     * The layout root must be a VideoItemView, since itemView is cast to it.
     */
    private void convertThemeDetailsView(BaseViewHolder helper, ThemeData item) {
        VideoItemView videoItemView = (VideoItemView) helper.itemView;
        if (isRecommendStyle){
            videoItemView.setRecommendStyle();
        }
        videoItemView.setVideoAdapter(this);
        int adapterPosition = helper.getAdapterPosition();
        videoItemView.setData(item, adapterPosition);
        // A colour of 0 counts as unset: the palette colour for the position is used and written
        // back to the item, so later binds keep it even if the item moves. For example, an item
        // first bound at position 4 keeps ColorPalette.getColor(4).
        int coverColor = item.getCoverColor();
        if (coverColor == 0) {
            coverColor = ColorPalette.getColor(adapterPosition);
            item.setCoverColor(coverColor);
        }
        // With no detail cover, the video URL itself is handed to the image loader.
        String detailCoverUrl = item.getDetailCoverUrl();
        if (TextUtils.isEmpty(detailCoverUrl)) {
            detailCoverUrl = item.getVideoUrl();
        }
        ImageLoaderManager.loadWithColorPlaceholder(helper.itemView.getContext(), (ImageView) helper.getView(R.id.view_video_item_cover), detailCoverUrl, coverColor);
        // The voice icon follows the shared static mute flag rather than per-item state. The
        // listed ids are registered so taps reach the adapter's child-click listener.
        helper.setImageResource(R.id.view_video_item_voice_switch, VideoItemView.isMute() ? R.mipmap.ic_view_video_item_voice_close : R.mipmap.ic_view_video_item_voice_open)
                .setText(R.id.view_video_item_author, item.getTitle())
                .setText(R.id.view_video_item_origin, "来自 " + item.getAuthor())
                .addOnClickListener(R.id.view_video_item_voice_switch)
                .addOnClickListener(R.id.view_video_item_set_show)
                .addOnClickListener(R.id.view_video_item_like)
                .addOnClickListener(R.id.view_video_item_share)
                .addOnClickListener(R.id.view_video_item_answer)
                .addOnClickListener(R.id.view_video_item_hangup)
                .addOnClickListener(R.id.view_video_item_wallpaper)
                .addOnClickListener(R.id.view_video_item_ring)
                .addOnClickListener(R.id.ring_guide)
                .addOnClickListener(R.id.wallpaper_guide);


        // Liked items always use the selected icon; otherwise hide mode picks between the two
        // unliked icons.
        int likeDrawableRes = item.isLike() ? R.mipmap.ic_video_like_sel : (AppConfig.isHideMode() ? R.mipmap.ic_video_like_nor_hide : R.mipmap.ic_video_like_nor);
        TextView likeView = helper.getView(R.id.view_video_item_like);
        likeView.setText(item.formatLikeCount());
        likeView.setCompoundDrawablesRelativeWithIntrinsicBounds(0, likeDrawableRes, 0, 0);
        videoItemView.setPreviewState(false);
        // The button text flag is true when this position is marked in mSetShowAdArray, or when
        // "isFirstSetShow" is still true (its default when unset) and the permission dialog has
        // been closed fewer than RETAIN_CLOSE_COUNT times.
        videoItemView.resetSetShowBtnText(mSetShowAdArray.get(adapterPosition, false) || (
                PrefUtil.getBoolean("isFirstSetShow", true)
                        && PrefUtil.getPermissionCloseCount() < PermissionTipsDialog.RETAIN_CLOSE_COUNT));

        if (mFirstPosition == adapterPosition && mOnPositionCoverListener != null) {
            mOnPositionCoverListener.onCover(videoItemView, adapterPosition);
            mFirstPosition = -1;
        }
    }

    /**
     * When no video is previewing, clears showSetShowBtn on every item. Only the data objects
     * change; views reflect it when they are next bound.
     */
    public void refreshData() {
        if (!VideoItemView.isIsPreview()) {
            for (ThemeData data : getData()) {
                //当视频暂停的时候，需要将所有的预览消失
                data.setShowSetShowBtn(false);
            }
        }
    }

    public void updateSetShowAdArray(LongSparseArray<Boolean> mSetShowAdArray) {
        this.mSetShowAdArray = mSetShowAdArray;
    }

    /**
     * Each callback first runs the AdEventListener default, then reports to analytics with the
     * item and, for show and click, the holder's position at that moment.
     */
    private AdListener getIAdListener(BaseViewHolder helper, ThemeData item) {
        return new AdEventListener() {
            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                trackCSAppSceneAdResult(item, true);
            }

            @Override
            public void onAdShowed() {
                super.onAdShowed();
                trackCSAppExposure(helper, item);
            }

            @Override
            public void onAdFailed(String s) {
                super.onAdFailed(s);
                trackCSAppSceneAdResult(item, false);
            }

            @Override
            public void onAdClicked() {
                super.onAdClicked();
                trackCSAppExposureClick(helper, item);
            }
        };
    }

    /**
     * Reports a load result as 1 for success and 0 for failure; nothing is sent when the item has
     * no advertisement.
     */
    private void trackCSAppSceneAdResult(ThemeData item, boolean isAdLoadSuccess) {
        /* 广告请求统计 */
        if (item == null) {
            return;
        }
        Optional.ofNullable(item).map(ThemeData::getAdvertisement)
                .executeIfPresent(advertisement -> {
                    AnalyticsTracker.trackSceneAdResult(
                        3,
                        item.getTitle(),
                        null,
                        advertisement.getAdPositionId(),
                        isAdLoadSuccess ? 1 : 0);
                });
    }

    /**
     * Sends an exposure with the title, ad type, current adapter position and ad position id;
     * skipped when there is no advertisement.
     */
    private void trackCSAppExposure(BaseViewHolder helper, ThemeData item) {
        /* 广告曝光统计 */
        if (item == null) {
            return;
        }
        Optional.ofNullable(item).map(ThemeData::getAdvertisement)
                .executeIfPresent(advertisement -> {
                    AnalyticsTracker.trackBannerExposure(
                        item.getTitle(),
                        advertisement.getAdType(),
                        helper.getAdapterPosition(),
                        advertisement.getAdPositionId(),
                        3,
                        "");
                });
    }

    /**
     * Same fields as the exposure report, sent through the click-tracking call.
     */
    private void trackCSAppExposureClick(BaseViewHolder helper, ThemeData item) {
        /* 广告点击统计 */
        if (item == null) {
            return;
        }
        Optional.ofNullable(item).map(ThemeData::getAdvertisement)
                .executeIfPresent(advertisement -> {
                    AnalyticsTracker.trackBannerExposureClick(
                        item.getTitle(),
                        advertisement.getAdType(),
                        helper.getAdapterPosition(),
                        advertisement.getAdPositionId(),
                        3,
                        "");
                });
    }
}
