/*
 * Shows a non-focusable tip bubble next to an anchor view without dimming the screen. Two static
 * show methods build the popup, check the activity and place it with fixed offsets. The second
 * also stores a callback, which the dismiss listener set up in the constructor runs. Tapping the
 * bubble turns off the ring-guide preference and force-dismisses the popup, which in turn runs
 * that callback.
 */
package com.obraren.callshow.popup;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.obraren.callshow.R;
import com.obraren.callshow.base.util.DensityUtils;
import com.obraren.callshow.base.util.PrefUtil;
import com.obraren.callshow.base.util.WindowUtils;

public class RingGuidePopup extends BasePopup {

    private View guideView;

    @Nullable
    public static RingGuidePopup show(Activity activity, View anchor) {
        // Returns null when the activity is null, finishing or destroyed, so callers must handle
        // having no popup.
        if (activity != null && !activity.isFinishing() && !activity.isDestroyed()) {

            // Resets the window alpha to fully opaque, overriding values such as the 0.4 that
            // WallpaperGuidePopup sets, since this popup shows without dimming.
            WindowUtils.setBackgroundAlpha(activity, 1.0f);

            RingGuidePopup popup = new RingGuidePopup(activity);
            popup.setActivity(activity);
            popup.setDimBackground(false);
            // The activity state is checked again right before showing. If it has changed, the
            // popup that was built is never shown and null is returned.
            if (!activity.isFinishing() && !activity.isDestroyed()) {
                // The 40 dp and 15 dp offsets are converted to pixels for this activity and
                // negated.
                popup.showOnAnchor(anchor, 3, 4, -DensityUtils.dp2px(activity, 40), -DensityUtils.dp2px(activity, 15));
            } else {
                return null;
            }
            return popup;
        }

        return null;
    }

    @Nullable
    public static RingGuidePopup show(Activity activity, View anchor, Runnable onDismiss) {
        if (activity != null && !activity.isFinishing() && !activity.isDestroyed()) {

            WindowUtils.setBackgroundAlpha(activity, 1.0f);

            RingGuidePopup popup = new RingGuidePopup(activity);
            popup.setActivity(activity);
            popup.setDismissCallback(onDismiss);
            popup.setDimBackground(false);
            if (!activity.isFinishing() && !activity.isDestroyed()) {
                popup.showOnAnchor(anchor, 3, 4, -DensityUtils.dp2px(activity, 40), -DensityUtils.dp2px(activity, 15));
            } else {
                return null;
            }
            return popup;
        }

        return null;
    }

    private RingGuidePopup(Context context) {
        super(context);
        // Neither focusable nor outside-touchable, so touches elsewhere do not close the popup.
        setFocusable(false);
        setOutsideTouchable(false);
        guideView = LayoutInflater.from(context).inflate(R.layout.dialog_ring_guidelines, null);
        setContentView(guideView);

        TextView guideTips = guideView.findViewById(R.id.tv_guide_tips);
        guideTips.setText("最高得2000金币");
        // The whole inflated layout is the click target. After the popup handles the tap, the view
        // is passed to the analytics auto-track helper.
        guideView.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                RingGuidePopup.this.onClick();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);

        // dismissCallback is read when the popup closes, not when this listener is attached, so a
        // callback set after construction by show still runs.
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
     * showTips and hideTips only toggle the content view's visibility. The popup window itself
     * stays shown.
     */
    public void showTips() {
        if (guideView != null) {
            guideView.setVisibility(View.VISIBLE);
        }
    }

    public void hideTips() {
        if (guideView != null) {
            guideView.setVisibility(View.GONE);
        }
    }

    public void onClick(){
        // The preference is cleared before dismissing, so the guide is marked done by the tap
        // itself.
        PrefUtil.setNeedRingGuide(false);
        forceDismiss();
    }
}
