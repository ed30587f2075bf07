/*
 * Shows a reward popup for one of several numbered scenes, filling its title, amount, close and
 * action buttons from the scene type and the coin, double and first flags, then loading a native
 * ad into a banner slot inside it. The static show builds the dialog and sets those fields before
 * showing it; init reads them, chooses the analytics dialog number and the ad position, and starts
 * the ad load. Button clicks record analytics, dismiss, then call the listener. onDestroy releases
 * the ad worker and, when a flag set by the clicks allows, opens a permission dialog, while
 * onResume and onDestroy toggle an application-wide start flag.
 */
package com.obraren.callshow.dialog;

import android.graphics.Color;
import android.graphics.Typeface;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.obraren.callshow.R;
import com.obraren.callshow.base.CallShowApplication;
import com.obraren.callshow.base.base.BaseDialog;
import com.obraren.callshow.base.coin.AppConfig;
import com.obraren.callshow.base.util.PrefUtil;
import com.obraren.callshow.fragment.MineFragment;
import com.obraren.callshow.imageloader.ImageLoaderManager;
import com.obraren.callshow.util.AnalyticsTracker;
import com.obraren.sceneadsdk.ad.data.result.NativeAd;
import com.obraren.sceneadsdk.ad.listener.AdEventListener;
import com.obraren.sceneadsdk.core.AdContainer;
import com.obraren.sceneadsdk.core.AdWorker;

import java.util.List;

public class CommonCoinDialog extends BaseDialog {

    /**
     * type用于区分触发弹窗的场景
     */
    private int type;

    /**
     * 金币数量
     */
    private long coin;

    /**
     * 是否双倍奖励
     */
    private boolean isDouble;

    /**
     * 是否第一次奖励翻倍
     */
    private boolean isFirst;

    /**
     * 页面名称
     */
    private String pageName;

    private String adName;

    /**
     * 广告所在的弹窗id
     */
    private int dialogName;

    /**
     * 广告ad_type
     */
    private int adType;

    @Override
    public int getLayoutId() {
        return R.layout.dialog_common_coin;
    }

    private ViewGroup mAd;
    private TextView adTitleTv;
    private ImageView adImageIv;
    private ImageView adTagIv;
    private AdWorker mAdWorker;

    /**
     * Ad position id handed to AdWorker and to every ad analytics call; scenes 10 and 11 replace
     * it inside init before showAd reads it.
     */
    private String id = "748";

    public CommonCoinDialog() {
    }

    /**
     * @param context context
     * @param type    弹窗场景
     */
    public CommonCoinDialog(FragmentActivity context, int type) {
        super(context);
        this.type = type;
    }

    /**
     * Returns without showing when the activity is null, destroyed or finishing. The fields are
     * set before show because init reads them when the view is built. The dialog is made
     * non-cancelable, so the two buttons are the intended way to close it.
     */
    public static void show(FragmentActivity context, String pageName, int type, long coin,
                            boolean isDouble, boolean isFirst, OnActionListener listener) {
        if (context == null || context.isDestroyed() || context.isFinishing()) {
            return;
        }
        CommonCoinDialog dialog = new CommonCoinDialog(context, type);
        dialog.setCancelable(false);
        dialog.setPageName(pageName);
        dialog.setIsDouble(isDouble);
        dialog.setIsFirst(isFirst);
        dialog.setCoin(coin);
        dialog.setOnActionListener(listener);
        dialog.show(dialog.getCustomTag());
    }

    public void setIsDouble(boolean isDouble) {
        this.isDouble = isDouble;
    }

    public void setIsFirst(boolean isFirst) {
        this.isFirst = isFirst;
    }

    public void setCoin(long coin) {
        this.coin = coin;
    }

    public void setPageName(String pageName) {
        this.pageName = pageName;
    }

