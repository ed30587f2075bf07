// Stand-in for the ad SDK's offer-wall reward dialog (the ad SDK is not served): shows the coins earned.
package com.obraren.sceneadsdk.offerwall.view;

import android.app.Activity;
import android.app.Dialog;
import android.widget.TextView;

import java.util.Locale;

public class RewardDialog extends Dialog {

    private final TextView mTextView;

    public RewardDialog(Activity activity) {
        super(activity);
        mTextView = new TextView(activity);
        int padding = Math.round(16 * activity.getResources().getDisplayMetrics().density);
        mTextView.setPadding(padding, padding, padding, padding);
        setContentView(mTextView);
        setCanceledOnTouchOutside(true);
    }

    public void setReward(int reward) {
        mTextView.setText(String.format(Locale.SIMPLIFIED_CHINESE, "恭喜获得%d金币", reward));
    }
}
