/*
 * Fills the activity's five annotated view fields by looking each one up by id under a root view.
 * unbind sets them back to null and can run only once per binding.
 */
package com.obraren.callshow.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obraren.callshow.R;
import com.obraren.wallpapersdk.media.FullTextureView;

public class VideoRecordFinishActivity_ViewBinding implements Unbinder {
  private VideoRecordFinishActivity activity;

  @UiThread
  public VideoRecordFinishActivity_ViewBinding(VideoRecordFinishActivity activity) {
    // Uses the window's decor view as the root, so every bound id is searched across the whole
    // activity layout.
    this(activity, activity.getWindow().getDecorView());
  }

  @UiThread
  public VideoRecordFinishActivity_ViewBinding(VideoRecordFinishActivity activity, View source) {
    this.activity = activity;

    // Each lookup throws if the id is absent or the view has a different type; the quoted field
    // name is used in that error message.
    activity.mTextureView = Utils.findRequiredViewAsType(source, R.id.texture_view, "field 'mTextureView'", FullTextureView.class);
    activity.mBtnBack = Utils.findRequiredViewAsType(source, R.id.btn_back, "field 'mBtnBack'", ImageView.class);
    activity.mBtnSave = Utils.findRequiredViewAsType(source, R.id.btn_save, "field 'mBtnSave'", TextView.class);
    activity.mBtnSelectMusic = Utils.findRequiredViewAsType(source, R.id.btn_select_music, "field 'mBtnSelectMusic'", TextView.class);
    activity.mBtnNextStep = Utils.findRequiredViewAsType(source, R.id.btn_next_step, "field 'mBtnNextStep'", ImageView.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    VideoRecordFinishActivity target = activity;
    // A second unbind is rejected, because the activity reference is dropped on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    activity = null;

    target.mTextureView = null;
    target.mBtnBack = null;
    target.mBtnSave = null;
    target.mBtnSelectMusic = null;
    target.mBtnNextStep = null;
  }
}
