/*
 * Binds search result rows: cover, text, duration, play state, the open options panel, the
 * collected icon and whether the row's ring matches the stored set-ring id. updatePlayIndex and
 * updateSetRingSuccessId change the index fields and request a redraw, and convert reads those
 * fields on every bind. The selected row's set icon wobbles through a ValueAnimator kept in the
 * view's tag, which is cancelled when that view is bound as an unselected row.
 */
package com.obraren.callshow.ring.adapter;

import android.animation.ValueAnimator;
import android.graphics.drawable.AnimationDrawable;
import android.text.TextUtils;
import android.util.LongSparseArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.obraren.callshow.R;
import com.obraren.callshow.ring.bean.SearchRingList;
import com.obraren.callshow.util.AnalyticsTracker;
import com.obraren.callshow.util.CollectedRingUtils;
import com.obraren.callshow.util.GlideImageLoader;
import com.obraren.outsidesdk.utils.DisplayUtils;
import com.obraren.outsidesdk.utils.SpUtil;

import java.util.List;

/**
 * @Description: 搜索铃声列表
 */
public class SearchRingAdapter extends BaseQuickAdapter<SearchRingList.DataBean.ListBean, BaseViewHolder> {

    /**
     * Row with the options panel open and the wobbling set icon; -1 for none.
     */
    private int mSelectedIndex = -1;
    /**
     * Row drawn as playing; -1 for none.
     */
    private int mPlayIndex = -1;
    /**
     * Last bound row whose id matched the stored set-ring id, redrawn again by
     * updateSetRingSuccessId.
     */
    private int mSetRingCrbtIndex = -1;
    //埋点：曝光
    private LongSparseArray<Boolean> mExposureArray = new LongSparseArray<>();

    /**
     * The layout is passed in, so it must contain every view id that convert looks up.
     */
    public SearchRingAdapter(int layoutResId, @Nullable List<SearchRingList.DataBean.ListBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder holder, SearchRingList.DataBean.ListBean item) {
        final ImageView ivRingCover = holder.getView(R.id.iv_ring_cover);
        final TextView tvCollect = holder.getView(R.id.tv_collect);
        final ImageView ivSetCrbt = holder.getView(R.id.iv_set_crbt);
        ImageView ivRingPlay = holder.getView(R.id.iv_ring_play);
        AnimationDrawable anim = (AnimationDrawable) ivRingPlay.getDrawable();
        GlideImageLoader.loadCroppedImage(ivRingCover.getContext(), item.getImgurl(), ivRingCover, DisplayUtils.dp2px(6), 0, R.mipmap.ringsdk_ic_default_ring_cover, R.mipmap.ringsdk_ic_default_ring_cover);
        holder.setText(R.id.tv_ring_title, item.getTitle());
        holder.setText(R.id.tv_ring_author, item.getSinger());
        holder.setText(R.id.tv_ring_time, formatRingDuration(item.getDuration()));
        holder.setText(R.id.tv_ring_listen_count, item.getListencount());
        holder.setText(R.id.tv_ring_desc, item.getAword());
        holder.addOnClickListener(R.id.cl_ring_item);
        holder.addOnClickListener(R.id.tv_collect);
        holder.addOnClickListener(R.id.tv_crbt);
        holder.addOnClickListener(R.id.tv_set_crbt);

        // Both branches set the icon, visibility and drawable state because views are recycled;
        // the else branch stops a drawable left running.
        if (mPlayIndex == holder.getAdapterPosition()) {
            holder.setImageResource(R.id.iv_more, R.mipmap.ic_item_ring_pause);
            ivRingPlay.setVisibility(View.VISIBLE);
            holder.setGone(R.id.fl_ring_play, true);
            if (anim != null) {
                anim.start();
            }
        } else {
            holder.setImageResource(R.id.iv_more, R.mipmap.ic_item_ring_play);
            ivRingPlay.setVisibility(View.GONE);
            holder.setGone(R.id.fl_ring_play, false);
            if (anim != null && anim.isRunning()) {
                anim.stop();
            }
        }

        if (mSelectedIndex == holder.getAdapterPosition()) {
            showAnim(ivSetCrbt);
            holder.setGone(R.id.cl_ring_options, true);
            holder.setVisible(R.id.line_bottom, false);
        } else {
            // An animator left in the tag by an earlier selected bind is cancelled, the tag is
            // cleared so showAnim can start a fresh one, and rotation is reset to level.
            holder.setVisible(R.id.iv_more, true);
            if (ivSetCrbt.getTag() instanceof ValueAnimator) {
                ((ValueAnimator) ivSetCrbt.getTag()).cancel();
                ivSetCrbt.setTag(null);
                ivSetCrbt.setRotation(0);
            }
            holder.setGone(R.id.cl_ring_options, false);
            holder.setVisible(R.id.line_bottom, true);
        }

        if (CollectedRingUtils.isCollected(item.getId())) {
            tvCollect.setCompoundDrawablesRelativeWithIntrinsicBounds(0, R.mipmap.ringsdk_ic_ring_collect_sel, 0, 0);
        } else {
            tvCollect.setCompoundDrawablesRelativeWithIntrinsicBounds(0, R.mipmap.ringsdk_ic_ring_collect_nor, 0, 0);
        }
        String setRingId = SpUtil.readString("setRingCrbtId");
        // A match marks this row and remembers its position for the next updateSetRingSuccessId.
        if (!TextUtils.isEmpty(setRingId) && !TextUtils.isEmpty(item.getId()) && setRingId.equals(item.getId())) {
            mSetRingCrbtIndex = holder.getAdapterPosition();
            ivSetCrbt.setImageResource(R.mipmap.ringsdk_ic_ring_set_crbt_sel);
            holder.setVisible(R.id.fl_set_ring_success, true);
        } else {
            ivSetCrbt.setImageResource(R.mipmap.ringsdk_ic_ring_set_crbt_nor);
            holder.setVisible(R.id.fl_set_ring_success, false);
        }

        //埋点
        if (!mExposureArray.get(holder.getAdapterPosition(), false)) {
            // Reported once per adapter position under a fixed search label.
            AnalyticsTracker.trackRingExposure("搜索铃声", item.getTitle());
            mExposureArray.put(holder.getAdapterPosition(), true);
        }
    }

