package com.obraren.callshow.activity;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obraren.callshow.R;
import com.obraren.callshow.call.CallView;

/**
 * Binds EditCustomCallViewActivity's views by id and routes their clicks to its handlers; unbind
 * clears the fields and removes the listeners.
 */
public class EditCustomCallViewActivity_ViewBinding implements Unbinder {
  private EditCustomCallViewActivity target;

  /**
   * Views that got a click listener, kept so unbind can remove it.
   */
  private View viewSave;

  private View viewBack;

  @UiThread
  public EditCustomCallViewActivity_ViewBinding(EditCustomCallViewActivity target) {
    // The lookups search the whole window, so the content view must be set first.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public EditCustomCallViewActivity_ViewBinding(final EditCustomCallViewActivity target, View source) {
    this.target = target;

    View view;
    // Each lookup throws if the id is missing from the layout or the view has another type,
    // naming the field or method in the message.
    target.callView = Utils.findRequiredViewAsType(source, R.id.call_view, "field 'callView'", CallView.class);
    target.customRv = Utils.findRequiredViewAsType(source, R.id.custom_rv, "field 'customRv'", RecyclerView.class);
    target.customTitle = Utils.findRequiredViewAsType(source, R.id.custom_title, "field 'customTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.save, "method 'onClick'");
    viewSave = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.back, "method 'onClick'");
    viewBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    EditCustomCallViewActivity target = this.target;
    // A second unbind throws instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.callView = null;
    target.customRv = null;
    target.customTitle = null;

    // The listeners hold the target, so they are removed from their views.
    viewSave.setOnClickListener(null);
    viewSave = null;
    viewBack.setOnClickListener(null);
    viewBack = null;
  }
}
