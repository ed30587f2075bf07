package com.obraren.callshow.base.util.statusbar;

import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.ColorInt;

/**
 * Status-bar set-up for an activity's window. setStatusBarStyle gives a
 * transparent status bar with the content drawn behind it, and dark icons when the boolean is true
 * (a light page) or light icons when it is false (a dark page). setColor gives the bar a solid
 * colour with the content below it.
 */
public class StatusBarUtil {

    public static void setStatusBarStyle(Activity activity, boolean darkText) {
        setTransparentStatusBar(activity, true);
        setStatusBarDarkText(activity, darkText);
    }

    /**
     * With true the status bar turns transparent and the content is laid out behind it; with false
     * the bar gets back its solid theme colour and the content starts below it.
     */
    public static void setTransparentStatusBar(Activity activity, boolean transparent) {
        Window window = activity.getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        View decorView = window.getDecorView();
        int flags = decorView.getSystemUiVisibility();
        if (transparent) {
            window.setStatusBarColor(Color.TRANSPARENT);
            flags |= View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
        } else {
            window.setStatusBarColor(Color.BLACK);
            flags &= ~(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        }
        decorView.setSystemUiVisibility(flags);
    }

    /**
     * Dark status-bar icons and text (for a light background) or light ones (for a dark
     * background). Android 6.0 and later only; earlier systems keep light icons.
     */
    public static void setStatusBarDarkText(Activity activity, boolean dark) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return;
        }
        View decorView = activity.getWindow().getDecorView();
        int flags = decorView.getSystemUiVisibility();
        if (dark) {
            flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        } else {
            flags &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        }
        decorView.setSystemUiVisibility(flags);
    }

    /**
     * A solid status bar of this colour above the content, with dark icons on a light colour.
     */
    public static void setColor(Activity activity, @ColorInt int color) {
        setTransparentStatusBar(activity, false);
        activity.getWindow().setStatusBarColor(color);
        double luminance = (0.299 * Color.red(color) + 0.587 * Color.green(color) + 0.114 * Color.blue(color)) / 255;
        setStatusBarDarkText(activity, luminance > 0.5);
    }

    /**
     * Window set-up for the dialog-like screens: transparent status bar with light icons over the
     * content.
     */
    public static void setupWindow(Activity activity) {
        setTransparentStatusBar(activity, true);
        setStatusBarDarkText(activity, false);
    }
}
