/*
 * Shows a non-cancelable reward dialog with an animated confirm button, an agreement line holding
 * three tappable links, and a native ad. It reports the user's choice to the OnActionListener. The
 * static show checks the activity, builds and shows the dialog, and then clears the
 * new-user-reward preference. init binds the views, starts the animation, builds the agreement
 * text and starts the ad load. The ad arrives later through adEventListener, which fills the ad
 * views. Analytics calls carry pageName and dialog number 53.
 */
package com.obraren.callshow.dialog;

import android.animation.ValueAnimator;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;

import com.airbnb.lottie.LottieAnimationView;
import com.obraren.callshow.R;
import com.obraren.callshow.base.CallShowApplication;
import com.obraren.callshow.base.base.BaseDialog;
import com.obraren.callshow.base.util.PrefUtil;
import com.obraren.callshow.imageloader.ImageLoaderManager;
import com.obraren.callshow.util.CountdownHelper;
import com.obraren.callshow.util.AppNavigator;
import com.obraren.callshow.util.AnalyticsTracker;
import com.obraren.sceneadsdk.ad.data.result.NativeAd;
import com.obraren.sceneadsdk.ad.listener.AdEventListener;
import com.obraren.sceneadsdk.core.AdContainer;
import com.obraren.sceneadsdk.core.AdWorker;

import java.util.List;

public class NewUserRewardDialog extends BaseDialog {

    private ViewGroup mAd;
    private TextView adTitleTv;
    private ImageView adImageIv;
    private ImageView adTagIv;
    private TextView mTvAsk;
    private View mBtnNegative;
    private LottieAnimationView mBtnPositive;
    private View mCountDownView;
    private TextView mTvTime;
    private CountdownHelper mCountDownHelper = new CountdownHelper();
    private AdWorker mAdWorker;

    private String pageName;
    /**
     * Holds the ad position id. showAd assigns it before the load starts, so the listener's
     * analytics calls can carry it.
     */
    private String id;

    /**
     * init sets this to 53 before any analytics call. onClick passes the literal 53 directly
     * instead of reading this field.
     */
    private int dialogName;

    public static void show(final FragmentActivity activity, final String pageName, final OnActionListener listener) {
        // A null, finishing or destroyed activity makes this return without showing anything, and
        // the preference below is then left unchanged.
        if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
            return;
        }

