/*
 * Shows a non-cancelable success dialog after a ringtone, wallpaper or call-show setting, chosen
 * by type, and fills its ad slot from a randomly picked cached banner. The static show method
 * checks the activity first. Then init picks the title, logo and tracking code, requests the ad
 * and reports the dialog view. The AdWorker callbacks feed showAd(NativeAd) and the tracking
 * helpers, which share adName, id and dialogName. While resumed, the dialog turns off the
 * application's start flag. On destroy it restores that flag, destroys the worker and may open the
 * permission guide dialog.
 */
package com.obraren.callshow.dialog;

import android.graphics.Color;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.obraren.callshow.R;
import com.obraren.callshow.manager.DataCache;
import com.obraren.callshow.base.CallShowApplication;
import com.obraren.callshow.base.base.BaseDialog;
import com.obraren.callshow.base.util.RandomUtils;
import com.obraren.callshow.base.util.PrefUtil;
import com.obraren.callshow.bean.BannerData;
import com.obraren.callshow.fragment.MineFragment;
import com.obraren.callshow.util.AnalyticsTracker;
import com.obraren.outsidesdk.utils.GlideUtils;
import com.obraren.sceneadsdk.ad.data.result.NativeAd;
import com.obraren.sceneadsdk.ad.listener.AdEventListener;
import com.obraren.sceneadsdk.core.AdContainer;
import com.obraren.sceneadsdk.core.AdWorker;

import java.util.List;

public class CommonSetSuccessDialog extends BaseDialog {

    private AdWorker mAdWorker;
    private String adName;
    private TextView adTitleTv;
    private ImageView adImageIv;
    private ImageView adTagIv;
    private ViewGroup mAd;
    private int dialogName;
    private int type;
    private String pageName;
    private String id;
    /**
     * Guards trackCSAppExposure for this dialog instance and is never reset, so later showAd or
     * onAdShowed calls send nothing more.
     */
    private boolean mExposureTracked;

    public CommonSetSuccessDialog(){
    }

    public CommonSetSuccessDialog(FragmentActivity activity,int type){
        super(activity);
        this.type = type;
    }

    /**
     * @param pageName 来源页面名称
     * @param type     设置类型（来电秀或铃声或壁纸）
     */
    public static void show(FragmentActivity activity, String pageName, int type) {
        // Returns silently for a missing, finishing or destroyed activity, so nothing is shown on
        // it.
        if(activity == null || activity.isDestroyed() ||activity.isFinishing())
            return ;
        CommonSetSuccessDialog dialog = new CommonSetSuccessDialog(activity,type);
        dialog.setCancelable(false);
        // pageName must be set before show because init reads it for the dialog view event and
        // every click event.
        dialog.setPageName(pageName);
        dialog.show(dialog.getCustomTag());
    }

    public void setPageName(String pageName) {
        this.pageName = pageName;
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_common_set_success;
    }

