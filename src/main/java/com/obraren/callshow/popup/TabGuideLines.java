/*
 * Non-focusable bubble over a tab, with dismissing disabled. Its text depends on whether cash red
 * packets are enabled in preferences. show() returns null for a dead activity; otherwise it
 * anchors the bubble with offsets of 12dp on x and -4dp on y. A tap clears the tab-guide
 * preference, opens main tab 107 and force-dismisses the bubble, while showGuide() and hideGuide()
 * only toggle the content.
 */
package com.obraren.callshow.popup;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.obraren.callshow.R;
import com.obraren.callshow.base.util.DensityUtils;
import com.obraren.callshow.base.util.PrefUtil;
import com.obraren.callshow.base.util.WindowUtils;
import com.obraren.callshow.util.AppNavigator;

public class TabGuideLines extends BasePopup {

    private View guideView;

    public static @Nullable
    TabGuideLines show(Activity activity, View anchor) {
        if (activity != null && !activity.isFinishing() && !activity.isDestroyed()) {
            // Full alpha, so the activity behind stays undimmed; dismiss() later restores it the
            // same way.
            WindowUtils.setBackgroundAlpha(activity, 1f);

            TabGuideLines popup = new TabGuideLines(activity);
            popup.setActivity(activity);
            popup.setDismissAllowed(false);
            if (!activity.isFinishing() && !activity.isDestroyed()) {
                popup.showOnAnchor(anchor, 1, 0,
                        DensityUtils.dp2px(activity, 12), -DensityUtils.dp2px(activity, 4));
                return popup;
            }
        }
        return null;
    }

    private TabGuideLines(Context context) {
        super(context);
        setFocusable(false);
        setOutsideTouchable(false);
        guideView = LayoutInflater.from(context)
                .inflate(R.layout.dialog_task_center_guidelines, null, false);
        setContentView(guideView);
        TextView tvGuideTips = guideView.findViewById(R.id.tv_guide_tips);
        // Read once at construction, so a preference change made while the bubble is shown does
        // not update the text.
        tvGuideTips.setText(PrefUtil.isCashRedPacketEnabled() ? "现金红包8.8元" : "回归大礼包");

        guideView.setOnClickListener(view -> {
            onGuideClick(context, view);
        });

        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    private void onGuideClick(Context context, View view) {
        // Cleared before navigating, so the guide stays off even though the navigation moves the
        // user away from this screen.
        PrefUtil.setShowTabGuide(false);
        AppNavigator.openMainTab(107, context);
        // forceDismiss is required because the gate was closed in show() and a plain dismiss()
        // would be ignored.
        forceDismiss();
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
}
