/*
 * Builds a failure placeholder entirely in code: a grey message line above a retry label, stacked
 * vertically and centred. The owning screen calls show() when a load fails. A tap on the retry
 * label first calls hide() and then calls the listener, so the screen can start loading again. If
 * that reload fails at once and calls show(), the placeholder appears again.
 */
package com.obraren.callshow.base.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

/**
 * The "could not load" placeholder, built in code: a message and a retry button. It starts hidden;
 * a tap on retry hides it and calls the RefreshListener.
 */
public class LoadFailView extends LinearLayout {

    /**
     * Null until setOnRefreshListener is called; while it is null, a retry tap only hides the
     * view. Only one listener is kept, so each call replaces the previous one.
     */
    private RefreshListener mRefreshListener;

    public LoadFailView(Context context) {
        this(context, null);
    }

    public LoadFailView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LoadFailView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        TextView message = new TextView(context);
        message.setText("加载失败，请检查网络后重试");
        message.setTextColor(Color.parseColor("#999999"));
        message.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        addView(message, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        TextView retry = new TextView(context);
        retry.setText("重新加载");
        retry.setTextColor(Color.parseColor("#FA9945"));
        retry.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        // 12 dp converted to pixels for this display and used on all four sides, so the tap area
        // is larger than the label itself; at density 3.0 this gives 36 px.
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, getResources().getDisplayMetrics());
        retry.setPadding(padding, padding, padding, padding);
        retry.setOnClickListener(new OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // Hiding comes before the listener call, so a listener that fails again and calls
                // show() during the same click leaves the view visible.
                hide();
                if (mRefreshListener != null) {
                    mRefreshListener.onRefresh();
                }
                // Reports the click to the analytics auto-track helper after the listener has
                // returned.
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        addView(retry, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        setVisibility(GONE);
    }

    public void setOnRefreshListener(RefreshListener refreshListener) {
        mRefreshListener = refreshListener;
    }

    public void show() {
        setVisibility(VISIBLE);
    }

    public void hide() {
        setVisibility(GONE);
    }

    /**
     * Called on the thread that delivers the click, after the view has already been hidden.
     */
    public interface RefreshListener {
        void onRefresh();
    }
}
