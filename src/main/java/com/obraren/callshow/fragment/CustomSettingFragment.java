/*
 * Entry page for custom call-screen features: picking a local video, editing the button or answer
 * style, and opening a web page with further features. Each visible hint logs five exposure
 * events, and the clicks bound by the view binding start activities and log click events. Choosing
 * a video takes two steps: onUploadClick starts the picker with request code 1, and
 * onActivityResult takes the returned video_path and starts the upload screen with it.
 */
package com.obraren.callshow.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import butterknife.OnClick;

import com.obraren.callshow.R;
import com.obraren.callshow.activity.EditCustomCallViewActivity;
import com.obraren.callshow.activity.LocalVideoUploadActivity;
import com.obraren.callshow.activity.VideoSelectActivity;
import com.obraren.callshow.base.base.BaseFragment;
import com.obraren.callshow.util.DebugFlags;
import com.obraren.callshow.util.AppNavigator;
import com.obraren.callshow.util.AnalyticsTracker;

/**
 * 自定义界面
 */
public class CustomSettingFragment extends BaseFragment {
    private static final String TAG = "CustomSettingFragment";

    /**
     * A static flag set to true by every constructor call and never set to false here, so after
     * the first instance it stays true for the rest of the process.
     */
    public static boolean isHasCustomTab;

    public CustomSettingFragment() {
        isHasCustomTab = true;
    }

    @Override
    protected void onFirstUserVisible(Bundle savedInstanceState) {
        initView();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_custom_setting;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            // The last argument differs per event (2 to 6 here, 7, 13, 19 and 20 at the clicks)
            // and is passed to the tracker unchanged.
            AnalyticsTracker.trackActivityView("来电秀个性接挂模块", "个性定制页面曝光",2);
            AnalyticsTracker.trackActivityView("来电秀个性接挂模块", "上传本地视频做成来电秀功能TAB曝光",3);
            AnalyticsTracker.trackActivityView("来电秀个性接挂模块", "个性按钮TAB曝光",4);
            AnalyticsTracker.trackActivityView("来电秀个性接挂模块", "个性接挂TAB曝光",5);
            AnalyticsTracker.trackActivityView("来电秀个性接挂模块", "体验趣味玩法TAB曝光",6);
        }
    }


    private void initView() {
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * The button and the surrounding group both lead here, so either tap opens the picker and logs
     * the same events.
     */
    @OnClick({R.id.btn_upload_video, R.id.group_upload})
    public void onUploadClick(View view) {
        Intent intent = new Intent(getActivity(), VideoSelectActivity.class);
        // Request code 1 is the value onActivityResult checks for.
        startActivityForResult(intent, 1);
        AnalyticsTracker.trackAppClick("来电秀选择页", "选择视频", "");
        AnalyticsTracker.trackActivityView("来电秀个性接挂模块","点击上传本地视频TAB",19);

    }

    @OnClick({R.id.custom_button, R.id.custom_way})
    public void onCusotmClick(View view) {
        Intent intent = new Intent(getActivity(), EditCustomCallViewActivity.class);
        // edit_type is 2 for the button and 1 for the answer style; any other view id would start
        // the editor with no extra set.
        if (view.getId() == R.id.custom_button) {
            AnalyticsTracker.trackActivityView("来电秀个性接挂模块", "个性按钮TAB点击",7);

            intent.putExtra("edit_type", 2);
        } else if (view.getId() == R.id.custom_way) {
            AnalyticsTracker.trackActivityView("来电秀个性接挂模块", "个性接挂TAB点击",13);

            intent.putExtra("edit_type", 1);
        }
        startActivity(intent);
    }


    @OnClick(R.id.iv_to_make)
    public void onToMakeClick(View view) {
        // The debug flag picks between the test host and the production host; the path and query
        // are the same for both.
        String url = (DebugFlags.isTestServer() ? "http://test.app-service.example" : "http://app-service.example") +
                "/frontend_callshow_service/common?appid=1&funid=12&shownav=0&hasnav=0";

        AppNavigator.openWebUrlWithOptions(
                getActivity(),
                url,
                true,
                true,
                Color.parseColor("#1C0F2D"));
        AnalyticsTracker.trackAppClick("来电秀选择页", "去体验", "");
        AnalyticsTracker.trackActivityView("来电秀个性接挂模块", "点击体验趣味玩法TAB",20);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result for request code 1 with data goes on; a cancelled picker or another
        // request code does nothing.
        if (requestCode == 1 && resultCode == Activity.RESULT_OK && data != null) {
            String sdkPath = data.getStringExtra("video_path");
            // A missing or empty path also stops here, so the upload screen never starts without a
            // path.
            if (TextUtils.isEmpty(sdkPath)) {
                return;
            }
            Intent intent = new Intent(getActivity(), LocalVideoUploadActivity.class);
            intent.putExtra("path", sdkPath);
            startActivity(intent);
        }
    }
}