    @Override
    public void init(View view) {
        setDimAmount(0.7f);
        setBackgroundColor(Color.TRANSPARENT);
        setOnClickListener(R.id.btn_negative);
        setOnClickListener(R.id.btn_positive);
        ImageView ivClose = view.findViewById(R.id.btn_negative);
        TextView tvTitle = view.findViewById(R.id.tv_title);
        TextView tvUnit = view.findViewById(R.id.tv_unit);
        TextView tvCoin = view.findViewById(R.id.tv_coin);
        TextView tvExchange = view.findViewById(R.id.tv_exchange);
        // The coin amount uses a font loaded from the app assets by file name; createFromAsset
        // throws if that asset cannot be found.
        tvCoin.setTypeface(Typeface.createFromAsset(getContext().getAssets(), "DIN Alternate Bold.ttf"));
        View btnPositive = view.findViewById(R.id.btn_positive);
        TextView tvPositive = view.findViewById(R.id.tv_positive);
        ImageView ivDoubleCoin = view.findViewById(R.id.iv_double_coin);

        // The ad views are kept in fields because the ad load callback fills them later, after
        // init has returned.
        mAd = view.findViewById(R.id.ad_view);
        adTitleTv = view.findViewById(R.id.tv_ad_desc);
        adImageIv = view.findViewById(R.id.iv_ad_image);
        adTagIv = view.findViewById(R.id.iv_ad_tag);

        // Each case sets text and visibility for its scene and assigns dialogName, the number
        // passed to every analytics call. A type with no case, such as 6, leaves the views as the
        // layout defines them and dialogName at 0.
        switch (type) {
            case 0:
                //新人奖励
                ivClose.setVisibility(View.VISIBLE);
                tvExchange.setVisibility(View.GONE);
                // Scene 0 shows a fixed amount in yuan and does not use the coin field.
                tvCoin.setText("+" + "8.88");
                tvUnit.setText("元");
                tvTitle.setText("恭喜获得新人奖励");
                btnPositive.setVisibility(View.VISIBLE);
                tvPositive.setText("赚更多现金");
                ivDoubleCoin.setVisibility(View.GONE);
                dialogName = 54;
                break;

            case 1:
                //回归礼
                ivClose.setVisibility(isDouble ? View.VISIBLE : View.GONE);
                // The yuan line appears only from 1000 coins up and divides by 10000 as a float:
                // 2500 coins gives "≈0.25元", while 800 coins hides the line. The same rule repeats
                // in every coin scene below.
                tvExchange.setVisibility(coin >= 1000 ? View.VISIBLE : View.GONE);
                tvExchange.setText("≈" + coin / 10000f + "元");
                tvCoin.setText("+" + coin);
                tvUnit.setText("金币");
                tvTitle.setText("恭喜获得回归礼");
                btnPositive.setVisibility(isDouble ? View.GONE : View.VISIBLE);
                tvPositive.setText("开心收下");
                ivDoubleCoin.setVisibility(View.VISIBLE);
                // The AppConfig return-gift setting is cleared as soon as this scene's view is
                // built, before any button is pressed.
                AppConfig.setShowReturnGift(false);
                dialogName = isDouble ? 56 : 55;
                break;

            case 2:
                //签到，第一次翻倍奖励时关闭按钮延迟显示
                ivClose.postDelayed(() -> {
                    if (ivClose != null) {
                        ivClose.setVisibility(View.VISIBLE);
                    }
                }, !isDouble && isFirst ? 2000 : 0);
                tvExchange.setVisibility(coin >= 1000 ? View.VISIBLE : View.GONE);
                tvExchange.setText("≈" + coin / 10000f + "元");
                tvCoin.setText("+" + coin);
                tvUnit.setText("金币");
                tvTitle.setText(isDouble ? "恭喜获得额外奖励" : "恭喜签到成功，获得");
                // A doubled sign-in reward hides the positive button, leaving the close button as
                // the only way out.
                btnPositive.setVisibility(isDouble ? View.GONE : View.VISIBLE);
                tvPositive.setText(
                        isFirst ? "额外奖励" : "赚更多现金"
                );
                ivDoubleCoin.setVisibility(isFirst ? View.VISIBLE : View.GONE);
                dialogName = isDouble ? 58 : 57;
                break;

            case 3:
                //来电秀设置成功
                ivClose.setVisibility(View.VISIBLE);
                tvExchange.setVisibility(coin >= 1000 ? View.VISIBLE : View.GONE);
                tvExchange.setText("≈" + coin / 10000f + "元");
                tvCoin.setText("+" + coin);
                tvUnit.setText("金币");
                tvTitle.setText(isDouble ? "恭喜共获得奖励" : "来电秀设置成功，获得");
                btnPositive.setVisibility(View.VISIBLE);
                // Label choice: doubled gives the continue text, otherwise first gives the
                // earn-more text, otherwise the double-reward text; the double-coin image shows
                // only in that last case.
                tvPositive.setText(
                        isDouble ? "继续" :
                                isFirst ? "赚更多现金" : "奖励翻倍"
                );
                ivDoubleCoin.setVisibility(isDouble || isFirst ? View.GONE : View.VISIBLE);
                // isFirst is tested before isDouble here, so isFirst with isDouble still gives 44;
                // otherwise 46 when doubled and 45 when not.
                dialogName = isFirst ? 44 : (isDouble ? 46 : 45);
                break;

            case 4:
                //壁纸设置成功
                ivClose.setVisibility(View.VISIBLE);
                tvExchange.setVisibility(coin >= 1000 ? View.VISIBLE : View.GONE);
                tvExchange.setText("≈" + coin / 10000f + "元");
                tvCoin.setText("+" + coin);
                tvUnit.setText("金币");
                tvTitle.setText(isDouble ? "恭喜共获得奖励" : "壁纸设置成功，获得");
                btnPositive.setVisibility(View.VISIBLE);
                tvPositive.setText(
                        isDouble ? "继续" :
                                isFirst ? "赚更多现金" : "奖励翻倍"
                );
                ivDoubleCoin.setVisibility(isDouble || isFirst ? View.GONE : View.VISIBLE);
                dialogName = isDouble ? 48 : 47;
                break;

            case 5:
                //铃声设置成功
                ivClose.setVisibility(View.VISIBLE);
                tvExchange.setVisibility(coin >= 1000 ? View.VISIBLE : View.GONE);
                tvExchange.setText("≈" + coin / 10000f + "元");
                tvCoin.setText("+" + coin);
                tvUnit.setText("金币");
                tvTitle.setText(isDouble ? "恭喜共获得奖励" : "铃声设置成功，获得");
                btnPositive.setVisibility(View.VISIBLE);
                tvPositive.setText(
                        isDouble ? "继续" :
                                isFirst ? "赚更多现金" : "奖励翻倍"
                );
                ivDoubleCoin.setVisibility(isDouble || isFirst ? View.GONE : View.VISIBLE);
                dialogName = isDouble ? 50 : 49;
                break;

            case 7:
                //权限开启
                ivClose.setVisibility(View.VISIBLE);
                tvExchange.setVisibility(coin >= 1000 ? View.VISIBLE : View.GONE);
                tvExchange.setText("≈" + coin / 10000f + "元");
                tvCoin.setText("+" + coin);
                tvUnit.setText("金币");
                tvTitle.setText(isDouble ? "恭喜共获得奖励" : "权限开启成功，获得");
                btnPositive.setVisibility(isDouble ? View.GONE : View.VISIBLE);
                tvPositive.setText("奖励翻倍");
                ivDoubleCoin.setVisibility(View.VISIBLE);
                dialogName = isDouble ? 60 : 59;
                break;

            case 8:
                //通知开启
                ivClose.setVisibility(View.VISIBLE);
                tvExchange.setVisibility(coin >= 1000 ? View.VISIBLE : View.GONE);
                tvExchange.setText("≈" + coin / 10000f + "元");
                tvCoin.setText("+" + coin);
                tvUnit.setText("金币");
                tvTitle.setText(isDouble ? "恭喜共获得奖励" : "通知开启成功，获得");
                btnPositive.setVisibility(isDouble ? View.GONE : View.VISIBLE);
                tvPositive.setText("奖励翻倍");
                ivDoubleCoin.setVisibility(View.VISIBLE);
                dialogName = isDouble ? 62 : 61;
                break;

            case 9:
                //视频
                ivClose.setVisibility(View.VISIBLE);
                tvExchange.setVisibility(coin >= 1000 ? View.VISIBLE : View.GONE);
                tvExchange.setText("≈" + coin / 10000f + "元");
                tvCoin.setText("+" + coin);
                tvUnit.setText("金币");
                tvTitle.setText(isDouble ? "恭喜共获得奖励" : "看视频，获得");
                btnPositive.setVisibility(isDouble ? View.GONE : View.VISIBLE);
                tvPositive.setText("奖励翻倍");
                ivDoubleCoin.setVisibility(View.VISIBLE);
                dialogName = isDouble ? 64 : 63;
                break;

            case 10:
                //铃声设置成功场景2
                ivClose.setVisibility(View.VISIBLE);
                tvExchange.setVisibility(coin >= 1000 ? View.VISIBLE : View.GONE);
                tvExchange.setText("≈" + coin / 10000f + "元");
                tvCoin.setText("+" + coin);
                tvUnit.setText("金币");
                tvTitle.setText(isDouble ? "恭喜共获得奖励" : "铃声设置成功，获得");
                btnPositive.setVisibility(View.VISIBLE);
                tvPositive.setText(
                        isDouble ? "继续" :
                                isFirst ? "赚更多现金" : "奖励翻倍"
                );
                ivDoubleCoin.setVisibility(isDouble || isFirst ? View.GONE : View.VISIBLE);
                // Scenes 10 and 11 also set adType and id; this must happen before showAd at the
                // end of init, which builds the AdWorker with id.
                dialogName = 80;
                adType = 89;
                id = "881";
                break;

            case 11:
                ivClose.setVisibility(View.VISIBLE);
                tvExchange.setVisibility(coin >= 1000 ? View.VISIBLE : View.GONE);
                tvExchange.setText("≈" + coin / 10000f + "元");
                tvCoin.setText("+" + coin);
                tvUnit.setText("金币");
                tvTitle.setText("恭喜共获得奖励");
                btnPositive.setVisibility(View.VISIBLE);
                tvPositive.setText("赚更多现金");
                ivDoubleCoin.setVisibility(View.GONE);
                dialogName = 78;
                adType = 83;
                id = "908";
                break;
        }

        // The dialog view is tracked once per init, then the ad load begins.
        AnalyticsTracker.trackBuyProductDialog(pageName, dialogName);
        showAd();
    }

