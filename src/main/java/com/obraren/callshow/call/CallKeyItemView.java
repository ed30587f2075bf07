/*
 * LinearLayout that forwards every change of its pressed state to one optional listener, so code
 * outside the view can react to press and release.
 */
package com.obraren.callshow.call;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

public class CallKeyItemView extends LinearLayout {

    private OnPressedListener listener;

    public CallKeyItemView(Context context) {
        super(context);
    }

    public CallKeyItemView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public CallKeyItemView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void setPressed(boolean pressed) {
        // The super call runs first, so the view's pressed state is already updated when the
        // listener is told; with no listener set, nothing is reported.
        super.setPressed(pressed);
        if (listener != null){
            listener.onPressed(this, pressed);
        }
    }

    /**
     * Replaces any earlier listener; passing null stops the callbacks.
     */
    public void setOnPressedListener(OnPressedListener listener){
        this.listener = listener;
    }


    public interface OnPressedListener{
        void onPressed(View view, boolean pressed);
    }
}
