/*
 * Runs a three-page guide dialog driven by the integer mStep. init binds the views and calls
 * updateStep, which hides every reward panel, fills in the panel for the current step from
 * mParamData, loads a flow ad into the frame and marks the matching dot. The confirm button moves
 * forward: on page one it posts a sign-in request and moves to page two only when the response is
 * present, page two goes straight to page three, and any later page dismisses the dialog and
 * switches tab. The double button loads a second ad and, once that ad closes, animates the reward
 * and posts the sign-in again. onStop destroys both ad workers.
 */
package com.obraren.callshow.dialog

import android.animation.ValueAnimator
import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.text.Html
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.URLSpan
import android.util.Log
import android.view.View
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import com.annimon.stream.function.Consumer
import com.annimon.stream.Optional
import com.obraren.callshow.R
import com.obraren.callshow.base.base.BaseModel
import com.obraren.callshow.base.dialog.BaseDialog
import com.obraren.callshow.base.util.DensityUtils
import com.obraren.callshow.util.AnalyticsTracker
import com.obraren.callshow.util.AppNavigator
import com.obraren.callshow.util.RequestUtil
import com.obraren.sceneadsdk.ad.listener.AdEventListener
import com.obraren.sceneadsdk.core.AdContainer
import com.obraren.sceneadsdk.core.AdWorker
import com.obraren.sceneadsdk.event.SceneTabUtil

import java.lang.ref.WeakReference

import org.json.JSONObject

/**
 * Takes the host activity, used as the context for ads, toasts and runOnUiThread, and optional
 * parameters; with null parameters the first updateStep dismisses the dialog.
 */
