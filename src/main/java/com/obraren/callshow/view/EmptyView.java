/*
 * A vertical LinearLayout that centres one TextView showing default tips in grey 14sp text, which
 * setEmptyTips replaces. The shorter constructors chain down to the three-argument one, which
 * builds that child, so every way of constructing the view gets it.
 */
package com.obraren.callshow.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

/**
 * The "nothing here" placeholder of a list: a centred line of grey text.
 */
public class EmptyView extends LinearLayout {

    private TextView mTipsView;

    public EmptyView(Context context) {
        this(context, null);
    }

    public EmptyView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public EmptyView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        mTipsView = new TextView(context);
        mTipsView.setGravity(Gravity.CENTER);
        mTipsView.setTextColor(Color.parseColor("#999999"));
        // SP units make the size follow the user's font scale setting.
        mTipsView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        mTipsView.setText("暂无数据");
        addView(mTipsView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    public void setEmptyTips(String tips) {
        // Safe to call after any constructor, because each one creates the text view.
        mTipsView.setText(tips);
    }
}
