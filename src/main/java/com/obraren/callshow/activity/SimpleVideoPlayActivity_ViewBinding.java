package com.obraren.callshow.activity;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obraren.callshow.R;
import com.obraren.wallpapersdk.media.FullTextureView;
import com.obraren.callshow.view.CommonActionBar;

/**
 * Binds SimpleVideoPlayActivity's views by id and routes their clicks to its handlers; unbind
 * clears the fields and removes the listeners.
 */
public class SimpleVideoPlayActivity_ViewBinding implements Unbinder {
  private SimpleVideoPlayActivity target;

  /**
   * Views that got a click listener, kept so unbind can remove it.
   */
  private View viewBtnVideoPreview;

  private View viewViewVideoItemAnswer;

  private View viewIvVoiceSwitch;

  private View viewViewVideoItemHangup;

  @UiThread
  public SimpleVideoPlayActivity_ViewBinding(SimpleVideoPlayActivity target) {
    // The lookups search the whole window, so the content view must be set first.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SimpleVideoPlayActivity_ViewBinding(final SimpleVideoPlayActivity target, View source) {
    this.target = target;

    View view;
    // Each lookup throws if the id is missing from the layout or the view has another type,
    // naming the field or method in the message.
    target.mActionBar = Utils.findRequiredViewAsType(source, R.id.action_bar, "field 'mActionBar'", CommonActionBar.class);
    target.mCallTextureView = Utils.findRequiredViewAsType(source, R.id.texture_view, "field 'mCallTextureView'", FullTextureView.class);
    view = Utils.findRequiredView(source, R.id.btn_video_preview, "field 'mBtnPreview' and method 'onPreviewBtnClick'");
    target.mBtnPreview = view;
    viewBtnVideoPreview = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onPreviewBtnClick(v);
      }
    });
    target.mGroupPreview = Utils.findRequiredView(source, R.id.group_preview, "field 'mGroupPreview'");
    view = Utils.findRequiredView(source, R.id.view_video_item_answer, "field 'mBtnAnswer' and method 'onDisplayClick'");
    target.mBtnAnswer = Utils.castView(view, R.id.view_video_item_answer, "field 'mBtnAnswer'", ImageView.class);
    viewViewVideoItemAnswer = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onDisplayClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_voice_switch, "field 'mIvVoice' and method 'onVoiceSwitchClick'");
    target.mIvVoice = Utils.castView(view, R.id.iv_voice_switch, "field 'mIvVoice'", ImageView.class);
    viewIvVoiceSwitch = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onVoiceSwitchClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.view_video_item_hangup, "method 'onDisplayClick'");
    viewViewVideoItemHangup = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onDisplayClick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    SimpleVideoPlayActivity target = this.target;
    // A second unbind throws instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mActionBar = null;
    target.mCallTextureView = null;
    target.mBtnPreview = null;
    target.mGroupPreview = null;
    target.mBtnAnswer = null;
    target.mIvVoice = null;

    // The listeners hold the target, so they are removed from their views.
    viewBtnVideoPreview.setOnClickListener(null);
    viewBtnVideoPreview = null;
    viewViewVideoItemAnswer.setOnClickListener(null);
    viewViewVideoItemAnswer = null;
    viewIvVoiceSwitch.setOnClickListener(null);
    viewIvVoiceSwitch = null;
    viewViewVideoItemHangup.setOnClickListener(null);
    viewViewVideoItemHangup = null;
  }
}
