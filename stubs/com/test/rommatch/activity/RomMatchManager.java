// Stand-in for the ROM-permission SDK's ROM-adaptation download (not served): no adaptation is ever
// downloaded, so there is no one-touch name.
package com.test.rommatch.activity;

public class RomMatchManager {

    private static final RomMatchManager INSTANCE = new RomMatchManager();

    public static RomMatchManager getInstance() {
        return INSTANCE;
    }

    /** The name of the downloaded one-touch ROM adaptation, or null when there is none. */
    public String getOneTouchName() {
        return null;
    }
}
