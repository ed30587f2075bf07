/*
 * Shows a bottom share sheet for one theme with WeChat, QQ, copy-link and cancel buttons, all
 * routed to this dialog's onClick. init obtains the share API and binds the buttons, and the API
 * is released when the window detaches. The two share channels first check that the theme has a
 * share URL, an image URL and a title, then hand those, with a fixed message, to ShareUtil.
 * Copy-link puts a text with the title and URL on the clipboard without that check. Each handled
 * button records an analytics click under the page title passed in and closes the dialog.
 */
package com.obraren.callshow.view.dialog

import android.app.Activity
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.widget.TextView
import android.widget.Toast
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented
import com.umeng.socialize.UMShareAPI
import com.umeng.socialize.UMShareListener
import com.umeng.socialize.bean.SHARE_MEDIA
import com.obraren.callshow.R
import com.obraren.callshow.base.bean.ThemeData
import com.obraren.callshow.base.dialog.BaseDialog
import com.obraren.callshow.util.AnalyticsTracker
import com.obraren.callshow.util.ShareUtil

/**
 * @description：分享主题
 */

open class ShareThemeDialog(
    private val activity: Activity,
    private val themeData: ThemeData,
    private val pageTitle: String
) : BaseDialog(activity), View.OnClickListener {

    private var mUMShareAPI: UMShareAPI? = null
    /**
     * Every share call gets this listener; its callbacks do nothing, so share results, errors and
     * cancellations are not acted on.
     */
    private val mUMShareListener: UMShareListener = ShareListener()

    private var tvShareWechat: TextView? = null
    private var tvShareQQ: TextView? = null
    private var tvCopyLink: TextView? = null
    private var tvCancel: TextView? = null

    override fun getDialogAnimation(): Int {
        return R.style.ShareDialogStyle
    }

    override fun getDialogGravity(): Int {
        return Gravity.BOTTOM
    }

    override fun getLayout(): Int {
        return R.layout.dialog_share_theme
    }

    override fun init(view: View) {
        // The share API is obtained here for this dialog and released in onDetachedFromWindow.
        mUMShareAPI = UMShareAPI.get(activity)

        tvShareWechat = findViewById(R.id.tv_wechat)
        tvShareQQ = findViewById(R.id.tv_qq)
        tvCopyLink = findViewById(R.id.tv_link)
        tvCancel = findViewById(R.id.tv_cancel)


        // All four buttons share one listener, this dialog, which tells them apart by view id.
        tvShareWechat?.setOnClickListener(this)
        tvShareQQ?.setOnClickListener(this)
        tvCopyLink?.setOnClickListener(this)
        tvCancel?.setOnClickListener(this)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        mUMShareAPI?.release()
    }

    private class ShareListener : UMShareListener {

        override fun onStart(share_media: SHARE_MEDIA) {
            //分享开始的回调
        }

        override fun onResult(platform: SHARE_MEDIA) {
            //分享完成
        }

        override fun onError(platform: SHARE_MEDIA, t: Throwable) {
            //分享出错
        }

        override fun onCancel(platform: SHARE_MEDIA) {
            //分享取消
        }

    }

    /**
     * 分享内容
     */
    private fun getShareContent(): String {
        return "我在" + activity.getString(R.string.app_name) + "看到这个视频太棒了，免费送给你设置！"
    }

    /**
     * 分享链接
     */
    private fun getLinkContent(): String {
        // Example: title Ocean and URL u give a text with #Ocean followed later by the link u;
        // both values are inserted as they are, even when empty.
        return "" +
                "#设置专属来电秀# #${themeData.title} 送你免费专属来电视频，点击此链接设置>>${themeData.shareUrl} 我已经设置了，你还等什么"
    }

    private fun checkShareInfo(): Boolean {
        // A share needs all three fields; if any is null or empty, the user sees a failure toast
        // and nothing is shared, tracked or closed.
        if (TextUtils.isEmpty(themeData.shareUrl)
            || TextUtils.isEmpty(themeData.imageUrl)
            || TextUtils.isEmpty(themeData.title)
        ) {
            Toast.makeText(activity, "分享失败，请重试", Toast.LENGTH_SHORT).show()
            return false
        }

        return true
    }


    /**
     * 点击事件
     */
    @SensorsDataInstrumented
    override fun onClick(v: View?) {
        when (v?.id) {
            //微信分享
            R.id.tv_wechat -> {
                if (checkShareInfo()) {
                    // If the share API is null, the share is skipped, yet the click is still
                    // tracked and the dialog closed.
                    mUMShareAPI?.let {
                        ShareUtil.share(
                            activity, it, SHARE_MEDIA.WEIXIN,
                            themeData.shareUrl,
                            themeData.title,
                            themeData.imageUrl,
                            getShareContent(),
                            mUMShareListener
                        )
                    }
                    // The last argument marks the channel: 1 for WeChat, 2 for QQ, 3 for a copied
                    // link.
                    AnalyticsTracker.trackShareClick(themeData.id, themeData.title, 1, 1)
                    AnalyticsTracker.trackDialogClick(pageTitle, 25, "微信")
                    hideDialog()
                }

            }
            //QQ好友
            R.id.tv_qq -> {
                if (checkShareInfo()) {
                    mUMShareAPI?.let {
                        ShareUtil.share(
                            activity, it, SHARE_MEDIA.QQ,
                            themeData.shareUrl,
                            themeData.title,
                            themeData.imageUrl,
                            getShareContent(),
                            mUMShareListener
                        )
                    }
                    AnalyticsTracker.trackShareClick(themeData.id, themeData.title, 1, 2)
                    AnalyticsTracker.trackDialogClick(pageTitle, 25, "QQ")
                    hideDialog()
                }
            }
            //复制链接
            R.id.tv_link -> {
                // Copying does not go through checkShareInfo, so the link text is built even when
                // the title or URL is empty.
                val clipboard =
                    activity.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                // Creates a new text clip to put on the clipboard
                val clip =
                    ClipData.newPlainText(activity.getString(R.string.app_name), getLinkContent())
                // Set the clipboard's primary clip.
                clipboard.setPrimaryClip(clip)
                Toast.makeText(activity, "已复制到剪贴板，去分享吧", Toast.LENGTH_SHORT).show()
                AnalyticsTracker.trackShareClick(themeData.id, themeData.title, 1, 3)
                AnalyticsTracker.trackDialogClick(pageTitle, 25, "复制链接")
                hideDialog()
            }
            //取消分享
            R.id.tv_cancel -> {
                // Cancel closes the dialog first and then tracks; unlike the other buttons, it
                // records no share click.
                hideDialog()
                AnalyticsTracker.trackDialogClick(pageTitle, 25, "取消")
            }
        }
        // Runs for every click, including ids other than the four buttons and a null view.
        SensorsDataAutoTrackHelper.trackViewOnClick(v)
    }
}
