/*
 * Lists the user's collected ringtones, plays previews of them, removes them from the collection,
 * and walks the user through setting one as the default ringtone or as the ringtone for chosen
 * contacts. Tapping a row's set button stores the row in mCurRingPosition and mCurRingInfo, then
 * showSetRingVideoAd may play a video ad before the permission check and the bottom choice dialog.
 * Confirming the dialog downloads the file if needed and sets it as default; the other choice
 * downloads it and opens the contact picker, whose result comes back in onActivityResult.
 * Downloaded file paths are cached in PrefUtil under the ring's id, and isRingDownloaded trusts
 * that cache only while the file still exists. The ad callbacks, the dialog and onActivityResult
 * all read the ring stored by the most recent set-button tap.
 */
package com.obraren.callshow.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.imusic.ringshow.accessibilitysuper.permissionfix.PermissionChecker2;
import com.imusic.ringshow.permission.PermissionStateRecorder;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.test.rommatch.activity.ThemeHolder;
import com.obraren.callshow.R;
import com.obraren.callshow.activity.ContactSelectActivity;
import com.obraren.callshow.base.CallShowApplication;
import com.obraren.callshow.base.base.BaseFragment;
import com.obraren.callshow.base.bean.CollectedRing;
import com.obraren.callshow.base.util.AppNameUtil;
import com.obraren.callshow.base.util.PrefUtil;
import com.obraren.callshow.base.util.ToastUtil;
import com.obraren.callshow.bean.ContactInfo;
import com.obraren.callshow.constants.ApiUrls;
import com.obraren.callshow.dialog.PermissionStrongDialog;
import com.obraren.callshow.dialog.SuccessfulSetupDialog;
import com.obraren.callshow.media.AudioPlayer;
import com.obraren.callshow.ring.adapter.CollectedRingAdapter;
import com.obraren.callshow.view.dialog.SetRingDialog;
import com.obraren.callshow.util.AnalyticsTracker;
import com.obraren.callshow.util.AppNavigator;
import com.obraren.callshow.util.AudioFocusHelper;
import com.obraren.callshow.util.CollectedRingUtils;
import com.obraren.callshow.util.PermissionHelper;
import com.obraren.callshow.util.RequestUtil;
import com.obraren.callshow.util.RingtoneUtil;
import com.obraren.callshow.util.ThemeManager;
import com.obraren.sceneadsdk.ad.listener.AdEventListener;
import com.obraren.sceneadsdk.core.AdContainer;
import com.obraren.sceneadsdk.core.AdWorker;

import java.io.File;
import java.util.List;

/**
 * @Desc 我的收藏铃声
 */
