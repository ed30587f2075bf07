// Stand-in for the ad SDK's request queue (the ad SDK is not served): one Volley queue for the app.
package com.obraren.sceneadsdk.net;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

public class RequestManager {

    private static RequestManager sInstance;

    private final RequestQueue mQueue;

    private RequestManager(Context context) {
        mQueue = Volley.newRequestQueue(context.getApplicationContext());
    }

    public static synchronized RequestManager getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new RequestManager(context);
        }
        return sInstance;
    }

    public void add(Request<?> request) {
        mQueue.add(request);
    }
}