        NewUserRewardDialog newUserRewardDialog = new NewUserRewardDialog(activity);
        newUserRewardDialog.setCancelable(false);
        newUserRewardDialog.setPageName(pageName);
        newUserRewardDialog.setOnActionListener(listener);
        // pageName must be set before the dialog is shown, because init reads it for the exposure
        // event when the view is built.
        newUserRewardDialog.show(newUserRewardDialog.getCustomTag());
        // The flag is cleared as soon as showing is requested, not when the user taps, so it is
        // false whether the user claims the reward or closes the dialog.
        PrefUtil.setNewUserRewardAvailable(false);
    }

    public NewUserRewardDialog() {
    }

    public NewUserRewardDialog(FragmentActivity activity) {
        super(activity);
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_new_user_reward;
    }

    @Override
    public void onClick(int id) {
        if (id == R.id.btn_positive) {
            AnalyticsTracker.trackDialogClick(pageName, 53, "领取奖励");
            // Both branches dismiss first and then notify the listener. The listener is optional
            // and is skipped when null.
            dismiss();
            if (mOnActionListener != null) {
                mOnActionListener.onConfirm();
            }
        } else if (id == R.id.btn_negative) {
            AnalyticsTracker.trackDialogClick(pageName, 53, "关闭");
            dismiss();
            if (mOnActionListener != null) {
                mOnActionListener.onCancel();
            }
        }
    }

    @Override
    public void init(View view) {
        setBackgroundColor(Color.TRANSPARENT);
        dialogName = 53;
        mAd = (ViewGroup) view.findViewById(R.id.ad_view);
        adTitleTv = (TextView) view.findViewById(R.id.tv_ad_desc);
        adImageIv = (ImageView) view.findViewById(R.id.iv_ad_image);
        adTagIv = (ImageView) view.findViewById(R.id.iv_ad_tag);
        mTvAsk = (TextView) view.findViewById(R.id.tv_ask);
        mBtnNegative = findViewById(R.id.btn_negative);
        mCountDownView = findViewById(R.id.countdown_view);
        mTvTime = (TextView) findViewById(R.id.tv_second);
        mBtnPositive = (LottieAnimationView) findViewById(R.id.btn_positive);

        startLottie();
        handleAsk();
        setOnClickListener(R.id.btn_positive);
        setOnClickListener(R.id.btn_negative);
        // This only starts an asynchronous load. The ad views are filled later in
        // adEventListener.onAdLoaded, not here.
        showAd();

        AnalyticsTracker.trackBuyProductDialog(pageName, dialogName);
    }

    private void startLottie() {
        mBtnPositive.setImageAssetsFolder("lottie/newuser");
        mBtnPositive.setAnimation("lottie/new_user.json");
        mBtnPositive.setRepeatCount(ValueAnimator.INFINITE);
        // With INFINITE repeats and REVERSE mode, the button animation plays forward and then
        // backward, without end.
        mBtnPositive.setRepeatMode(ValueAnimator.REVERSE);
        mBtnPositive.playAnimation();
    }

    private void handleAsk() {
        String ask = "继续即表明同意《用户协议》《隐私政策》及《提现规则》";

        SpannableStringBuilder ssb = new SpannableStringBuilder(ask);
        // The offsets are char indices into ask: 7 to 13 is 《用户协议》, 13 to 19 is 《隐私政策》 and 20 to
        // 26 is 《提现规则》, brackets included. Changing the text means recounting every offset. The
        // index passed to each span chooses which page it opens.
        ssb.setSpan(new AgreementLinkSpan(0), 7, 13, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        ssb.setSpan(new AgreementLinkSpan(1), 13, 19, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        ssb.setSpan(new AgreementLinkSpan(2), 20, 26, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        // White covers only the four characters inside each pair of brackets, for example 8 to 12
        // inside 7 to 13, so the brackets keep the TextView's own colour.
        ssb.setSpan(new ForegroundColorSpan(Color.parseColor("#ffffff")), 8, 12, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        ssb.setSpan(new ForegroundColorSpan(Color.parseColor("#ffffff")), 14, 18, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        ssb.setSpan(new ForegroundColorSpan(Color.parseColor("#ffffff")), 21, 25, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

        // LinkMovementMethod routes taps to the ClickableSpans. The transparent highlight hides
        // the colour drawn behind a link while it is pressed.
        mTvAsk.setHighlightColor(Color.TRANSPARENT);
        mTvAsk.setMovementMethod(LinkMovementMethod.getInstance());
        mTvAsk.setText(ssb);
    }

    private void handleCountDown() {
        mCountDownHelper.start(3500, new CountdownHelper.CountdownListener() {
            @Override
            public void onTick2(int days, int hours, int minutes, int seconds) {
                if (mTvTime == null) {
                    return;
                }
                mTvTime.setText(seconds + "s");
            }

            @Override
            public void onFinish2() {
                if (mCountDownView == null) {
                    return;
                }
                mCountDownView.setVisibility(View.INVISIBLE);
                mBtnNegative.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * The listener is created with the dialog, but it reads id and dialogName only when each
     * callback runs, so it sees the values set later in init and showAd.
     */
    private AdEventListener adEventListener = new AdEventListener() {

        @Override
        public void onAdShowed() {
            super.onAdShowed();
            AnalyticsTracker.trackBannerExposure("", 2, 0, id, dialogName, "");
        }

        @Override
        public void onAdClicked() {
            AnalyticsTracker.trackBannerExposureClick("", 2, 0, id,
                    dialogName, "");
        }

        @Override
        public void onAdLoaded() {
            super.onAdLoaded();
            // On success, the native data is taken from the worker and bound to this dialog's own
            // views. The last argument of the result event is 1 here and 0 in onAdFailed.
            showAd(mAdWorker.getNativeADData());
            AnalyticsTracker.trackSceneAdResult(3,
                    "", null, id, 1);
        }

        @Override
        public void onAdFailed(String errMsg) {
            super.onAdFailed(errMsg);
            AnalyticsTracker.trackSceneAdResult(3,
                    "", null, id, 0);
        }
    };

    private void showAd() {
        if (getActivity() == null) {
            return;
        }

        id = "751";
        if (TextUtils.isEmpty(id)) {
            return;
        }

        AdContainer adContainer = new AdContainer();
        adContainer.setBannerContainer(mAd);
        // The worker is given mAd through the container and reports load, show and click events to
        // adEventListener.
        mAdWorker = new AdWorker(getActivity(), id, adContainer, adEventListener);
        mAdWorker.load();
    }

    private void showAd(NativeAd<?> adData) {
        // The load can finish after the user has left, so binding stops when the host activity is
        // null, finishing or destroyed.
        if (getActivity() == null || getActivity().isFinishing() || getActivity().isDestroyed()) {
            return;
        }

        if (adData != null) {
            adTitleTv.setText(adData.getTitle());
            adTagIv.setImageResource(adData.getAdTag());

            List<?> imgUrlList = adData.getImageUrlList();
            // Only the first image URL is shown. With no URLs at all, the image view keeps the
            // visibility the layout gave it.
            if (imgUrlList != null && !imgUrlList.isEmpty()) {
                String url = (String) imgUrlList.get(0);
                ImageLoaderManager.getInstance().getDefaultLoader().displayUrl(adImageIv, url, getContext());
                adImageIv.setVisibility(View.VISIBLE);
            }

            adData.registerView(mAd, mAd);
        }
    }

    public void setPageName(String pageName) {
        this.pageName = pageName;
    }

    /**
     * ClickableSpan for one agreement link. linkIndex 0, 1 or 2 opens the service list, the
     * privacy policy or the withdrawal rules; any other value does nothing.
     */
    public static class AgreementLinkSpan extends ClickableSpan {

        private int linkIndex;

        public AgreementLinkSpan(int linkIndex) {
            this.linkIndex = linkIndex;
        }

        @Override
        public void updateDrawState(@NonNull TextPaint ds) {
            // super is not called, so the default link colour and underline are both dropped.
            // Colour then comes only from the ForegroundColorSpan set in handleAsk.
            ds.setUnderlineText(false);
        }

        @Override
        public void onClick(@NonNull View view) {
            if (linkIndex == 0) {
                AppNavigator.openServiceList(CallShowApplication.getContext());
            } else if (linkIndex == 1) {
                AppNavigator.openPrivacyPolicy(CallShowApplication.getContext());
            } else if (linkIndex == 2) {
                AppNavigator.openWithdrawRules(CallShowApplication.getContext());
            }
        }
    }
}
