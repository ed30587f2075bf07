// Stand-in for the ad SDK's idiom quiz extra-reward dialog (the ad SDK is not served): shows the reward it is given.
package com.obraren.sceneadsdk.idiom_answer.view;

import android.app.Activity;
import android.app.Dialog;
import android.widget.TextView;

import com.obraren.sceneadsdk.idiom_answer.data.ExtraRewardData;

import java.util.Locale;

public class ExtraRewardDialog extends Dialog {

    private final TextView mTextView;

    public ExtraRewardDialog(Activity activity) {
        super(activity);
        mTextView = new TextView(activity);
        int padding = Math.round(16 * activity.getResources().getDisplayMetrics().density);
        mTextView.setPadding(padding, padding, padding, padding);
        setContentView(mTextView);
        setCanceledOnTouchOutside(true);
    }

    /** Shows the dialog with the data. */
    public void setData(ExtraRewardData data) {
        if (data == null) {
            return;
        }
        mTextView.setText(String.format(Locale.SIMPLIFIED_CHINESE, "额外奖励：%d金币", data.getAwardCoin()));
        show();
    }
}
