/*
 * Shows the result after a sign-in action: a seven-column grid of sign days built from a
 * SignStateInfo, a reward tip, buttons whose text depends on the sign type, and a native ad loaded
 * into a container. The static show method sets every field before showing, so init, which
 * receives the inflated view, can read them to pick one of three layouts. Button clicks dismiss
 * first and then report to the caller's OnSignButtonListener, and the countdown layout also
 * dismisses itself when its timer ends. Ad events and clicks are reported through AnalyticsTracker
 * under the page name and a fixed dialog id. onDestroy releases the ad worker and stops the timer.
 */
package com.obraren.callshow.dialog;

import android.text.Html;
import android.text.Spanned;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.obraren.callshow.R;
import com.obraren.callshow.adapter.SignAdapter;
import com.obraren.callshow.base.base.BaseDialog;
import com.obraren.callshow.base.util.MoneyUtil;
import com.obraren.callshow.bean.SignStateData;
import com.obraren.callshow.imageloader.ImageLoaderManager;
import com.obraren.callshow.util.AnalyticsTracker;
import com.obraren.callshow.util.CountdownHelper;
import com.obraren.callshow.view.dialog.SignItemDecoration;
import com.obraren.sceneadsdk.ad.data.result.NativeAd;
import com.obraren.sceneadsdk.ad.listener.AdEventListener;
import com.obraren.sceneadsdk.core.AdContainer;
import com.obraren.sceneadsdk.core.AdWorker;

import java.util.List;

/**
 * 签到后弹窗
 */

public class SignDialog extends BaseDialog {

    public static void show(FragmentActivity activity, String pageName, int type,
                            SignStateData.SignStateInfo signStateInfo,
                            OnSignButtonListener onButtonListener) {

        // Returns without creating a dialog when the activity is gone or closing, so nothing is
        // shown over a closing screen.
        if (activity == null || activity.isDestroyed() || activity.isFinishing()) {
            return;
        }

        SignDialog signDialog = new SignDialog(activity);
        // Not cancelable, so back press or an outside touch does not close it; only the buttons or
        // the countdown do.
        signDialog.setCancelable(false);
        signDialog.setPageName(pageName);
        signDialog.setType(type);
        signDialog.setSignStateInfo(signStateInfo);
        signDialog.setOnButtonListener(onButtonListener);
        // All setters run before show so that init sees the page name, type, state and listener.
        signDialog.show(signDialog.getCustomTag());
    }

    private String pageName;
    /**
     * One of the SignType values; init uses it to pick button text and which tip views are
     * visible.
     */
    private int type;
    /**
     * Sign progress for the grid, the tips and today's position; when null, init stops right after
     * finding the buttons.
     */
    private SignStateData.SignStateInfo mSignStateInfo;
    private OnSignButtonListener mOnButtonListener;

    TextView btn_positive;//高级红包
    TextView btn_mormal_sign;//如果命中高级则显示普通签到
    TextView tv_sign_tips;//红包未抽中 倒计时提示
    TextView tv_red_tips;//再签到四天可以获得2元现金红包
    TextView tv_sign_guide;//高级签到时 显示哪一天中奖

    private RecyclerView mRcySign;
    private SignAdapter mSignAdapter;
    private ImageView adTagIv;
    private ImageView adImageIv;
    private TextView adTitleTv;
    private String adName;//广告名

    public SignDialog() {
    }

