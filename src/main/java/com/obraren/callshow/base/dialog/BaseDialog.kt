/*
 * Provides an abstract dialog base that inflates a subclass layout, sizes its window from
 * overridable getters, and wires optional confirm, cancel and close buttons to caller callbacks.
 * onCreate fixes the order: inflate, setContentView, setWindowSize, init, then initDefaultClick.
 * The fluent setters store callbacks and the auto-dismiss flag in fields that the click handlers
 * read at tap time.
 */
package com.obraren.callshow.base.dialog

import android.app.Activity
import android.content.DialogInterface
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import androidx.appcompat.app.AppCompatDialog
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented
import com.obraren.callshow.base.R

/**
 * 通用对话框
 */
abstract class BaseDialog(activity: Activity) : AppCompatDialog(activity) {
    /**
     * Click callbacks are read only when a button is tapped, so they may be set or replaced before
     * or after the dialog is shown.
     */
    private var mConfirmClickListener: View.OnClickListener? = null
    private var mCancelClickListener: View.OnClickListener? = null
    private var mCloseClickListener: View.OnClickListener? = null
    /**
     * Unlike the click callbacks, this is handed to the dialog only once, in initDefaultClick
     * during the first onCreate, so setting it after the first show has no effect.
     */
    private var mDismissListener: DialogInterface.OnDismissListener? = null
    /**
     * When true, each of the three default buttons dismisses the dialog after its callback runs.
     */
    private var isAutoDismiss = true


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A layout id of 0 skips inflation, window setup, init and button wiring entirely.
        if (getLayout() != 0) {
            val view = LayoutInflater.from(context).inflate(getLayout(), null)
            setContentView(view)
            // Window attributes are applied after setContentView and before init, so a subclass
            // init runs with size, gravity and the transparent background already set.
            setWindowSize()
            init(view)
            initDefaultClick()
        }
    }

    /**
     * 设置布局文件id
     *
     * @return 布局id
     */
    abstract fun getLayout(): Int

    /**
     * 初始化布局文件相关.
     *
     * @param dialogView 主布局实例
     */
    abstract fun init(dialogView: View)

    /**
     * 设置弹窗动画
     *
     * @return 没有动画的话，返回<0的即可
     */
    open fun getDialogAnimation(): Int = 0

    /**
     * 弹窗宽度
     *
     * @return 默认-1，即充满父容器
     */
    open fun getDialogWidth(): Int = -1

    /**
     * 弹窗高度
     *
     * @return 默认-2，即自适应
     */
    open fun getDialogHeight(): Int = -2

    /**
     * 弹窗方位
     *
     * @return 默认居中位置
     */
    open fun getDialogGravity(): Int = Gravity.CENTER

    /**
     * @return 偏离y轴方向上的距离
     */
    open fun getDistanceY(): Int = 0

    /**
     * 注册确认事件回调
     */
    fun confirmClickCallback(clickListener: View.OnClickListener?): BaseDialog {
        mConfirmClickListener = clickListener
        return this
    }

    /**
     * 注册取消事件回调
     */
    fun cancelClickCallback(clickListener: View.OnClickListener?): BaseDialog {
        mCancelClickListener = clickListener
        return this
    }

    /**
     * 设置是否默认dismiss 弹窗
     */
    fun setAutoDissmiss(value: Boolean): BaseDialog {
        isAutoDismiss = value
        return this
    }

    fun closeBtnCallback(clickListener: View.OnClickListener?): BaseDialog {
        mCloseClickListener = clickListener
        return this
    }

    /**
     * 消失监听等
     */
    fun dismissCallback(listener: DialogInterface.OnDismissListener?): BaseDialog {
        mDismissListener = listener
        return this
    }

    /**
     * 设置通用的按钮回调事件点击事件效果
     */
    private fun initDefaultClick() {
        var btn: View?
        btn = findViewById(R.id.btn_dialog_confirm)
        if (btn != null) {
            btn.setOnClickListener(object : View.OnClickListener {
                @SensorsDataInstrumented
                override fun onClick(v: View) {
                    if (mConfirmClickListener != null) {
                        mConfirmClickListener!!.onClick(v)
                    }
                    // The caller's callback runs first and sees the dialog still showing; with
                    // auto-dismiss off, the dialog stays open unless the callback closes it.
                    if (isAutoDismiss) hideDialog()
                    SensorsDataAutoTrackHelper.trackViewOnClick(v)
                }
            })
        }
        btn = findViewById(R.id.btn_dialog_cancel)
        if (btn != null) {
            btn.setOnClickListener(object : View.OnClickListener {
                @SensorsDataInstrumented
                override fun onClick(v: View) {
                    if (mCancelClickListener != null) {
                        mCancelClickListener!!.onClick(v)
                    }
                    if (isAutoDismiss) hideDialog()
                    SensorsDataAutoTrackHelper.trackViewOnClick(v)
                }
            })
        }
        btn = findViewById(R.id.btn_dialog_close)
        if (btn != null) {
            btn.setOnClickListener(object : View.OnClickListener {
                @SensorsDataInstrumented
                override fun onClick(v: View) {
                    if (mCloseClickListener != null) {
                        mCloseClickListener!!.onClick(v)
                    }
                    if (isAutoDismiss) hideDialog()
                    SensorsDataAutoTrackHelper.trackViewOnClick(v)
                }
            })
        }
        setOnDismissListener(mDismissListener)
    }

    /**
     * 设置窗口属性-- 这边不用改代码，可直接配置参数，也可重写
     */
    open fun setWindowSize() {
        val dialogWindow = window
        val dialogAnim = getDialogAnimation()
        // Only a positive resource id is applied, so 0 and negative values keep the window's
        // default animation.
        if (dialogAnim > 0) {
            dialogWindow?.setWindowAnimations(dialogAnim)
        }
        // A transparent window background leaves all visible background to the inflated layout.
        dialogWindow?.setBackgroundDrawableResource(android.R.color.transparent)
        val wl = dialogWindow?.attributes
        wl?.width = getDialogWidth()
        wl?.height = getDialogHeight()
        wl?.gravity = getDialogGravity()
        // The y offset is measured from the gravity position; for example, gravity BOTTOM with 40
        // lifts the dialog 40 pixels off the bottom edge.
        wl?.y = getDistanceY()
        dialogWindow?.attributes = wl
    }

    fun showDialog() {
        if (!isShowing) {
            show()
        }
    }

    fun hideDialog() {
        if (isShowing) {
            dismiss()
        }
    }

}
