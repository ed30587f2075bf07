/*
 * Shows an available app update in a full-screen dialog whose contents come from the fragment
 * arguments: version name, APK size, description and download URL. init copies these into the
 * views and keeps the URL. The update button hands that URL to ApkDownloader with a description
 * built from the app name. Both buttons report a click and dismiss.
 */
package com.obraren.callshow.dialog;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import com.obraren.callshow.R;
import com.obraren.callshow.base.base.BaseDialog;
import com.obraren.callshow.base.coin.ApkDownloader;
import com.obraren.callshow.util.AnalyticsTracker;

public class CheckUpdateDialog extends BaseDialog {

    /**
     * View references bound in init. Clicks are attached separately by id through
     * setOnClickListener.
     */
    private ImageView mIvClose;
    private TextView mTvVersion;
    private TextView mTvApkSize;
    private TextView mTvDes;
    private TextView mBtnUpdate;

    /**
     * Set from the "downloadUrl" argument in init. It stays null when no arguments were given, and
     * the update button then only tracks and dismisses.
     */
    private String mDownloadUrl;

    @Override
    public int getLayoutId() {
        return R.layout.dialog_check_update;
    }

    public CheckUpdateDialog() {
    }

    public CheckUpdateDialog(FragmentActivity activity) {
        super(activity);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NORMAL, R.style.FullScreenDialog);
    }

    /**
     * 重写onclick方法，处理你需要点击的部局
     *
     * @param id viewid 用switch处理
     */
    @Override
    public void onClick(int id) {
        switch (id) {
            case R.id.iv_close:
                AnalyticsTracker.trackDialogClick("首页", 1, "关闭");
                dismiss();
                break;
            case R.id.btn_update:
                AnalyticsTracker.trackDialogClick("首页", 1, "立即更新");
                // A null or empty URL skips the download but still dismisses, so the tap is
                // tracked either way.
                if (!TextUtils.isEmpty(mDownloadUrl)) {
                    String appName = getResources().getString(R.string.app_name);
                    // The downloader receives the app name followed by a fixed suffix as its
                    // description, with null as its second argument.
                    String description = appName + "新版本下载";

                    ApkDownloader.getInstance(getContext()).download(mDownloadUrl, null, description);
                }
                dismiss();
                break;

            default:
                break;
        }
    }


    @Override
    public void init(View view) {
        mIvClose = view.findViewById(R.id.iv_close);
        mTvVersion = view.findViewById(R.id.tv_version);
        mTvApkSize = view.findViewById(R.id.tv_apk_size);
        mTvDes = view.findViewById(R.id.tv_des);
        mBtnUpdate = view.findViewById(R.id.btn_update);

        Bundle arguments = getArguments();
        if (arguments != null) {
            String versionName = arguments.getString("versionName");
            // getFloat returns 0 for a missing key, so the size line then shows 0.0. A stored
            // 12.5f appears as 12.5 followed by M.
            float size = arguments.getFloat("apkSize");
            String des = arguments.getString("des");
            mDownloadUrl = arguments.getString("downloadUrl");

            mTvVersion.setText(versionName);
            mTvApkSize.setText("大约消耗：" + size + "M");
            mTvDes.setText(des);
        }

        setOnClickListener(R.id.iv_close);
        setOnClickListener(R.id.btn_update);
    }
}
