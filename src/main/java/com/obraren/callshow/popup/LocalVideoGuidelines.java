/*
 * One-time full-screen hint that the user's own video can be used as a call show. show() returns
 * null when the activity is null, finishing or destroyed. Otherwise it clears the
 * local-video-guide preference, dims the activity to 40%, anchors the popup 7dp off on both axes
 * and returns it. A click on the content closes it and reports the click to Sensors Data.
 */
package com.obraren.callshow.popup;

import android.app.Activity;
import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.blankj.utilcode.util.SizeUtils;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.obraren.callshow.R;
import com.obraren.callshow.base.util.DensityUtils;
import com.obraren.callshow.base.util.PrefUtil;
import com.obraren.callshow.base.util.WindowUtils;

public class LocalVideoGuidelines extends BasePopup {

    public static @Nullable
    LocalVideoGuidelines show(Activity activity, View anchor) {
        if (activity != null && !activity.isFinishing() && !activity.isDestroyed()) {

            // Cleared before anything is shown, so the hint counts as shown even if anchoring
            // fails afterwards.
            PrefUtil.setShowLocalVideoGuide(false);
            WindowUtils.setBackgroundAlpha(activity, 0.4f);

            LocalVideoGuidelines popup = new LocalVideoGuidelines(activity);
            popup.setActivity(activity);
            popup.showOnAnchor(anchor, 4, 4, SizeUtils.dp2px(7), SizeUtils.dp2px(7));
            return popup;
        }
        return null;
    }

    /**
     * Private, so instances can only be created through show(), which sets the activity before
     * showing.
     */
    private LocalVideoGuidelines(Context context) {
        super(context);
        View contentView = LayoutInflater.from(context)
                .inflate(R.layout.dialog_localvideo_guidelines, null, false);
        contentView.setOnClickListener(this::onViewClick);
        TextView tvGuideLine = contentView.findViewById(R.id.localvideo_guidelines_tips);
        tvGuideLine.setText(Html.fromHtml("可以用自己的视频<br>做<font color=\"#EE4368\">来电秀</font>哦！"));
        setContentView(contentView);
        setWidth(DensityUtils.getScreenWidth(context));
        // Sized to the full screen, so the click listener on the content catches taps anywhere.
        setHeight(DensityUtils.getScreenHeight(context));
    }

    @SensorsDataInstrumented
    private void onViewClick(View view) {
        forceDismiss();
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }
}
