// Stand-in for the Getui push SDK (not served): push registers nothing and reports nothing.
package com.igexin.sdk;

import android.content.Context;

public class PushManager {

    private static final PushManager INSTANCE = new PushManager();

    public static PushManager getInstance() {
        return INSTANCE;
    }

    public void sendFeedbackMessage(Context context, String taskId, String messageId, int actionId) {
    }
}
