/*
 * Lets the user start a custom call show, either by picking a local video or by opening a web
 * page. Both upload views launch VideoSelectActivity through the host activity with request code
 * 1. The make button opens a URL whose root depends on DebugFlags.isTestServer(). The back button
 * finishes the activity.
 */
package com.obraren.callshow.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;

import butterknife.BindView;
import butterknife.OnClick;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.obraren.callshow.R;
import com.obraren.callshow.activity.VideoSelectActivity;
import com.obraren.callshow.base.base.BaseFragment;
import com.obraren.callshow.util.AnalyticsTracker;
import com.obraren.callshow.util.AppNavigator;
import com.obraren.callshow.util.DebugFlags;
import com.obraren.callshow.view.CommonActionBar;

public class MakeLocalCallShowFragment extends BaseFragment {

    @BindView(R.id.action_bar)
    CommonActionBar mActionBar;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_make_local_callshow;
    }

    @Override
    protected void onFirstUserVisible(Bundle savedInstanceState) {
        initView();
        AnalyticsTracker.trackPageView("来电秀选择页", "");
    }

    private void initView() {
        initActionBar();
    }

    private void initActionBar() {
        mActionBar.setTitle("自制来电秀");
        // Only the back button is wired; no action button is set on this bar.
        mActionBar.setBackButtonOnClickListener(this::onClick);
    }

    @SensorsDataInstrumented
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                // The click is logged after finish, which only schedules the activity to close.
                getActivity().finish();
                AnalyticsTracker.trackAppClick("来电秀选择页", "返回", "");
                break;
            default:
                break;
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * The button and the icon share one handler, so both log the same analytics click.
     */
    @OnClick({R.id.btn_upload, R.id.iv_upload_icon})
    public void onUploadClick(View view) {
        Intent intent = new Intent(getActivity(), VideoSelectActivity.class);
        getActivity().startActivityForResult(intent, 1);
        AnalyticsTracker.trackAppClick("来电秀选择页", "选择视频", "");
    }

    @OnClick(R.id.btn_to_make)
    public void onToMakeClick(View view) {
        // The root switches between test and production hosts; the path and query are the same for
        // both.
        String root = DebugFlags.isTestServer() ? "http://test.app-server.example" : "http://app-server.example";
        String url = root + "/frontend_callshow_service/common?appid=1&funid=12&shownav=0&hasnav=0";
        AppNavigator.openWebUrlWithOptions(getActivity(), url, true, true, Color.parseColor("#1C0F2D"));
        AnalyticsTracker.trackAppClick("来电秀选择页", "去体验", "");
    }
}
