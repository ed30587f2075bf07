package com.obraren.callshow.fragment;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.UiThread;

import butterknife.internal.Utils;

import com.obraren.callshow.R;

/**
 * Binds TabWebFragment's own views on top of the ones WebFragment_ViewBinding binds; unbind clears
 * its fields, then the superclass's.
 */
public class TabWebFragment_ViewBinding extends WebFragment_ViewBinding {
  private TabWebFragment target;

  @UiThread
  public TabWebFragment_ViewBinding(TabWebFragment target, View source) {
    super(target, source);

    this.target = target;

    // Each lookup throws if the id is missing from the layout or the view has another type,
    // naming the field or method in the message.
    target.mLayoutRoot = Utils.findRequiredViewAsType(source, R.id.layout_root, "field 'mLayoutRoot'", ViewGroup.class);
  }

  @Override
  public void unbind() {
    TabWebFragment target = this.target;
    // A second unbind throws instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mLayoutRoot = null;

    super.unbind();
  }
}
