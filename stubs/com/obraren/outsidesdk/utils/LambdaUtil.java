// Stand-in for the outside-ads SDK's lambda helper (the SDK is not served): runs the action and logs what it throws.
package com.obraren.outsidesdk.utils;

public final class LambdaUtil {

    private LambdaUtil() {
    }

    public static void safe(Runnable action) {
        try {
            action.run();
        } catch (RuntimeException e) {
            e.printStackTrace();
        }
    }
}
