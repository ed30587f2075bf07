// Stand-in for the ad SDK's non-Wi-Fi download confirmation (the ad SDK is not served): on confirm the entry goes to OfferwallAdManager.handleItemClick.
package com.obraren.sceneadsdk.offerwall.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import com.obraren.sceneadsdk.offerwallAd.OfferwallAdManager;
import com.obraren.sceneadsdk.offerwallAd.data.OfferwallAdItem;

public class NonWifiDownloadDialog {

    private final Activity mActivity;
    private OfferwallAdItem mData;

    public NonWifiDownloadDialog(Activity activity) {
        mActivity = activity;
    }

    public void setData(OfferwallAdItem data) {
        mData = data;
    }

    public void show() {
        if (mData == null || mActivity.isFinishing()) {
            return;
        }
        final OfferwallAdItem data = mData;
        new AlertDialog.Builder(mActivity)
                .setMessage("当前不是WiFi网络，下载" + data.getTitle() + "会消耗流量，是否继续？")
                .setNegativeButton("取消", null)
                .setPositiveButton("继续下载", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        OfferwallAdManager.getInstance(mActivity).handleItemClick(mActivity, data);
                    }
                })
                .show();
    }
}