    public SignDialog(FragmentActivity activity) {
        super(activity);
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setPageName(String pageName) {
        this.pageName = pageName;
    }

    public void setSignStateInfo(SignStateData.SignStateInfo signStateInfo) {
        this.mSignStateInfo = signStateInfo;
    }

    public void setOnButtonListener(OnSignButtonListener onSignButtonListener) {
        this.mOnButtonListener = onSignButtonListener;
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_sign;
    }

    @Override
    public void onClick(int id) {
        if (id == R.id.btn_negative) {
            dismiss();

            if (mOnButtonListener != null) {
                mOnButtonListener.onNegativeClick();
            }

        } else if (id == R.id.btn_positive) {
            // Dismiss comes before the callback and the tracking call, so the listener runs with
            // the dialog already closing.
            dismiss();

            if (mOnButtonListener != null) {
                mOnButtonListener.onPositiveClick();
            }

            // Tracks the button's current label, which in the advanced layout is one of three
            // texts chosen in init, so the event records which offer was tapped.
            trackCSAppDialogClick(btn_positive.getText().toString());
        } else if (id == R.id.btn_normal_sign) {
            dismiss();

            if (mOnButtonListener != null) {
                mOnButtonListener.onNormalSignClick();
            }

            trackCSAppDialogClick("普通签到");
        } else if (id == R.id.iv_ad_close) {
            // The ad close icon only hides the ad container; the dialog stays open.
            if (mAd != null) {
                mAd.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the ad worker and stops the timer, so the countdown no longer updates tips or
        // dismisses a destroyed dialog.
        if (mAdWorker != null) {
            mAdWorker.destroy();
        }
        if (mCountDownHelper != null) {
            mCountDownHelper.cancel();
        }
    }

    @Override
    public void init(View view) {
        // Dims the screen behind at 0.8 over a transparent window background, so only the layout's
        // own shapes show.
        setDimAmount(0.8f);
        setBackgroundColor(0);

        // Registers the four clickable ids with the base dialog so their taps arrive in
        // onClick(int).
        setOnClickListener(R.id.btn_normal_sign);
        setOnClickListener(R.id.btn_negative);
        setOnClickListener(R.id.btn_positive);
        setOnClickListener(R.id.iv_ad_close);

        btn_positive = (TextView) view.findViewById(R.id.btn_positive);
        btn_mormal_sign = (TextView) view.findViewById(R.id.btn_normal_sign);
        tv_sign_tips = view.findViewById(R.id.tv_sign_tips);
        tv_red_tips = view.findViewById(R.id.tv_red_envelope_tips);
        tv_sign_guide = view.findViewById(R.id.advanced_sign_guide);

        Spanned spanned = null;
        // Without sign state nothing below can run, so the dialog keeps its layout defaults with
        // working buttons.
        if (mSignStateInfo == null) {
            return;
        }

        // Picks the nearest cash milestone not yet reached: the 3rd day if signDays is below 3 and
        // that reward is on, otherwise the 7th day. Example: signDays 1 gives 3 - 1 = 2 days
        // toward the 2-yuan reward; signDays 5 with the 7th-day reward on gives 7 - 5 = 2 days
        // toward 3 yuan. If neither case matches, spanned stays null and the tip is cleared.
        if (mSignStateInfo.getSignDays() < 3 && mSignStateInfo.isShow3thDayRed()) {
            spanned = Html.fromHtml("再签到<font color=\"#FF0000\">" + (3 - mSignStateInfo.getSignDays()) + "天</font>可以获得<font color=\"#FF0000\">2元现金红包</font>");
        } else if (mSignStateInfo.getSignDays() < 7 && mSignStateInfo.isShow7thDayRed()) {
            spanned = Html.fromHtml("再签到<font color=\"#FF0000\">" + (7 - mSignStateInfo.getSignDays()) + "天</font>可以获得<font color=\"#FF0000\">3元现金红包</font>");
        }
        tv_red_tips.setText(spanned);

        // Advanced layout: the main button offers the advanced sign and a normal-sign fallback
        // button stays visible.
        if (type == SignType.TYPE_ADVANCED) {
            String btnText = "高级签到";
            // Today's position 2 is the third day and 6 the seventh, so on those days the main
            // button names the cash reward when that reward is enabled.
            if (getTodayPosition() == 2 && mSignStateInfo.isShow3thDayRed()) {
                //如果命中第三天并且是可以获取金额红包 则显示2元红包
                btnText = "领2元现金红包";
            } else if (getTodayPosition() == 6 && mSignStateInfo.isShow7thDayRed()) {
                btnText = "领3元现金红包";
            }
            btn_positive.setText(btnText);
            btn_mormal_sign.setVisibility(View.VISIBLE);
            btn_mormal_sign.setText("普通签到");
            tv_sign_tips.setVisibility(View.GONE);
            tv_sign_guide.setVisibility(View.VISIBLE);
        } else if (type == SignType.TYPE_COUNTDOWN) {
            btn_positive.setText("赚更多现金");
            btn_mormal_sign.setVisibility(View.GONE);
            tv_sign_tips.setVisibility(View.VISIBLE);
            tv_sign_guide.setVisibility(View.GONE);
            handleCountdown();

        } else if (type == SignType.TYPE_USED_UP) {
            btn_positive.setText("赚更多现金");
            btn_mormal_sign.setVisibility(View.GONE);
            tv_sign_tips.setVisibility(View.VISIBLE);
            tv_sign_tips.setText("今日签到奖励次数已用完");
            tv_sign_guide.setVisibility(View.GONE);
        }

        mRcySign = view.findViewById(R.id.rcy_sign);
        // Seven columns, so seven sign days fill one row.
        mRcySign.setLayoutManager(new GridLayoutManager(getContext(), 7));
        mRcySign.addItemDecoration(new SignItemDecoration());
        mSignAdapter = SignAdapter.newInstance(mSignStateInfo);
        mRcySign.setAdapter(mSignAdapter);

        // Ad views are looked up before showAd because its load callback fills them.
        mAd = (ViewGroup) view.findViewById(R.id.ad_view);
        adTitleTv = view.findViewById(R.id.tv_ad_des);
        adImageIv = (ImageView) view.findViewById(R.id.iv_ad_image);
        adTagIv = (ImageView) view.findViewById(R.id.iv_ad_tag);
        adPackageIcon = (ImageView) view.findViewById(R.id.iv_ad_package_icon);
        adPackageName = view.findViewById(R.id.tv_ad_package_name);
        adMore = view.findViewById(R.id.tv_ad_more);

        showAd();

        // The dialog's own display is reported once per init with the page name and dialogName.
        AnalyticsTracker.trackBuyProductDialog(pageName, dialogName);
    }

    /**
     * 根据签到状态 获取今日位置
     */
    private int getTodayPosition() {
        // Returns a zero-based index into the sign list. If today is already signed, signDays
        // includes today, so today sits at signDays - 1; otherwise today is the next unsigned
        // slot. Example: signDays 3 signed today gives 2, and signDays 2 not yet signed also gives
        // 2.
        if (mSignStateInfo.isSignToday()) {
            return mSignStateInfo.getSignDays() - 1;
        }

        return mSignStateInfo.getSignDays();
    }

    private boolean isSigned(int pos) {
        // A zero-based position counts as signed when it is below signDays; with 3 sign days,
        // positions 0 to 2 are signed.
        return pos < mSignStateInfo.getSignDays();
    }

    private boolean isVideoAdToday() {
        if (mSignStateInfo == null || mSignStateInfo.getSignList() == null) {
            return false;
        }

        // Looks up today's item by getTodayPosition; state 1 makes this return true, any other
        // state or a null item false.
        SignStateData.SignItem signItem = mSignStateInfo.getSignList().get(getTodayPosition());

        if (signItem != null) {
            return signItem.getState() == 1;
        }

        return false;
    }

    /**
     * One helper per dialog; handleCountdown restarts it and onDestroy cancels it.
     */
    private CountdownHelper mCountDownHelper = new CountdownHelper();

    private void handleCountdown() {
        // Cancelling first keeps a repeated call from leaving an older timer running alongside the
        // new one.
        mCountDownHelper.cancel();
        // Seconds are widened to long before multiplying by 1000, so large values cannot overflow
        // int; 3,600 seconds becomes 3,600,000 ms.
        mCountDownHelper.start(((long) mSignStateInfo.getNextSignSeconds()) * 1000, new CountdownHelper.CountdownListener() {

            @Override
            public void onTick2(int day, int hour, int minute, int second) {
                // Only minutes and seconds are shown; the day and hour values of each tick are
                // ignored, and each part goes through MoneyUtil.format with 2 as its second
                // argument.
                tv_sign_tips.setText("下次领取奖励倒计时 " + MoneyUtil.format(minute, 2) + ":" + MoneyUtil.format(second, 2));
            }

            @Override
            public void onFinish2() {
                // When time runs out the dialog closes itself and the caller is told through
                // onCountdownFinished.
                dismiss();
                if (mOnButtonListener != null) {
                    mOnButtonListener.onCountdownFinished();
                }
            }
        });
    }

    /**
     * Values for the type passed to show; init checks each, and any other value leaves buttons and
     * tips as the layout defines them.
     */
    public interface SignType {
        /**
         * 高级签到
         */
        int TYPE_ADVANCED = 0;
        /**
         * 倒计时
         */
        int TYPE_COUNTDOWN = 1;
        /**
         * 签到次数用完
         */
        int TYPE_USED_UP = 2;
    }

    /**
     * Callbacks to the caller; every click handler dismisses before calling, and all calls are
     * skipped when no listener was set.
     */
    public interface OnSignButtonListener {
        /**
         * 倒计时结束
         */
        void onCountdownFinished();

        /**
         * 签到（领红包，现金）
         */
        void onPositiveClick();

        /**
         * 关闭
         */
        void onNegativeClick();

        /**
         * 普通签到
         */
        void onNormalSignClick();

    }

    /**
     * Created in showAd and destroyed in onDestroy.
     */
    private AdWorker mAdWorker;
    /**
     * Ad position id passed to AdWorker and to each ad tracking call.
     */
    private String id;
    /**
     * Dialog id sent with every analytics call from this dialog.
     */
    private int dialogName = 69;

    //广告
    private ViewGroup mAd;
    private TextView adMore;
    private ImageView adPackageIcon;
    private TextView adPackageName;

    /**
     * 加载并展示广告
     */
    private void showAd() {
        if (getActivity() == null) {
            return;
        }

        // This dialog always requests the same fixed ad position.
        id = "767";

        AdContainer adContainer = new AdContainer();
        adContainer.setContainer(mAd);
        // mAdWorker is assigned before load() is called, so the loaded callback can read its
        // native ad data through the field.
        mAdWorker = new AdWorker(getActivity(), id, adContainer, new AdEventListener() {
            @Override
            public void onAdLoaded() {
                super.onAdLoaded();

                // Fills the ad views from the loaded data, then reports a successful load.
                showAd(mAdWorker.getNativeAdData());
                trackCSAppSceneAdResult(true);
            }

            @Override
            public void onAdFailed(String message) {
                super.onAdFailed(message);

                // A failed load leaves the ad container as the layout set it and reports the
                // failure.
                trackCSAppSceneAdResult(false);
            }

            @Override
            public void onAdShowed() {
                super.onAdShowed();

                trackCSAppExposure();
            }

            @Override
            public void onAdClicked() {
                // Ad clicks are tracked twice: as a banner click and as a click on this dialog
                // with its own source text.
                trackCSAppExposureClick();
                trackCSAppDialogClick("查看详情");
            }
        });
        mAdWorker.load();
    }

    /**
     * 显示广告
     */
    private void showAd(final NativeAd<?> data) {
        // The load callback can arrive after the screen has closed, so views are filled only while
        // the activity is alive and data exists.
        if (getActivity() == null || getActivity().isFinishing() || getActivity().isDestroyed()) {
            return;
        }

        if (data == null) {
            return;
        }

        mAd.setVisibility(View.VISIBLE);
        adTitleTv.setText(data.getTitle());
        adTagIv.setImageResource(data.getTagResId());
        List<?> imgUrlList = data.getImageUrlList();
        // Only the first URL is used, and the cast expects the list to hold strings.
        if (imgUrlList != null && !imgUrlList.isEmpty()) {
            String url = (String) imgUrlList.get(0);
            ImageLoaderManager.getInstance().getDefaultLoader().displayUrl(adImageIv, url, getContext());
        }

        ImageLoaderManager.getInstance().getDefaultLoader().displayUrl(adPackageIcon, data.getIconUrl(), getContext());
        adPackageName.setText(data.getAppName());
        adMore.setText(data.getButtonText());
        // registerView runs last, after every ad view is filled, with the container passed for
        // both arguments.
        data.registerView(mAd, mAd);
    }

    /**
     * 场景广告展示结果上报
     *
     * @param isSuccess 是否成功
     */
    private void trackCSAppSceneAdResult(boolean isSuccess) {
        // Maps the outcome to 1 for loaded and 0 for failed.
        AnalyticsTracker.trackSceneAdResult(dialogName, adName, null, id, isSuccess ? 1 : 0);
    }

    /**
     * 上报广告曝光点击
     */
    private void trackCSAppExposureClick() {
        AnalyticsTracker.trackBannerExposureClick(adName, 2, 0, id, dialogName, "");
    }

    /**
     * 上报广告曝光
     */
    private void trackCSAppExposure() {
        AnalyticsTracker.trackBannerExposure(adName, 2, 0, id, dialogName, "");
    }

    /**
     * 弹窗点击
     */
    private void trackCSAppDialogClick(String source) {
        AnalyticsTracker.trackDialogClick(pageName, dialogName, source);
    }
}
