// Stand-in for the imusic SDK's accessibility-service helper (not served): nothing runs, so there is
// nothing to pause.
package com.imusic.ringshow.accessibilitysuper.util;

public class AccessibilityUtil {

    public void pause() {
    }
}
