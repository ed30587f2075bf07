/*
 * Full-width new-user reward bar with the same lifecycle as the call-show tab bubble. show()
 * returns null for a dead activity; otherwise it anchors a non-focusable popup with dismissing
 * disabled and no offset. The text highlights the reward amount, and only the get button reacts to
 * taps, opening main tab 9 and logging a click while the bar stays shown. The owner toggles the
 * content with showGuide() and hideGuide() and closes the popup with forceDismiss().
 */
package com.obraren.callshow.popup;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.obraren.callshow.R;
import com.obraren.callshow.base.util.WindowUtils;
import com.obraren.callshow.util.AnalyticsTracker;
import com.obraren.callshow.util.AppNavigator;

public class NewUserRewardNormalGuide extends BasePopup {

    private View guideView;

    public static @Nullable
    NewUserRewardNormalGuide show(Activity activity, View anchor) {
        if (activity != null && !activity.isFinishing() && !activity.isDestroyed()) {
            WindowUtils.setBackgroundAlpha(activity, 1f);
            NewUserRewardNormalGuide popup = new NewUserRewardNormalGuide(activity);
            popup.setActivity(activity);
            popup.setDismissAllowed(false);
            // Rechecked after construction, just before the window is attached.
            if (!activity.isFinishing() && !activity.isDestroyed()) {
                popup.showOnAnchor(anchor, 1, 0,
                        0, 0);
                return popup;
            }
        }
        return null;
    }

    private NewUserRewardNormalGuide(Context context) {
        super(context);
        setFocusable(false);
        setOutsideTouchable(false);
        guideView = LayoutInflater.from(context)
                .inflate(R.layout.dialog_new_user_reward_tips_nomal, null, false);
        setContentView(guideView);
        TextView tvReward = guideView.findViewById(R.id.tv_reward_tips);
        SpannableString spannableString = new SpannableString("新用户0.3元提现专享");
        // The range [3, 6) covers exactly "0.3" in "新用户0.3元提现专享"; the start is inclusive and the
        // end is exclusive.
        spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#FFE11F")), 3, 6,
                Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        tvReward.setText(spannableString);
        TextView tvRewardGet = guideView.findViewById(R.id.tv_reward_get);
        // The listener is on this button only, so taps elsewhere on the bar do not navigate.
        tvRewardGet.setOnClickListener(view -> onRewardClick(context, view));

        // Unlike the other reward bubble, this one stretches to the parent's width.
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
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
        // Requires both the window to be showing and the content to be VISIBLE; a bar hidden with
        // hideGuide() reports false.
        return isShowing() && guideView != null && guideView.getVisibility() == View.VISIBLE;
    }

}
