// Stand-in for a small logging library (not served): writes debug lines to android.util.Log.
package com.debug.log;

import android.util.Log;

public class DebugLog {

    private static final String TAG = "DebugLog";

    /** The message is a String.format pattern when args are given. */
    public static void debug(String msg, Object... args) {
        Log.d(TAG, args == null || args.length == 0 ? msg : String.format(msg, args));
    }
}
