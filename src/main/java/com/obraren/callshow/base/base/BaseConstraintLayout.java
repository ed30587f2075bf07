/*
 * Base for compound views that inflate their own layout into themselves during construction and
 * then call init with the context and attributes. Views registered through setOnClickListener(int)
 * send their clicks to onClick(View), which passes the view id to the subclass handler and then
 * reports the click to Sensors Analytics.
 */
package com.obraren.callshow.base.base;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.IdRes;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public abstract class BaseConstraintLayout extends ConstraintLayout implements View.OnClickListener {

    public BaseConstraintLayout(Context context) {
        super(context);
        baseInit(context, null);
    }

    public BaseConstraintLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        baseInit(context, attrs);
    }

    public BaseConstraintLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        baseInit(context, attrs);
    }

    /**
     * Runs from the superclass constructors, so getLayoutId and init execute before any subclass
     * field initializers, and those fields still hold their defaults.
     */
    private void baseInit(Context context, AttributeSet attrs) {
        LayoutInflater.from(context).inflate(getLayoutId(), this, true);
        init(context, attrs);
    }

    public abstract int getLayoutId();

    public abstract void init(Context context, AttributeSet attrs);

    public abstract void onClick(@IdRes int id);

    public void setOnClickListener(@IdRes int id) {
        View view = findViewById(id);
        // An id with no matching view is ignored silently.
        if (view == null) {
            return;
        }
        view.setOnClickListener(this);
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        onClick(v.getId());
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
}
