// Stand-in for the ad SDK's base fragment (the ad SDK is not served): inflates getLayoutId(), then calls initView() for each new view and initData() once per instance; keeps the tab name and a loading dialog.
package com.obraren.sceneadsdk.base;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

public abstract class BaseFragment extends Fragment {

    protected boolean mIsInitData;

    private View mRootView;
    private boolean mIsDestroy;
    private String mName;
    private Dialog mLoadingDialog;

    protected abstract int getLayoutId();

    protected abstract void initView();

    protected abstract void initData();

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mRootView = inflater.inflate(getLayoutId(), container, false);
        return mRootView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView();
        if (!mIsInitData) {
            mIsInitData = true;
            initData();
        }
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T findViewById(int id) {
        return mRootView == null ? null : (T) mRootView.findViewById(id);
    }

    public boolean isDestroy() {
        return mIsDestroy;
    }

    /** Returns true when the fragment consumed the back press. */
    public boolean onBackPressed() {
        return false;
    }

    protected String getStatisticsPageName() {
        return mName;
    }

    public String getTabName() {
        return mName;
    }

    public void setName(String name) {
        mName = name;
    }

    public void showLoadingDialog() {
        if (getActivity() == null || mIsDestroy) {
            return;
        }
        if (mLoadingDialog == null) {
            mLoadingDialog = new Dialog(getActivity());
            mLoadingDialog.setContentView(new ProgressBar(getActivity()));
            mLoadingDialog.setCanceledOnTouchOutside(false);
            if (mLoadingDialog.getWindow() != null) {
                mLoadingDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            }
        }
        if (!mLoadingDialog.isShowing()) {
            mLoadingDialog.show();
        }
    }

    public void hideLoadingDialog() {
        if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
            mLoadingDialog.dismiss();
        }
    }

    @Override
    public void onDestroy() {
        mIsDestroy = true;
        hideLoadingDialog();
        super.onDestroy();
    }
}
