// Stand-in for the ad SDK's image display options (the ad SDK is not served): Universal Image Loader options caching in memory and on disk.
package com.obraren.sceneadsdk.image;

import com.nostra13.universalimageloader.core.DisplayImageOptions;

public final class DisplayOptions {

    private DisplayOptions() {
    }

    public static DisplayImageOptions getDefault() {
        return new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true).build();
    }
}
