/*
 * Binds the activity's action bar, tab layout and view pager fields to their views by id, and
 * clears them again on unbind. The one-argument constructor looks up the views from the activity's
 * decor view. A missing view or a view of the wrong type makes binding throw.
 */
package com.obraren.callshow.activity;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.flyco.tablayout.SlidingTabLayout;
import com.obraren.callshow.R;
import com.obraren.callshow.base.view.NonSwipeableViewPager;
import com.obraren.callshow.view.CommonActionBar;

public class MineLikeCheckActivity_ViewBinding implements Unbinder {
  private MineLikeCheckActivity target;

  @UiThread
  public MineLikeCheckActivity_ViewBinding(MineLikeCheckActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MineLikeCheckActivity_ViewBinding(MineLikeCheckActivity target, View source) {
    this.target = target;

    target.mActionBar = Utils.findRequiredViewAsType(source, R.id.action_bar, "field 'mActionBar'", CommonActionBar.class);
    target.mTabLayout = Utils.findRequiredViewAsType(source, R.id.tablayout, "field 'mTabLayout'", SlidingTabLayout.class);
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'mViewPager'", NonSwipeableViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MineLikeCheckActivity target = this.target;
    // A second unbind throws, because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mActionBar = null;
    target.mTabLayout = null;
    target.mViewPager = null;
  }
}
