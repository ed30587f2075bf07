/*
 * Confirms that a ringtone, wallpaper or caller show was set, choosing the title from type, and
 * fills an ad slot from a randomly chosen cached banner. The two constructors fill different
 * fields: the type one leaves the page title and dialog name at null and 0, while the other leaves
 * type at 0, which gives the caller-show title. While resumed it clears the application's start
 * flag; onDestroy sets it back, releases the ad worker and may open PermissionStrongDialog. Load
 * results, exposures and clicks go to AnalyticsTracker.
 */
package com.obraren.callshow.dialog;

import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.Group;
import androidx.fragment.app.FragmentActivity;

import com.blankj.utilcode.util.ScreenUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.obraren.callshow.R;
import com.obraren.callshow.base.CallShowApplication;
import com.obraren.callshow.base.base.BaseDialog;
import com.obraren.callshow.base.util.PrefUtil;
import com.obraren.callshow.base.util.RandomUtils;
import com.obraren.callshow.bean.BannerData;
import com.obraren.callshow.fragment.MineFragment;
import com.obraren.callshow.manager.DataCache;
import com.obraren.callshow.util.AnalyticsTracker;
import com.obraren.callshow.util.NotificationHelper;
import com.obraren.outsidesdk.utils.GlideUtils;
import com.obraren.sceneadsdk.ad.data.result.NativeAd;
import com.obraren.sceneadsdk.ad.listener.AdEventListener;
import com.obraren.sceneadsdk.core.AdContainer;
import com.obraren.sceneadsdk.core.AdWorker;

import java.util.List;

/**
 * 壁纸/铃声/来电秀设置成功弹窗
 */
public class SuccessfulSetupDialog extends BaseDialog {

    private int type;
    /**
     * Starts true; onDestroy offers the permission dialog only while it is set.
     */
    private boolean isShowPermissionDialog = true;

    private boolean isFromRing;//是否来自来电铃声
    private String mPackageTitle;//标题
    private int mDialogName;

    public SuccessfulSetupDialog() {
    }

    public SuccessfulSetupDialog(FragmentActivity activity, boolean isFromRing, String packageTitle, int dialogName) {
        super(activity);
        this.isFromRing = isFromRing;
        this.mPackageTitle = packageTitle;
        this.mDialogName = dialogName;
    }

    public SuccessfulSetupDialog(FragmentActivity activity, int type) {
        super(activity);
        this.type = type;
    }

    public static void show(FragmentActivity activity) {
        // Defaults for the detail page: not from a ringtone, a fixed page title and dialog id 3.
        show(activity, false, "视频详情页", 3);
    }

    public static void show(FragmentActivity activity, int type) {
        if (activity == null || activity.isDestroyed() || activity.isFinishing()) {
            return;
        }

        SuccessfulSetupDialog successfulSetupDialog = new SuccessfulSetupDialog(activity, type);
        successfulSetupDialog.show(successfulSetupDialog.getCustomTag());
        // Not cancelable, so only the close button dismisses it.
        successfulSetupDialog.setCancelable(false);

    }

    public static void show(FragmentActivity activity, boolean isFromRing, String packageTitle, int dialogName) {
        if (activity == null || activity.isDestroyed() || activity.isFinishing()) {
            return;
        }

        SuccessfulSetupDialog successfulSetupDialog = new SuccessfulSetupDialog(activity, isFromRing, packageTitle, dialogName);
        successfulSetupDialog.show(successfulSetupDialog.getCustomTag());
        // Only this overload schedules a notification after showing the dialog.
        NotificationHelper.scheduleNotification(true, 0);
        successfulSetupDialog.setCancelable(false);
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_successfulsetup;
    }

