/*
 * Writes error-level log lines only when DebugFlags.isDebug() returns true.
 */
package com.obraren.callshow.util;

import android.util.Log;

/**
 * 用于打印调试的 log
 */
public class DebugLogger {

    public static void logError(String tag, String msg) {
        if (DebugFlags.isDebug()) {
            Log.e(tag, msg);
        }
    }
}
