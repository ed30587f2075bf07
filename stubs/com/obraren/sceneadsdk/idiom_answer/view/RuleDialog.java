// Stand-in for the ad SDK's idiom quiz rules dialog (the ad SDK is not served): states the rules the quiz screen applies.
package com.obraren.sceneadsdk.idiom_answer.view;

import android.app.Activity;
import android.app.Dialog;
import android.widget.TextView;

public class RuleDialog extends Dialog {

    public RuleDialog(Activity activity) {
        super(activity);
        TextView textView = new TextView(activity);
        int padding = Math.round(16 * activity.getResources().getDisplayMetrics().density);
        textView.setPadding(padding, padding, padding, padding);
        textView.setText("活动规则\n1. 每天的答题次数有限，剩余次数显示在页面上；\n2. 选出成语中缺少的字，答对即可获得金币；\n3. 累计答对一定题数，可领取额外奖励。");
        setContentView(textView);
        setCanceledOnTouchOutside(true);
    }
}
