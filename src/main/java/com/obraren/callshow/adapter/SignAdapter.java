/*
 * Renders a seven-slot sign-in reward strip from a SignStateInfo, choosing each slot's icon,
 * caption and opacity by comparing its adapter position with today's slot. Today's slot comes from
 * getTodayPosition, which depends on the sign-day count and on whether today is already signed;
 * isSigned and isVideoAdToday read the same state. When today is signed and that slot's item state
 * is not 1, the slot shows the video-ad icon and shakes it with the single animator held in
 * mObjectAnimator. Starting a new shake or detaching any view stops the current one.
 */
package com.obraren.callshow.adapter;

import android.animation.Keyframe;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.obraren.callshow.R;
import com.obraren.callshow.bean.SignStateData;

/**
 * 签到奖励的列表
 */
public class SignAdapter extends BaseQuickAdapter<SignStateData.SignItem, BaseViewHolder> {


    /**
     * Current state, read on every bind and replaced only through setSignStateInfo.
     */
    private SignStateData.SignStateInfo mSignStateInfo;
    private ObjectAnimator mObjectAnimator;


    public SignAdapter(int layoutResId, SignStateData.SignStateInfo signStateInfo) {
        // A null state passes null data to the base adapter and leaves mSignStateInfo null.
        super(layoutResId, signStateInfo == null ? null : signStateInfo.getSignList());
        mSignStateInfo = signStateInfo;

    }

    public static SignAdapter newInstance(SignStateData.SignStateInfo s) {
        return new SignAdapter(R.layout.sign_item, s);
    }

    public void setSignStateInfo(SignStateData.SignStateInfo signStateInfo) {
        // A null argument is ignored, leaving the previous state and list in place.
        if (signStateInfo != null) {
            mSignStateInfo = signStateInfo;
            setNewData(mSignStateInfo.getSignList());
        }
    }


    @Override
    protected void convert(BaseViewHolder helper, SignStateData.SignItem item) {
        ImageView iconImageView = helper.getView(R.id.iv_sign_icon);
        TextView titleTv = helper.getView(R.id.tv_sign_title);
        View lineLeftView = helper.getView(R.id.line_left);
        View lineRightView = helper.getView(R.id.line_right);

        int position = helper.getAdapterPosition();

        // Connector lines are hidden at the outer ends; treating position 6 as the right end
        // assumes seven slots.
        lineLeftView.setVisibility(position == 0 ? View.INVISIBLE : View.VISIBLE);
        lineRightView.setVisibility(position == 6 ? View.INVISIBLE : View.VISIBLE);

        // Icon priority: first the video-ad icon for today once signed, while today's item state
        // is not 1. Next come the day-3 and day-7 red envelopes when their flags are set.
        // Otherwise the icon is signed or unsigned according to isSigned.
        if (getTodayPosition() == position && mSignStateInfo.isSignToday() && !isVideoAdToday()) {
            iconImageView.setImageResource(R.mipmap.ic_task_video_ad);
        } else if (position == 2 && mSignStateInfo.isShow3thDayRed()) {
            //第三天开奖
            iconImageView.setImageResource(R.mipmap.ic_redenvelope_2);
        } else if (position == 6 && mSignStateInfo.isShow7thDayRed()) {
            //第七天开奖
            iconImageView.setImageResource(R.mipmap.ic_redenvelope_3);
        } else {
            if (isSigned(position)) {
                iconImageView.setImageResource(R.mipmap.ic_item_signed);
            } else {
                iconImageView.setImageResource(R.mipmap.ic_item_unsigned);
            }
        }

        // Caption by position: earlier slots read "已领", today's slot depends on the sign state,
        // and later slots show their day number, e.g. position 4 shows "5天".
        if (position < getTodayPosition()) {
            //之前的都是已领
            titleTv.setText("已领");
            titleTv.setTextColor(Color.parseColor("#999999"));
            titleTv.setTextSize(12);
            titleTv.setBackground(null);
        } else if (position == getTodayPosition()) {
            // Same condition as the video-ad icon above, so the shake runs only on the slot
            // showing that icon.
            if (mSignStateInfo.isSignToday() && !isVideoAdToday()){
                titleTv.setText("翻倍");
                titleTv.setTextColor(Color.parseColor("#999999"));
                titleTv.setTextSize(12);
                titleTv.setBackground(null);
                startShakeAnimation(iconImageView);
            } else if (mSignStateInfo.canSign()) {
                titleTv.setText("再领" + mSignStateInfo.getLeftTimes() + "次");
                titleTv.setTextColor(Color.parseColor("#ffffff"));
                titleTv.setTextSize(11);
                titleTv.setBackground(titleTv.getResources().getDrawable(R.mipmap.ic_sign_item_title_bg));
            } else {
                titleTv.setText("已领");
                titleTv.setTextColor(Color.parseColor("#999999"));
                titleTv.setTextSize(12);
                titleTv.setBackground(null);
            }
        } else {
            titleTv.setText((position + 1) + "天");
            titleTv.setTextColor(Color.parseColor("#999999"));
            titleTv.setTextSize(12);
            titleTv.setBackground(null);
        }

        // Earlier slots, and a today slot that can no longer sign, are drawn at half opacity.
        if (position < getTodayPosition()) {
            //之前的都是已领
            helper.itemView.setAlpha(0.5f);
        } else if (position == getTodayPosition() && !mSignStateInfo.canSign()) {
            helper.itemView.setAlpha(0.5f);
        } else {
            helper.itemView.setAlpha(1.f);
        }
    }

