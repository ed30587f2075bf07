/*
 * Wires CustomSettingFragment's five clickable views to its click methods and removes the wiring
 * on unbind. Each view is found by id and given a debouncing listener, which drops rapid repeat
 * taps and calls onUploadClick, onCusotmClick or onToMakeClick with the tapped view. Two views
 * share onUploadClick and two share onCusotmClick, which tells them apart by id. unbind clears the
 * fragment first, so a second call throws, then detaches each listener and drops the view
 * reference.
 */
package com.obraren.callshow.fragment;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obraren.callshow.R;

public class CustomSettingFragment_ViewBinding implements Unbinder {
  private CustomSettingFragment fragment;

  /**
   * The views are kept here because the fragment has no fields for them, and unbind needs them to
   * detach listeners.
   */
  private View uploadVideoButton;

  private View uploadGroup;

  private View customButton;

  private View customWayButton;

  private View makeButton;

  @UiThread
  public CustomSettingFragment_ViewBinding(CustomSettingFragment fragment, View source) {
    this.fragment = fragment;

    // Throws when the id is missing from the layout, with the description naming the method it was
    // meant for.
    uploadVideoButton = Utils.findRequiredView(source, R.id.btn_upload_video, "method 'onUploadClick'");
    uploadVideoButton.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The listener captures the fragment passed to the constructor, not the field, so it keeps
        // working while the field is still set.
        fragment.onUploadClick(p0);
      }
    });
    uploadGroup = Utils.findRequiredView(source, R.id.group_upload, "method 'onUploadClick'");
    uploadGroup.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        fragment.onUploadClick(p0);
      }
    });
    customButton = Utils.findRequiredView(source, R.id.custom_button, "method 'onCusotmClick'");
    customButton.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        fragment.onCusotmClick(p0);
      }
    });
    customWayButton = Utils.findRequiredView(source, R.id.custom_way, "method 'onCusotmClick'");
    customWayButton.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        fragment.onCusotmClick(p0);
      }
    });
    makeButton = Utils.findRequiredView(source, R.id.iv_to_make, "method 'onToMakeClick'");
    makeButton.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        fragment.onToMakeClick(p0);
      }
    });
  }

  @CallSuper
  @Override
  public void unbind() {
    if (fragment == null) throw new IllegalStateException("Bindings already cleared.");
    fragment = null;

    // Removing each listener drops its hold on the fragment; without it a tap after unbind would
    // still call into the fragment.
    uploadVideoButton.setOnClickListener(null);
    uploadVideoButton = null;
    uploadGroup.setOnClickListener(null);
    uploadGroup = null;
    customButton.setOnClickListener(null);
    customButton = null;
    customWayButton.setOnClickListener(null);
    customWayButton = null;
    makeButton.setOnClickListener(null);
    makeButton = null;
  }
}
