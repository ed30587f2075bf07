package com.obraren.callshow.base.util;

import android.app.Activity;
import android.view.Window;
import android.view.WindowManager;

/**
 * Dims an activity's window behind a popup, and undoes it.
 */
public class WindowUtils {

    /**
     * alpha from 0 (invisible) to 1 (as it was).
     */
    public static void setBackgroundAlpha(Activity activity, float alpha) {
        if (activity == null) {
            return;
        }
        Window window = activity.getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.alpha = alpha;
        window.setAttributes(params);
    }

    public static void restoreBackgroundAlpha(Activity activity) {
        setBackgroundAlpha(activity, 1f);
    }
}
