/*
 * Base for the app's screens: onCreate removes the title bar, sets the subclass layout, binds
 * views with ButterKnife and then hands control to init. Resume and pause are reported to Umeng
 * analytics, and getResources caps font scaling. The loading methods show, replace and hide a
 * single tracked LoadingDialog, and onDestroy hides whatever is still up.
 */
package com.obraren.callshow.base.base;

import android.app.Activity;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.Window;

import androidx.annotation.ColorInt;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.umeng.analytics.MobclickAgent;
import com.obraren.callshow.base.dialog.LoadingDialog;
import com.obraren.callshow.base.util.statusbar.StatusBarUtil;
import com.obraren.callshow.base.util.ThreadUtil;

public abstract class BaseActivity extends AppCompatActivity {

    private Unbinder mUnbinder;
    private LoadingDialog loadingDialog;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before setContentView, because the window rejects new features once content has
        // been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        int layoutId = getLayoutId();
        // A layout id of -1 skips setContentView and leaves the content to the subclass, but
        // binding and init still run.
        if (layoutId != -1) {
            setContentView(layoutId);
        }
        // Bound after the content is set so the annotated views can be found; the Unbinder is
        // released in onDestroy.
        mUnbinder = ButterKnife.bind(this);
        init(savedInstanceState);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(getApplicationContext());
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(getApplicationContext());
    }

    @Override
    public void onDestroy() {
        // Hides a loading dialog that is still visible before the window goes away, then drops the
        // reference so no later call touches it.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.hideDialog();
        }
        loadingDialog = null;
        if (mUnbinder != null) {
            mUnbinder.unbind();
        }
        super.onDestroy();
    }

    @Override
    public void finish() {
        super.finish();
        // Called after finish to suppress the closing animation, so the screen disappears with no
        // transition.
        overridePendingTransition(0, 0);
    }

    public abstract int getLayoutId();

    public abstract void init(Bundle savedInstanceState);

    protected boolean isDestroy() {
        // True from the moment finishing begins, not only after destruction.
        return isFinishing() || isDestroyed();
    }

    @Override
    public Resources getResources() {
        Resources res = super.getResources();
        Configuration config = new Configuration();
        config.setToDefaults();
        Configuration configuration = res.getConfiguration();
        // Any system font scale above 1 becomes 1.15, and anything else keeps the 1.0 that
        // setToDefaults gave: for example, 1.3 gives 1.15 and 0.85 gives 1.0. The rest of the
        // applied configuration also comes from setToDefaults.
        if (configuration.fontScale > 1) {
            //非默认值
            config.fontScale = 1.15f;
        }
        // Updates the returned Resources in place on every call, so lookups through this activity
        // see the adjusted scale.
        res.updateConfiguration(config, res.getDisplayMetrics());
        return res;
    }

    public void setStatusBarColor(@ColorInt int color) {
        StatusBarUtil.setColor(this, color);
    }

    public void showLoading() {
        // Shows a non-cancelable dialog with no text.
        showLoading(null);
    }

    public void showLoading(String text) {
        // Hides any dialog already showing, so the field tracks only the newest one, which is the
        // one dismissLoading and onDestroy act on.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.hideDialog();
        }
        loadingDialog = new LoadingDialog(this, text, false);
        loadingDialog.showDialog();
    }

    public void showLoading(String text, boolean cancelable) {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.hideDialog();
        }
        loadingDialog = new LoadingDialog(this, text, cancelable);
        loadingDialog.showDialog();
    }

    /**
     * Runs 100 ms later on the dialog current at the call and does nothing if it is not showing by then.
     */
    public void dismissLoading() {
        final LoadingDialog dialog = loadingDialog;
        ThreadUtil.runInUiThreadDelayed(() -> {
            if (dialog != null && dialog.isShowing()) {
                ThreadUtil.run(() -> dialog.hideDialog());
                // Clears the field only if no newer dialog replaced this one during the 100 ms
                // wait, so a later showLoading stays tracked.
                if (loadingDialog == dialog) {
                    loadingDialog = null;
                }
            }
        }, 100);
    }

    public String getIdentificationTag() {
        return getClass().getSimpleName();
    }

    public Activity getActivity() {
        return this;
    }

}
