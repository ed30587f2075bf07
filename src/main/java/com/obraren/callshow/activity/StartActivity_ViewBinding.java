/*
 * Connects the three splash views to StartActivity's fields by resource id, and nulls them again
 * on unbind.
 */
package com.obraren.callshow.activity;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obraren.callshow.R;

public class StartActivity_ViewBinding implements Unbinder {
    private StartActivity target;

    @UiThread
    public StartActivity_ViewBinding(StartActivity target) {
        // Binds against the window's decor view, so all ids are looked up in the whole content
        // tree.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public StartActivity_ViewBinding(StartActivity target, View source) {
        this.target = target;

        target.mIvSlogan = Utils.findRequiredViewAsType(source, R.id.iv_start_slogan, "field 'mIvSlogan'", ImageView.class);
        target.mIvStartLogo = Utils.findRequiredViewAsType(source, R.id.iv_start_logo, "field 'mIvStartLogo'", ImageView.class);
        target.mAdContainer = Utils.findRequiredViewAsType(source, R.id.ad_container, "field 'mAdContainer'", ViewGroup.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        StartActivity target = this.target;
        // A second unbind throws, because the target is cleared after the first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mIvSlogan = null;
        target.mIvStartLogo = null;
        target.mAdContainer = null;
    }
}
