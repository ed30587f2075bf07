// Stand-in for a small logging library (not served): writes debug and info lines to android.util.Log.
package com.logger.core;

import android.util.Log;

public class LogPrinter {

    private static final String TAG = "LogPrinter";

    /** The message is a String.format pattern when args are given. */
    public static void debug(String msg, Object... args) {
        Log.d(TAG, format(msg, args));
    }

    public static void log(String msg, Object... args) {
        Log.i(TAG, format(msg, args));
    }

    private static String format(String msg, Object... args) {
        return args == null || args.length == 0 ? msg : String.format(msg, args);
    }
}
