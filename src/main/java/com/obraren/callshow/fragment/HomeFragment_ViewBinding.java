/*
 * Binds HomeFragment's three view fields to views found by id in a source view, and clears them
 * again on unbind. Each lookup throws an exception if the id is missing or the view has a
 * different type. The target is held only until unbind, so the fields and this binder's reference
 * are released together.
 */
package com.obraren.callshow.fragment;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.flyco.tablayout.SlidingTabLayout;
import com.obraren.callshow.R;
import com.obraren.callshow.base.view.NonSwipeableViewPager;

public class HomeFragment_ViewBinding implements Unbinder {
  private HomeFragment target;

  @UiThread
  public HomeFragment_ViewBinding(HomeFragment target, View source) {
    this.target = target;

    target.mTabLayout = Utils.findRequiredViewAsType(source, R.id.theme_list_tablayout, "field 'mTabLayout'", SlidingTabLayout.class);
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.theme_list_viewpager, "field 'mViewPager'", NonSwipeableViewPager.class);
    target.mBtnClassify = Utils.findRequiredViewAsType(source, R.id.btn_classify, "field 'mBtnClassify'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HomeFragment target = this.target;
    // A second unbind throws, because the first call already cleared the target reference.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTabLayout = null;
    target.mViewPager = null;
    target.mBtnClassify = null;
  }
}
