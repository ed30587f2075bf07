/*
 * Base for compound views that, in each constructor, inflate getLayoutId into themselves and then
 * call the no-argument init.
 */
package com.obraren.callshow.base.base;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;

import androidx.constraintlayout.widget.ConstraintLayout;

public abstract class BaseView extends ConstraintLayout {

    public BaseView(Context context) {
        super(context);
        innerInit();
    }

    public BaseView(Context context, AttributeSet attrs) {
        super(context, attrs);
        innerInit();
    }

    public BaseView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        innerInit();
    }

    /**
     * Runs during superclass construction, so subclass field initializers have not run yet.
     */
    private void innerInit() {
        LayoutInflater.from(getContext()).inflate(getLayoutId(), this, true);
        init();
    }

    public abstract int getLayoutId();

    public abstract void init();
}
