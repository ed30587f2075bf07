// Stand-in for the Kuaishou content SDK's entry (not served): hands out the loader of content pages.
package com.kwad.sdk;

import com.kwad.sdk.export.i.KsLoadManager;

public class KsAdSDK {

    private static final KsLoadManager LOAD_MANAGER = new KsLoadManager();

    public static KsLoadManager getLoadManager() {
        return LOAD_MANAGER;
    }
}
