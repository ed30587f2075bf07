package com.obraren.callshow.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obraren.callshow.R;
import com.obraren.wallpapersdk.media.FullTextureView;
import com.obraren.callshow.view.CommonActionBar;

/**
 * Binds LocalVideoPlayFragment's views by id and routes their clicks to its handlers; unbind clears
 * the fields and removes the listeners.
 */
public class LocalVideoPlayFragment_ViewBinding implements Unbinder {
  private LocalVideoPlayFragment target;

  /**
   * Views that got a click listener, kept so unbind can remove it.
   */
  private View viewBtnSet;

  private View viewBtnRechoose;

  @UiThread
  public LocalVideoPlayFragment_ViewBinding(final LocalVideoPlayFragment target, View source) {
    this.target = target;

    View view;
    // Each lookup throws if the id is missing from the layout or the view has another type,
    // naming the field or method in the message.
    target.mCallTextureView = Utils.findRequiredViewAsType(source, R.id.texture_view, "field 'mCallTextureView'", FullTextureView.class);
    target.mBtnAnswer = Utils.findRequiredViewAsType(source, R.id.btn_answer, "field 'mBtnAnswer'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.btn_set, "field 'mBtnSet' and method 'onSetCallShowClick'");
    target.mBtnSet = Utils.castView(view, R.id.btn_set, "field 'mBtnSet'", TextView.class);
    viewBtnSet = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onSetCallShowClick(v);
      }
    });
    target.mActionBar = Utils.findRequiredViewAsType(source, R.id.action_bar, "field 'mActionBar'", CommonActionBar.class);
    view = Utils.findRequiredView(source, R.id.btn_rechoose, "method 'onRechooseClick'");
    viewBtnRechoose = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onRechooseClick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    LocalVideoPlayFragment target = this.target;
    // A second unbind throws instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mCallTextureView = null;
    target.mBtnAnswer = null;
    target.mBtnSet = null;
    target.mActionBar = null;

    // The listeners hold the target, so they are removed from their views.
    viewBtnSet.setOnClickListener(null);
    viewBtnSet = null;
    viewBtnRechoose.setOnClickListener(null);
    viewBtnRechoose = null;
  }
}
