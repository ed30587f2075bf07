// Stand-in for the youbale step counter's step store (not served): the step sensor is not supported, counts 0.
package com.youbale.stepcounter.manager;

import android.content.Context;

public class StepManager {

    private static final StepManager INSTANCE = new StepManager();

    public static StepManager getInstance(Context context) {
        return INSTANCE;
    }

    public int readCurrentStep() {
        return 0;
    }
}