    @Override
    public void onClick(int id) {
        if (id == R.id.dialog_successfulsetup_close) {
            trackCSAppDialogClick("关闭");
            dismiss();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Clears the application-wide start flag while this dialog is on screen; onDestroy sets it
        // back to true.
        CallShowApplication.getApplication().setmCanShowStart(false);
        // Width is the app screen width minus 35dp on each side; at 1080px and density 3 that is
        // 1080 - 2 × 105 = 870px, and the height wraps content.
        setSize(ScreenUtils.getAppScreenWidth() - SizeUtils.dp2px(35) * 2, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        CallShowApplication.getApplication().setmCanShowStart(true);

        if (mAdWorker != null) {
            mAdWorker.destroy();
        }

        // The permission dialog follows only when the flag is set and MineFragment reports a fix
        // count above zero.
        if (isShowPermissionDialog && MineFragment.getFixCount() > 0) {

            // Stops once the permission dialog has been shown more than three times; a count of 3
            // still lets it show.
            if (PrefUtil.getPermissionDialogShowCount() > 3) {
                return;
            }

            // The same type is passed on to the permission dialog.
            PermissionStrongDialog.show(getActivity(), type);

            // Type 5, the ringtone case, also reports the view of the permission guide.
            if (type == 5) {
                AnalyticsTracker.trackActivityView("来电秀铃声模块", "展示权限引导弹窗", 18);
            }
        }
    }

    @Override
    public void init(View view) {
        TextView titleTv = view.findViewById(R.id.dialog_successfulsetup_title);

        // 5 gives the ringtone title and 4 the wallpaper title; any other type, including 0, gets
        // the caller-show title.
        if (type == 5) {
            titleTv.setText("铃声设置成功");
        } else if (type == 4) {
            titleTv.setText("壁纸设置成功");
        } else {
            titleTv.setText("来电秀设置成功");
        }

        setBackgroundColor(0);

        setOnClickListener(R.id.dialog_successfulsetup_close);

        mAd = (ViewGroup) view.findViewById(R.id.dialog_successfulsetup_ad);
        adCloseIv = (ImageView) view.findViewById(R.id.ad_close_iv);
        adTitleTv = (TextView) view.findViewById(R.id.ad_title_tv);
        adImageIv = (ImageView) view.findViewById(R.id.ad_image_iv);
        adTagIv = (ImageView) view.findViewById(R.id.ad_tag_iv);
        // This group is made visible only after an ad loads.
        mAdGroup = (Group) view.findViewById(R.id.dialog_successfulsetup_ad_group);

        showAd();

        AnalyticsTracker.trackBuyProductDialog(mPackageTitle, mDialogName);
    }

    private AdWorker mAdWorker;
    private ImageView adTagIv;
    private ImageView adCloseIv;
    private ImageView adImageIv;
    private TextView adTitleTv;
    private ViewGroup mAd;
    private String id;
    private String adName;//广告名
    private Group mAdGroup;

    /**
     * 加载并展示广告
     */
    private void showAd() {
        if (getActivity() == null) {
            return;
        }

        // Banners are read from the cache under key "4"; with no list or an empty one, no ad is
        // requested.
        List<BannerData.BannerInfo> bannerInfoList = (List) DataCache.getInstance().getBanners().get("4");
        if (bannerInfoList == null || bannerInfoList.isEmpty()) {
            return;
        }

        // Picks one banner at the index RandomUtils.nextInt returns for the list size, so the
        // chosen banner can differ between showings.
        int index = RandomUtils.nextInt(bannerInfoList.size());
        BannerData.BannerInfo bannerInfo = bannerInfoList.get(index);
        id = bannerInfo.getRedirectDto().getRedirectId();

        // A banner without a redirect id leaves the ad hidden and skips all ad tracking.
        if (TextUtils.isEmpty(id)) {
            return;
        }

        // The banner title becomes the ad name in every ad tracking call.
        adName = bannerInfo.getTitle();

        AdContainer adContainer = new AdContainer();
        adContainer.setContainer(mAd);
        // mAdWorker is assigned before load(), so the loaded callback can read its native data
        // through the field.
        mAdWorker = new AdWorker(getActivity(), id, adContainer, new AdEventListener() {
            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                Log.i("SuccessfulSetupDialog", "onAdLoaded");
                // Views are filled before the group is made visible, so the ad appears complete.
                showAd(mAdWorker.getNativeAdData());
                mAdGroup.setVisibility(View.VISIBLE);
                trackCSAppSceneAdResult(true);
            }

            @Override
            public void onAdFailed(String message) {
                super.onAdFailed(message);
                Log.i("SuccessfulSetupDialog", "onAdFailed");
                trackCSAppSceneAdResult(false);
            }

            @Override
            public void onAdShowed() {
                super.onAdShowed();
                Log.i("SuccessfulSetupDialog", "onAdShowed");
                trackCSAppExposure();
            }

            @Override
            public void onAdClicked() {
                // Ad clicks are tracked both as a banner click and as a click on this dialog.
                trackCSAppExposureClick();
                trackCSAppDialogClick("点击广告");
            }
        });
        mAdWorker.load();
    }

    /**
     * 展示广告
     */
    private void showAd(final NativeAd<?> data) {
        adTitleTv.setText(data.getTitle());
        adTagIv.setImageResource(data.getTagResId());
        List<?> imgUrlList = data.getImageUrlList();
        if (imgUrlList != null && !imgUrlList.isEmpty()) {
            Object object = imgUrlList.get(0);
            // toString turns the first entry into the URL, and the image is loaded with the
            // application context.
            String url = object.toString();
            GlideUtils.INSTANCE.loadImage(getContext().getApplicationContext(), url, adImageIv);
        }
        data.registerView(mAd, mAd);
    }

    /**
     * 场景广告展示结果上报
     *
     * @param isSuccess 是否成功
     */
    private void trackCSAppSceneAdResult(boolean isSuccess) {
        // The scene result uses a fixed dialog id 3 rather than mDialogName, with 1 for loaded and
        // 0 for failed.
        AnalyticsTracker.trackSceneAdResult(3, adName, null, id, isSuccess ? 1 : 0);
    }

    /**
     * 上报广告曝光点击
     */
    private void trackCSAppExposureClick() {
        // Exposure and click reports use fixed ids and an empty extra text.
        AnalyticsTracker.trackBannerExposureClick(adName, 2, 0, id, 5, "");
    }

    /**
     * 上报广告曝光
     */
    private void trackCSAppExposure() {
        AnalyticsTracker.trackBannerExposure(adName, 2, 0, id, 5, "");
    }

    /**
     * 弹窗点击
     */
    private void trackCSAppDialogClick(String source) {
        // Uses the page title and dialog name from the constructor.
        AnalyticsTracker.trackDialogClick(mPackageTitle, mDialogName, source);

    }
}
