/*
 * Binds a ring list that mixes ring rows and native ad rows. convert picks a branch by view type.
 * Ring rows are drawn from shared index fields (playing, selected, set-as-ring); updatePlayIndex
 * and updateSetRingSuccessId change those fields and then ask for a redraw. Ad rows either reuse
 * an ad cached by position or start a load through getAdInfo, whose callback fills the row through
 * setupAdView. Ad workers and ad data sit in two maps keyed by adapter position, and
 * releaseAdWorker destroys the workers. Ring and ad exposure events are each sent at most once per
 * position.
 */
package com.obraren.callshow.ring.adapter;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.graphics.drawable.AnimationDrawable;
import android.text.TextUtils;
import android.util.LongSparseArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.obraren.callshow.R;
import com.obraren.callshow.base.coin.AppConfig;
import com.obraren.callshow.ring.bean.RingList;
import com.obraren.callshow.util.AnalyticsTracker;
import com.obraren.callshow.util.CollectedRingUtils;
import com.obraren.callshow.util.GlideImageLoader;
import com.obraren.outsidesdk.utils.DisplayUtils;
import com.obraren.outsidesdk.utils.GlideUtils;
import com.obraren.outsidesdk.utils.SpUtil;
import com.obraren.sceneadsdk.ad.data.result.NativeAdData;
import com.obraren.sceneadsdk.ad.listener.AdEventListener;
import com.obraren.sceneadsdk.core.AdContainer;
import com.obraren.sceneadsdk.core.AdWorker;

import java.util.List;

import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

public class RingListAdapter extends BaseMultiItemQuickAdapter<RingList.DataBean.ListBean, BaseViewHolder> {

    /**
     * Position of the row whose options panel is open and whose set icon bobs; -1 means none.
     */
    private int mSelectedIndex = -1;
    /**
     * Position of the row drawn as playing, with the pause icon and the running play animation; -1
     * means none.
     */
    private int mPlayIndex = -1;
    /**
     * Last position bound whose ring id equalled the stored set-ring id, kept so
     * updateSetRingSuccessId can redraw that row as well.
     */
    private int mSetRingCrbtIndex = -1;
    /**
     * The single bob animator in use; startAnim replaces it after stopping the old one.
     */
    private ObjectAnimator mSetAnimator;
    /**
     * Category label sent with each ring exposure event.
     */
    private String mClassifyName = "";
    /**
     * Raw map from adapter position to the AdWorker loading that row's ad; onAdLoaded looks its
     * worker up here.
     */
    private LongSparseArray mAdWorkers = new LongSparseArray();
    /**
     * Raw map from adapter position to loaded NativeAdData; convert redraws from it instead of
     * loading again, and onAdFailed removes the entry.
     */
    private LongSparseArray mNativeAdDatas = new LongSparseArray();
    //埋点：曝光
    private LongSparseArray<Boolean> mExposureArray = new LongSparseArray<>();
    //埋点：广告曝光
    private LongSparseArray<Boolean> mExposureAdArray = new LongSparseArray<>();

    /**
     * Items of type 1 are drawn with the ad layout and items of type 0 with the ring layout.
     */
    public RingListAdapter(String classifyName, @Nullable List<RingList.DataBean.ListBean> data) {
        super(data);
        mClassifyName = classifyName;
        addItemType(1, R.layout.ringsdk_item_ring_ad);
        addItemType(0, R.layout.ringsdk_item_ring);
    }

