/*
 * Renders the sign-in header as a row of day tiles, each styled from its item state and from a
 * sign-day count and today flag fixed at construction. A tile whose state is 0 and whose position
 * is the last signed day becomes a video-ad tile. Other tiles whose state is not 1 are unsigned
 * days, and state-1 tiles are received. Shaking tiles share one animator that is retargeted on
 * each start, so only the most recently started icon keeps shaking, and any detach stops it.
 */
package com.obraren.callshow.adapter;

import android.animation.Keyframe;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.widget.TextViewCompat;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.obraren.callshow.R;
import com.obraren.callshow.bean.UserData;

import java.util.List;

/**
 * 任务头部
 */
public class TaskHeaderAdapter extends BaseQuickAdapter<UserData.UserInfo.SignListBean, BaseViewHolder> {

    /**
     * Number of signed days; together with mSignToday it locates today's tile at position
     * mSignDays - 1.
     */
    private int mSignDays;
    private boolean mSignToday;
    private ObjectAnimator mObjectAnimator;


    public TaskHeaderAdapter(List<UserData.UserInfo.SignListBean> data, boolean isSignToday, int signDays) {
        super(R.layout.item_task_header, data);

        this.mSignToday = isSignToday;
        this.mSignDays = signDays;
    }

    @Override
    protected void convert(BaseViewHolder helper, UserData.UserInfo.SignListBean item) {
        ImageView iconIv = helper.getView(R.id.iv_task_header);
        TextView textTv = helper.getView(R.id.tv_task_header);

        int adapterPosition = helper.getAdapterPosition();
        // The final tile uses the seven-day icons whatever the list length.
        boolean isLastItem = adapterPosition == getData().size() - 1;
        if (item.getState() == 0 && isSignToday(adapterPosition)) {
            //可以签到
            helper.itemView.setBackgroundResource(R.drawable.bg_task_yellow);
            iconIv.setImageResource(R.mipmap.ic_task_video_ad);
            textTv.setText("翻倍");
            textTv.setTextColor(Color.WHITE);
            textTv.setAlpha(1.f);
            startShakeAnimation(iconIv);
        } else if (item.getState() != 1 && (item.getState() != 0 || !isSignToday(adapterPosition))) {
            //未签到
            helper.itemView.setBackgroundResource(R.drawable.bg_task_uncheck_in);

            iconIv.setImageResource(isLastItem ? R.mipmap.ic_task_signin_7day : R.mipmap.ic_task_uncheck_in);
            textTv.setText(adapterPosition + 1 + "天");
            textTv.setTextColor(Color.parseColor("#b1b1b1"));
            textTv.setAlpha(1.f);

            // Shakes when today is not yet signed, when no days are counted, or on the tile at
            // position mSignDays - 1.
            if (!mSignToday || mSignDays <= 0 || mSignDays == adapterPosition + 1) {
                //晃动
                startShakeAnimation(iconIv);
            }
        } else {
            //已签到
            helper.itemView.setBackgroundResource(R.drawable.bg_task_checked_in);

            iconIv.setImageResource(isLastItem ? R.mipmap.ic_task_checked_in_7day : R.mipmap.ic_task_checked_in);
            textTv.setText("已领");
            textTv.setTextColor(Color.parseColor("#E7925A"));
            textTv.setAlpha(0.5f);
        }

        // Applied on every bind so the caption sizes itself between 10 and 12 sp.
        setAutoSizeText(textTv, 10, 12);
    }

    @Override
    public void onViewDetachedFromWindow(@NonNull BaseViewHolder holder) {
        super.onViewDetachedFromWindow(holder);
        // Stops the shared animator whichever row detaches.
        stopShakeAnimation();
    }

    private boolean isSignToday(int position) {
        // True only for the tile at position mSignDays - 1 after today's sign-in, e.g. 3 days
        // gives position 2; the position check rules out RecyclerView.NO_POSITION (-1).
        return mSignToday && position >= 0 && mSignDays > 0 && mSignDays == position + 1;
    }


    /**
     * 修改TextView的大小
     */
    private void setAutoSizeText(TextView textView, int min, int max) {
        // The first call turns on uniform auto-sizing; the second sets the range from min to max
        // sp in 1 sp steps.
        TextViewCompat.setAutoSizeTextTypeWithDefaults(textView, TextViewCompat.AUTO_SIZE_TEXT_TYPE_UNIFORM);
        TextViewCompat.setAutoSizeTextTypeUniformWithConfiguration(textView, min, max, 1, TypedValue.COMPLEX_UNIT_SP);
    }

    /**
     * Half the swing of SignAdapter's shake, with the same 1.5 s loop. The animator is created
     * once and then retargeted and restarted.
     */
    private void startShakeAnimation(ImageView imageView) {
        // Cancels any running shake first, so only one icon rotates at a time.
        stopShakeAnimation();
        PropertyValuesHolder rotation = PropertyValuesHolder.ofKeyframe(
                View.ROTATION,
                Keyframe.ofFloat(0f, 0f),
                Keyframe.ofFloat(.1f, -20f),
                Keyframe.ofFloat(.2f, 20f),
                Keyframe.ofFloat(.3f, -20f),
                Keyframe.ofFloat(.4f, 20f),
                Keyframe.ofFloat(.5f, -20f),
                Keyframe.ofFloat(.6f, 20f),
                Keyframe.ofFloat(.7f, -20f),
                Keyframe.ofFloat(.8f, 20f),
                Keyframe.ofFloat(.9f, -20f),
                Keyframe.ofFloat(1f, 0f)
        );
        if (mObjectAnimator == null) {
            mObjectAnimator = ObjectAnimator.ofPropertyValuesHolder(imageView, rotation);
            mObjectAnimator.setDuration(1500);
            mObjectAnimator.setRepeatCount(ObjectAnimator.INFINITE);
        }
        // Retargeting moves the reused animator to the newly bound icon; without it the rotation
        // would keep going to the first icon it was built for.
        mObjectAnimator.setTarget(imageView);
        mObjectAnimator.start();
    }

    private void stopShakeAnimation() {
        // Cancelling keeps the animator for reuse; this method never clears the field.
        if (mObjectAnimator != null && mObjectAnimator.isStarted()) {
            mObjectAnimator.cancel();
        }
    }

}
