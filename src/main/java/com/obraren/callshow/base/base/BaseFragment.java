/*
 * Base for fragments that inflate getLayoutId, bind it with ButterKnife and pass their arguments
 * to onFirstUserVisible once the view exists. Loading dialogs are delegated to the host
 * BaseActivity, which showLoading records so that dismissLoading can reach it later. When the
 * fragment is added and setUserVisibleHint makes it visible, the delayLoadData hook runs.
 * Visibility, resume and view creation are reported to Sensors Analytics.
 */
package com.obraren.callshow.base.base;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.IdRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.obraren.callshow.base.util.ThreadUtil;

public abstract class BaseFragment extends Fragment {
    private View mRootView;
    private Unbinder mUnbinder;

    protected abstract int getLayoutId();

    protected abstract void onFirstUserVisible(Bundle bundle);

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        mRootView = inflater.inflate(getLayoutId(), container, false);
        mUnbinder = ButterKnife.bind(this, mRootView);
        return mRootView;
    }

    @Override
    @SensorsDataInstrumented
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs on every view creation, not only the first, and receives getArguments(), which is
        // null when no arguments were set.
        onFirstUserVisible(getArguments());
        SensorsDataAutoTrackHelper.onFragmentViewCreated(this, view, savedInstanceState);
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T findViewById(@IdRes int id) {
        // Valid only after onCreateView has set mRootView. The unchecked cast lets the caller
        // choose the type, and a wrong choice fails with ClassCastException where the result is
        // assigned.
        return (T) mRootView.findViewById(id);
    }

    public void requestRefreshData() {

    }

    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return false;
    }

    public boolean isDestroy() {
        // True when the fragment is detached from any activity, as well as when the host is
        // finishing or destroyed.
        return getActivity() == null || getActivity().isFinishing() || getActivity().isDestroyed();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mUnbinder != null) {
            mUnbinder.unbind();
        }
    }

    public void showLoading() {
        showLoading(null, false);
    }

    public void showLoading(String text) {
        showLoading(text, false);
    }

    public void showLoading(String text, boolean cancelable) {
        FragmentActivity activity = getActivity();
        // Does nothing unless the host is a BaseActivity; in that case baseActivity keeps whatever
        // value it had before.
        if (activity instanceof BaseActivity) {
            baseActivity = (BaseActivity) activity;
            ThreadUtil.runOnUiThread(() -> baseActivity.showLoading(text, cancelable));
        }
    }

    private BaseActivity baseActivity;

    public void dismissLoading() {
        // Reaches only the host recorded by an earlier showLoading, and does nothing if no such
        // call has been made.
        if (baseActivity != null) {
            ThreadUtil.runOnUiThread(() -> baseActivity.dismissLoading());
        }
    }

    public String getIdentificationTag() {
        return getClass().getSimpleName();
    }


    @Override
    @SensorsDataInstrumented
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            // Skips delayLoadData when the hint arrives before the fragment is attached.
            if (isAdded()){
                delayLoadData();
            }
        }
        SensorsDataAutoTrackHelper.trackFragmentSetUserVisibleHint(this, isVisibleToUser);
    }

    public void delayLoadData() {
    }

    @Override
    @SensorsDataInstrumented
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        SensorsDataAutoTrackHelper.trackOnHiddenChanged(this, hidden);
    }

    @Override
    @SensorsDataInstrumented
    public void onResume() {
        super.onResume();
        SensorsDataAutoTrackHelper.trackFragmentResume(this);
    }
}
