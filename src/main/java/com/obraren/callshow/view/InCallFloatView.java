package com.obraren.callshow.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obraren.callshow.base.util.DensityUtils;

/**
 * The floating call pill shown over other apps while a call is in progress: the call state
 * ("来电中", "拨号中") or the call time. A tap brings the call screen back.
 */
public class InCallFloatView extends LinearLayout {

    private final TextView mTextView;

    public InCallFloatView(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
        int padH = DensityUtils.dp2px(context, 14);
        int padV = DensityUtils.dp2px(context, 8);
        setPadding(padH, padV, padH, padV);
        GradientDrawable background = new GradientDrawable();
        background.setColor(Color.parseColor("#FF2DC76D"));
        background.setCornerRadius(DensityUtils.dp2px(context, 20));
        setBackground(background);
        mTextView = new TextView(context);
        mTextView.setTextColor(Color.WHITE);
        mTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        addView(mTextView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    public void setText(String text) {
        mTextView.setText(text);
    }
}
