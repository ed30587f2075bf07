// Stand-in for the HeyTap (OPPO) push SDK (not served): this build has no HeyTap push client.
package com.heytap.msp.push;

public class HeytapPushManager {

    /** Whether HeyTap push can be used: never, there is no HeyTap push client here. */
    public static boolean isSupportPush() {
        return false;
    }
}