    @Override
    public void onClick(int id) {
        if (id == R.id.btn_negative ) {
            trackCSAppDialogClick("关闭");
            dismiss();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Cleared while the dialog is in front; onDestroy sets it back to true.
        CallShowApplication.getApplication().setmCanShowStart(false);
    }

    private boolean isShowPermissionDialog = true;

    @Override
    public void onDestroy() {
        super.onDestroy();
        CallShowApplication.getApplication().setmCanShowStart(true);
        if(mAdWorker != null)
            mAdWorker.destroy();

        //弹出权限强引导弹窗
        if (!isShowPermissionDialog) return;

        // The permission guide opens only when MineFragment reports a positive fix count and the
        // stored show count is at most 3: a count of 3 still shows it, 4 does not.
        if (MineFragment.getFixCount() <= 0) return;

        if (PrefUtil.getPermissionDialogShowCount() > 3)
            return;

        PermissionStrongDialog.show(getActivity(),type);
        // Only type 5 also sends the activity-view event; the guide itself opens for every type
        // that passes the checks above.
        if (type == 5 ) {
            AnalyticsTracker.trackActivityView("来电秀铃声模块","展示权限引导弹窗",18);
        }
    }

    @Override
    public void init(View view) {
        setDimAmount(0.3f);
        setBackgroundColor(Color.TRANSPARENT);
        setOnClickListener(R.id.btn_negative);

        // Maps type to the tracking code: 3 gives 65, 4 gives 66, and anything else, for example 5
        // or 10, gives 67. It is set before showAd and the view event, which both read it.
        dialogName = type == 3 ? 65 : type == 4 ? 66 : 67;

        TextView titleTv = (TextView) view.findViewById(R.id.tv_title);
        ImageView setLogo = (ImageView) view.findViewById(R.id.iv_set_logo);
        if (type == 5 || type == 10) {
            titleTv.setText("铃声设置成功");
            setLogo.setImageResource(R.mipmap.ic_dialog_set_success_ring_logo);
        }else if (type == 4) {
            titleTv.setText("壁纸设置成功");
            setLogo.setImageResource(R.mipmap.ic_dialog_set_success_wallpaper_logo);
        }else {
            titleTv.setText("来电秀设置成功");
            setLogo.setImageResource(R.mipmap.ic_dialog_set_success_callshow_logo);
        }

        // Looked up before showAd because the load callback fills these views.
        mAd = (ViewGroup) view.findViewById(R.id.ad_view);
        adTitleTv = (TextView) view.findViewById(R.id.tv_ad_desc);
        adImageIv = (ImageView) view.findViewById(R.id.iv_ad_image);
        adTagIv = (ImageView) view.findViewById(R.id.iv_ad_tag);

        showAd();

        AnalyticsTracker.trackBuyProductDialog(pageName, dialogName);
    }

    /**
     * 设置成功，请求广告
     */
    private void showAd() {
        if (getActivity() == null){
            return;
        }
        // A missing or empty banner list means no ad request, so mAdWorker stays null and adName
        // and id stay null.
        List<BannerData.BannerInfo> barnners = DataCache.getInstance().getBanners().get("4");
        if (barnners == null || barnners.isEmpty()) {
            return;
        }
        // One banner is picked by a random index bounded by the list size. Its redirect id becomes
        // the ad position for AdWorker and the id in every ad tracking call.
        BannerData.BannerInfo barnner = barnners.get(RandomUtils.nextInt(barnners.size()));
        id = barnner.getRedirectDto().getRedirectId();

        // An empty redirect id stops here after id was assigned, so no worker is created and
        // onDestroy skips destroy.
        if (TextUtils.isEmpty(id)) {
            return;
        }

        adName = barnner.getTitle();

        AdContainer container = new AdContainer();
        container.setContainer(mAd);

        // mAdWorker is assigned before load() runs, which onAdLoaded needs in order to read
        // getNativeAd().
        mAdWorker = new AdWorker(getActivity(), id, container, new AdEventListener() {
            @Override
            public void onAdClicked() {
                // 点击广告埋点
                trackCSAppExposureClick();
                // A click sends both the banner click event and the dialog click event.
                trackCSAppDialogClick("点击广告");
            }

            @Override
            public void onAdShowed() {
                super.onAdShowed();
                Log.i("SuccessfulSetupDialog", "onAdShowed");
                trackCSAppExposure();
            }

            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                Log.i("SuccessfulSetupDialog", "onAdLoaded");
                // Renders the loaded native ad, then reports a successful result of 1; onAdFailed
                // reports 0.
                showAd(mAdWorker.getNativeAd());
                trackCSAppSceneAdResult(true);
            }

            @Override
            public void onAdFailed(String msg) {
                super.onAdFailed(msg);
                Log.i("SuccessfulSetupDialog", "onAdFailed");
                trackCSAppSceneAdResult(false);
            }
        });

        mAdWorker.load();
    }

    /**
     * 展示广告
     */
    private void showAd(NativeAd<?> adData) {
        // The load callback can arrive after the activity is finishing or gone; then nothing is
        // bound.
        if (getActivity() == null || getActivity().isFinishing() || getActivity().isDestroyed()) {
            return;
        }
        if (adData != null) {
            mAd.setVisibility(View.VISIBLE);
            adTitleTv.setText(adData.getDescription());
            adTagIv.setImageResource(adData.getAdTagResId());
            // Only the first image URL is loaded, through the application context. A null or empty
            // list leaves the image view as laid out.
            List<String> imgUrlList = adData.getImageUrlList();
            if (imgUrlList != null && !imgUrlList.isEmpty()) {
                String image = imgUrlList.get(0);
                GlideUtils.INSTANCE.loadImage(getContext().getApplicationContext(), image, adImageIv);
            }
            // The ad container is passed as both arguments before the exposure is sent.
            adData.registerView(mAd, mAd);
            // The exposure is sent once per ad, from here or from onAdShowed, whichever runs first.
            trackCSAppExposure();
        }
    }

    /**
     * 场景广告请求结果
     */
    private void trackCSAppSceneAdResult(boolean isSuc) {
        // isSuc maps to 1 or 0; adName and id come from the banner picked in showAd.
        AnalyticsTracker.trackSceneAdResult(3, adName,null, id, isSuc ? 1 : 0);
    }

    /**
     * 品宣广告点击
     */
    private void trackCSAppExposureClick() {
        AnalyticsTracker.trackBannerExposureClick(adName, 2, 0, id, dialogName, "");
    }

    /**
     * 品宣广告展示
     */
    private void trackCSAppExposure() {
        if (mExposureTracked) return;
        mExposureTracked = true;
        AnalyticsTracker.trackBannerExposure(adName, 2, 0, id, dialogName, "");
    }

    private void trackCSAppDialogClick(String name) {
        AnalyticsTracker.trackDialogClick(pageName, dialogName, name);
    }
}
