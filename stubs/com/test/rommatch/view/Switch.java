// Stand-in for the ROM-permission SDK's switch view (not served): Android's Switch with settable
// track and thumb colours.
package com.test.rommatch.view;

import android.content.Context;
import android.content.res.ColorStateList;
import android.util.AttributeSet;

public class Switch extends android.widget.Switch {

    public Switch(Context context) {
        super(context);
    }

    public Switch(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Colours of the track (off, on) and of the thumb (off, on). */
    public void setColors(int trackOff, int trackOn, int thumbOff, int thumbOn) {
        int[][] states = {{android.R.attr.state_checked}, {}};
        setTrackTintList(new ColorStateList(states, new int[]{trackOn, trackOff}));
        setThumbTintList(new ColorStateList(states, new int[]{thumbOn, thumbOff}));
    }
}
