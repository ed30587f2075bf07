/*
 * One-time full-screen hint on theme details that points at the set-as-show button. show() marks
 * the hint as seen, then returns null when ThemeManager reports a current theme or the activity
 * has died; otherwise it dims the activity to 40% and anchors the popup 7dp off on both axes. The
 * tip depends on AppConfig: with coin rewards enabled it names the amount from getCoinReward(),
 * otherwise it shows a general reward line. Any click closes the hint, and shouldShow() reads the
 * same flag.
 */
package com.obraren.callshow.popup;

import android.app.Activity;
import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.blankj.utilcode.util.ScreenUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.obraren.callshow.R;
import com.obraren.callshow.base.coin.AppConfig;
import com.obraren.callshow.base.util.DensityUtils;
import com.obraren.callshow.base.util.PrefUtil;
import com.obraren.callshow.base.util.WindowUtils;
import com.obraren.callshow.util.ThemeManager;

public class SetShowGuideHelper extends BasePopup {

    private static final String KEY_THEME_DETAILS_GUIDELINES = "key_ThemeDetailsGuidelines";

    public static @Nullable
    SetShowGuideHelper show(Activity activity, View anchor) {
        if (activity != null && !activity.isFinishing() && !activity.isDestroyed()) {
            // Written before the theme check, so shouldShow() turns false even when that check
            // stops the popup.
            PrefUtil.putBoolean(KEY_THEME_DETAILS_GUIDELINES, true);

            if (ThemeManager.findCurrentTheme() != null) {
                return null;
            }

            WindowUtils.setBackgroundAlpha(activity, 0.4f);

            SetShowGuideHelper popup = new SetShowGuideHelper(activity);
            popup.setActivity(activity);
            // Rechecked after construction, just before showing.
            if (!activity.isFinishing() && !activity.isDestroyed()) {
                popup.showOnAnchor(anchor, 4, 4, SizeUtils.dp2px(7), SizeUtils.dp2px(7));
                return popup;
            }
        }
        return null;
    }

    public static boolean shouldShow() {
        return !PrefUtil.getBoolean(KEY_THEME_DETAILS_GUIDELINES, false);
    }

    private SetShowGuideHelper(Context context) {
        super(context);
        View contentView = LayoutInflater.from(context)
                .inflate(R.layout.dialog_themedetailsguidelines, null, false);

        View setShowView = contentView.findViewById(R.id.dialog_themedetailsguidelines_set_show);
        TextView tvGuideLine = contentView.findViewById(R.id.dialog_themedetailsguidelines_tips);
        if (AppConfig.isCoinRewardEnabled()) {
            // The amount is concatenated into the gold-coloured span; a reward of 100 would render
            // "100金币" on the second line.
            tvGuideLine.setText(Html.fromHtml("首次设置默认来电秀<br>奖励<font color=\"#FFD700\">" + AppConfig.getCoinReward() + "金币</font>"));
        } else {
            tvGuideLine.setText(Html.fromHtml("设置默认来电秀<br>可获得<font color=\"#FFD700\">金币奖励</font>哦"));
        }
        contentView.setOnClickListener(this::onViewClick);

        ScreenUtils.getAppScreenWidth();
        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) setShowView.getLayoutParams();
        setShowView.setLayoutParams(layoutParams);

        setContentView(contentView);
        // The content covers the screen, so the click listener on it closes the hint from any tap.
        setWidth(DensityUtils.getScreenWidth(context));
        setHeight(DensityUtils.getScreenHeight(context));

    }

    @SensorsDataInstrumented
    private void onViewClick(View view) {
        forceDismiss();
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

}
