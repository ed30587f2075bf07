// Stand-in for the outside-ads SDK's entry point (the SDK is not served); nothing initialises it, so it has no channel or product id.
package com.obraren.outsidesdk;

public final class OutsideSdk {

    private OutsideSdk() {
    }

    public static String getChannelId() {
        return "";
    }

    public static String getPrdId() {
        return "";
    }
}
