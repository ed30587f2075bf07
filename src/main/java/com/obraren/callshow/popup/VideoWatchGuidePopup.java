/*
 * Shows a non-focusable tip bubble beside an anchor view, with no dimming and fixed offsets, and
 * closes it when the bubble is tapped. The single show method checks the activity, stores the
 * dismiss callback and places the popup. The constructor inflates the layout, sets the tip text
 * and wires the click and dismiss listeners, so the callback runs however the popup closes. A tap
 * stores no preference.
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
import com.obraren.callshow.base.util.WindowUtils;

public class VideoWatchGuidePopup extends BasePopup {

    private View guideView;

    @Nullable
    public static VideoWatchGuidePopup show(Activity activity,
                                            View anchor, Runnable onDismiss) {
        // A null, finishing or destroyed activity yields null and shows nothing.
        if (activity != null && !activity.isFinishing() && !activity.isDestroyed()) {

            WindowUtils.setBackgroundAlpha(activity, 1.0f);

            VideoWatchGuidePopup popup = new VideoWatchGuidePopup(activity);
            popup.setActivity(activity);
            popup.setDismissCallback(onDismiss);
            popup.setDimBackground(false);
            // A second state check just before showing. When it fails, the popup is discarded and
            // null is returned.
            if (!activity.isFinishing() && !activity.isDestroyed()) {
                // Positive offsets of 5 dp and 20 dp, converted to pixels for this activity.
                popup.showOnAnchor(anchor, 4, 3, DensityUtils.dp2px(activity, 5), DensityUtils.dp2px(activity, 20));
            } else {
                return null;
            }

            return popup;
        }

        return null;
    }

    private VideoWatchGuidePopup(Context context) {
        super(context);
        setFocusable(false);
        // Touches outside the popup neither close it nor move focus to it.
        setOutsideTouchable(false);
        guideView = LayoutInflater.from(context).inflate(R.layout.dialog_video_watch_guidelines, null);
        setContentView(guideView);

        TextView guideTips = guideView.findViewById(R.id.tv_guide_tips);
        guideTips.setText("看视频越多，现金赚得越多");
        guideView.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                VideoWatchGuidePopup.this.onClick();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);

        // dismissCallback is read at close time, so the callback that show stores after
        // construction is the one that runs.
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
     * Toggles only the content view. The window stays attached until dismissed.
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

    /**
     * A tap only force-dismisses. The dismiss listener then runs the callback.
     */
    public void onClick(){
        forceDismiss();
    }

}
