// Stand-in for the ad SDK's view visibility helper (the ad SDK is not served); a null view is ignored.
package com.obraren.sceneadsdk.util;

import android.view.View;

public final class ViewVisibilityUtil {

    private ViewVisibilityUtil() {
    }

    public static void show(View view) {
        if (view != null) {
            view.setVisibility(View.VISIBLE);
        }
    }

    public static void hide(View view) {
        if (view != null) {
            view.setVisibility(View.GONE);
        }
    }
}
