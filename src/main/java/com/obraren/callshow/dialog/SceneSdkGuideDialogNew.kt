/*
 * Shows a dialog that cannot be cancelled. It fills a reward amount and a tip from a JSON
 * parameter object, turns three HTML agreement links into in-app click handlers, and loads a
 * native ad into its two guide layouts. Tapping the reward image loads a second ad worker, and
 * closing that ad ends the dialog; the close icon ends it directly. The JSON object supplies the
 * ad positions under flowPosition and doublePosition. Both workers are kept as fields so that
 * onStop can destroy them. A null parameter object makes init hide the dialog before any view is
 * bound or any ad is requested.
 */
package com.obraren.callshow.dialog

import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.text.Html
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.TextPaint
import android.text.TextUtils
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.URLSpan
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented
import com.obraren.callshow.R
import com.obraren.callshow.base.dialog.BaseDialog
import com.obraren.callshow.base.util.DensityUtils
import com.obraren.callshow.base.util.ToastUtil
import com.obraren.callshow.util.AppNavigator
import com.obraren.callshow.util.AnalyticsTracker
import com.obraren.outsidesdk.utils.GlideUtils
import com.obraren.sceneadsdk.ad.data.result.NativeAdData
import com.obraren.sceneadsdk.ad.listener.AdEventListener
import com.obraren.sceneadsdk.core.AdContainer
import com.obraren.sceneadsdk.core.AdWorker
import com.obraren.sceneadsdk.core.SceneAdsManager

import java.lang.ref.WeakReference

import jp.wasabeef.glide.transformations.RoundedCornersTransformation

import org.json.JSONObject

/**
 * 描述：场景sdk引导弹窗
 */
class SceneSdkGuideDialogNew(private val mActivity: Activity, private val mParamData: JSONObject?) : BaseDialog(mActivity), View.OnClickListener {

    private var ivClose: ImageView? = null
    /**
     * Worker for the native ad shown inside the guide layouts; it is set by loadAd.
     */
    private var mAdWorker: AdWorker? = null
    /**
     * Worker for the ad loaded when the reward image is tapped. A new one replaces it on each tap,
     * and onStop clears it.
     */
    private var mClickDoubleAdWorker: AdWorker? = null
    private var tvRewardCash: TextView? = null
    private var tvUserAgreement: TextView? = null
    private var tvWithdrawCash: TextView? = null
    private var ivReward: ImageView? = null
    private var clGuideTopLayout: ConstraintLayout? = null
    private var clGuideBottomLayout: ConstraintLayout? = null
    private var ivAdCover: ImageView? = null
    private var tvAdTitle: TextView? = null
    private var ivAdTag: ImageView? = null

    override fun init(view: View) {
        // A null parameter object hides the dialog at once, so no view is bound, no listener is
        // set and no ad is requested.
        if(mParamData == null){
            hideDialog()
            return
        }
        // With both turned off, the dialog is left only through the close icon or the reward ad's
        // close callback.
        setCancelable(false)
        setCanceledOnTouchOutside(false)

        clGuideTopLayout = view.findViewById(R.id.cl_scene_sdk_guide_top)
        clGuideBottomLayout = view.findViewById(R.id.cl_scene_sdk_guide_bottom)
        ivClose = view.findViewById(R.id.iv_close)
        tvRewardCash = view.findViewById(R.id.tv_reward_cash)
        // From here on the lookups use the inherited findViewById rather than the view passed in.
        tvUserAgreement = findViewById(R.id.tv_user_agreement)
        tvWithdrawCash = findViewById(R.id.tv_withdraw_cash)
        ivReward = findViewById(R.id.iv_reward)
        ivAdCover = findViewById(R.id.iv_ad_cover)
        tvAdTitle = findViewById(R.id.tv_ad_title)
        ivAdTag = findViewById(R.id.iv_ad_tag)

        ivClose?.setOnClickListener(this)
        ivReward?.setOnClickListener(this)

        // Missing keys fall back to 3888 and the default tip text; the reward number is shown as
        // plain digits.
        val newUserReward = mParamData.optInt("reward", 3888)
        val rewardTip =  mParamData.optString("rewardTip", "约0.39元")
        tvRewardCash?.text = newUserReward.toString()
        tvWithdrawCash?.text = rewardTip

        // The agreement links do not depend on the ad, and the ad request is started last.
        setupPrivacyAgreement()
        loadAd()
    }

