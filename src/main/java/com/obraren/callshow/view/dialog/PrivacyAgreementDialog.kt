/*
 * Shows a non-cancellable dialog with a line of text whose two links open the user agreement
 * screen and the privacy policy screen. init builds that text from HTML, then rebuilds it so each
 * link is carried by a LinkSpan instead of the stock URLSpan. A tap on a LinkSpan reads its href
 * value, navigates with the dialog's activity and records an analytics click.
 */
package com.obraren.callshow.view.dialog

import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.text.Html
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.URLSpan
import android.view.View
import android.widget.TextView
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented
import com.obraren.callshow.R
import com.obraren.callshow.base.dialog.BaseDialog
import com.obraren.callshow.base.util.DensityUtils
import com.obraren.callshow.util.AnalyticsTracker
import com.obraren.callshow.util.AppNavigator
import java.lang.ref.WeakReference

/**
 * 用户隐私政策弹窗
 */

open class PrivacyAgreementDialog(val activity: Activity) : BaseDialog(activity) {

    private var tvPrivacyAgreement: TextView? = null

    override fun getDialogWidth(): Int {
        return DensityUtils.dp2px(activity, 305)
    }

    override fun getLayout(): Int {
        return R.layout.dialog_privacy_agreement
    }

    override fun init(view: View) {
        // Neither a touch outside the dialog nor the back key closes it.
        setCanceledOnTouchOutside(false)
        setCancelable(false)
        tvPrivacyAgreement = view.findViewById(R.id.tv_privacy_agreement)
        //显示HTML内容
        tvPrivacyAgreement?.run {
            val strBuilder = StringBuilder()
            strBuilder.append("<font color=\"#333333\">点击阅读</font>")
                .append("<a style=\"text-decoration:none;\" href='user_protocol'>" + "<font color=\"#D038D8\">用户协议</font>" + "</a>")
                .append("<font color=\"#333333\">与</font>")
                .append("<a style=\"text-decoration:none;\" href='privacy'>" + "<font color=\"#D038D8\">隐私政策</font>" + "</a>")

            text = Html.fromHtml(strBuilder.toString())
            highlightColor = Color.TRANSPARENT
            // Setting the movement method makes the links respond to taps and keeps the stored
            // text in Spannable form, which the cast below relies on.
            movementMethod = LinkMovementMethod.getInstance()
            val text1 = text
            val n = text.length
            val spannable = text as Spannable
            //先获取所有的url
            val urls = spannable.getSpans(0, n, URLSpan::class.java)
            //清楚所有的样式
            val style = SpannableStringBuilder(text1)
            // clearSpans also drops the font colour spans, so link colour and underline come only
            // from LinkSpan.updateDrawState, and the other words take the TextView's own colour.
            style.clearSpans()
            //重新设置样式
            for (url in urls) {
                // The href value, user_protocol or privacy, becomes the LinkSpan key. Start and
                // end are read from the original spannable because the copy has the same character
                // offsets.
                val myURLSpan = LinkSpan(url.url, activity)
                style.setSpan(myURLSpan, spannable.getSpanStart(url), spannable.getSpanEnd(url), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            }
            text = style
        }
    }


    private class LinkSpan(private val url: String, mContext: Context) : ClickableSpan() {
        /**
         * The context is held weakly so that a span left in the text view does not keep the
         * activity reachable; once it is cleared, a tap only records the click.
         */
        private val contextRef: WeakReference<Context> = WeakReference(mContext)

        @SensorsDataInstrumented
        override fun onClick(widget: View) {
            val context = contextRef.get()
            if (context == null) {
                SensorsDataAutoTrackHelper.trackViewOnClick(widget)
                return
            }
            // Any other href value falls through without navigation but is still tracked below.
            when (url) {

                "user_protocol" -> {
                    AppNavigator.openServiceList(context)
                    AnalyticsTracker.trackDialogClick("启动页", 21, "用户协议")
                }
                "privacy" -> {
                    AppNavigator.openPrivacyPolicy(context)
                    AnalyticsTracker.trackDialogClick("启动页", 21, "隐私政策")
                }
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(widget)
        }

        override fun updateDrawState(ds: TextPaint) {
            ds.run {
                isUnderlineText = true
                color = Color.parseColor("#D038D8")
            }
        }
    }
}
