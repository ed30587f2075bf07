/*
 * Shows a success dialog with an optional title and, when cached configuration allows, an ad. init
 * binds the views, applies any title set earlier, tracks close-button clicks and starts loading
 * the ad. The ad worker reveals the ad group only after the ad loads, and dismiss destroys the
 * worker. The chosen ad's position and name are kept in fields so every analytics call reports the
 * same ad.
 */
package com.obraren.callshow.view.dialog

import android.app.Activity
import android.text.TextUtils
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.constraintlayout.widget.Group
import com.logging.core.Logger
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented
import com.obraren.callshow.R
import com.obraren.callshow.base.dialog.BaseDialog
import com.obraren.callshow.base.util.DensityUtils
import com.obraren.callshow.base.util.RandomUtils
import com.obraren.callshow.bean.BannerData
import com.obraren.callshow.manager.DataCache
import com.obraren.callshow.util.AnalyticsTracker
import com.obraren.sceneadsdk.ad.listener.AdEventListener
import com.obraren.sceneadsdk.core.AdContainer
import com.obraren.sceneadsdk.core.AdWorker

/**
 * @description：设置成功弹框
 */

open class SetSuccessDialog(val activity: Activity) : BaseDialog(activity) {

    private var tvTitle: TextView? = null

    /**
     * Holds a title given before the views exist; init copies it into tvTitle, and setTitle writes
     * it directly once tvTitle is bound.
     */
    private var mTitle: String? = null

    private var mAdWorker: AdWorker? = null
    private var flAdLayout: FrameLayout? = null
    private var gpAdGroup: Group? = null

    private var mAdPosition: String? = null
    private var mAdName: String? = null

    override fun getDialogWidth(): Int {
        return DensityUtils.dp2px(activity, 305)
    }

    override fun getLayout(): Int {
        return R.layout.dialog_set_success
    }

    override fun init(view: View) {
        tvTitle = view.findViewById(R.id.dialog_successfulsetup_title)
        flAdLayout = view.findViewById(R.id.dialog_successfulsetup_ad)
        gpAdGroup = view.findViewById(R.id.gp_ad_group)


        // An empty or null title leaves the layout's default text in place.
        if (!TextUtils.isEmpty(mTitle)) {
            tvTitle?.text = mTitle
        }
        closeBtnCallback(object : View.OnClickListener {
            @SensorsDataInstrumented
            override fun onClick(v: View?) {
                trackCSAppDialogClick("关闭")
                SensorsDataAutoTrackHelper.trackViewOnClick(v)
            }
        })

        showAd()
    }

    override fun dismiss() {
        // Releases the ad worker before the dialog goes away; the field is cleared so that a later
        // dismiss does not destroy it again.
        mAdWorker?.destroy()
        mAdWorker = null
        super.dismiss()
    }
    fun setTitle(title:String?){
        mTitle = title
        if (!TextUtils.isEmpty(mTitle)) {
            tvTitle?.text = mTitle
        }
    }

    private fun showAd() {
        // Ad entries come from the cached banner map. With no entry for this key, or an empty
        // list, no ad is loaded and the ad group stays as the layout sets it.
        val rewardVideoList: List<BannerData.BannerInfo>? = DataCache.getInstance().banners["4"]
        if (rewardVideoList.isNullOrEmpty()) {
            return
        }
        val randomIndex = RandomUtils.nextInt(rewardVideoList.size)
        val bannerInfoAd = rewardVideoList[randomIndex]
        mAdPosition = bannerInfoAd.redirectDto.redirectId
        // An entry without a redirect id has no ad position to load, so the dialog stays without
        // an ad.
        if (TextUtils.isEmpty(mAdPosition)) {
            return
        }
        mAdName = bannerInfoAd.title
        val adContainer = AdContainer()
        adContainer.bind(flAdLayout)
        mAdWorker = AdWorker(activity, mAdPosition, adContainer, object : AdEventListener() {
            override fun onAdLoaded() {
                Logger.debug("*** onAdLoaded")
                // The ad is shown, and its group made visible, only after loading succeeds.
                mAdWorker?.show()
                gpAdGroup?.visibility = View.VISIBLE
                trackCSAppSceneAdResult(true)
            }

            override fun onAdFailed(msg: String?) {
                Logger.debug("*** onAdFailed = " + msg);
                trackCSAppSceneAdResult(false)
            }

            override fun onAdShowed() {
                Logger.debug("*** onAdShowed");
                trackCSAppExposure()
            }

            override fun onAdClicked() {
                Logger.debug("*** onAdClicked");
                trackCSAppExposureClick()
                trackCSAppDialogClick("点击广告")
                // A click on the ad records both a banner click and a dialog click, then closes
                // this dialog.
                hideDialog()
            }
        })
        mAdWorker?.load()
    }

    private fun trackCSAppSceneAdResult(isSuccess: Boolean) {
        AnalyticsTracker.trackSceneAdResult(3, mAdName, null, mAdPosition, if (isSuccess) 1 else 0)
    }

    private fun trackCSAppExposureClick() {
        AnalyticsTracker.trackBannerExposureClick(mAdName, 2, 0, mAdPosition, 5, "")
    }

    private fun trackCSAppExposure() {
        AnalyticsTracker.trackBannerExposure(mAdName, 2, 0, mAdPosition, 5, "")
    }

    private fun trackCSAppDialogClick(module: String) {
        AnalyticsTracker.trackDialogClick("铃声", 17, module)
    }
}