    private void showAnim(ImageView view) {
        // The tag holds the running animator, so rebinding a selected row keeps that animator
        // instead of stacking a second. The 11 values give 10 steps of 150ms in each 1500ms cycle:
        // eight steps swing the icon through 30, 0, -30, 0 degrees twice over 1200ms, and the last
        // two hold it level for 300ms before the cycle repeats.
        if (view.getTag() == null){
            ValueAnimator anim = ValueAnimator.ofInt(0, 30, 0, -30, 0, 30, 0, -30, 0, 0, 0);
            anim.setDuration(1500);
            anim.setRepeatCount(ValueAnimator.INFINITE);
            anim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator valueAnimator) {
                    int curValue = (Integer) valueAnimator.getAnimatedValue();
                    view.setRotation(curValue);
                }
            });
            anim.start();
            view.setTag(anim);
        }
    }

    /**
     * Turns seconds into text: 75 gives 1分15秒, 60 stays 60秒 since only values above 60 are split,
     * and 0 or less gives 0秒.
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

    public void updatePlayIndex(int position) {
        // Passing the playing position stops play but leaves the row selected; any other
        // non-negative position becomes both playing and selected.
        mPlayIndex = mPlayIndex == position ? -1 : position;
        if (position >= 0 && mSelectedIndex != position) {
            mSelectedIndex = position;
        }
        notifyDataSetChanged();
    }

    public int getPlayIndex() {
        return mPlayIndex;
    }

    public void updateSetRingSuccessId(int position) {
        // Both rows are redrawn and convert re-reads the stored set-ring id, so that id must be
        // saved before this call.
        if (mSetRingCrbtIndex >= 0) {
            notifyItemChanged(mSetRingCrbtIndex);
        }
        notifyItemChanged(position);
    }
}
