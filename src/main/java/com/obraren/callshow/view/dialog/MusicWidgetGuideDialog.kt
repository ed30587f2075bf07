/*
 * A fixed-width guide dialog whose init turns an HTML snippet into styled text, then replaces each
 * parsed URLSpan with a custom clickable span over the same range. The click span holds its
 * context weakly. When the context is still alive and the span's URL is "FAQ", a click opens the
 * help page, hides the dialog and logs a dialog click. Every click is also reported to the Sensors
 * auto-track helper.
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

class MusicWidgetGuideDialog(private val activity: Activity) : BaseDialog(activity) {

    override fun getDialogWidth(): Int {
        // Width is fixed at 319 dp, converted to pixels for the current screen density.
        return DensityUtils.dp2px(context, 319)
    }

    override fun init(view: View) {
        setCanceledOnTouchOutside(false)

        val tvContent3 = view.findViewById<TextView>(R.id.tv_dialog_content_3)
        tvContent3?.apply {
            text = Html.fromHtml(
                "<font color=\"#737373\">添加不成功？请移步到</font>"
                        + "<a style=\"text-decoration:none;\" href='FAQ'><font color=\"#F77241\">常见问题</font></a>"
                        + "<font color=\"#737373\">查看</font>"
            )
            // A transparent highlight hides the press flash on the link. LinkMovementMethod is
            // what delivers taps to ClickableSpan.onClick; without it the replacement spans below
            // would never fire.
            highlightColor = android.graphics.Color.TRANSPARENT
            movementMethod = LinkMovementMethod.getInstance()
            val end = this.text.length
            val spannable = this.text as Spannable
            // These are the URLSpans built from the anchor tags. The single anchor above yields
            // one span, whose url is its href value.
            val urlSpans = spannable.getSpans(0, end, URLSpan::class.java)
            val s = SpannableStringBuilder(this.text)
            // The copy keeps the characters but drops every span, including the font colors. After
            // this, only UrlClickSpan.updateDrawState colors anything, and the rest of the text
            // uses the TextView's own color.
            s.clearSpans()
            for (urlSpan in urlSpans) {
                val urlClickSpan =
                    UrlClickSpan(urlSpan.url, activity)
                // The positions come from the original text, and they match in the copy because
                // both hold the same characters.
                s.setSpan(
                    urlClickSpan,
                    spannable.getSpanStart(urlSpan),
                    spannable.getSpanEnd(urlSpan),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                )
            }
            this.text = s
        }
    }

    override fun getLayout(): Int {
        return R.layout.dialog_music_widget_guide
    }

    /**
     * This is an inner class so that onClick can call the enclosing dialog's hideDialog.
     */
    private inner class UrlClickSpan(clickString: String, mContext: Context) : ClickableSpan() {
        private val contextRef: WeakReference<Context>
        private val clickString: String

        init {
            this.clickString = clickString
            this.contextRef = WeakReference<Context>(mContext)
        }

        /**
         * The link range is drawn underlined in a fixed color, no matter what color the TextView
         * uses.
         */
        override fun updateDrawState(ds: TextPaint) {
            ds.isUnderlineText = true
            ds.color = Color.parseColor("#F77241")
        }

        @SensorsDataInstrumented
        override fun onClick(widget: View) {
            // If the context has been collected, navigation is skipped but the click is still
            // reported.
            if (contextRef.get() == null) {
                SensorsDataAutoTrackHelper.trackViewOnClick(widget)
                return
            }
            // Only the "FAQ" href acts; any other URL is just reported. The dialog is hidden after
            // navigation is started.
            if (clickString == "FAQ") {
                //跳转FAQ页面
                AppNavigator.openHelpPage(contextRef.get())
                hideDialog()
                AnalyticsTracker.trackDialogClick("任务中心", 85, "常见问题")
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(widget)
        }
    }
}
