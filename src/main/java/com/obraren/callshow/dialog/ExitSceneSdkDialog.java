/*
 * Dialog with confirm and cancel buttons, a partly bold reward line and an ad loaded into a frame.
 * onCreate inflates the layout against the activity, sizes the window and calls init. init wires
 * the buttons, styles the text and starts the ad request. When the ad loads, the frame is cleared
 * and the worker shows it. Button taps are only forwarded to the listeners from setListener; the
 * dialog never dismisses itself here.
 */
package com.obraren.callshow.dialog;

import android.app.Activity;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.StyleSpan;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDialog;

import com.obraren.callshow.R;
import com.obraren.callshow.base.util.DensityUtils;
import com.obraren.sceneadsdk.ad.listener.AdEventListener;
import com.obraren.sceneadsdk.core.AdContainer;
import com.obraren.sceneadsdk.core.AdWorker;

public class ExitSceneSdkDialog extends AppCompatDialog implements View.OnClickListener {

    /**
     * Used for inflation, window sizing in dp and as the AdWorker's activity.
     */
    private Activity mActivity;

    private TextView tvContent;
    private Button btnConfirm;
    private Button btnCancel;
    private FrameLayout flAdLayout;

    private AdWorker mAdWorker;

    public ExitSceneSdkDialog(Activity activity) {
        super(activity);
        mActivity = activity;
    }

    private View.OnClickListener mConfirmListener;

    private View.OnClickListener mCancelListener;

    /**
     * Either listener may be null; a tap on that button then does nothing.
     */
    public void setListener(View.OnClickListener listener, View.OnClickListener cancelListener) {
        mConfirmListener = listener;
        mCancelListener = cancelListener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Touches outside the window do not close it.
        setCanceledOnTouchOutside(false);
        //inflate布局
        View rootView = LayoutInflater.from(mActivity).inflate(R.layout.dialog_exit_scene_sdk, null);
        setContentView(rootView);
        //设置弹框尺寸
        setWindowSize();

        init(rootView);
    }

    /**
     * 设置弹框尺寸
     */
    private void setWindowSize() {
        final Window window = getWindow();
        if (window != null) {
            // The transparent window background leaves only the inflated layout visible.
            window.setBackgroundDrawableResource(android.R.color.transparent);
            WindowManager.LayoutParams lp = window.getAttributes();
            // Fixed at 305 by 480 dp and centered; a y of -30 dp moves it up from the center.
            lp.width = DensityUtils.dp2px(mActivity, 305);
            lp.height = DensityUtils.dp2px(mActivity, 480);
            lp.y = DensityUtils.dp2px(mActivity, -30);
            lp.gravity = Gravity.CENTER;
            window.setAttributes(lp);
        }
    }

    public void init(View view) {
        tvContent = (TextView) view.findViewById(R.id.tv_content);
        btnConfirm = (Button) view.findViewById(R.id.btn_confirm);
        btnCancel = (Button) view.findViewById(R.id.btn_cancel);
        flAdLayout = (FrameLayout) view.findViewById(R.id.fl_ad_container);
        btnConfirm.setOnClickListener(this);
        btnCancel.setOnClickListener(this);

        //设置部分文字字体加粗
        //"最高领取100万金币"
        SpannableString spannableString = new SpannableString("最高领取100万金币");
        // Bolds indices 4 to 6, with end 7 excluded: in 最高领取100万金币 that is the digits 100.
        spannableString.setSpan(new StyleSpan(Typeface.BOLD), 4, 7,
                Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        tvContent.setText(spannableString);

        setupAd("17");
    }

    private void setupAd(final String adPosition) {
        AdContainer container = new AdContainer();
        container.setContainer(flAdLayout);

        // mAdWorker is assigned before load(), so onAdLoaded can call show() on it.
        mAdWorker = new AdWorker(mActivity, adPosition, container, new AdEventListener() {
            @Override
            public void onAdClicked() {
            }

            @Override
            public void onAdClosed() {

            }

            @Override
            public void onAdFailed(final String msg) {
                Log.e("aaa", "*** setupAd onAdFailed = " + msg + "   adPosition = " + adPosition);
            }

            @Override
            public void onAdLoaded() {
                // Clears whatever the frame held and its background, so only the ad appears.
                flAdLayout.removeAllViews();
                flAdLayout.setBackground(null);
                mAdWorker.show();
            }

            @Override
            public void onAdShowFailed() {
            }

            @Override
            public void onAdShowed() {
            }

            @Override
            public void onVideoFinish() {
            }
        });
        mAdWorker.load();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_confirm) {
            if (mConfirmListener != null) {
                mConfirmListener.onClick(v);
            }
        } else if (v.getId() == R.id.btn_cancel) {
            if (mCancelListener != null) {
                mCancelListener.onClick(v);
            }
        }
    }
}
