/*
 * A reward dialog that loops an attention animation. The content panel does a short four-step
 * wobble. Then, after 100 ms, the open button pulses while both stars flicker. Then, after 500 ms,
 * the wobble runs again. Each set's end listener starts the other set, and this ping-pong
 * continues until the activity is finishing or destroyed, or the dialog is detached. On detach,
 * the listeners are removed before cancelling, so the end callback from cancel cannot restart the
 * loop. Closing only hides the dialog. Tapping the content opens main tab 107 and then hides. Both
 * actions log a dialog click and report to Sensors.
 */
package com.obraren.callshow.view.dialog

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.app.Activity
import android.view.View
import android.widget.ImageView

import androidx.constraintlayout.widget.ConstraintLayout

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented
import com.obraren.callshow.R
import com.obraren.callshow.base.dialog.BaseDialog
import com.obraren.callshow.util.AnalyticsTracker
import com.obraren.callshow.util.AppNavigator

/**
 * 新人奖励弹窗
 */
class NewcomerReward88Dialog(val activity: Activity) : BaseDialog(activity), View.OnClickListener {

    /**
     * The views are nullable because they are only bound in init, after the layout is inflated.
     */
    private var ivClose: ImageView? = null

    private var clDialogContent: ConstraintLayout? = null
    private var ivOpen: ImageView? = null
    private var ivStar1: ImageView? = null
    private var ivStar2: ImageView? = null

    /**
     * Both sets are built once and restarted for each cycle, so calling start again replays the
     * same child animators.
     */
    private var mAnimatorSet = AnimatorSet()//开启前动画
    private var mOpenAnimatorSet = AnimatorSet()//开启动画

    /**
     * Listeners must be removed before cancel. Cancelling fires onAnimationEnd, and that would
     * otherwise start the other set on a detached window.
     */
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        mAnimatorSet.removeAllListeners()
        mOpenAnimatorSet.removeAllListeners()
        mAnimatorSet.cancel()
        mOpenAnimatorSet.cancel()
    }

    override fun init(view: View) {
        setCanceledOnTouchOutside(false)
        clDialogContent = view.findViewById(R.id.cl_dialog_content)
        ivOpen = view.findViewById(R.id.iv_open)
        ivStar1 = view.findViewById(R.id.iv_star1)
        ivStar2 = view.findViewById(R.id.iv_star2)
        ivClose = view.findViewById(R.id.iv_dialog_close)

        ivClose?.setOnClickListener(this)
        clDialogContent?.setOnClickListener(this)

        startAnimation()
    }

    private fun startAnimation() {
        // If any view is missing, no animation runs at all.
        if (clDialogContent == null || ivOpen == null || ivStar1 == null || ivStar2 == null) return

        // Each step waits 50 ms, then rotates for 50 ms. Played in sequence, the angle goes
        // 0→6→0→-6→0 degrees, taking 4 × 100 = 400 ms in total.
        val rotateAnimator1 = ObjectAnimator.ofFloat(clDialogContent!!, "rotation", 0f, 6f).apply {
            duration = 50
            startDelay = 50
        }
        val rotateAnimator2 = ObjectAnimator.ofFloat(clDialogContent!!, "rotation", 6f, 0f).apply {
            duration = 50
            startDelay = 50
        }
        val rotateAnimator3 = ObjectAnimator.ofFloat(clDialogContent!!, "rotation", 0f, -6f).apply {
            duration = 50
            startDelay = 50
        }
        val rotateAnimator4 = ObjectAnimator.ofFloat(clDialogContent!!, "rotation", -6f, 0f).apply {
            duration = 50
            startDelay = 50
        }

        mAnimatorSet.playSequentially(rotateAnimator1, rotateAnimator2, rotateAnimator3, rotateAnimator4)
        mAnimatorSet.addListener(object : Animator.AnimatorListener {
            override fun onAnimationRepeat(p0: Animator) {
            }

            override fun onAnimationEnd(p0: Animator) {
                // This guard is what ends the loop once the activity is going away.
                if (activity.isFinishing || activity.isDestroyed) return
                // The delay is set on every pass, giving a 100 ms pause between the wobble and the
                // pulse.
                mOpenAnimatorSet.startDelay = 100
                mOpenAnimatorSet.start()
            }

            override fun onAnimationCancel(p0: Animator) {
            }

            override fun onAnimationStart(p0: Animator) {
            }
        })

        val openScaleAnimatorX = ObjectAnimator.ofFloat(ivOpen!!, "scaleX", 1f, 1.1f).apply {
            duration = 150
            startDelay = 50
            // With repeatCount 3 and REVERSE, the animation plays four 150 ms passes (up, down,
            // up, down) and ends back at 1f. After the 50 ms delay, that is 650 ms.
            repeatCount = 3
            repeatMode = ValueAnimator.REVERSE
        }
        val openScaleAnimatorY = ObjectAnimator.ofFloat(ivOpen!!, "scaleY", 1f, 1.1f).apply {
            duration = 150
            startDelay = 50
            repeatCount = 3
            repeatMode = ValueAnimator.REVERSE
        }

        // The four passes also end on the starting alpha, so both stars rest at 0.3 between
        // pulses.
        val star1AlphaAnimator = ObjectAnimator.ofFloat(ivStar1!!, "alpha", 0.3f, 1f).apply {
            duration = 150
            startDelay = 50
            repeatCount = 3
            repeatMode = ValueAnimator.REVERSE
        }
        val star2AlphaAnimator = ObjectAnimator.ofFloat(ivStar2!!, "alpha", 0.3f, 1f).apply {
            duration = 150
            startDelay = 50
            repeatCount = 3
            repeatMode = ValueAnimator.REVERSE
        }

        // The set ends when all four animators finish, and all of them share the same 650 ms
        // timing.
        mOpenAnimatorSet.playTogether(openScaleAnimatorX, openScaleAnimatorY, star1AlphaAnimator, star2AlphaAnimator)
        mOpenAnimatorSet.addListener(object : Animator.AnimatorListener {
            override fun onAnimationRepeat(p0: Animator) {
            }

            override fun onAnimationEnd(p0: Animator) {
                if (activity.isFinishing || activity.isDestroyed) return
                // The wobble's start delay is changed from none to 500 ms. One full cycle is
                // therefore about 500 + 400 + 100 + 650 = 1650 ms.
                mAnimatorSet.startDelay = 500
                mAnimatorSet.start()
            }

            override fun onAnimationCancel(p0: Animator) {
            }

            override fun onAnimationStart(p0: Animator) {
            }
        })

        // The first wobble starts at once, because no start delay has been set yet.
        mAnimatorSet.start()
    }

    @SensorsDataInstrumented
    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.iv_dialog_close -> {
                hideDialog()
                AnalyticsTracker.trackDialogClick("我的", 90, "关闭")
            }

            R.id.cl_dialog_content -> {
                // The tab is opened with the activity before hiding. The hide happens in both
                // branches.
                AppNavigator.openMainTab(107, activity)
                hideDialog()
                AnalyticsTracker.trackDialogClick("我的", 90, "开")
            }
        }
        // Every click is reported here, including ids that match neither branch.
        SensorsDataAutoTrackHelper.trackViewOnClick(v)
    }

    override fun getLayout(): Int {
        return R.layout.dialog_newcomer_reward_8_8
    }
}
