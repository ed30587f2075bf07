/*
 * Hosts a SceneWebFragment child that shows a web page picked from a JSON fragment argument. The
 * first time the fragment is reported visible while added, it creates the child, reads
 * "redirectDto" to set the child's URL and keep a title, and adds the child into the container.
 * Later visible hints and hidden changes are passed on to the child, and each visible hint tracks
 * a page view under that title. The fragment is registered with SceneTabUtil from view creation to
 * view destruction, and an AdEventMessage of type 12 resumes the child. Separately,
 * onFirstUserVisible stretches the container under the status bar.
 */
package com.obraren.callshow.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.obraren.callshow.R;
import com.obraren.callshow.base.base.BaseFragment;
import com.obraren.callshow.util.AnalyticsTracker;
import com.obraren.sceneadsdk.event.AdEventMessage;
import com.obraren.sceneadsdk.event.SceneTabUtil;
import com.obraren.sceneadsdk.util.view.StatusBarHelper;
import com.obraren.sceneadsdk.web.SceneWebFragment;

import java.util.Random;

import org.greenrobot.eventbus.Subscribe;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SceneSdkWebFragment extends BaseFragment {

    /**
     * Set once the child has been added, so later visible hints never create or add a second
     * child.
     */
    private boolean bIsLoad = false;
    private String mUrl;
    private String mTitle;
    private SceneWebFragment mSceneWebFragment;

    @Override
    protected void onFirstUserVisible(Bundle savedInstance) {
        View itemView = findViewById(R.id.fragment_scenesdk_web_container);
        // Posted so the change runs after the view is attached; getActivity() can be null by then,
        // and in that case only the tracking call runs.
        itemView.post(() -> {
            if (getActivity() != null) {
                // extend the container under the status bar and pad its content back down
                int statusHeight = StatusBarHelper.getStatusBarHeight(getActivity().getResources());
                FrameLayout.LayoutParams params1 = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                // Example: a 72 px status bar gives topMargin -72 and top padding 72, so the
                // container's background starts at the screen top while its content starts below
                // the bar.
                params1.topMargin = -statusHeight;
                itemView.setLayoutParams(params1);
                itemView.setPadding(0, statusHeight, 0, 0);
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(itemView);
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_scenesdk_web;
    }
    
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Paired with unregister in onDestroyView, so each created view registers this fragment
        // once.
        SceneTabUtil.register(this);
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        SceneTabUtil.unregister(this);
    }

    /**
     * Example: a redirectUrl array of 3 entries gives an index of 0 to 2; that entry is parsed as
     * JSON text, and its "param" object supplies title and htmlUrl. A missing or empty argument,
     * an empty array or a missing "param" leaves mTitle and mUrl null and the child's URL unset;
     * malformed JSON is printed and otherwise ignored.
     */
    private void getData() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            String jsonString = bundle.getString("redirectDto");
            if (!TextUtils.isEmpty(jsonString)) {
                try {
                    JSONObject object = new JSONObject(jsonString);
                    JSONArray array = object.optJSONArray("redirectUrl");
                    if (array != null && array.length() > 0) {
                        // pick one of the redirect entries at random
                        String item = array.getString(new Random().nextInt(array.length()));
                        JSONObject paramObject = new JSONObject(item).optJSONObject("param");
                        if (paramObject != null) {
                            mTitle = paramObject.optString("title");
                            mUrl = paramObject.optString("htmlUrl");
                            // Needs mSceneWebFragment to exist already, which is why
                            // setUserVisibleHint creates the child before calling getData.
                            mSceneWebFragment.setUrl(mUrl);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // isAdded guards getChildFragmentManager, since visibility hints can arrive before the
        // fragment is attached; commitAllowingStateLoss keeps the add from throwing once state has
        // been saved.
        if (isVisibleToUser && !bIsLoad && isAdded()) {
            mSceneWebFragment = SceneWebFragment.newInstance();
            getData();
            getChildFragmentManager().beginTransaction()
                    .add(R.id.fragment_scenesdk_web_container, mSceneWebFragment, "scenesdkweb")
                    .commitAllowingStateLoss();
            bIsLoad = true;
        }
        // Also runs on the first visible hint, right after the child is added. A page view is
        // tracked on every visible hint, with a null title if none was parsed.
        if (mSceneWebFragment != null && isVisibleToUser) {
            mSceneWebFragment.setUserVisibleHint(isVisibleToUser);
            AnalyticsTracker.trackPageView(mTitle, "");
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Hidden is passed to the child as its visibility, inverted; before the child exists this
        // does nothing.
        if (mSceneWebFragment != null) {
            mSceneWebFragment.setUserVisibleHint(!hidden);
        }
    }

    @Subscribe
    public void onSunbscribe(AdEventMessage message) {
        // Only type 12 triggers a refresh; every other message type is ignored.
        if (message.getType() == 12) {
            refreshFragment();
        }
    }

    private void refreshFragment() {
        if (mSceneWebFragment != null) {
            // The child's onResume is called directly as the refresh step.
            mSceneWebFragment.onResume();
        }
    }

}