    private fun loadAd() {
        if (mParamData == null) return
        val adContainer = AdContainer()
        adContainer.setContainer(null)
        // If the flowPosition key is absent, the position is an empty string, and that string is
        // still passed to AdWorker.
        val flowPosition = mParamData.optString("flowPosition", "")
        mAdWorker = AdWorker(mActivity, flowPosition, adContainer, object : AdEventListener() {

            override fun onAdLoaded() {
                // The layout is filled only when the ad has a title, a description and at least
                // one image URL; otherwise the method returns and the guide views stay as
                // inflated.
                val nativeAdData: NativeAdData? = mAdWorker?.nativeAdData
                if (nativeAdData == null || TextUtils.isEmpty(nativeAdData.title) || TextUtils.isEmpty(nativeAdData.description)) {
                    return
                }
                if (nativeAdData.imageUrlList == null || nativeAdData.imageUrlList.isEmpty()) {
                    return
                }
                //填充广告布局
                ivAdCover?.let {
                    // Only the first image URL is loaded, rounded on all corners with a radius of
                    // 6dp converted to pixels.
                    GlideUtils.loadCustRoundCircleImage(it.context, nativeAdData.imageUrlList[0], it, R.color.color_9e9e9e, DensityUtils.dp2px(mActivity.applicationContext, 6), 0, RoundedCornersTransformation.CornerType.ALL)
                }

                // 广告样式
                tvAdTitle?.text = nativeAdData.title
                // adTag is used as a drawable resource id; zero or a negative value leaves the tag
                // image unchanged.
                if (nativeAdData.adTag > 0) {
                    ivAdTag?.setImageResource(nativeAdData.adTag)
                }

                // Each guide layout is passed to registerView as both arguments; a layout that was
                // not found is skipped.
                clGuideTopLayout?.let {
                    nativeAdData.registerView(it, it)
                }
                clGuideBottomLayout?.let {
                    nativeAdData.registerView(it, it)
                }
            }

            override fun onAdFailed(errorMsg: String?) {}

            override fun onAdShowFailed() {}

            override fun onAdClicked() {
            }
        })
        mAdWorker?.load()
    }


    /**
     * Loads the ad behind the reward image. It is shown as soon as it loads, a load failure only
     * shows a retry toast, and closing it reports AppNewUserRewardDialog and then hides the
     * dialog.
     */
    private fun showClickDoubleAd() {
        if (mParamData == null) return
        val adContainer = AdContainer()
        adContainer.setContainer(null)
        val flowPosition = mParamData.optString("doublePosition", "")
        // The previous worker is destroyed before it is replaced, so repeated taps leave only the
        // newest worker referenced.
        mClickDoubleAdWorker?.destroy()
        mClickDoubleAdWorker = AdWorker(mActivity, flowPosition, adContainer, object : AdEventListener() {
            override fun onAdFailed(errorMsg: String?) {
                ToastUtil.showToast("领取失败，请重试")
            }

            override fun onAdLoaded() {
                mClickDoubleAdWorker?.show()
                // The reward is read again with the same default as in init, so the toast names
                // the same amount the dialog shows.
                val newUserReward = mParamData.optInt("reward", 3888)
                ToastUtil.showToast("观看完整视频，马上领取${newUserReward}现金豆")
            }

            override fun onAdClosed() {
                SceneAdsManager.reportEvent("AppNewUserRewardDialog", "")
                hideDialog()
            }
        })
        mClickDoubleAdWorker?.load()
    }

    /**
     * The guide and reward ad workers are destroyed here. Nulling them makes a later stop a no-op.
     */
    override fun onStop() {
        super.onStop()
        if (mAdWorker != null) {
            mAdWorker?.destroy()
            mAdWorker = null
        }
        mClickDoubleAdWorker?.destroy()
        mClickDoubleAdWorker = null
    }