    @Override
    public void onClick(int viewId) {
        // Both buttons track first, then dismiss, then notify the listener, which may be null.
        if (viewId == R.id.btn_negative) {
            //关闭
            switch (type) {
                case 3:
                case 4:
                case 5:
                    isShowPermissionDialog = true;
                    break;
                default:
                    isShowPermissionDialog = false;
                    break;
            }
            trackNegativeClick();
            dismiss();
            if (mOnActionListener != null) {
                mOnActionListener.onCancel();
            }
        } else if (viewId == R.id.btn_positive) {
            // The positive button blocks the permission dialog in every scene.
            isShowPermissionDialog = false;
            trackPositiveClick();
            dismiss();
            if (mOnActionListener != null) {
                mOnActionListener.onConfirm();
            }
        }
    }

    /**
     * For types 0 to 9 the click name repeats the label init chose for tvPositive, using the same
     * flag tests. Type 10 and any type without a case report an empty name.
     */
    private void trackPositiveClick() {
        String clickName = "";
        switch (type) {
            case 0:
                clickName = "赚更多现金";
                break;
            case 1:
                clickName = "开心收下";
                break;
            case 2:
                clickName = isFirst ? "额外奖励" : "赚更多现金";
                break;
            case 3:
                clickName = isDouble ? "继续" : isFirst ? "赚更多现金" : "奖励翻倍";
                break;
            case 4:
                clickName = isDouble ? "继续" : isFirst ? "赚更多现金" : "奖励翻倍";
                break;
            case 5:
                clickName = isDouble ? "继续" : isFirst ? "赚更多现金" : "奖励翻倍";
                break;
            case 7:
                clickName = "奖励翻倍";
                break;
            case 8:
                clickName = "奖励翻倍";
                break;
            case 9:
                clickName = "奖励翻倍";
                break;
            case 11:
                clickName = "赚更多";
                break;
        }
        AnalyticsTracker.trackDialogClick(pageName, dialogName, clickName);
    }

