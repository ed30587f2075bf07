// Stand-in for the ad SDK's idiom quiz result dialog (the ad SDK is not served): shows the coins an answer earned.
package com.obraren.sceneadsdk.idiom_answer.view.result;

import android.app.Activity;
import android.app.Dialog;
import android.widget.TextView;

import com.obraren.sceneadsdk.idiom_answer.data.AnswerResultData;

import java.util.Locale;

public class IdiomResultDialog extends Dialog {

    private final TextView mTextView;

    public IdiomResultDialog(Activity activity) {
        super(activity);
        mTextView = new TextView(activity);
        int padding = Math.round(16 * activity.getResources().getDisplayMetrics().density);
        mTextView.setPadding(padding, padding, padding, padding);
        setContentView(mTextView);
        setCanceledOnTouchOutside(true);
    }

    /** Shows the dialog with the result. */
    public void setData(AnswerResultData data) {
        if (data == null) {
            return;
        }
        mTextView.setText(String.format(Locale.SIMPLIFIED_CHINESE, "回答正确，获得%d金币", data.getAwardCoin()));
        show();
    }

    public void release() {
        if (isShowing()) {
            dismiss();
        }
    }
}
