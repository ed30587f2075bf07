package com.obraren.callshow.config;

import com.obraren.callshow.constants.ApiUrls;
import com.obraren.callshow.util.DebugFlags;

/**
 * The ad SDK's H5 page shown in the phone-lottery tab (the same page as the "领手机" tab), on the
 * test or the live host.
 */
public class SceneUrlProvider {

    public static String getUrl() {
        return DebugFlags.isTestServer() ? ApiUrls.WELFARE_URL_TEST : ApiUrls.WELFARE_URL;
    }
}
