/*
 * Hosts a sign-in fragment from the ad SDK under a white status bar and an action bar whose only
 * handled click is back, which finishes the activity.
 */
package com.obraren.callshow.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;

import butterknife.BindView;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.obraren.callshow.R;
import com.obraren.callshow.base.base.BaseActivity;
import com.obraren.callshow.view.CommonActionBar;
import com.obraren.sceneadsdk.sign_fuli.fragment.SceneSdkSignFragment;

public class FuLiActivity extends BaseActivity implements View.OnClickListener {

    @BindView(R.id.action_bar)
    CommonActionBar mActionBar;

    @Override
    public int getLayoutId() {
        return R.layout.activity_fu_li;
    }

    @Override
    public void init(Bundle savedInstanceState) {
        setStatusBarColor(Color.WHITE);
        initActionBar();

        // The lookup keeps the fragment from being added twice when the activity is recreated and
        // the fragment manager has already restored it.
        if (getSupportFragmentManager().findFragmentById(R.id.fl_fragment) == null) {
            SceneSdkSignFragment fragment = SceneSdkSignFragment.newInstance();
            // commitAllowingStateLoss lets the commit go through even after the state has been
            // saved, at the risk of losing the transaction.
            getSupportFragmentManager().beginTransaction().add(R.id.fl_fragment, fragment).commitAllowingStateLoss();
        }
    }

    private void initActionBar() {
        mActionBar.setTitle("现金签到");
        mActionBar.setTextColor(Color.parseColor("#333333"));
        mActionBar.setBackButtonImg(R.drawable.action_bar_back_black);
        mActionBar.setBackButtonOnClickListener(this);
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        // Only the back button is matched; any other view just reaches the tracking call below.
        switch (v.getId()){
            case R.id.iv_back:
                finish();
                break;
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
}
