/*
 * Base for dialog fragments that hold their host activity weakly and add themselves to its
 * fragment manager in show. Creating and destroying the fragment sets and clears a global
 * dialog-showing flag in AppConfig. After the view is inflated from getLayoutId, init receives it.
 * Clicks on views wired with setOnClickListener(int) reach the subclass by id, and lifecycle and
 * click events are reported to Sensors Analytics. OnActionListener is kept in a protected field
 * for subclasses.
 */
package com.obraren.callshow.base.base;

import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import androidx.annotation.ColorInt;
import androidx.annotation.IdRes;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.obraren.callshow.base.coin.AppConfig;

import java.lang.ref.WeakReference;

public abstract class BaseDialog extends DialogFragment implements View.OnClickListener {

    private WeakReference<FragmentActivity> mActivity;
    protected OnActionListener mOnActionListener;

    /**
     * A dialog built this way, as the framework does when it recreates a fragment, has no host, so
     * show does nothing.
     */
    public BaseDialog() {
    }

    public BaseDialog(FragmentActivity activity) {
        mActivity = new WeakReference<>(activity);
    }

    public String getCustomTag() {
        return this.getClass().getSimpleName();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set on creation and cleared in onDestroy, so the flag follows this dialog's fragment
        // lifetime.
        AppConfig.setDialogShowing(true);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        AppConfig.setDialogShowing(false);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        Dialog dialog = getDialog();
        // Removes the title bar before the content view is returned.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        return inflater.inflate(getLayoutId(), container);
    }

    @Override
    @SensorsDataInstrumented
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        init(view);
        SensorsDataAutoTrackHelper.onFragmentViewCreated(this, view, savedInstanceState);
    }

    public void show(String tag) {
        // Returns silently when there is no host or it has been garbage-collected, including after
        // dismiss has cleared the reference.
        if (mActivity == null || mActivity.get() == null) {
            return;
        }
        FragmentTransaction fragmentTransaction = mActivity.get().getSupportFragmentManager().beginTransaction();
        fragmentTransaction.add(this, tag);
        // Permits committing after onSaveInstanceState, at the cost that the add can be lost if
        // state is later restored.
        fragmentTransaction.commitAllowingStateLoss();
    }

    public void setOnActionListener(OnActionListener onActionListener) {
        this.mOnActionListener = onActionListener;
    }

    @Override
    public void dismiss() {
        if (mActivity != null) {
            // Clearing the reference means a later show on this same instance returns without
            // adding it.
            mActivity.clear();
        }
        dismissAllowingStateLoss();
    }

    public interface OnActionListener {
        void onConfirm();
        void onCancel();
    }

    @Nullable
    public final <T extends View> T findViewById(@IdRes int id) {
        // Null before onCreateView has produced a view and after that view is torn down.
        if (getView() == null) {
            return null;
        }
        return getView().findViewById(id);
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        // The id-based handler runs before the click is reported.
        onClick(v.getId());
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    public abstract int getLayoutId();

    public abstract void init(View view);

    public abstract void onClick(@IdRes int id);

    public void setOnClickListener(@IdRes int id) {
        View view = findViewById(id);
        if (view == null) {
            return;
        }
        view.setOnClickListener(this);
    }

    public void setBackgroundColor(@ColorInt int color) {
        Window window = getDialog().getWindow();
        if (window == null) {
            return;
        }
        window.setBackgroundDrawable(new ColorDrawable(color));
    }

    public void setSize(int width, int height) {
        // Does nothing until the fragment has a dialog and that dialog has a window, so calling it
        // too early has no effect.
        if (getDialog() == null) {
            return;
        }
        Window window = getDialog().getWindow();
        if (window == null) {
            return;
        }
        window.setLayout(width, height);
    }

    /**
     * 设置透明度"dimAmount"
     *
     * @param dimAmount 0f~1f调节了阴影的强度，值越大，阴影的强度越大，0f时则完全没有阴影效果。
     */
    public void setDimAmount(float dimAmount) {
        if (getDialog() == null) {
            return;
        }
        Window window = getDialog().getWindow();
        if (window == null) {
            return;
        }
        window.setDimAmount(dimAmount);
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

    @Override
    @SensorsDataInstrumented
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        SensorsDataAutoTrackHelper.trackFragmentSetUserVisibleHint(this, isVisibleToUser);
    }
}