    @Override
    protected void convert(BaseViewHolder holder, RingList.DataBean.ListBean item) {
        if (holder.getItemViewType() == 1) {
            // An ad row without redirect info gets no ad, and its view is left as it was.
            if (item.getRedirectDto() != null) {
                Activity activity = (Activity) holder.itemView.getContext();
                int position = holder.getAdapterPosition();
                // Reuse happens only when both a worker and its loaded data exist for this
                // position; otherwise a new load starts, which also destroys any older worker at
                // that position.
                if (mAdWorkers.indexOfKey(position) >= 0 && mAdWorkers.get(position) != null && mNativeAdDatas.indexOfKey(position) >= 0 && mNativeAdDatas.get(position) != null) {
                    setupAdView(holder, (NativeAdData) mNativeAdDatas.get(position));
                } else {
                    getAdInfo(activity, holder, item.getRedirectDto(), item.getTitle());
                }
            }
        } else {
            final ImageView ivRingCover = holder.getView(R.id.iv_ring_cover);
            final TextView tvCollect = holder.getView(R.id.tv_collect);
            final ImageView ivSetCrbt = holder.getView(R.id.iv_set_crbt);
            ImageView ivRingPlay = holder.getView(R.id.iv_ring_play);
            // The play image's drawable is cast to AnimationDrawable and may be null, which both
            // branches below allow for.
            AnimationDrawable drawable = (AnimationDrawable) ivRingPlay.getDrawable();
            GlideImageLoader.loadCroppedImage(ivRingCover.getContext(), item.getImgurl(), ivRingCover, DisplayUtils.dp2px(6), 0, R.mipmap.ringsdk_ic_default_ring_cover, R.mipmap.ringsdk_ic_default_ring_cover);
            holder.setText(R.id.tv_ring_title, item.getTitle());
            holder.setText(R.id.tv_ring_author, item.getSinger());
            holder.setText(R.id.tv_ring_time, formatRingDuration(item.getDuration()));
            holder.setText(R.id.tv_ring_listen_count, item.getListencount());
            holder.setText(R.id.tv_ring_desc, item.getAword());
            // Clicks on these child views go to the adapter's child-click listener, which tells
            // them apart by view id.
            holder.addOnClickListener(R.id.cl_ring_item);
            holder.addOnClickListener(R.id.tv_collect);
            holder.addOnClickListener(R.id.tv_crbt);
            holder.addOnClickListener(R.id.tv_set_crbt);
            // The crbt button is hidden only when the config asks for it.
            if (AppConfig.shouldHideCrbt()) {
                holder.getView(R.id.tv_crbt).setVisibility(View.GONE);
            }
            // Views are recycled, so both branches set the icon, visibility and drawable state;
            // the else branch stops a drawable still running from the row this view showed before.
            if (mPlayIndex == holder.getAdapterPosition()) {
                holder.setImageResource(R.id.iv_more, R.mipmap.ic_item_ring_pause);
                ivRingPlay.setVisibility(View.VISIBLE);
                holder.setGone(R.id.fl_ring_play, true);
                if (drawable != null) {
                    drawable.start();
                }
            } else {
                holder.setImageResource(R.id.iv_more, R.mipmap.ic_item_ring_play);
                ivRingPlay.setVisibility(View.GONE);
                holder.setGone(R.id.fl_ring_play, false);
                if (drawable != null && drawable.isRunning()) {
                    drawable.stop();
                }
            }

            // The selected row restarts the bob animation on each bind, shows the options panel
            // and hides the bottom divider.
            if (mSelectedIndex == holder.getAdapterPosition()) {
                startAnim(ivSetCrbt);
                holder.setGone(R.id.cl_ring_options, true);
                holder.setVisible(R.id.line_bottom, false);
            } else {
                holder.setGone(R.id.cl_ring_options, false);
                holder.setVisible(R.id.line_bottom, true);
            }

            // The collect icon sits above the text and is re-read from the collected state on
            // every bind.
            if (CollectedRingUtils.isCollected(item.getId())) {
                tvCollect.setCompoundDrawablesRelativeWithIntrinsicBounds(0, R.mipmap.ringsdk_ic_ring_collect_sel, 0, 0);
            } else {
                tvCollect.setCompoundDrawablesRelativeWithIntrinsicBounds(0, R.mipmap.ringsdk_ic_ring_collect_nor, 0, 0);
            }
            // The stored id is read on every bind, so a change shows only once the row is redrawn,
            // for example through updateSetRingSuccessId.
            String setRingCrbtId = SpUtil.readString("setRingCrbtId");
            if (!TextUtils.isEmpty(setRingCrbtId) && !TextUtils.isEmpty(item.getId()) && setRingCrbtId.equals(item.getId())) {
                mSetRingCrbtIndex = holder.getAdapterPosition();
                ivSetCrbt.setImageResource(R.mipmap.ringsdk_ic_ring_set_crbt_sel);
                holder.setVisible(R.id.fl_set_ring_success, true);
            } else {
                // A row that is not the set ring shows the plain icon when either flag hides crbt
                // or set tips, and the tips icon otherwise.
                if (AppConfig.shouldHideCrbt() || AppConfig.shouldHideSetTips()) {
                    ivSetCrbt.setImageResource(R.mipmap.ringsdk_ic_ring_set_crbt_nor);
                } else {
                    ivSetCrbt.setImageResource(R.mipmap.ic_ring_set_tips);
                }
                holder.setVisible(R.id.fl_set_ring_success, false);
            }

            // The flag stays set for this position, so a row scrolled back into view is not
            // reported again.
            if (!mExposureArray.get(holder.getAdapterPosition(), false)) {
                AnalyticsTracker.trackRingExposure(mClassifyName, item.getTitle());
                mExposureArray.put(holder.getAdapterPosition(), true);
            }
        }
    }

