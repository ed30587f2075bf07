package com.obraren.callshow.base.view;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * A spinning progress indicator with an optional line of text under it, built in code. show(text)
 * and show() make it visible and spinning; hide() stops it and hides it.
 */
public class LoadingView extends LinearLayout {

    private ProgressBar mProgressBar;
    private TextView mTextView;

    public LoadingView(Context context) {
        this(context, null);
    }

    public LoadingView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LoadingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        mProgressBar = new ProgressBar(context);
        mProgressBar.setIndeterminate(true);
        addView(mProgressBar, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        mTextView = new TextView(context);
        mTextView.setTextColor(Color.WHITE);
        mTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        mTextView.setVisibility(GONE);
        addView(mTextView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    /**
     * Shows the spinner with this text under it; null or empty text shows the spinner alone.
     */
    public void show(String text) {
        mTextView.setText(text);
        mTextView.setVisibility(TextUtils.isEmpty(text) ? GONE : VISIBLE);
        mProgressBar.setVisibility(VISIBLE);
        setVisibility(VISIBLE);
    }

    public void hide() {
        mProgressBar.setVisibility(GONE);
        setVisibility(GONE);
    }

    /**
     * Starts the loading animation, keeping the text that is set.
     */
    public void show() {
        mProgressBar.setVisibility(VISIBLE);
        setVisibility(VISIBLE);
    }
}
