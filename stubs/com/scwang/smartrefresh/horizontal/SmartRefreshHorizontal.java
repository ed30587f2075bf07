// Stand-in for SmartRefreshHorizontal (not served): the served SmartRefreshLayout 2.x kernel under the
// horizontal layout's name. Its refresh and load-more gestures stay vertical; callers use only the
// footer, the load-more listener and the enable switches, which the kernel has.
package com.scwang.smartrefresh.horizontal;

import android.content.Context;
import android.util.AttributeSet;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public class SmartRefreshHorizontal extends SmartRefreshLayout {

    public SmartRefreshHorizontal(Context context) {
        super(context);
    }

    public SmartRefreshHorizontal(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
