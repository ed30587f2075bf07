/*
 * Shows the WeChat binding page and reports whether binding succeeded. The two start helpers
 * launch it for a result from an activity or a fragment, passing pageName and dialogName extras
 * that init forwards to trackBuyProductDialog. The login button asks WechatLoginHelper to bind the
 * WEIXIN platform. On success it toasts, sets RESULT_OK and finishes; on failure it only toasts
 * and keeps the page open, so leaving by the back button returns no RESULT_OK. The agreement line
 * is made of ProtocolSpan links that open the user agreement or the privacy policy.
 */
package com.obraren.callshow.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import butterknife.BindView;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.obraren.callshow.R;
import com.obraren.callshow.base.CallShowApplication;
import com.obraren.callshow.base.base.BaseActivity;
import com.obraren.callshow.base.util.ToastUtil;
import com.obraren.callshow.base.util.statusbar.StatusBarUtil;
import com.obraren.callshow.manager.WechatLoginHelper;
import com.obraren.callshow.util.AnalyticsTracker;
import com.obraren.callshow.util.AppNavigator;

/**
 * 类描述：微信绑定页
 */
public class WechatBindActivity extends BaseActivity {

    @BindView(R.id.tv_protocal)
    TextView mTvProtocal;
    @BindView(R.id.btn_back)
    ImageView mBtnBack;
    @BindView(R.id.btn_login)
    View mBtnLogin;

    /**
     * The result returns to the passed activity's onActivityResult under requestCode.
     */
    public static void start(Activity context, String pageName, int dialogName, int requestCode) {
        Intent intent = new Intent(context, WechatBindActivity.class);
        intent.putExtra("pageName", pageName);
        intent.putExtra("dialogName", dialogName);
        context.startActivityForResult(intent, requestCode);
    }

    /**
     * This variant routes the result to the fragment rather than to its host activity.
     */
    public static void start(Fragment fragment, String pageName, int dialogName, int requestCode) {
        Intent intent = new Intent(fragment.getContext(), WechatBindActivity.class);
        intent.putExtra("pageName", pageName);
        intent.putExtra("dialogName", dialogName);
        fragment.startActivityForResult(intent, requestCode);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_wechat_bind;
    }

    @Override
    public void init(Bundle savedInstanceState) {
        StatusBarUtil.setStatusBarStyle(this, false);
        initView();
        Intent intent = getIntent();
        // dialogName defaults to 0 when the extra is missing, for instance when the page is opened
        // without these helpers.
        AnalyticsTracker.trackBuyProductDialog(intent.getStringExtra("pageName"), intent.getIntExtra("dialogName", 0));
    }

    private void initView() {
        // The span offsets below depend on this exact text. Characters 6 to 11 are 《用户协议》 and 12
        // to 17 are 《隐私协议》, so the end offsets 12 and 18 cover each bracketed title; changing the
        // wording means recomputing them.
        SpannableStringBuilder spannableString = new SpannableStringBuilder("登陆即已同意《用户协议》《隐私协议》");
        spannableString.setSpan(new ProtocolSpan(0), 6, 12, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new ProtocolSpan(1), 12, 18, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#FA9445")), 6, 12, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#FA9445")), 12, 18, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        // A transparent highlight stops a tapped link from flashing a background colour.
        // LinkMovementMethod is what lets a ClickableSpan receive taps at all.
        mTvProtocal.setHighlightColor(Color.TRANSPARENT);
        mTvProtocal.setMovementMethod(LinkMovementMethod.getInstance());
        mTvProtocal.setText(spannableString);
        mBtnBack.setOnClickListener(this::onClick);
        mBtnLogin.setOnClickListener(this::onClick);
    }

    @SensorsDataInstrumented
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back:
                finish();
                break;
            case R.id.btn_login:
                AnalyticsTracker.trackAppClick("绑定微信页面", "微信登录按钮", "");
                // The callback runs later, and only onSuccess sets a result and closes the page.
                WechatLoginHelper.bindWechatMedia(SHARE_MEDIA.WEIXIN, this, new WechatLoginHelper.LoginCallback() {
                    @Override
                    public void onSuccess() {
                        ToastUtil.showToast("微信绑定成功！");
                        setResult(RESULT_OK);
                        finish();
                    }

                    @Override
                    public void onFailure() {
                        ToastUtil.showToast("微信绑定失败，请重试！");
                    }
                });
                break;
            default:
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * 协议文字的点击区域，0为用户协议，1为隐私协议
     */
    public static class ProtocolSpan extends ClickableSpan {

        /**
         * Chosen at construction. Values other than 0 and 1 open nothing, but the click is still
         * tracked.
         */
        private int index;

        public ProtocolSpan(int index) {
            this.index = index;
        }

        /**
         * Keeps the default link paint but drops the underline. The orange colour comes from the
         * separate ForegroundColorSpan.
         */
        @Override
        public void updateDrawState(@NonNull TextPaint ds) {
            super.updateDrawState(ds);
            ds.setUnderlineText(false);
        }

        @Override
        @SensorsDataInstrumented
        public void onClick(@NonNull View view) {
            // The pages are opened with the application context, not the view's own context.
            if (index == 0) {
                AppNavigator.openServiceList(CallShowApplication.getApplication());
            } else if (index == 1) {
                AppNavigator.openPrivacyPolicy(CallShowApplication.getApplication());
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
        }
    }
}
