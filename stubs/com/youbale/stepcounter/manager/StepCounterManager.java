// Stand-in for the youbale step counter's sensor manager (not served): the step sensor is not supported, counts 0.
package com.youbale.stepcounter.manager;

import android.content.Context;

public class StepCounterManager {

    private static final StepCounterManager INSTANCE = new StepCounterManager();

    public static StepCounterManager getInstance(Context context) {
        return INSTANCE;
    }

    public boolean isSupported() {
        return false;
    }

    public int getStepCount() {
        return 0;
    }
}
