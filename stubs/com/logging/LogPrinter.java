// Stand-in for a small logging library (not served): writes debug lines to android.util.Log.
package com.logging;

import android.util.Log;

public class LogPrinter {

    private static final String TAG = "LogPrinter";

    /** The message is a String.format pattern when args are given. */
    public static void debug(String msg, Object... args) {
        Log.d(TAG, args == null || args.length == 0 ? msg : String.format(msg, args));
    }
}