    /**
     * Moves the icon up 20px and back, 1s each way, repeating forever. mSetAnimator holds the
     * latest one; the one before it is stopped and its icon put back first.
     */
    private void startAnim(ImageView ivSetCrbt) {
        if (mSetAnimator != null && mSetAnimator.getTarget() != null) {
            stopAnim((ImageView) mSetAnimator.getTarget());
        }
        // Each bind of the selected row builds a new animator, so a rebind restarts the motion
        // from offset 0.
        mSetAnimator = ObjectAnimator.ofFloat(ivSetCrbt, "translationY", 0, -20);
        mSetAnimator.setDuration(1000);
        mSetAnimator.setRepeatCount(ValueAnimator.INFINITE);
        mSetAnimator.setRepeatMode(ValueAnimator.REVERSE);
        mSetAnimator.start();
    }

    /**
     * Cancels whatever mSetAnimator holds, not an animator tied to the given view, then puts that
     * view back at offset 0.
     */
    private void stopAnim(ImageView ivSetCrbt) {
        if (mSetAnimator != null) {
            mSetAnimator.cancel();
        }
        ivSetCrbt.setTranslationY(0);
    }

    @Override
    public void onViewRecycled(@NonNull BaseViewHolder holder) {
        // Clearing the Glide request stops a late image from landing in a holder that now shows
        // another row; ad rows clear the ad cover, ring rows the ring cover.
        super.onViewRecycled(holder);
        ImageView view;
        if (holder.getItemViewType() == 1) {
            view = holder.getView(R.id.iv_ad_cover);
        } else {
            view = holder.getView(R.id.iv_ring_cover);
        }
        if (view != null) {
            Glide.with(view.getContext()).clear(view);
        }
    }

    /**
     * Turns seconds into text: 125 gives 2分5秒, exactly 60 stays 60秒 because only values above 60
     * are split, and 0 or a negative value gives 0秒.
     */
    private String formatRingDuration(int value) {
        if (value > 0) {
            if (value > 60) {
                int min = value / 60;
                int sec = value % 60;
                return String.format("%d分%d秒", min, sec);
            }
        } else {
            value = 0;
        }
        return String.format("%d秒", value);
    }

    private void getAdInfo(Activity activity, BaseViewHolder holder, RingList.DataBean.ListBean.RedirectDtoBean info, String title) {
        // The position is captured now, and the callbacks use it and this holder even if the row
        // has moved since.
        final int position = holder.getAdapterPosition();
        final String adId;
        // With no redirect id the worker is built with an empty ad id.
        if (info != null && !TextUtils.isEmpty(info.getRedirectId())) {
            adId = info.getRedirectId();
        } else {
            adId = "";
        }
        AdContainer adContainer = new AdContainer();
        adContainer.setBannerContainer(null);
        AdWorker adWorker = new AdWorker(activity, adId, adContainer, new AdEventListener() {
            @Override
            public void onAdLoaded() {
                // The lookup returns whatever worker now holds this position, which may be a newer
                // one than the worker reporting.
                AdWorker adWorker = (AdWorker) mAdWorkers.get(position);
                if (adWorker == null || adWorker.getNativeAdData() == null) {
                    return;
                }
                // The result is drawn, then cached by position so later binds call setupAdView
                // without loading.
                setupAdView(holder, adWorker.getNativeAdData());
                mNativeAdDatas.put(position, adWorker.getNativeAdData());
                AnalyticsTracker.trackSceneAdResult(40, "铃声模块列表广告", "", adId, 1);
                // Ad exposure is reported once per position, with position + 1 sent as the slot.
                if (!mExposureAdArray.get(position, false)) {
                    AnalyticsTracker.trackBannerExposure("铃声模块列表广告", 2, position + 1, adId, 32, "");
                    mExposureAdArray.put(position, true);
                }
            }

            @Override
            public void onAdFailed(String msg) {
                // Dropping the cached data makes the next bind of this row load again, since
                // convert needs both entries.
                mNativeAdDatas.remove(position);
                AnalyticsTracker.trackSceneAdResult(40, "铃声模块列表广告", "", adId, 0);
            }

            @Override
            public void onAdShowed() {

            }

            @Override
            public void onAdClicked() {
                // Each click is reported with the same label, slot and ad id as the exposure.
                AnalyticsTracker.trackBannerExposureClick("铃声模块列表广告", 2, position + 1, adId, 32, "");
            }
        });
        // The worker is stored before load() so that onAdLoaded can find it by position. Once
        // releaseAdWorker clears the map, late callbacks return early. A worker that this one
        // replaces is destroyed.
        if (mAdWorkers.get(position) != null) {
            ((AdWorker) mAdWorkers.get(position)).destroy();
        }
        mAdWorkers.put(position, adWorker);
        adWorker.load();
    }