    private fun setupPrivacyAgreement() {
        if (tvUserAgreement == null) {
            return
        }
        // Each href is a key, not a web address: user_protocol, privacy and withdrawal_rules are
        // matched in AgreementClickSpan.onClick.
        val protocolText = ("<a style=\"text-decoration:none;\" href='user_protocol'>" + "<font color=\"#ffffff\">《服务协议》</font>"
                + "</a>"
                + "<font color=\"#707070\"> </font>" +
                "<a style=\"text-decoration:none;\" href='privacy'>" + "<font color=\"#ffffff\">《隐私政策》</font>"
                + "</a>"
                + "<font color=\"#707070\">及</font>" +
                "<a style=\"text-decoration:none;\" href='withdrawal_rules'>" + "<font color=\"#ffffff\">《提现规则》</font>"
                + "</a>")

        val tv = tvUserAgreement
        tv?.text = Html.fromHtml(protocolText)
        // A zero highlight color makes the pressed-link background transparent, and
        // LinkMovementMethod is what passes taps on to the clickable spans.
        tv?.highlightColor = 0
        tv?.movementMethod = LinkMovementMethod.getInstance()
        val spanCount = tv?.text?.length ?: 0
        val tvSpan = tv?.text
        // The cast throws ClassCastException if the TextView's text is not Spannable at this
        // point.
        val spannableTv = tvSpan as Spannable
        val spans = spannableTv.getSpans(0, spanCount, URLSpan::class.java)
        // The copy is stripped of every span that fromHtml made, including the font colors. Only
        // the link ranges then get new spans, and their start and end positions are still read
        // from spannableTv.
        val tvText = SpannableStringBuilder(tv?.text)
        tvText.clearSpans()
        for (urlSpan in spans) {
            val url = urlSpan.url
            // For example, the span whose url is privacy covers 《隐私政策》 and becomes an
            // AgreementClickSpan over that same range.
            val mLinkClickSpan = AgreementClickSpan(url, mActivity)
            tvText.setSpan(mLinkClickSpan, spannableTv.getSpanStart(urlSpan), spannableTv.getSpanEnd(urlSpan),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
        tv?.text = tvText
    }

    @SensorsDataInstrumented
    override fun onClick(v: View?) {
        // Only the close icon and the reward image use this listener. The Sensors click report
        // runs after the when for any view, even a null one.
        when {
            v?.id == R.id.iv_close -> {
                hideDialog()
                AnalyticsTracker.trackDialogClick("赚现金", 24, "关闭")
            }
            v?.id == R.id.iv_reward -> {
                // The dialog stays open here; it is hidden later by the reward ad's close
                // callback.
                showClickDoubleAd()
                AnalyticsTracker.trackDialogClick("赚现金", 24, "领取奖励")
            }
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v)
    }

    private class AgreementClickSpan(private val url: String, mContext: Context) : ClickableSpan() {
        /**
         * The context is held weakly so that a span kept by the TextView does not keep the
         * activity reachable.
         */
        private val contextRef: WeakReference<Context>?

        init {
            contextRef = WeakReference(mContext)
        }

        override fun updateDrawState(ds: TextPaint) {
            // Every link is drawn white without an underline, which stands in for the colors that
            // clearSpans dropped.
            ds.isUnderlineText = false
            ds.color = Color.parseColor("#ffffff")
        }

        @SensorsDataInstrumented
        override fun onClick(widget: View) {
            val context = contextRef?.get()
            // If the context has been collected, the click is still reported but nothing is
            // opened.
            if (context == null) {
                SensorsDataAutoTrackHelper.trackViewOnClick(widget)
                return
            }
            // A url that matches no key opens nothing, but the click is still reported below.
            when (url) {
                "user_protocol" -> {
                    AppNavigator.openServiceList(context)
                    AnalyticsTracker.trackDialogClick("赚现金", 24, "用户协议")
                }
                "privacy" -> {
                    AppNavigator.openPrivacyPolicy(context)
                    AnalyticsTracker.trackDialogClick("赚现金", 24, "隐私政策")
                }
                "withdrawal_rules" -> {
                    AppNavigator.openWithdrawRules(context)
                    AnalyticsTracker.trackDialogClick("赚现金", 24, "提现规则")
                }
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(widget)
        }

    }

    /**
     * Views missing from this layout leave their fields null, and the safe calls in init and the
     * ad callback then skip them.
     */
    override fun getLayout(): Int {
        return R.layout.dialog_scene_sdk_guide_new
    }

}
