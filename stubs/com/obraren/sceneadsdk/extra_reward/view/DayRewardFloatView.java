// Stand-in for the ad SDK's daily extra-reward float (the ad SDK is not served): visible only while it has data.
package com.obraren.sceneadsdk.extra_reward.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.obraren.sceneadsdk.extra_reward.data.AdModuleExcitationBean;

public class DayRewardFloatView extends FrameLayout {

    private AdModuleExcitationBean mData;

    public DayRewardFloatView(Context context) {
        this(context, null);
    }

    public DayRewardFloatView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setData(AdModuleExcitationBean data) {
        mData = data;
        setVisibility(data == null ? GONE : VISIBLE);
    }

    public void release() {
        mData = null;
    }
}
