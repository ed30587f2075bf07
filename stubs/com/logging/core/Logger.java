// Stand-in for a small logging library (not served): writes debug lines to android.util.Log.
package com.logging.core;

import android.util.Log;

public class Logger {

    private static final String TAG = "Logger";

    public static void debug(String msg) {
        Log.d(TAG, msg);
    }
}
