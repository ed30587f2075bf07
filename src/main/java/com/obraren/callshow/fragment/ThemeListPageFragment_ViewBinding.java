/*
 * Binds ThemeListPageFragment's view fields and its two click handlers from an inflated view, then
 * clears them again. The constructor looks up each required view and fails if one is missing or of
 * the wrong type. It wraps the two local-video views in debouncing click listeners. unbind nulls
 * every field and removes the listeners, and it may run only once.
 */
package com.obraren.callshow.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.Group;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obraren.callshow.R;
import com.obraren.callshow.base.view.LoadFailView;
import com.obraren.callshow.view.MainTabScrollView;

public class ThemeListPageFragment_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind; a null value means the bindings are already cleared.
   */
  private ThemeListPageFragment target;

  /**
   * Kept so unbind can remove the click listener set on this view.
   */
  private View viewGotoLocalVideo;

  private View viewLocalVideoGuide;

  @UiThread
  public ThemeListPageFragment_ViewBinding(final ThemeListPageFragment target, View source) {
    this.target = target;

    View view;
    target.mFloatAd = Utils.findRequiredViewAsType(source, R.id.theme_list_float_ad, "field 'mFloatAd'", ImageView.class);
    target.mLoadFailView = Utils.findRequiredViewAsType(source, R.id.loadFailView, "field 'mLoadFailView'", LoadFailView.class);
    target.mMultiLineList = Utils.findRequiredViewAsType(source, R.id.theme_list_top_list, "field 'mMultiLineList'", RecyclerView.class);
    // findRequiredView followed by castView is used where one view needs both a field and a click
    // listener.
    view = Utils.findRequiredView(source, R.id.btn_goto_local_video, "field 'mBtnLocalVideo' and method 'gotoLocalVideo'");
    target.mBtnLocalVideo = Utils.castView(view, R.id.btn_goto_local_video, "field 'mBtnLocalVideo'", ImageView.class);
    viewGotoLocalVideo = view;
    // The debouncing listener filters out repeat clicks in quick succession, so a burst of taps
    // calls gotoLocalVideo once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.gotoLocalVideo();
      }
    });
    view = Utils.findRequiredView(source, R.id.local_video_guide, "field 'mIvLocalVideoGuide' and method 'OnLocalVideoGuideClick'");
    target.mIvLocalVideoGuide = Utils.castView(view, R.id.local_video_guide, "field 'mIvLocalVideoGuide'", ImageView.class);
    viewLocalVideoGuide = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnLocalVideoGuideClick();
      }
    });
    target.oneLineListGroup = Utils.findRequiredViewAsType(source, R.id.theme_list_top_onelinelist_group, "field 'oneLineListGroup'", Group.class);
    target.mOneLineList = Utils.findRequiredViewAsType(source, R.id.theme_list_top_list_horizontal, "field 'mOneLineList'", RecyclerView.class);
    target.mMainTabScrollView = Utils.findRequiredViewAsType(source, R.id.theme_list_top_maintabscrollview, "field 'mMainTabScrollView'", MainTabScrollView.class);
    target.mMore = Utils.findRequiredViewAsType(source, R.id.view_main_tab_item_icon, "field 'mMore'", ImageView.class);
    target.mMoreTitle = Utils.findRequiredViewAsType(source, R.id.view_main_tab_item_title, "field 'mMoreTitle'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // A second call throws, because the first call clears target.
    ThemeListPageFragment target = this.target;
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    target.mFloatAd = null;
    target.mLoadFailView = null;
    target.mMultiLineList = null;
    target.mBtnLocalVideo = null;
    target.mIvLocalVideoGuide = null;
    target.oneLineListGroup = null;
    target.mOneLineList = null;
    target.mMainTabScrollView = null;
    target.mMore = null;
    target.mMoreTitle = null;

    // Removing the listeners stops the views from keeping references back to the fragment.
    viewGotoLocalVideo.setOnClickListener(null);
    viewGotoLocalVideo = null;
    viewLocalVideoGuide.setOnClickListener(null);
    viewLocalVideoGuide = null;
  }
}
