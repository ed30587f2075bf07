/*
 * Binds ClassifyFragment's grid and failure view from the inflated layout and releases them again.
 * The constructor looks up both views by id and type, and unbind nulls both fields so the fragment
 * stops holding the views; a second unbind throws because the fragment reference is already
 * cleared.
 */
package com.obraren.callshow.fragment;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obraren.callshow.R;
import com.obraren.callshow.base.view.LoadFailView;

public class ClassifyFragment_ViewBinding implements Unbinder {
  private ClassifyFragment fragment;

  @UiThread
  public ClassifyFragment_ViewBinding(ClassifyFragment fragment, View source) {
    this.fragment = fragment;

    // A missing view or one of the wrong type makes the lookup throw, with the description naming
    // the field.
    fragment.mRcyClassify = Utils.findRequiredViewAsType(source, R.id.rcy_classify, "field 'mRcyClassify'", RecyclerView.class);
    fragment.mLoadFailView = Utils.findRequiredViewAsType(source, R.id.loadFailView, "field 'mLoadFailView'", LoadFailView.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    ClassifyFragment fragment = this.fragment;
    if (fragment == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the views, so the bindings count as released even while the fields are still
    // being nulled.
    this.fragment = null;

    fragment.mRcyClassify = null;
    fragment.mLoadFailView = null;
  }
}
