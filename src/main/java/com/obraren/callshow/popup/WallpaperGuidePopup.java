/*
 * Shows a full-screen guide overlay anchored to a view, dims the activity window and marks the
 * wallpaper guide as shown. Both show methods clear the preference flag, set the window alpha to
 * 0.4 and place the popup. The constructor sizes the popup to the screen and makes a tap anywhere
 * force-dismiss it. The dismiss listener then runs the optional callback.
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

public class WallpaperGuidePopup extends BasePopup {

    @Nullable
    public static WallpaperGuidePopup show(Activity activity, View anchor) {
        if (activity != null && !activity.isFinishing() && !activity.isDestroyed()) {

            // The flag is cleared as soon as the overlay is shown, so it reads false even if the
            // overlay is never tapped.
            PrefUtil.setNeedWallpaperGuide(false);

            // Lowers the activity window alpha to 0.4 so the area behind the overlay appears
            // dimmed.
            WindowUtils.setBackgroundAlpha(activity, 0.4f);

            WallpaperGuidePopup popup = new WallpaperGuidePopup(activity);
            popup.setActivity(activity);
            // This placement does not re-check the activity before showing, and it converts the 7
            // dp offsets with SizeUtils.
            popup.showOnAnchor(anchor, 4, 4, SizeUtils.dp2px(7), SizeUtils.dp2px(7));
            return popup;
        }

        return null;
    }

    @Nullable
    public static WallpaperGuidePopup show(Activity activity, View anchor, Runnable onDismiss) {
        if (activity != null && !activity.isFinishing() && !activity.isDestroyed()) {

            PrefUtil.setNeedWallpaperGuide(false);

            WindowUtils.setBackgroundAlpha(activity, 0.4f);

            WallpaperGuidePopup popup = new WallpaperGuidePopup(activity);
            popup.setActivity(activity);
            popup.setDismissCallback(onDismiss);
            popup.showOnAnchor(anchor, 4, 4, SizeUtils.dp2px(7), SizeUtils.dp2px(7));
            return popup;
        }

        return null;
    }

    private WallpaperGuidePopup(Context context) {
        super(context);
        View rootView = LayoutInflater.from(context).inflate(R.layout.dialog_wallpaper_ring_guidelines, null);
        // A method reference to onTipClicked, which dismisses the popup and then reports the tap.
        rootView.setOnClickListener(this::onTipClicked);
        TextView wallpaperTips = rootView.findViewById(R.id.wallpaper_ring_guidelines_tips);
        // Html.fromHtml turns the inline markup into styled text, colouring two words and adding a
        // line break.
        wallpaperTips.setText(Html.fromHtml("设置<font color=\"#FFD700\">壁纸</font>和<font color=\"#FFD700\">来电铃声</font><br>也可以获得金币哦"));
        setContentView(rootView);
        // Sized to the full screen, so the overlay covers the activity and any tap on it lands on
        // rootView.
        setWidth(DensityUtils.getScreenWidth(context));
        setHeight(DensityUtils.getScreenHeight(context));
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss() {
                if (dismissCallback != null) {
                    dismissCallback.run();
                }
            }
        });
    }

    /**
     * The annotation and the trackViewOnClick call record this as a click for the analytics SDK.
     */
    @SensorsDataInstrumented
    private void onTipClicked(View v) {
        forceDismiss();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
}
