package com.obraren.callshow.activity;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obraren.callshow.R;
import com.obraren.callshow.view.RecordButtonView;

/**
 * Binds VideoRecordActivity's views by id; unbind clears the fields again.
 */
public class VideoRecordActivity_ViewBinding implements Unbinder {
  private VideoRecordActivity target;

  @UiThread
  public VideoRecordActivity_ViewBinding(VideoRecordActivity target) {
    // The lookups search the whole window, so the content view must be set first.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public VideoRecordActivity_ViewBinding(VideoRecordActivity target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing from the layout or the view has another type,
    // naming the field or method in the message.
    target.mBtnBack = Utils.findRequiredViewAsType(source, R.id.btn_back, "field 'mBtnBack'", ImageView.class);
    target.mBtnSwitchCamera = Utils.findRequiredViewAsType(source, R.id.btn_switch_camera, "field 'mBtnSwitchCamera'", ImageView.class);
    target.mPreviewContainer = Utils.findRequiredViewAsType(source, R.id.frame_preview, "field 'mPreviewContainer'", FrameLayout.class);
    target.mBtnRecord = Utils.findRequiredViewAsType(source, R.id.btn_record, "field 'mBtnRecord'", RecordButtonView.class);
    target.mTvDuration = Utils.findRequiredViewAsType(source, R.id.tv_duration, "field 'mTvDuration'", TextView.class);
    target.mCoverView = Utils.findRequiredViewAsType(source, R.id.frame_cover, "field 'mCoverView'", FrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    VideoRecordActivity target = this.target;
    // A second unbind throws instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mBtnBack = null;
    target.mBtnSwitchCamera = null;
    target.mPreviewContainer = null;
    target.mBtnRecord = null;
    target.mTvDuration = null;
    target.mCoverView = null;
  }
}