    @Override
    public void onViewDetachedFromWindow(@NonNull BaseViewHolder holder) {
        super.onViewDetachedFromWindow(holder);
        // Only one animator exists, so detaching any row stops it.
        stopShakeAnimation();
    }

    private void startShakeAnimation(ImageView imageView) {
        stopShakeAnimation();
        // Ten swings alternating between -40 and 40 degrees, one at each tenth of the cycle,
        // starting and ending at 0; with 1500 ms per cycle each swing takes 150 ms, and the cycle
        // repeats without end.
        PropertyValuesHolder rotation = PropertyValuesHolder.ofKeyframe(
                View.ROTATION,
                Keyframe.ofFloat(0f, 0f),
                Keyframe.ofFloat(.1f, -40f),
                Keyframe.ofFloat(.2f, 40f),
                Keyframe.ofFloat(.3f, -40f),
                Keyframe.ofFloat(.4f, 40f),
                Keyframe.ofFloat(.5f, -40f),
                Keyframe.ofFloat(.6f, 40f),
                Keyframe.ofFloat(.7f, -40f),
                Keyframe.ofFloat(.8f, 40f),
                Keyframe.ofFloat(.9f, -40f),
                Keyframe.ofFloat(1f, 0f)
        );
        // A new animator bound to this image view is built whenever stopShakeAnimation has cleared
        // the previous one.
        if (mObjectAnimator == null) {
            mObjectAnimator = ObjectAnimator.ofPropertyValuesHolder(imageView, rotation);
            mObjectAnimator.setDuration(1500);
            mObjectAnimator.setRepeatCount(ObjectAnimator.INFINITE);
        }
        mObjectAnimator.start();
    }

    private void stopShakeAnimation() {
        // Only a started animator is torn down; ending it, cancelling it and dropping its
        // listeners before nulling the field makes the next start build a new animator for its own
        // view.
        if (mObjectAnimator != null && mObjectAnimator.isStarted()) {
            mObjectAnimator.end();
            mObjectAnimator.cancel();
            mObjectAnimator.removeAllListeners();
            mObjectAnimator = null;
        }
    }

    private int getTodayPosition() {
        // Today's slot is the one just signed when today is done, otherwise the next unsigned one:
        // with 3 sign days it is position 2 if signed today, else position 3.
        if (mSignStateInfo.isSignToday()) {
            return mSignStateInfo.getSignDays() - 1;
        }
        return mSignStateInfo.getSignDays();
    }

    private boolean isSigned(int position) {
        // Slots before the sign-day count are signed: with 3 days, positions 0 to 2.
        return position < mSignStateInfo.getSignDays();
    }

    private boolean isVideoAdToday() {
        // Reads the list item at today's slot, so that index must exist in the list. Returns true
        // only when that item's state is 1, and false when the state, the list or the item is
        // null.
        if(mSignStateInfo != null && mSignStateInfo.getSignList() != null){
            SignStateData.SignItem item = mSignStateInfo.getSignList().get(getTodayPosition());
            if(item != null){
                return item.getState() == 1;
            }
        }
        return false;
    }

}