    /**
     * Needs a non-null first image URL, which becomes the cover. A null ad or a null or empty image
     * list leaves the row as it was.
     */
    private void setupAdView(BaseViewHolder holder, NativeAdData ad) {
        if (ad == null || ad.getImageUrls() == null || ad.getImageUrls().isEmpty() || ad.getImageUrls().get(0) == null) {
            return;
        }
        ConstraintLayout clAd = holder.getView(R.id.cl_ad_item);
        String temp = ad.getTitle();
        // A null or empty title or description is shown as an empty string.
        String adTitle = TextUtils.isEmpty(temp) ? "" : temp;
        holder.setText(R.id.tv_ad_title, adTitle);
        temp = ad.getDescription();
        String desc = TextUtils.isEmpty(temp) ? "" : temp;
        holder.setText(R.id.tv_ad_desc, desc);
        holder.setVisible(R.id.tv_default_ad_tag, true);
        final ImageView adCover = holder.getView(R.id.iv_ad_cover);
        String adCoverUrl = (String) ad.getImageUrls().get(0);

        GlideUtils.INSTANCE.loadCustRoundCircleImage(holder.itemView.getContext(), adCoverUrl, adCover, R.drawable.ringsdk_bg_default_ring_ad, R.drawable.ringsdk_bg_default_ring_ad, DisplayUtils.dp2px(6), 0, RoundedCornersTransformation.CornerType.ALL);
        ad.registerView(clAd, clAd);
    }

    /**
     * Destroys each stored worker and empties the map; values are checked with instanceof because
     * the map is raw.
     */
    public void releaseAdWorker() {
        if (mAdWorkers.size() > 0) {
            for (int i = 0; i < mAdWorkers.size(); i++) {
                if (mAdWorkers.valueAt(i) != null) {
                    if (mAdWorkers.valueAt(i) instanceof AdWorker) {
                        ((AdWorker) mAdWorkers.valueAt(i)).destroy();
                    }
                }
            }
            mAdWorkers.clear();
        }
    }

    public void updatePlayIndex(int position) {
        // Passing the position that is already playing stops it: with 3 playing, a call with 3
        // gives -1 and row 3 stays selected. Any other non-negative position becomes both playing
        // and selected, and -1 clears play while keeping the selection.
        mPlayIndex = mPlayIndex == position ? -1 : position;
        if (position >= 0 && mSelectedIndex != position) {
            mSelectedIndex = position;
        }
        notifyDataSetChanged();
    }

    public void updatePlayIndex(String url) {
        boolean isFind = false;
        List<RingList.DataBean.ListBean> data = getData();
        // The first row whose audio url equals url becomes both playing and selected; if no row
        // matches, both indexes are cleared.
        for (int i = 0; i < data.size(); i++) {
            if (url.equals(data.get(i).getAudiourl())) {
                isFind = true;
                mPlayIndex = i;
                if (mSelectedIndex != mPlayIndex) {
                    mSelectedIndex = mPlayIndex;
                }
                notifyDataSetChanged();
                break;
            }
        }
        if (!isFind){
            mSelectedIndex = -1;
            mPlayIndex = -1;
            notifyDataSetChanged();
        }
    }

    /**
     * Returns -1 when no row is playing.
     */
    public int getPlayIndex() {
        return mPlayIndex;
    }

    public void updateSetRingSuccessId(int position) {
        // The previous set-ring row is redrawn to drop its mark and the new row to show it;
        // convert re-reads the stored id for both, so the stored id must already name the new
        // ring.
        if (mSetRingCrbtIndex >= 0) {
            notifyItemChanged(mSetRingCrbtIndex);
        }
        notifyItemChanged(position);
    }
}
