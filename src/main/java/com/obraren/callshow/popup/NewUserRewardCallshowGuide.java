/*
 * Persistent new-user reward bubble for the call-show tab. show() returns null for a dead
 * activity; otherwise it builds a non-focusable popup with dismissing disabled and anchors it 5dp
 * down from the anchor. Tapping the bubble opens main tab 9 and logs a dialog click but leaves the
 * bubble on screen. The owner toggles it with hideGuide() and showGuide() and can close it only
 * through forceDismiss().
 */
package com.obraren.callshow.popup;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import com.obraren.callshow.R;
import com.obraren.callshow.base.util.DensityUtils;
import com.obraren.callshow.base.util.WindowUtils;
import com.obraren.callshow.util.AnalyticsTracker;
import com.obraren.callshow.util.AppNavigator;

public class NewUserRewardCallshowGuide extends BasePopup {

    private View guideView;

    public static @Nullable
    NewUserRewardCallshowGuide show(Activity activity, View anchor) {
        if (activity != null && !activity.isFinishing() && !activity.isDestroyed()) {
            // Full alpha, so the screen behind the bubble stays undimmed.
            WindowUtils.setBackgroundAlpha(activity, 1f);
            NewUserRewardCallshowGuide popup = new NewUserRewardCallshowGuide(activity);
            popup.setActivity(activity);
            popup.setDismissAllowed(false);
            // Checked a second time right before showing, because inflating the content happens in
            // between.
            if (!activity.isFinishing() && !activity.isDestroyed()) {
                popup.showOnAnchor(anchor, 1, 0,
                        0, DensityUtils.dp2px(activity, 5));
                return popup;
            }
        }
        return null;
    }

    private NewUserRewardCallshowGuide(Context context) {
        super(context);
        // Overrides the focusable setting from the base constructor, so the bubble does not take
        // focus and back presses go to the activity instead.
        setFocusable(false);
        setOutsideTouchable(false);
        guideView = LayoutInflater.from(context)
                .inflate(R.layout.dialog_new_user_reward_tips_callshow_tab, null, false);
        setContentView(guideView);
        guideView.setOnClickListener(view -> onRewardClick(context, view));

        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    private static void onRewardClick(Context context, View view) {
        AppNavigator.openMainTab(9, context);
        AnalyticsTracker.trackDialogClick("首页", 72, "立即提现");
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

    public boolean isGuideVisible() {
        // True only when the window is up and its content is VISIBLE; hideGuide() alone makes this
        // false without closing the window.
        return isShowing() && guideView != null && guideView.getVisibility() == View.VISIBLE;
    }

}
