// Stand-in for the ad SDK's offer-wall footer view (the ad SDK is not served): the root of its footer layout.
package com.obraren.sceneadsdk.offerwall.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class OfferwallFootView extends FrameLayout {

    public OfferwallFootView(Context context) {
        super(context);
    }

    public OfferwallFootView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
