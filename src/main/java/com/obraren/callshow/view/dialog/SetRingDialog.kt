/*
 * Declares a fixed 276 by 206 dp dialog that shows the set-ring layout; touching outside it does
 * not close it, and it wires no listeners of its own.
 */
package com.obraren.callshow.view.dialog

import android.app.Activity
import android.view.View
import com.obraren.callshow.R
import com.obraren.callshow.base.dialog.BaseDialog
import com.obraren.callshow.base.util.DensityUtils

/**
 * @description：设置铃声
 */

open class SetRingDialog(activity: Activity) : BaseDialog(activity) {

    override fun getDialogWidth(): Int {
        return DensityUtils.dp2px(context, 276)
    }

    override fun getDialogHeight(): Int {
        return DensityUtils.dp2px(context, 206)
    }

    override fun getLayout(): Int {
        return R.layout.dialog_set_ring
    }

    override fun init(view: View) {
        setCanceledOnTouchOutside(false)

    }

}
