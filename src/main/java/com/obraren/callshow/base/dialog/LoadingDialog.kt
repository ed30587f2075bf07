/*
 * Shows a loading indicator dialog sized to its content, optionally with a background behind the
 * indicator and a custom title, and hides the indicator whenever the dialog is dismissed.
 */
package com.obraren.callshow.base.dialog

import android.app.Activity
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.obraren.callshow.base.R
import com.obraren.callshow.base.view.LoadingView

/**
 * 加载弹窗
 */
class LoadingDialog(activity: Activity, private val loadingText: String?, private val showBackground: Boolean) :
    BaseDialog(activity) {
    private var mLoadingView: LoadingView? = null

    override fun getLayout(): Int = R.layout.dialog_loading

    override fun init(view: View) {
        val dialogWindow = window
        // Set here because init runs after setWindowSize; 0.2 gives a light dim behind the dialog.
        dialogWindow!!.setDimAmount(0.2f)
        mLoadingView = view.findViewById(R.id.loading_view)
        if (showBackground && mLoadingView != null) {
            mLoadingView!!.setBackgroundResource(R.drawable.loading_bg)
        }
        mLoadingView?.show()
        val tvTitle = view.findViewById<TextView>(R.id.dialog_video_loading_title)
        // A null or empty loadingText keeps whatever title the layout defines.
        if (tvTitle != null && !TextUtils.isEmpty(loadingText)) {
            tvTitle.text = loadingText
        }
    }

    /**
     * hideDialog and the button auto dismiss both end here, pairing hide() with the a() call in init.
     */
    override fun dismiss() {
        super.dismiss()
        mLoadingView?.hide()
    }

    /**
     * Overrides the base full-width default, so the dialog only wraps the indicator and title.
     */
    override fun getDialogWidth(): Int = ViewGroup.LayoutParams.WRAP_CONTENT

    override fun getDialogHeight(): Int = ViewGroup.LayoutParams.WRAP_CONTENT
}