class SceneSdkGuideDialog(
    private val mActivity: Activity,
    private val mParamData: JSONObject?
) : BaseDialog(mActivity), View.OnClickListener {

    /**
     * Current page, from 1 to 3; only onClick and onSignInResponse change it, and each change is
     * followed by updateStep.
     */
    private var mStep = 1

    private var ivStepNum: ImageView? = null
    private var tvTips: TextView? = null
    private var rlRewardStep1: RelativeLayout? = null
    private var tvRewardStep1: TextView? = null
    private var tvRewardStep1ExchangeMoney: TextView? = null
    private var rlRewardStep2: RelativeLayout? = null
    private var tvRewardStep2: TextView? = null
    private var ivRewardStep2ClickDouble: ImageView? = null
    private var rlRewardStep3: RelativeLayout? = null
    private var flAdLayout: FrameLayout? = null
    private var tvPrivacyAgreement: TextView? = null
    private var btnConfirm: Button? = null
    private var ivClose: ImageView? = null

    private var ivDotStep1: ImageView? = null
    private var ivDotStep2: ImageView? = null
    private var ivDotStep3: ImageView? = null

    /**
     * Worker for the flow ad shown in flAdLayout; each updateStep assigns a new one.
     */
    private var mAdWorker: AdWorker? = null
    /**
     * Worker for the doubling ad; the previous one is destroyed before a new one is created.
     */
    private var mClickDoubleAdWorker: AdWorker? = null

    /**
     * 305 dp converted to pixels for this activity's screen density.
     */
    override fun getDialogWidth(): Int {
        return DensityUtils.dp2px(mActivity, 305)
    }

    override fun getDialogHeight(): Int {
        return DensityUtils.dp2px(mActivity, 520)
    }

    override fun getLayout() = R.layout.dialog_scene_sdk_guide

    override fun init(view: View) {
        ivStepNum = view.findViewById(R.id.iv_step_num)
        tvTips = view.findViewById(R.id.tv_tips)
        rlRewardStep1 = view.findViewById(R.id.rl_reward_step_1)
        tvRewardStep1 = view.findViewById(R.id.tv_reward_step_1)
        tvRewardStep1ExchangeMoney = view.findViewById(R.id.tv_reward_step_1_exchange_money)
        rlRewardStep2 = view.findViewById(R.id.rl_reward_step_2)
        tvRewardStep2 = view.findViewById(R.id.tv_reward_step_2)
        ivRewardStep2ClickDouble = view.findViewById(R.id.iv_reward_step_2_double)
        rlRewardStep3 = view.findViewById(R.id.rl_reward_step_3)
        flAdLayout = view.findViewById(R.id.fl_ad_container)
        tvPrivacyAgreement = view.findViewById<TextView>(R.id.tv_privacy_agreement)
        btnConfirm = view.findViewById<Button>(R.id.btn_confirm)
        ivDotStep1 = view.findViewById(R.id.iv_dot_step_1)
        ivDotStep2 = view.findViewById(R.id.iv_dot_step_2)
        ivDotStep3 = view.findViewById(R.id.iv_dot_step_3)
        ivClose = view.findViewById(R.id.close_btn)

        // All three clickable views share onClick, which tells them apart by view id.
        ivClose!!.setOnClickListener(this)
        ivRewardStep2ClickDouble!!.setOnClickListener(this)
        btnConfirm!!.setOnClickListener(this)

        // With both turned off, the back key and outside touches leave the dialog open. It closes
        // through the close button, the last page's confirm, or missing parameters.
        setCancelable(false)
        setCanceledOnTouchOutside(false)

        setupPrivacyAgreement()
        updateStep()
    }

    /**
     * Builds the agreement line from HTML in which each href is a plain key, not a web address.
     * Each resulting URLSpan is then swapped for a ClickableUrlSpan over the same character range,
     * so a tap opens an in-app page instead of starting a URL intent.
     */
    private fun setupPrivacyAgreement() {
        this.tvPrivacyAgreement?.run {
            var text = "<font color=\"#707070\">继续即表示同意</font>"
            text += "<a style=\"text-decoration:none;\" href='user_protocol'><font color=\"#B644F2\">《用户协议》</font></a>"
            text += "<font color=\"#707070\"> </font>"
            text += "<a style=\"text-decoration:none;\" href='privacy'><font color=\"#B644F2\">《隐私政策》</font></a>"
            text += "<font color=\"#707070\">及</font>"
            text += "<a style=\"text-decoration:none;\" href='withdrawal_rules'><font color=\"#B644F2\">《提现规则》</font></a>"

            setText(Html.fromHtml(text))
            // A transparent highlight stops a pressed link from showing a background box.
            highlightColor = Color.TRANSPARENT
            // LinkMovementMethod lets taps reach the spans; the Spannable cast below relies on the
            // text being spannable by this point.
            movementMethod = LinkMovementMethod.getInstance()
            val spanned = this.text
            val end = spanned.length
            val current = this.text
            val spanned1 = current as Spannable
            val spans = spanned1.getSpans(0, end, URLSpan::class.java)
            // Replace the HTML link spans with clickable spans that open the matching page
            val clearedSpanSpanned = SpannableStringBuilder(spanned)
            // clearSpans drops every span from the copy, the font colours included, so afterwards
            // only the link ranges are styled, through ClickableUrlSpan.updateDrawState. Start and
            // end are read from the original text, whose characters match the copy, so the indices
            // carry over.
            clearedSpanSpanned.clearSpans()
            for (urlSpan in spans) {
                val spanString = urlSpan.url
                clearedSpanSpanned.setSpan(
                    ClickableUrlSpan(
                        spanString,
                        this@SceneSdkGuideDialog.mActivity
                    ), spanned1.getSpanStart(urlSpan), spanned1.getSpanEnd(urlSpan),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                )
            }
            this.text = clearedSpanSpanned
        }
    }


    private fun updateStep() {
        // Without parameters there is nothing to show, so the dialog closes before any view is
        // touched.
        if (mParamData == null) {
            dismiss()
            return
        }

        // Every panel is cleared and hidden first, so only the current page's panel is visible
        // after the when, whatever page was shown before.
        rlRewardStep1!!.clearAnimation()
        rlRewardStep2!!.clearAnimation()
        rlRewardStep3!!.clearAnimation()

        rlRewardStep1!!.visibility = View.GONE
        rlRewardStep2!!.visibility = View.GONE
        rlRewardStep3!!.visibility = View.GONE

        when (mStep) {
            1 -> {
                // Missing keys fall back to defaults; with no keys at all the panel reads +3888
                // together with the default tip.
                val tips = mParamData.optString("tips", "获得新人奖励")
                val reward = mParamData.optInt("reward", 3888)
                val rewardTip = mParamData.optString("rewardTip", "约0.39元")

                ivStepNum!!.setImageResource(R.mipmap.ic_scene_sdk_guide_step_1)
                tvTips!!.text = tips
                tvRewardStep1!!.text = "+$reward"
                tvRewardStep1ExchangeMoney!!.text = rewardTip
                rlRewardStep1!!.clearAnimation()
                rlRewardStep1!!.visibility = View.VISIBLE
                btnConfirm!!.text = "下一步"

                AnalyticsTracker.trackBuyProductDialog("赚现金", 8)
            }
            2 -> {
                rlRewardStep2!!.clearAnimation()
                rlRewardStep2!!.visibility = View.VISIBLE
                ivStepNum!!.setImageResource(R.mipmap.ic_scene_sdk_guide_step_2)
                tvTips!!.text = "获得首次签到奖励"
                btnConfirm!!.text = "下一步"

                AnalyticsTracker.trackBuyProductDialog("赚现金", 9)
            }
            3 -> {
                rlRewardStep3!!.clearAnimation()
                rlRewardStep3!!.visibility = View.VISIBLE
                rlRewardStep3!!.requestLayout()
                ivStepNum!!.setImageResource(R.mipmap.ic_scene_sdk_guide_step_3)
                tvTips!!.text = "明天再签到即可获得"
                btnConfirm!!.text = "好的"

                AnalyticsTracker.trackBuyProductDialog("赚现金", 10)
            }
        }

        // Every page rebuilds the flow ad from the same flowPosition key; a missing key passes an
        // empty position on as is.
        val adPosition = mParamData.optString("flowPosition", "")
        this.setupAd(adPosition)
        updateBottomDot()
    }

    /**
     * Resets all three dots, then selects one; any step other than 1 or 2 selects the third dot.
     */
    private fun updateBottomDot() {
        ivDotStep1!!.setImageResource(R.drawable.ic_scene_sdk_guide_dot_normal)
        ivDotStep2!!.setImageResource(R.drawable.ic_scene_sdk_guide_dot_normal)
        ivDotStep3!!.setImageResource(R.drawable.ic_scene_sdk_guide_dot_normal)

        if (mStep == 1) {
            ivDotStep1!!.setImageResource(R.drawable.ic_scene_sdk_guide_dot_selected)
        } else if (mStep == 2) {
            ivDotStep2!!.setImageResource(R.drawable.ic_scene_sdk_guide_dot_selected)
        } else {
            ivDotStep3!!.setImageResource(R.drawable.ic_scene_sdk_guide_dot_selected)
        }
    }

    /**
     * worker is declared before the constructor call so the listener can refer to it, and the
     * assignment is done by the time onAdLoaded fires. The frame is emptied before show so the new
     * ad does not stack on an earlier one.
     */
    private fun setupAd(adPosition: String) {
        val adContainer = AdContainer()
        adContainer.setContainer(flAdLayout)
        var worker: AdWorker? = null
        worker = AdWorker(mActivity, adPosition, adContainer, object : AdEventListener() {
            override fun onAdLoaded() {
                flAdLayout!!.removeAllViews()
                worker!!.show()
            }
        })
        mAdWorker = worker
        mAdWorker!!.load()
    }

    /**
     * Loads the ad at position 205 with a null container view, so it is not placed in flAdLayout.
     */
    private fun showClickDoubleAd() {
        val adContainer = AdContainer()
        adContainer.setContainer(null)
        // Any earlier doubling worker is destroyed first, so repeated taps keep only one alive.
        mClickDoubleAdWorker?.destroy()
        mClickDoubleAdWorker = AdWorker(mActivity, "205", adContainer, object : AdEventListener() {
            override fun onAdLoaded() {
                mClickDoubleAdWorker!!.show()
            }

            override fun onAdClosed() {
                // After the ad closes, the double button is hidden and the step-two number counts
                // from +500 to +1000 over 1000 ms, reaching about +750 half way. The sign-in
                // request is then posted.
                ivRewardStep2ClickDouble!!.visibility = View.INVISIBLE
                val valueAnimator = ValueAnimator.ofInt(500, 1000)
                valueAnimator.duration = 1000
                valueAnimator.addUpdateListener {
                    val currentValue = it.animatedValue
                    tvRewardStep2!!.text = "+$currentValue"
                }
                valueAnimator.start()

                requestSignIn()
            }

            // On failure the double button stays visible, so the user can tap it again.
            override fun onAdFailed(msg: String?) {
                Log.e("aaa", "*** showClickDoubleAd onAdFailed = $msg   adPosition = 205")
                Toast.makeText(mActivity, "翻倍失败，请重试", Toast.LENGTH_SHORT).show()
            }
        })
        mClickDoubleAdWorker!!.load()

    }

    /**
     * Dialog.onStop runs on dismiss; the ad workers are destroyed here.
     */
    override fun onStop() {
        super.onStop()
        mAdWorker?.destroy()
        mAdWorker = null
        mClickDoubleAdWorker?.destroy()
        mClickDoubleAdWorker = null
    }

    /**
     * Confirm stays disabled until the response arrives, so a second tap cannot send a duplicate
     * request; onSignInResponse re-enables it whether the result is present or empty.
     */
    private fun requestSignIn() {
        btnConfirm!!.isEnabled = false
        RequestUtil.requestPost("/callshow-account/api/point/new_three_award", BaseModel::class.java, null, Consumer<Optional<BaseModel>> { t -> this@SceneSdkGuideDialog.onSignInResponse(t) })
    }

    /**
     * Called after page one's confirm and after the doubling ad closes; an empty Optional counts
     * as a failed sign-in.
     */
    private fun onSignInResponse(bean: Optional<BaseModel>) {
        if (!bean.isPresent) {
            // An empty result comes back on a worker thread, so the views are touched on the main one.
            mActivity.runOnUiThread {
                btnConfirm!!.isEnabled = true
                Toast.makeText(mActivity, "签到失败，请重试", Toast.LENGTH_SHORT).show()
            }
            return
        }
        // From page one this moves to page two. When already on page two, after the doubling ad,
        // the page is not rebuilt and only the button is re-enabled.
        if (mStep != 2) {
            mStep = 2
            updateStep()
        }
        btnConfirm!!.isEnabled = true
    }

    /**
     * Confirm acts by page: 1 waits on the sign-in response before advancing, 2 advances at once,
     * and any other value dismisses and selects tab 12.
     */
    override fun onClick(v: View) {
        if (v.id == R.id.btn_confirm) {
            when (mStep) {
                1 -> {
                    requestSignIn()
                    AnalyticsTracker.trackDialogClick("赚现金", 8, "下一步")
                }
                2 -> {
                    mStep = 3
                    updateStep()
                    AnalyticsTracker.trackDialogClick("赚现金", 9, "下一步")
                }
                else -> {
                    dismiss()
                    SceneTabUtil.selectTab(12)
                    AnalyticsTracker.trackDialogClick("赚现金", 10, "下一步")
                }
            }
        } else if (v.id == R.id.iv_reward_step_2_double) {
            showClickDoubleAd()
            AnalyticsTracker.trackDialogClick("赚现金", 9, "点击翻倍")
        } else if (v.id == R.id.close_btn) {
            dismiss()
        }
    }

    /**
     * Maps its key to an in-app page; a key with no match does nothing on tap.
     */
    private class ClickableUrlSpan(clickString: String, mContext: Context) :
        ClickableSpan() {
        private val url: String = clickString
        /**
         * Held weakly so the span, which the TextView's text keeps, does not keep the context
         * alive; once the context is cleared, taps are ignored.
         */
        private var contextRef: WeakReference<Context> = WeakReference(mContext)

        /**
         * Draws each link underlined in #B644F2, the same colour the HTML font tags used.
         */
        override fun updateDrawState(ds: TextPaint) {
            ds.isUnderlineText = true
            ds.color = Color.parseColor("#B644F2")
        }

        override fun onClick(widget: View) {
            val context = contextRef.get() ?: return
            when (url) {
                "withdrawal_rules" -> {
                    AppNavigator.openWithdrawRules(context)
                    AnalyticsTracker.trackDialogClick("赚现金", 8, "提现规则")
                }
                "privacy" -> {
                    AppNavigator.openPrivacyPolicy(context)
                    AnalyticsTracker.trackDialogClick("赚现金", 8, "隐私政策")
                }
                "user_protocol" -> {
                    AppNavigator.openServiceList(context)
                    AnalyticsTracker.trackDialogClick("赚现金", 8, "用户协议")
                }
            }
        }
    }
}
