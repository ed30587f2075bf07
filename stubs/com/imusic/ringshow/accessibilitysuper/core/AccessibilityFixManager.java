// Stand-in for the imusic SDK's accessibility-service fixer (not served): there is no fixing service
// here, so it keeps no state to reset.
package com.imusic.ringshow.accessibilitysuper.core;

public class AccessibilityFixManager {

    private static final AccessibilityFixManager INSTANCE = new AccessibilityFixManager();

    public static AccessibilityFixManager getInstance() {
        return INSTANCE;
    }

    public void reset() {
    }
}