public class MineLikeRingFragment extends BaseFragment implements
        BaseQuickAdapter.OnItemChildClickListener, AudioPlayer.AudioPlayerListener {

    /**
     * Request code whose result makes onActivityResult check the write-settings permission again.
     */
    private static final int REQUEST_CODE_RING_PERMISSION = 1002;

    @BindView(R.id.rv_collected_ring)
    RecyclerView rvCollectedRing;

    private CollectedRingAdapter mAdapter;

    private List<CollectedRing> mRingList;

    /**
     * One player serves every row; the adapter's play index records which row is currently
     * previewing.
     */
    private AudioPlayer mAudioPlayer = new AudioPlayer();
    /**
     * Row index captured when the set button was tapped; setRingSuccess ignores it unless it is
     * still below the adapter's item count.
     */
    private int mCurRingPosition;  //设置当前铃声相对于所有铃声列表的position
    /**
     * Assigned only by the set-ring button, and only when the ring's url, name and id are all
     * non-empty; ad callbacks, dialog handlers and onActivityResult read it later.
     */
    private CollectedRing mCurRingInfo;  //当前正要设置的铃声
    /**
     * Created on the first ad-eligible tap and reused afterwards, so its listener always reads the
     * ring from mCurRingInfo rather than from the ring it was created for.
     */
    private AdWorker mVideoAdWorker;
    /**
     * The open choice dialog; it is cleared by the confirm handler and by setRingSuccess, so a
     * successful set closes it.
     */
    private SetRingDialog dialog;

    @Override
    protected void onFirstUserVisible(Bundle savedInstanceState) {
        // The list is loaded lazily, the first time the page is visible to the user.
        requestCollectedRing();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_mine_like_ring;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pauses rather than releases, so the preview can be restarted by tapping a row again
        // after returning.
        if (mAudioPlayer != null && mAudioPlayer.isPlaying()) {
            mAudioPlayer.pause();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Focus is abandoned before the player is released.
        AudioFocusHelper.abandonFocus();
        if (mAudioPlayer != null) {
            mAudioPlayer.release();
        }
        if (mVideoAdWorker != null) {
            mVideoAdWorker.destroy();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // If the permission is now granted, the flow continues to the bottom dialog; otherwise the
        // user is asked whether they turned it on.
        if (requestCode == REQUEST_CODE_RING_PERMISSION) {
            if (PermissionChecker2.hasWriteSettingsPermission(getActivity())) {
                showBottomDialog();
            } else {
                showCheckDialog(31);
            }
        } else if (requestCode == 64 && resultCode == Activity.RESULT_OK && data != null) {
            List<ContactInfo> contactInfoList = data.getParcelableArrayListExtra("contacts");
            // The cancel handler starts the download at the same moment it opens the picker. If
            // that download has not stored its path by the time the contacts return, this block is
            // skipped without a message.
            if (mCurRingInfo != null && !TextUtils.isEmpty(mCurRingInfo.getCrbtId())
                    && isRingDownloaded(mCurRingInfo.getCrbtId())
                    && contactInfoList != null && !contactInfoList.isEmpty()) {
                //下载之后去设置
                String filePath = PrefUtil.getString(mCurRingInfo.getCrbtId());
                boolean bRet = RingtoneUtil.setContactsRingtone(contactInfoList, filePath, getActivity());
                if (bRet){
                    // ifDefault is false, so the default-ring preferences and the highlighted row
                    // are left unchanged.
                    setRingSuccess(mCurRingPosition, mCurRingInfo, false);
                } else {
                    ToastUtil.showShort("设置失败，请重试");
                    AnalyticsTracker.trackSetRingStatus("我的收藏铃声", mCurRingInfo.getRingName(), false);
                }
            }
        }
    }

    /**
     * 获取收藏的铃声
     */
    private void requestCollectedRing() {
        if (getActivity() == null) return;
        // The list is re-read on every call, which is how a removal from the collection becomes
        // visible.
        mRingList = CollectedRingUtils.getCollectedRings();
        // The first call creates the adapter, binds it and installs the empty view; later calls
        // only swap in the new list.
        if (mAdapter == null) {
            mAdapter = new CollectedRingAdapter(R.layout.ringsdk_item_ring, mRingList);
            mAdapter.setOnItemChildClickListener(this);
            mAdapter.bindToRecyclerView(rvCollectedRing);
            rvCollectedRing.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
            View emptyView = LayoutInflater.from(getActivity()).inflate(R.layout.ringsdk_layout_empty_ring, null);
            mAdapter.setEmptyView(emptyView);
        } else {
            mAdapter.setNewData(mRingList);
        }
    }

    private void showSetRingVideoAd(CollectedRing ringBean) {
        if (getActivity() == null || ringBean == null) return;

        // The ad is offered only when the "ringSetAdSwitch" preference is on and the application
        // has not yet recorded an ad shown for this ring id. The id is recorded in onAdShowed, so
        // each ring gets at most one ad for as long as the application keeps that record.
        if (PrefUtil.getBoolean("ringSetAdSwitch", false) && !CallShowApplication.getApplication().isRingVideoAdShown(ringBean.getCrbtId())) {
            if (mVideoAdWorker == null) {
                AdContainer container = new AdContainer();
                container.setContainer((ViewGroup) null);
                mVideoAdWorker = new AdWorker(getActivity(), "686", container, new AdEventListener() {
                    @Override
                    public void onAdLoaded() {
                        // A loaded ad is shown at once.
                        mVideoAdWorker.show();
                    }

                    @Override
                    public void onAdFailed(String adFailedReason) {
                        // A failed ad falls through to the same permission check and dialog as the
                        // no-ad path.
                        if (!PermissionChecker2.hasWriteSettingsPermission(getActivity())) {
                            PermissionStrongDialog.show(MineLikeRingFragment.this, 6);
                            AnalyticsTracker.trackBuyProductDialog("我的收藏铃声", 38);
                        } else {
                            showBottomDialog();
                        }
                        AnalyticsTracker.trackSceneAdResult(41, "我的铃声收藏设铃声广告", "","686",0);
                    }

                    @Override
                    public void onAdClicked() {
                        AnalyticsTracker.trackBannerExposureClick("我的铃声收藏设铃声广告",2, 5,"686", 33,"");
                    }

                    @Override
                    public void onAdShowed() {
                        ToastUtil.showLong("铃声设置中\n倒计时结束前请勿退出");
                        //下载铃声
                        preDownloadRing(mCurRingInfo.getRingUrl(), mCurRingInfo.getCrbtId(), mCurRingInfo.getRingName());
                        CallShowApplication.getApplication().setShowRingVideoAd(mCurRingInfo.getCrbtId());
                        AnalyticsTracker.trackBannerExposure("我的铃声收藏设铃声广告",2, 5,"686", 33, "");
                        AnalyticsTracker.trackSceneAdResult(41,"我的铃声收藏设铃声广告", "","686",1);
                    }

                    @Override
                    public void onAdClosed() {
                        // After the ad closes, the flow resumes exactly as in the no-ad path.
                        if (!PermissionChecker2.hasWriteSettingsPermission(getActivity())) {
                            PermissionStrongDialog.show(MineLikeRingFragment.this, 6);
                            AnalyticsTracker.trackBuyProductDialog("我的收藏铃声", 38);
                        } else {
                            showBottomDialog();
                        }
                    }
                });
            }
            mVideoAdWorker.load();
        } else {
            // Without write-settings permission the permission dialog is shown instead of the
            // choice dialog.
            if (!PermissionChecker2.hasWriteSettingsPermission(getActivity())) {
                PermissionStrongDialog.show(this, 6);
                AnalyticsTracker.trackBuyProductDialog("我的收藏铃声", 38);
            } else {
                showBottomDialog();
            }
        }
    }

    private void showBottomDialog() {
        if (getActivity() == null || mCurRingInfo == null) {
            return;
        }
        // Anonymous subclass that only overrides getDistanceY to return 0.
        dialog = new SetRingDialog(getActivity()) {
            @Override
            public int getDistanceY() {
                return 0;
            }
        };
        // Auto-dismiss is off. The confirm handler dismisses the dialog itself, while the contact
        // choice leaves it open until setRingSuccess closes it.
        dialog.setAutoDissmiss(false);
        MineLikeRingFragment context = this;
        dialog.confirmClickCallback(v -> {
            if (context.dialog != null) {
                context.dialog.dismiss();
                context.dialog = null;
            }
            //下载并且去设置 直接下载不走广告了
            downloadAndSetRing(mCurRingInfo.getRingUrl(), mCurRingInfo.getCrbtId(), mCurRingInfo.getRingName(), true);
            AnalyticsTracker.trackDialogClick("我的收藏铃声", 39, "默认来电铃声");
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        dialog.cancelClickCallback(v -> {
            // ifSet false only makes sure the file is downloaded; the per-contact set happens
            // later in onActivityResult after the picker returns with request code 64.
            downloadAndSetRing(mCurRingInfo.getRingUrl(), mCurRingInfo.getCrbtId(), mCurRingInfo.getRingName(), false);
            //选择特定联系人
            PermissionHelper.requestPermissionGroup("android.permission-group.CONTACTS", getActivity(), new PermissionHelper.PermissionResultListener() {
                @Override
                public void onGranted() {
                    ContactSelectActivity.startForResult(context,true, 64);
                }

                @Override
                public void onDenied() {

                }
            });
            AnalyticsTracker.trackDialogClick("我的收藏铃声", 39, "特定联系人");
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        dialog.showDialog();
        AnalyticsTracker.trackBuyProductDialog( "我的收藏铃声", 39);
    }

    private void showCheckDialog(final int which) {

        if (getActivity() == null) {
            return;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        // ThemeHolder supplies the display name of the permission identified by which, and the
        // user's answer is saved in PermissionStateRecorder under that same id.
        builder.setMessage("是否已开启【" + ThemeHolder.getPermissionName(which) + "】权限？");
        MineLikeRingFragment context = this;
        builder.setPositiveButton("已经开启", (dialog, which1) -> {
            PermissionStateRecorder.setPermissionOpened(which, true);
            dialog.dismiss();

            // Taking the user's word that the permission is on, the flow continues to the choice
            // dialog.
            showBottomDialog();
        });

        builder.setNegativeButton("未开启", (dialog, which12) -> {
            PermissionStateRecorder.setPermissionOpened(which, false);
            dialog.dismiss();

            // Answering "not enabled" ends the flow, showing the same failure toast and tracking
            // as a failed set.
            ToastUtil.showShort("设置失败，请重试");
            AnalyticsTracker.trackSetRingStatus("我的收藏铃声", context.mCurRingInfo.getRingName(), false);
        });

        builder.show();
    }

    /**
     * 下载铃声，下载完成不需要设置
     */
    private void preDownloadRing(final String url, final String crbtId, final String ringName) {
        if (getActivity() == null) {
            return;
        }

        // Skips the request when a cached path still points to an existing file.
        boolean ringDownloaded = isRingDownloaded(crbtId);
        if (!ringDownloaded) {
            final Activity activity = getActivity();
            // The file is saved as "<crbtId>.aac" in the ring directory. The callback runs on the
            // UI thread and stores the path only when a real file came back; a failed download is
            // dropped silently.
            RequestUtil.downloadFileDirect(url, ThemeManager.getRingDir() + File.separator + crbtId + ".aac",
                    file -> activity.runOnUiThread(() -> {
                        if (file != null && file.isFile() && file.exists()){
                            PrefUtil.putString(crbtId, file.getAbsolutePath());
                        }
                    }));
        }

    }

    /**
     * 下载铃声，是否下载完成直接设置
     */
    private void downloadAndSetRing(final String url, final String crbtId, final String ringName, final boolean ifSet) {
        if (getActivity() == null) {
            return;
        }
        boolean ringDownloaded = isRingDownloaded(crbtId);
        // With a cached file, ifSet false has nothing left to do, so it returns right away.
        if (ringDownloaded) {
            if (!ifSet) {
                return;
            }
            String filePath = PrefUtil.getString(crbtId);
            //下载之后去设置
            if (RingtoneUtil.setRingtone(getActivity(), filePath)) {
                setRingSuccess(mCurRingPosition, mCurRingInfo, true);
            } else {
                ToastUtil.showShort("设置失败，请重试");
                AnalyticsTracker.trackSetRingStatus("我的收藏铃声", mCurRingInfo.getRingName(), false);
            }
        } else {
            // Unlike preDownloadRing, the file is named "<appName>-<ringName>-<crbtId>.aac". Both
            // paths are stored under the crbtId key.
            final Activity activity = getActivity();
            RequestUtil.downloadFileDirect(url,
                        ThemeManager.getRingDir() + File.separator + AppNameUtil.getAppName(activity, activity.getPackageName())
                                + "-" + ringName + "-" + crbtId + ".aac",
                        file -> activity.runOnUiThread(() -> {
                            // The path is stored before the ifSet check, so a later per-contact
                            // set can find it. The failure branch shows its toast even when ifSet
                            // is false. Position and ring are read from the fields when the
                            // download completes, not when it started.
                            if (file != null && file.isFile() && file.exists()) {
                                PrefUtil.putString(crbtId, file.getAbsolutePath());
                                if (!ifSet){
                                    return;
                                }
                                //下载之后去设置
                                if (RingtoneUtil.setRingtone(activity, file.getAbsolutePath())) {
                                    setRingSuccess(mCurRingPosition, mCurRingInfo, true);
                                } else {
                                    ToastUtil.showShort("设置失败，请重试");
                                    AnalyticsTracker.trackSetRingStatus("我的收藏铃声", mCurRingInfo.getRingName(), false);
                                }
                            } else {
                                ToastUtil.showShort("设置失败，请重试");
                                AnalyticsTracker.trackSetRingStatus("我的收藏铃声", mCurRingInfo.getRingName(), false);
                            }
                        }));
        }
    }

    private boolean isRingDownloaded(String crbtId) {
        // True only when the id is non-empty and the cached path names an existing regular file.
        // For example, if the cached file was deleted, this returns false and the ring is
        // downloaded again.
        if (!TextUtils.isEmpty(crbtId)) {
            String filePath = PrefUtil.getString(crbtId);
            if (!TextUtils.isEmpty(filePath)) {
                File file = new File(filePath);
                if (file.isFile() && file.exists()) {
                    return true;
                }
            }
        }
        return false;
    }

    private void setRingSuccess(int position, CollectedRing mCurRingInfo, boolean ifDefault) {
        // The parameter shadows the field of the same name. A position outside the adapter's
        // current item count, such as after the list shrank, skips all success handling.
        if (mCurRingInfo != null && position>=0 && position<mAdapter.getItemCount()) {
            if (dialog!=null) {
                dialog.dismiss();
                dialog = null;
            }
            SuccessfulSetupDialog.show(getActivity(), 5);
            AnalyticsTracker.trackBuyProductDialog("我的收藏铃声", 37);
            AnalyticsTracker.trackSetRingStatus("我的收藏铃声", mCurRingInfo.getRingName(), true);
            if (ifDefault) {
                // Only a default-ring set persists the id and name and marks the row in the
                // adapter; a per-contact set does neither.
                PrefUtil.putString("setRingCrbtId", mCurRingInfo.getCrbtId());
                PrefUtil.putString("currentRingName", mCurRingInfo.getRingName());
                //根据创建对象的位置刷新
                mAdapter.updateSetRingSuccessId(position);
            }
        }
    }

    /**
     * 列表item子控件点击事件
     */
    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        // Dispatches on the id of the tapped child view: row body, collect, ringback and set-ring
        // buttons.
        if (adapter == null || position<0 || view == null) {
            return;
        }
        if (view.getId() == R.id.cl_ring_item) {

            CollectedRing ringInfo = mRingList.get(position);
            //播放音频
            if (mAudioPlayer != null && ringInfo != null && !TextUtils.isEmpty(ringInfo.getRingUrl())) {
                // Tapping the row that is already playing pauses it; any other tap resets the
                // player and starts the new url.
                if (mAudioPlayer.isPlaying() && mAdapter.getPlayIndex() == position) {
                    mAudioPlayer.pause();
                } else {
                    try {
                        mAudioPlayer.reset();
                        mAudioPlayer.play(ringInfo.getRingUrl());
                        mAudioPlayer.setAudioPlayerListener(this);
                        AudioFocusHelper.requestFocus();
                    } catch (Exception e) {
                        e.printStackTrace();
                        // If starting playback throws, the highlight is cleared and the method
                        // returns before play tracking and the index update.
                        mAdapter.updatePlayIndex(-1);
                        return;
                    }
                    AnalyticsTracker.trackRingPlay("我的收藏铃声", ringInfo.getRingName());
                }
                mAdapter.updatePlayIndex(position);
            }
        } else if (view.getId() == R.id.tv_collect) {  //收藏按钮
            if (position < mRingList.size()) {
                CollectedRing ringInfo = mRingList.get(position);
                if (ringInfo != null) {
                    // The ring is removed from the collection first, so the reload below no longer
                    // contains it. Playback is paused only if the removed row was the one playing.
                    CollectedRingUtils.removeCollectedRing(ringInfo);
                    if (mAudioPlayer.isPlaying()) {
                        if (mAdapter.getPlayIndex() >= 0 && mAdapter.getPlayIndex() == position) {
                            mAudioPlayer.pause();
                        }
                    }
                    mAdapter.reset();
                    requestCollectedRing();
                }
                AnalyticsTracker.trackAppClick("我的收藏铃声", "收藏按钮", "");
            }
        } else if (view.getId() == R.id.tv_crbt) {  //彩铃按钮
            if (position < mRingList.size()) {
                CollectedRing ringInfo = mRingList.get(position);
                if (ringInfo != null) {
                    // Opens in-app web content whose URL ApiUrls builds from the ring id.
                    AppNavigator.openWebUrl(getActivity(), ApiUrls.buildLoginUrl(ringInfo.getCrbtId()));
                }
                AnalyticsTracker.trackAppClick("我的收藏铃声", "彩铃按钮", "");
            }
        } else if (view.getId() == R.id.tv_set_crbt) {    //设铃声按钮
            if (position < mRingList.size()) {
                CollectedRing ringInfo = mRingList.get(position);
                // All three values are required, because the download path, the PrefUtil cache key
                // and the tracking depend on them.
                if (ringInfo != null && !TextUtils.isEmpty(ringInfo.getRingUrl())
                        && !TextUtils.isEmpty(ringInfo.getRingName())
                        && !TextUtils.isEmpty(ringInfo.getCrbtId())) {
                    this.mCurRingPosition = position;
                    this.mCurRingInfo = ringInfo;
                    // Any preview is stopped and its highlight cleared before the set flow begins.
                    if (mAudioPlayer != null && mAudioPlayer.isPlaying()) {
                        mAudioPlayer.pause();
                        mAdapter.updatePlayIndex(-1);
                    }

                    showSetRingVideoAd(ringInfo);
                }
                AnalyticsTracker.trackAppClick("我的收藏铃声", "设铃声按钮", "");
            }
        }

    }

    @Override
    public void onPlayCompleted() {
        // When playback ends naturally, the highlight is cleared and audio focus is given back.
        mAdapter.updatePlayIndex(-1);
        AudioFocusHelper.abandonFocus();
    }
}
