/*
 * Non-focusable bubble advertising a coin reward for ringtones, anchored with offsets of -40dp on
 * x and -15dp on y, with dismissing disabled. A tap runs onClick(), which clears the ring-guide
 * preference and force-dismisses the bubble. The dismiss listener then runs the optional callback
 * given to show(). showGuide() and hideGuide() toggle the content without closing the window.
 */
package com.obraren.callshow.popup;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.obraren.callshow.R;
import com.obraren.callshow.base.util.DensityUtils;
import com.obraren.callshow.base.util.PrefUtil;
import com.obraren.callshow.base.util.WindowUtils;

public class RingGuidelines extends BasePopup {

    private View guideView;

    public static @Nullable
    RingGuidelines show(Activity activity, View anchor) {
        // Delegates with no callback; the dismiss listener skips a null one.
        return show(activity, anchor, null);
    }

    public static @Nullable
    RingGuidelines show(Activity activity, View anchor, Runnable dismissCallback) {
        if (activity != null && !activity.isFinishing() && !activity.isDestroyed()) {
            WindowUtils.setBackgroundAlpha(activity, 1f);

            RingGuidelines popup = new RingGuidelines(activity);
            popup.setActivity(activity);
            // The listener reads the field when the popup closes, so a callback stored after
            // construction is still the one that runs.
            popup.setDismissCallback(dismissCallback);
            popup.setDismissAllowed(false);
            if (!activity.isFinishing() && !activity.isDestroyed()) {
                popup.showOnAnchor(anchor, 3, 4,
                        -DensityUtils.dp2px(activity, 40),
                        -DensityUtils.dp2px(activity, 15));
                return popup;
            }
        }
        return null;
    }

    private RingGuidelines(Context context) {
        super(context);
        setFocusable(false);
        setOutsideTouchable(false);
        guideView = LayoutInflater.from(context)
                .inflate(R.layout.dialog_ring_guidelines, null, false);
        setContentView(guideView);
        TextView tvGuideTips = guideView.findViewById(R.id.tv_guide_tips);
        tvGuideTips.setText("最高得2000金币");
        guideView.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                RingGuidelines.this.onClick();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // Runs only when the window really closes, through a tap or the owner's forceDismiss();
        // dismiss() calls blocked by the base guard never reach it.
        setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                if (dismissCallback != null) {
                    dismissCallback.run();
                }
            }
        });
    }

    public void showGuide() {
        if (guideView != null) {
            guideView.setVisibility(View.VISIBLE);
        }
    }

    public void hideGuide() {
        if (guideView != null) {
            guideView.setVisibility(View.GONE);
        }
    }

    public void onClick() {
        // Cleared before closing, so the preference is already saved when the dismiss callback
        // runs.
        PrefUtil.setNeedRingGuide(false);
        forceDismiss();
    }
}
