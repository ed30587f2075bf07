/*
 * Feeds a RecyclerView with a list of news videos mixed with ad slots. setData copies the entries,
 * getItemViewType sends entries whose message type is "ad" to an ad row and every other entry to a
 * video row, and onBindViewHolder passes each entry to its holder. A video row starts as a cover
 * image and plays only when outside code calls startPlay on its holder. startPlay hands a new
 * player to the shared PlayerManager, which stops the previous one. An ad row builds a new
 * AdWorker on each bind and shows the ad once it loads.
 */
package com.obraren.sceneadsdk.news_video_play.adapter;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.ui.PlayerView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.obraren.sceneadsdk.R;
import com.obraren.sceneadsdk.ad.listener.AdEventListener;
import com.obraren.sceneadsdk.core.AdContainer;
import com.obraren.sceneadsdk.core.AdWorker;
import com.obraren.sceneadsdk.core.SceneAdsManager;
import com.obraren.sceneadsdk.image.DisplayOptions;
import com.obraren.sceneadsdk.news_video.data.VideoItemBean;
import com.obraren.sceneadsdk.player.PlayerManager;
import com.obraren.sceneadsdk.util.ViewVisibilityUtil;
import com.obraren.sceneadsdk.view.BaseViewHolder;

import java.util.ArrayList;
import java.util.List;

public class VideoPlayAdapter extends RecyclerView.Adapter {

    /**
     * These view type ids are only compared inside this adapter, so they just need to be distinct
     * and handled in onCreateViewHolder.
     */
    private static final int TYPE_VIDEO = 1;
    private static final int DRAW_AD = 2;

    private List<VideoItemBean> mDatas = new ArrayList<>();

    /**
     * A null list is ignored and the current rows stay. Otherwise the entries are copied, so later
     * changes to the caller's list don't reach the adapter until setData is called again.
     */
    public void setData(List<VideoItemBean> datas) {
        if (datas != null) {
            mDatas.clear();
            mDatas.addAll(datas);
            notifyDataSetChanged();
        }
    }

    @Override
    public int getItemViewType(int position) {
        // TextUtils.equals accepts a null message type, which then falls through to a video row.
        // For example, "ad" gives DRAW_AD, while "news" or null gives TYPE_VIDEO.
        if (TextUtils.equals(mDatas.get(position).getMessageType(), "ad")) {
            return DRAW_AD;
        }

        return TYPE_VIDEO;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        RecyclerView.ViewHolder holder = null;

        View view;
        // getItemViewType returns only these two types, so holder is set in both cases.
        switch (viewType) {
            case TYPE_VIDEO:
                view = inflater.inflate(R.layout.scenesdk_news_play_item, parent, false);
                holder = new VideoPlayHolder(view);
                break;
            case DRAW_AD:
                view = inflater.inflate(R.layout.scenesdk_news_play_drawad_item, parent, false);
                holder = new AdHolder(view);
                break;
        }

        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

        // Dispatch is by holder class rather than by view type, and both holders take the same
        // bean type.
        if (holder instanceof VideoPlayHolder) {
            ((VideoPlayHolder)holder).bindData(mDatas.get(position));
        } else if (holder instanceof AdHolder) {
            ((AdHolder)holder).bindData(mDatas.get(position));
        }
    }

    @Override
    public int getItemCount() {
        return mDatas != null ? mDatas.size() : 0;
    }

    public final static class VideoPlayHolder extends BaseViewHolder<VideoItemBean> {

        private final ImageView banner;
        private final TextView titleTV;
        private final TextView subTitleTV;
        private final PlayerView playerView;

        /**
         * Kept so startPlay knows which video URL to play and so callers can read back the bound
         * item.
         */
        private VideoItemBean videoItemBean;

        VideoPlayHolder(@NonNull View itemView) {
            super(itemView);
            banner = itemView.findViewById(R.id.banner);
            titleTV = itemView.findViewById(R.id.title);
            subTitleTV = itemView.findViewById(R.id.sub_title);
            playerView = itemView.findViewById(R.id.video_view);
        }

        public VideoItemBean getData() {
            return videoItemBean;
        }

        @Override
        public void bindData(VideoItemBean data) {
            // Resets the row to its cover state, because a recycled holder may still show the
            // player view from an earlier startPlay.
            this.videoItemBean = data;
            ViewVisibilityUtil.show(banner);
            ViewVisibilityUtil.hide(playerView);

            ImageLoader.getInstance().displayImage(data.getVideoImage(), banner, DisplayOptions.getDefault());
            titleTV.setText(data.getTitle());
            subTitleTV.setText(data.getSummary());
        }

        public void startPlay() {
            // Each call builds a new player on the application context. PlayerManager.play then
            // stops whichever player it held before and moves its state listener to this one.
            SimpleExoPlayer newsPlayer = com.google.android.exoplayer2.ExoPlayerFactory
                    .newSimpleInstance(SceneAdsManager.getApplication());
            // REPEAT_MODE_ONE loops the current video until it is paused or stopped.
            newsPlayer.setRepeatMode(SimpleExoPlayer.REPEAT_MODE_ONE);
            playerView.setPlayer(newsPlayer);
            newsPlayer.setVolume(1f);
            PlayerManager.getInstance().play(newsPlayer, videoItemBean.getVideo());

            // Swaps the cover for the player view, the reverse of what bindData does.
            ViewVisibilityUtil.show(playerView);
            ViewVisibilityUtil.hide(banner);
        }

        /**
         * Pauses the view and clears playWhenReady on whatever player is attached. Before any
         * startPlay the view has no player, so only onPause runs.
         */
        public void pause() {
            if (playerView != null) {
                playerView.onPause();
                if (playerView.getPlayer() != null) {
                    playerView.getPlayer().setPlayWhenReady(false);
                }
            }
        }
    }

    public final static class AdHolder extends BaseViewHolder<VideoItemBean> {

        private final ViewGroup adViewContainer;

        /**
         * Replaced on each bind. The load callback compares against this field to tell whether a
         * newer worker exists.
         */
        private AdWorker adWorker;
        private final View progressView;

        AdHolder(View itemView) {
            super(itemView);
            progressView = itemView.findViewById(R.id.progress);
            adViewContainer = itemView.findViewById(R.id.ad_view_container);
        }

        @Override
        public void bindData(VideoItemBean data) {
            String position = data.getPosition();
            Context context = itemView.getContext();

            // An ad loads only when the row's context is an Activity, since AdWorker is built with
            // one. With any other context the container stays empty.
            if (context instanceof Activity) {
                AdContainer adContainer = new AdContainer();
                adContainer.setViewContainer(adViewContainer);
                // The one-element array lets the anonymous listener refer to the worker it belongs
                // to. If the holder is rebound before this load finishes, adWorker points at the
                // newer worker, the check fails, and the stale ad is not shown.
                final AdWorker[] self = new AdWorker[1];
                self[0] = adWorker = new AdWorker((Activity) itemView.getContext(), position, adContainer, new AdEventListener() {
                    @Override
                    public void onAdLoaded() {
                        if (adWorker != null && adWorker == self[0]) {
                            // Clears whatever an earlier ad left in the container before showing
                            // the new one.
                            adViewContainer.removeAllViews();
                            adWorker.show();
                        }
                    }

                    @Override
                    public void onAdFailed(String message) {

                    }
                });
                adWorker.load();
            }
        }
    }
}