    /**
     * Every listed type reports the same close name; type 10 and types without a case report an
     * empty name.
     */
    private void trackNegativeClick() {
        String clickName = "";
        switch (type) {
            case 0:
                clickName = "关闭";
                break;
            case 1:
                clickName = "关闭";
                break;
            case 2:
                clickName = "关闭";
                break;
            case 3:
                clickName = "关闭";
                break;
            case 4:
                clickName = "关闭";
                break;
            case 5:
                clickName = "关闭";
                break;
            case 7:
                clickName = "关闭";
                break;
            case 8:
                clickName = "关闭";
                break;
            case 9:
                clickName = "关闭";
                break;
            case 11:
                clickName = "关闭";
                break;
        }
        AnalyticsTracker.trackDialogClick(pageName, dialogName, clickName);
    }

    /**
     * Starts true, so a dialog destroyed without either button being clicked still lets onDestroy
     * consider the permission dialog.
     */
    private boolean isShowPermissionDialog = true;

    private void showAd() {
        // Without an attached activity no AdWorker is created, so mAdWorker stays null and
        // onDestroy skips destroying it.
        if (getActivity() == null) {
            return;
        }
        AdContainer adContainer = new AdContainer();
        adContainer.setBannerContainer(mAd);
        // The listener reports load success or failure, exposure and clicks; on load it renders
        // the worker's native data into this dialog's own views.
        mAdWorker = new AdWorker(getActivity(), id, adContainer, new AdEventListener() {

            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                Log.i("SuccessfulSetupDialog", "onAdLoaded");

                showAd(mAdWorker.getNativeAdData());
                trackCSAppSceneAdResult(true);
            }

            @Override
            public void onAdFailed(String reason) {
                super.onAdFailed(reason);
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
                // An ad click is recorded twice: as a banner click and as a dialog click with the
                // details name.
                trackCSAppExposureClick();
                trackCSAppDialogClick("查看详情");
            }

        });
        mAdWorker.load();
    }

    private void showAd(NativeAd<?> mAdInfo) {
        // The load callback can arrive after the activity is finishing or destroyed, so rendering
        // stops then. A null ad leaves the container at its layout visibility.
        if (getActivity() == null || getActivity().isFinishing() || getActivity().isDestroyed()) {
            return;
        }
        if (mAdInfo != null) {
            mAd.setVisibility(View.VISIBLE);
            adTitleTv.setText(mAdInfo.getTitle());
            adTagIv.setImageResource(mAdInfo.getAdTag());
            List<String> imgUrlList = mAdInfo.getImageUrlList();
            // Only the first image URL is displayed; a null or empty list leaves the image view as
            // it was.
            if (imgUrlList != null && !imgUrlList.isEmpty()) {
                String url = imgUrlList.get(0);
                ImageLoaderManager.getInstance().getDefaultLoader().displayUrl(adImageIv, url, getContext());
            }
            mAdInfo.registerView(mAd, mAd);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with onResume: the start flag is off while the dialog is resumed and back on once
        // it is destroyed.
        CallShowApplication.getApplication().setmCanShowStart(true);
        if (mAdWorker != null) {
            mAdWorker.destroy();
        }
        // The permission dialog opens only when the flag is still true, MineFragment reports a
        // count above 0 and the stored show count is at most 3; with a stored count of 4 the
        // method returns before showing it.
        if (isShowPermissionDialog && MineFragment.getFixCount() > 0) {
            //弹出显示权限的弹窗
            if (PrefUtil.getPermissionDialogShowCount() > 3) {
                //超过3次不再弹出
                return;
            }
            // The scene type is passed on to the permission dialog; only scene 5 also records a
            // page-view event.
            PermissionStrongDialog.show(getActivity(), type);
            if (type == 5) {
                //铃声设置成功后的权限引导弹窗
                AnalyticsTracker.trackActivityView("来电秀铃声模块", "展示权限引导弹窗", 18);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Turns the application start flag off while this dialog is in front; onDestroy turns it
        // back on.
        CallShowApplication.getApplication().setmCanShowStart(false);
    }

    private void trackCSAppSceneAdResult(boolean isSucc) {
        // Ad load results are reported with banner type 3 and 1 for success or 0 for failure.
        int bannerType = 3;
        AnalyticsTracker.trackSceneAdResult(bannerType, adName, null, id, isSucc ? 1 : 0);
    }

    private void trackCSAppExposureClick() {
        // Exposure and click events share position 0 and code 2, plus the adType set in init,
        // which stays 0 outside scenes 10 and 11.
        int bannerPostion = 0;
        AnalyticsTracker.trackBannerExposureClick(adName, 2, bannerPostion, id, adType, "");
    }

    private void trackCSAppExposure() {
        int bannerPostion = 0;
        AnalyticsTracker.trackBannerExposure(adName, 2, bannerPostion, id, adType, "");
    }

    //用户任意点击
    private void trackCSAppDialogClick(String type) {
        // The parameter hides the type field: here it is the click name, not the scene.
        AnalyticsTracker.trackDialogClick(pageName, dialogName, type);
    }
}
