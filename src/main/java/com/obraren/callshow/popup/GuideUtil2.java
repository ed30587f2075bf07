/*
 * Full-screen hint saying a call show can be set for specific contacts. show() anchors the popup
 * to the given view without dimming the activity or checking its state. The tip is HTML with one
 * phrase in the accent colour, and a click anywhere on the content force-dismisses the popup and
 * reports the click to Sensors Data.
 */
package com.obraren.callshow.popup;

import android.app.Activity;
import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.obraren.callshow.R;
import com.obraren.callshow.base.util.DensityUtils;

public class GuideUtil2 extends BasePopup {

    public static void show(Activity activity, View anchor) {
        GuideUtil2 popup = new GuideUtil2(activity);
        popup.setActivity(activity);
        popup.showOnAnchor(anchor, 4, 0);
    }

    public GuideUtil2(Context context) {
        super(context);
        View contentView = LayoutInflater.from(context)
                .inflate(R.layout.dialog_select_contact_guide, null, false);

        TextView tvGuideTips = contentView.findViewById(R.id.tv_guide_tips);
        // The &nbsp; pair indents the second rendered line by two spaces.
        tvGuideTips.setText(Html.fromHtml("可以为<font color=\"#EE4368\">特定联系人</font><br>&nbsp;&nbsp;设置来电秀哦！"));
        // The listener sits on the whole content view, which fills the screen, so a tap anywhere
        // closes the hint.
        contentView.setOnClickListener(this::onViewClick);
        setContentView(contentView);
        setWidth(DensityUtils.getScreenWidth(context));
        setHeight(DensityUtils.getScreenHeight(context));

    }

    @SensorsDataInstrumented
    private void onViewClick(View view){
        // forceDismiss is needed here because the inherited dismiss() ignores calls while
        // dismissing is not allowed.
        forceDismiss();
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

}
