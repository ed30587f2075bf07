package com.obraren.callshow.base.util;

import android.text.TextUtils;
import android.view.Gravity;
import android.widget.Toast;

import com.obraren.callshow.base.CallShowApplication;

/**
 * Shows a toast with the application context, on the main thread whatever thread calls it. The
 * duration is Toast.LENGTH_SHORT (0) or Toast.LENGTH_LONG (1); the gravity defaults to the
 * system's. Empty text shows nothing. All the names below are the same helper.
 */
public class ToastUtil {

    private static final int NO_GRAVITY = -1;

    public static void show(String text, int duration, int gravity) {
        if (TextUtils.isEmpty(text)) {
            return;
        }
        ThreadUtil.runOnUiThread(() -> {
            Toast toast = Toast.makeText(CallShowApplication.getContext(), text, duration);
            if (gravity != NO_GRAVITY) {
                toast.setGravity(gravity, 0, gravity == Gravity.BOTTOM ? 200 : 0);
            }
            toast.show();
        });
    }

    public static void show(String text, int duration) {
        show(text, duration, NO_GRAVITY);
    }

    public static void show(String text) {
        show(text, Toast.LENGTH_SHORT, NO_GRAVITY);
    }

    public static void showShort(String text) {
        show(text, Toast.LENGTH_SHORT);
    }

    public static void showToast(String text) {
        show(text, Toast.LENGTH_SHORT);
    }

    public static void showTip(String text) {
        show(text, Toast.LENGTH_LONG);
    }

    public static void showLong(String text) {
        show(text, Toast.LENGTH_LONG);
    }

    public static void showLongToast(String text) {
        show(text, Toast.LENGTH_LONG);
    }
}
