/*
 * Renders collected rings and tracks three row positions: the playing one, the selected one whose
 * option panel is open with a wobbling set-ring icon, and the one whose id matches the ring id
 * saved under setRingCrbtId. convert draws each row from these positions plus the collected-ring
 * and saved-id lookups. updatePlayIndex and updateSetRingSuccessId move positions and redraw;
 * reset only clears them.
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
import com.obraren.callshow.base.bean.CollectedRing;
import com.obraren.callshow.util.CollectedRingUtils;
import com.obraren.callshow.util.GlideImageLoader;
import com.obraren.callshow.util.AnalyticsTracker;
import com.obraren.outsidesdk.utils.DisplayUtils;
import com.obraren.outsidesdk.utils.SpUtil;

import java.util.List;

public class CollectedRingAdapter extends BaseQuickAdapter<CollectedRing, BaseViewHolder> {
    /**
     * Open-panel row, -1 for none; set only by updatePlayIndex and cleared only by reset, so
     * stopping playback leaves the panel open.
     */
    private int mSelectedIndex = -1;
    //播放音频位置
    private int mPlayIndex = -1;

    /**
     * Last position convert matched to the saved set-ring id, kept so updateSetRingSuccessId can
     * redraw that row when the mark moves.
     */
    private int mSetRingCrbtIndex = -1;

    /**
     * Keyed by adapter position, not ring id, and never cleared, not even by reset, so each
     * position is reported at most once per adapter.
     */
    private LongSparseArray<Boolean> mExposureArray = new LongSparseArray<>();

    public CollectedRingAdapter(int layoutResId, @Nullable List<CollectedRing> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, CollectedRing item) {
        ImageView ivRingCover = helper.getView(R.id.iv_ring_cover);
        TextView tvCollect = helper.getView(R.id.tv_collect);
        ImageView ivSetCrbt = helper.getView(R.id.iv_set_crbt);
        ImageView ivRingPlay = helper.getView(R.id.iv_ring_play);
        // The play icon's drawable must be an AnimationDrawable or this cast throws; a null
        // drawable is tolerated below.
        final AnimationDrawable animationDrawable = (AnimationDrawable) ivRingPlay.getDrawable();
        int imgSize = DisplayUtils.dp2px(6.0F);

        GlideImageLoader.loadCroppedImage(
                ivRingCover.getContext(),
                item.getImgUrl(),
                ivRingCover,
                imgSize,
                0,
                R.mipmap.ringsdk_ic_default_ring_cover,
                R.mipmap.ringsdk_ic_default_ring_cover
        );
        helper.setText(R.id.tv_ring_title, item.getTitle());
        helper.setText(R.id.tv_ring_author, item.getSinger());
        helper.setText(R.id.tv_ring_time, formatRingDuration(item.getDuration()));
        helper.setText(R.id.tv_ring_listen_count, item.getListenCount());
        helper.setText(R.id.tv_ring_desc, item.getAword());

        helper.addOnClickListener(R.id.cl_ring_item);
        helper.addOnClickListener(R.id.tv_collect);
        helper.addOnClickListener(R.id.tv_crbt);
        helper.addOnClickListener(R.id.tv_set_crbt);

        // Each bind compares against mPlayIndex, so the previously playing row reverts only when
        // it is rebound.
        if (mPlayIndex == helper.getAdapterPosition()) {
            helper.setImageResource(R.id.iv_more, R.mipmap.ic_item_ring_pause);
            ivRingPlay.setVisibility(View.VISIBLE);
            helper.setGone(R.id.fl_ring_play, true);
            if (animationDrawable != null) {
                animationDrawable.start();
            }
        } else {
            helper.setImageResource(R.id.iv_more, R.mipmap.ic_item_ring_play);
            ivRingPlay.setVisibility(View.GONE);
            helper.setGone(R.id.fl_ring_play, false);
            if (animationDrawable != null && animationDrawable.isRunning()) {
                animationDrawable.stop();
            }
        }

        if (mSelectedIndex == helper.getAdapterPosition()) {
            showAnim(ivSetCrbt);
            helper.setGone(R.id.cl_ring_options, true);
            helper.setVisible(R.id.line_bottom, false);
        } else {
            helper.setVisible(R.id.iv_more, true);
            // A recycled view may still hold showAnim's animator in its tag; cancelling it and
            // resetting rotation stops the wobble on unselected rows.
            if (ivSetCrbt.getTag() instanceof ValueAnimator) {
                ((ValueAnimator) ivSetCrbt.getTag()).cancel();
                ivSetCrbt.setTag(null);
                ivSetCrbt.setRotation(0);
            }
            helper.setGone(R.id.cl_ring_options, false);

            //恢复底部分割线
            helper.setVisible(R.id.line_bottom, true);
        }

        if (CollectedRingUtils.isCollected(item.getId())) {
            tvCollect.setCompoundDrawablesRelativeWithIntrinsicBounds(0, R.mipmap.ringsdk_ic_ring_collect_sel, 0, 0);
        } else {
            tvCollect.setCompoundDrawablesRelativeWithIntrinsicBounds(0, R.mipmap.ringsdk_ic_ring_collect_nor, 0, 0);
        }

        String setRingId = SpUtil.readString("setRingCrbtId");
        // Both ids must be non-empty, so an empty saved value or item id never counts as a match.
        if (!TextUtils.isEmpty(setRingId) && !TextUtils.isEmpty(item.getId()) && setRingId.equals(item.getId())) {
            mSetRingCrbtIndex = helper.getAdapterPosition();
            ivSetCrbt.setImageResource(R.mipmap.ringsdk_ic_ring_set_crbt_sel);
            helper.setVisible(R.id.fl_set_ring_success, true);
        } else {
            ivSetCrbt.setImageResource(R.mipmap.ringsdk_ic_ring_set_crbt_nor);
            helper.setVisible(R.id.fl_set_ring_success, false);
        }

        // Unseen positions default to false, so only the first bind of a position reports an
        // exposure.
        Boolean isAddSensor = mExposureArray.get(helper.getAdapterPosition(), false);
        if (!isAddSensor) {
            AnalyticsTracker.trackRingExposure("我的收藏铃声", item.getTitle());
            mExposureArray.put(helper.getAdapterPosition(), true);
        }
    }

    private void showAnim(final ImageView ivSetCrbt) {
        Object tag = ivSetCrbt.getTag();
        // Keeping the animator in the tag stops repeated binds from stacking animators.
        if (tag == null) {
            //去执行动画逻辑
            ValueAnimator animator =
                    ValueAnimator.ofInt(0, 30, 0, -30, 0, 30, 0, -30, 0, 0, 0);
            animator.setDuration(1500);
            animator.setRepeatCount(ValueAnimator.INFINITE);
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    ivSetCrbt.setRotation(((Integer) animation.getAnimatedValue()).intValue());
                }
            });
            animator.start();
            ivSetCrbt.setTag(animator);
        }
    }

    /**
     * Minutes appear only above 60: 125 gives 2分5秒, 60 stays 60秒, and zero or negative gives 0秒.
     */
    private String formatRingDuration(int duration) {
        if (duration > 0) {
            if (duration > 60) {
                int min = duration / 60;
                int sec = duration % 60;
                return String.format("%d分%d秒", min, sec);
            }
        } else {
            duration = 0;
        }
        return String.format("%d秒", duration);
    }

    public void updatePlayIndex(int index) {
        // Repeating the playing position toggles playback off; any non-negative index also becomes
        // selected. With 3 playing, passing 3 gives -1, and passing 5 plays and selects 5.
        if (mPlayIndex == index) {
            mPlayIndex = -1;
        } else {
            mPlayIndex = index;
        }
        if (index >= 0) {
            if (mSelectedIndex != index) {
                mSelectedIndex = index;
            }
        }
        notifyDataSetChanged();
    }


    public int getPlayIndex() {
        return mPlayIndex;
    }

    public void updateSetRingSuccessId(int index) {
        // Redraws the old and new marked rows; convert rereads the saved id, so it must be stored
        // before this call.
        if (mSetRingCrbtIndex >= 0) {
            notifyItemChanged(mSetRingCrbtIndex);
        }
        notifyItemChanged(index);
    }

    /**
     * Sends no notification, so callers must refresh the list to show the cleared state.
     */
    public void reset() {
        mSelectedIndex = -1;
        mPlayIndex = -1;
        mSetRingCrbtIndex = -1;
    }
}
