// Stand-in for the ad SDK's base activity (the ad SDK is not served): an AppCompatActivity with a loading dialog.
package com.obraren.sceneadsdk.base;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.widget.ProgressBar;

import androidx.appcompat.app.AppCompatActivity;

public class BaseActivity extends AppCompatActivity {

    private Dialog mLoadingDialog;

    public boolean isDestory() {
        return isFinishing() || isDestroyed();
    }

    public void showDialog() {
        if (isDestory()) {
            return;
        }
        if (mLoadingDialog == null) {
            mLoadingDialog = new Dialog(this);
            mLoadingDialog.setContentView(new ProgressBar(this));
            mLoadingDialog.setCanceledOnTouchOutside(false);
            if (mLoadingDialog.getWindow() != null) {
                mLoadingDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            }
        }
        if (!mLoadingDialog.isShowing()) {
            mLoadingDialog.show();
        }
    }

    public void hideDialog() {
        if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
            mLoadingDialog.dismiss();
        }
    }

    @Override
    protected void onDestroy() {
        hideDialog();
        super.onDestroy();
    }
}
