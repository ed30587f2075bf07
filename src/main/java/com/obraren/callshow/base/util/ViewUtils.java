package com.obraren.callshow.base.util;

import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Build;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

import com.obraren.callshow.base.CallShowApplication;

/**
 * A toast-like view shown over other apps (needs the overlay permission).
 */
public class ViewUtils {

    /** As long as a Toast.LENGTH_LONG toast. */
    private static final long FLOAT_VIEW_DURATION = 3500L;

    /**
     * Adds the view near the top of the screen, untouchable, and removes it after 3.5 s.
     */
    public static void showFloatView(View view) {
        WindowManager windowManager = (WindowManager) CallShowApplication.getContext().getSystemService(Context.WINDOW_SERVICE);
        WindowManager.LayoutParams params = new WindowManager.LayoutParams();
        params.type = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
                : WindowManager.LayoutParams.TYPE_PHONE;
        params.format = PixelFormat.TRANSLUCENT;
        params.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE;
        params.width = WindowManager.LayoutParams.WRAP_CONTENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        params.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
        params.y = DensityUtils.dp2px(view.getContext(), 140);
        windowManager.addView(view, params);
        ThreadUtil.runInUiThreadDelayed(() -> {
            if (view.isAttachedToWindow()) {
                windowManager.removeView(view);
            }
        }, FLOAT_VIEW_DURATION);
    }
}
