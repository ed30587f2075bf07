/*
 * Binds and releases the four view fields of RingActivity that carry BindView annotations. The
 * constructors look each view up by id under the given root, which is the window's decor view by
 * default, and assign it; unbind nulls them again. A lookup throws if a view is missing or of
 * another type, and a second unbind throws because the first clears target.
 */
package com.obraren.callshow.ring.activity;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obraren.callshow.R;
import com.obraren.callshow.base.view.LoadFailView;
import com.obraren.callshow.view.CommonActionBar;

public class RingActivity_ViewBinding implements Unbinder {
    private RingActivity target;

    @UiThread
    public RingActivity_ViewBinding(RingActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public RingActivity_ViewBinding(RingActivity target, View source) {
        this.target = target;

        target.titleImg = Utils.findRequiredViewAsType(source, R.id.ring_title_img, "field 'titleImg'", ImageView.class);
        target.mActionBar = Utils.findRequiredViewAsType(source, R.id.action_bar, "field 'mActionBar'", CommonActionBar.class);
        target.vpRing = Utils.findRequiredViewAsType(source, R.id.vp_ring, "field 'vpRing'", ViewPager.class);
        target.mLoadFailView = Utils.findRequiredViewAsType(source, R.id.loadFailView, "field 'mLoadFailView'", LoadFailView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        RingActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clearing target first is what lets the null check above reject repeated calls.
        this.target = null;

        target.titleImg = null;
        target.mActionBar = null;
        target.vpRing = null;
        target.mLoadFailView = null;
    }
}
