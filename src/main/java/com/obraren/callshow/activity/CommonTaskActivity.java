/*
 * Hosts a single fragment, either sign-in or idiom answering, chosen by a JSON string in the
 * intent extra "jumpStr", and stretches its container under the status bar. init posts the layout
 * change to the container, so it runs from the message queue after init returns, and it skips the
 * change if the activity is already finishing or destroyed. initFragment parses redirectType: 4
 * adds SceneSdkSignFragment, 102 adds IdiomAnswerFragment, and any other value adds nothing. A
 * parse error is only printed, which leaves the screen empty.
 */
package com.obraren.callshow.activity;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.obraren.callshow.R;
import com.obraren.callshow.base.base.BaseActivity;
import com.obraren.callshow.base.util.statusbar.StatusBarUtil;
import com.obraren.sceneadsdk.idiom_answer.IdiomAnswerFragment;
import com.obraren.sceneadsdk.util.view.StatusBarHelper;
import com.obraren.sceneadsdk.sign_fuli.fragment.SceneSdkSignFragment;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 通用任务页：根据 redirectType 加载签到或答题页面
 */
public class CommonTaskActivity extends BaseActivity {
    @Override
    public int getLayoutId() {
        return R.layout.activity_common_task;
    }

    @Override
    public void init(Bundle savedInstanceState) {
        StatusBarUtil.setStatusBarStyle(this, false);

        View container = findViewById(R.id.fragment_container);
        container.post(() -> {
            // The posted runnable can run after the activity has started finishing, so the layout
            // change is skipped in that case. The click tracking below still runs.
            if (!isFinishing() && !isDestroyed()) {
                // 内容延伸到状态栏下方，并以状态栏高度作为顶部内边距
                int statusBarHeight = StatusBarHelper.getStatusBarHeight(getActivity().getResources());
                FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                // The negative top margin pulls the container up under the status bar, and the
                // padding of the same size pushes its content back down. With a 72-pixel status
                // bar, the margin is -72 and the padding is 72, so only the background sits
                // beneath the bar.
                layoutParams.topMargin = -statusBarHeight;
                container.setLayoutParams(layoutParams);
                container.setPadding(0, statusBarHeight, 0, 0);
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(container);
        });


        initFragment();
    }
    private void initFragment() {
        String jumpStr = getIntent().getStringExtra("jumpStr");
        try {
            JSONObject jsonObject = new JSONObject(jumpStr);
            // optInt returns 0 when the key is missing or not numeric, and 0 matches no case, so
            // no fragment is added.
            int redirectType = jsonObject.optInt("redirectType");
            String redirectId = jsonObject.optString("redirectId");
            switch (redirectType) {
                case 4: {
                    //签到
                    getSupportFragmentManager()
                            .beginTransaction()
                            .add(R.id.fragment_container, SceneSdkSignFragment.newInstance())
                            .commitAllowingStateLoss();
                    break;
                }
                case 102:
                {
                    //成语答题
                    getSupportFragmentManager()
                            .beginTransaction()
                            .add(R.id.fragment_container, IdiomAnswerFragment.newInstance())
                            .commitAllowingStateLoss();
                    break;
                }
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

    }
}
