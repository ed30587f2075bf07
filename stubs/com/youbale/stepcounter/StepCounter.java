// Stand-in for the youbale step counter SDK (not served): the step sensor is not supported here, so
// init reports failure to the callback on the main thread.
package com.youbale.stepcounter;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.youbale.stepcounter.bean.StepData;

public class StepCounter {

    public interface Callback {
        void onStepData(StepData stepData);

        void onResult(boolean success);
    }

    public static void init(Context context, final Callback callback) {
        if (callback != null) {
            new Handler(Looper.getMainLooper()).post(() -> callback.onResult(false));
        }
    }
}
