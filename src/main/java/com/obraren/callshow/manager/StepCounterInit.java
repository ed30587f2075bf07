/*
 * Starts the step counter library with the given context, passing a callback that ignores both the
 * step data and the init result.
 */
package com.obraren.callshow.manager;

import android.content.Context;

import com.youbale.stepcounter.StepCounter;

public class StepCounterInit {
    public static void init(Context context) {
        StepCounter.init(context, new StepCounter.Callback() {

            @Override
            public void onStepData(com.youbale.stepcounter.bean.StepData stepData) {

            }

            @Override
            public void onResult(boolean success) {

            }
        });

    }
}
