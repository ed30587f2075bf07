/*
 * Shows a fixed page of withdrawal rules: an action bar and a text view are bound from the layout,
 * and init fills in the title and the rule text. The back button closes the page.
 */
package com.obraren.callshow.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.obraren.callshow.R;
import com.obraren.callshow.base.base.BaseActivity;
import com.obraren.callshow.base.util.statusbar.StatusBarUtil;
import com.obraren.callshow.view.CommonActionBar;

/**
 * 提现规则
 */
public class WithdrawRulesActivity extends BaseActivity {

    @BindView(R.id.action_bar)
    CommonActionBar mActionBar;
    @BindView(R.id.tv_content)
    TextView mTvContent;

    @Override
    public void init(Bundle savedInstanceState) {
        StatusBarUtil.setStatusBarStyle(this, false);
        initView();
    }

    private void initView() {
        initActionBar();
        // The five numbered rules are joined with a newline between items and none after the last,
        // so the text view shows five rules, with long ones wrapping.
        StringBuilder sb = new StringBuilder();
        sb.append("1.提现将在1-3个工作日审批到账,请耐心等待。")
                .append("\n")
                .append("2.提现现金将通过微信直接转账给您,转账需要要求您绑的微信号已通过实名认证并有绑定有效的银行卡证件,如微信号未满足上述要求将会导致提现失败,请在提现前确认绑定微信的状况。")
                .append("\n")
                .append("3.我们仅支持可选提现金额额度的提现,更多的使用我们APP将会更快达到我们的提现额度,也希望您在我们的APP中玩得开心。")
                .append("\n")
                .append("4.1个用户只能绑定1个微信账号、设备、手机号、身份证。")
                .append("\n")
                .append("5.存在作弊行为的用户,夜莺铃声有权审核为不通过。");

        mTvContent.setText(sb.toString());
    }

    private void initActionBar() {
        mActionBar.setTitle("提现规则");
        // The method reference sends back-button taps to onClick, the same handler the analytics
        // instrumentation wraps.
        mActionBar.setBackButtonOnClickListener(this::onClick);
    }

    @SensorsDataInstrumented
    public void onClick(View v) {
        // Only the back icon closes the activity, and every click, including that one, is still
        // reported to the analytics helper afterwards.
        if (v.getId() == R.id.iv_back) {
            finish();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_withdraw_rules;
    }
}
