// Stand-in for the Huawei HMS push agent (not served): connects to nothing; each request reports
// RESULT_UNAVAILABLE to its handler on the main thread.
package com.huawei.android.hms.agent;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

public class HMSAgent {

    /** The result code of every request: HMS is not available in this build. */
    public static final int RESULT_UNAVAILABLE = -1;

    public interface ConnectHandler {
        void onConnect(int rst);
    }

    public interface GetTokenHandler {
        void onResult(int rtnCode);
    }

    public static void connect(Activity activity, final ConnectHandler handler) {
        if (handler != null) {
            new Handler(Looper.getMainLooper()).post(() -> handler.onConnect(RESULT_UNAVAILABLE));
        }
    }

    public static class Push {

        public static void getToken(final GetTokenHandler handler) {
            if (handler != null) {
                new Handler(Looper.getMainLooper()).post(() -> handler.onResult(RESULT_UNAVAILABLE));
            }
        }
    }
}
