package com.obraren.callshow.base.util;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Threading helpers: one main-thread Handler for posting, delaying and cancelling, one worker pool
 * for background work, and run() for a synchronous call whose exception is logged and dropped.
 */
public class ThreadUtil {

    private static final String TAG = "ThreadUtil";
    private static final Handler sMainHandler = new Handler(Looper.getMainLooper());
    private static final ExecutorService sExecutor = Executors.newCachedThreadPool();

    /**
     * Runs the task on a worker thread.
     */
    public static void execute(Runnable runnable) {
        sExecutor.execute(runnable);
    }

    /**
     * Runs the task at once when called on the main thread, otherwise posts it there.
     */
    public static void runOnUiThread(Runnable runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            sMainHandler.post(runnable);
        }
    }

    public static void runOnMain(Runnable runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
            return;
        }
        // Off the main thread the caller waits until the task has run there.
        java.util.concurrent.CountDownLatch done = new java.util.concurrent.CountDownLatch(1);
        sMainHandler.post(() -> {
            try {
                runnable.run();
            } finally {
                done.countDown();
            }
        });
        try {
            done.await();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    /**
     * Posts the task to the main thread, to run after delayMillis.
     */
    public static void runInUiThreadDelayed(Runnable runnable, long delayMillis) {
        sMainHandler.postDelayed(runnable, delayMillis);
    }

    /**
     * Removes a pending post of this task from the main thread.
     */
    public static void removeFromUiThread(Runnable runnable) {
        sMainHandler.removeCallbacks(runnable);
    }

    /**
     * Runs the task now on the calling thread; an exception it throws is logged and not rethrown.
     */
    public static void run(Runnable runnable) {
        try {
            runnable.run();
        } catch (Exception e) {
            Log.e(TAG, "run failed", e);
        }
    }
}
