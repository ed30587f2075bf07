/*
 * Menu row made of an icon, a name and an optional tag label. Its first content comes from XML
 * attributes in init, and the update methods change it later with the same empty-value rules.
 * startTagAnim makes the tag pulse with a looping scale animation. The animation is cancelled on
 * detach and started again on the next attach.
 */
package com.obraren.callshow.view;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import com.obraren.callshow.R;
import com.obraren.callshow.base.base.BaseConstraintLayout;
import com.obraren.callshow.imageloader.ImageLoaderManager;

public class MineOptionView extends BaseConstraintLayout {


    private ImageView ivIcon;
    private TextView tvName;
    private TextView tvTag;
    /**
     * Stays null until startTagAnim is called. Its being non-null is what lets onAttachedToWindow
     * restart the pulse.
     */
    private AnimatorSet mTagAnimator;

    public MineOptionView(Context context) {
        // Every constructor passes on to the three-argument one, which leads to the base class.
        this(context, null);
    }

    public MineOptionView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MineOptionView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_mine_ad;
    }

    @Override
    public void onClick(int id) {

    }

    @Override
    public void init(Context context, AttributeSet attrs) {
        // The views are looked up before the attributes are read, because the switch cases write
        // into them.
        tvTag = findViewById(R.id.tv_mine_ad_tag);
        ivIcon = findViewById(R.id.iv_mine_ad);
        tvName = findViewById(R.id.tv_mine_ad);

        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.MineOptionView);
        if (array != null) {
            // Only attributes actually set in XML are visited. The case values are positions in
            // the MineOptionView styleable array, so changing the order there changes which case
            // handles which attribute.
            for (int i = 0; i < array.getIndexCount(); i++) {

                int index = array.getIndex(i);
                switch (index) {
                    case 2: // 标签文字
                        String tagText = array.getString(index);
                        if (!TextUtils.isEmpty(tagText)) {
                            tvTag.setText(tagText);
                            tvTag.setVisibility(VISIBLE);
                        } else {
                            // An empty tag is set to GONE, so it takes up no layout space.
                            tvTag.setVisibility(GONE);
                        }
                        break;
                    case 0: // 图标
                        // -1 is returned when the icon attribute has no resource, and the default
                        // icon is then left in place.
                        int mIconId = array.getResourceId(index, -1);
                        if (mIconId != -1) {
                            ivIcon.setImageResource(mIconId);
                        }
                        break;
                    case 1: // 名称
                        String name = array.getString(index);
                        if (!TextUtils.isEmpty(name)) {
                            tvName.setText(name);
                        }
                        break;
                    default:
                        break;
                }
            }
            // The typed array is recycled once all attributes have been read.
            array.recycle();
        }
    }

    public void updateIcon(String url) {
        // An empty URL is ignored, so the icon already shown stays. Otherwise ImageLoaderManager
        // loads the image into the icon.
        if (TextUtils.isEmpty(url)) {
            return;
        }
        ImageLoaderManager.load(ivIcon, url, ivIcon.getContext());
    }


    public void updateIcon(int imageRes) {
        // Zero or negative ids are ignored, leaving the current icon.
        if (imageRes > 0) {
            ivIcon.setImageResource(imageRes);
        }
    }

    public void updateTag(String tagText) {
        // Same rule as the XML tag: a non-empty tag is shown, an empty one is set to GONE.
        if (!TextUtils.isEmpty(tagText)) {
            tvTag.setText(tagText);
            tvTag.setVisibility(VISIBLE);
        } else {
            tvTag.setVisibility(GONE);
        }
    }

    public void updateName(String name) {
        // An empty name keeps the text already shown.
        if (!TextUtils.isEmpty(name)) {
            tvName.setText(name);
        }
    }

    public void startTagAnim() {
        // Both scales run from 0.8 to 1.2 and back without end, in reverse mode, taking 800 ms per
        // leg. The set is built once, and later calls start it again.
        if (mTagAnimator == null) {
            mTagAnimator = new AnimatorSet();
            mTagAnimator.setInterpolator(new LinearInterpolator());
            mTagAnimator.setDuration(800);

            ObjectAnimator objectAnimatorX = ObjectAnimator.ofFloat(tvTag, "scaleX", 0.8f, 1.2f);
            objectAnimatorX.setRepeatCount(-1);
            objectAnimatorX.setRepeatMode(ValueAnimator.REVERSE);
            ObjectAnimator objectAnimatorY = ObjectAnimator.ofFloat(tvTag, "scaleY", 0.8f, 1.2f);
            objectAnimatorY.setRepeatCount(-1);
            objectAnimatorY.setRepeatMode(ValueAnimator.REVERSE);

            mTagAnimator.play(objectAnimatorX).with(objectAnimatorY);
        }
        mTagAnimator.start();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Starts the pulse again after a detach cancelled it, but only if the pulse was requested
        // and is not already running.
        if (mTagAnimator != null && !mTagAnimator.isStarted()) {
            mTagAnimator.start();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // The animation is cancelled before the view leaves the window, so it stops updating the
        // tag.
        if (mTagAnimator != null) {
            mTagAnimator.cancel();
        }
        super.onDetachedFromWindow();
    }


}
