/*
 * Shows one category of rings as a paged, pull-to-refresh list where the user can preview, collect
 * or set a ring as the ringtone. requestData posts the page and size to the ring list endpoint and
 * passes the rows to setupRingList, and row taps go through onItemChildClick. Setting a ring
 * stores mCurRingInfo and mCurRingPosition, then showSetRingVideoAd runs a rewarded video, or
 * skips it in review mode, before a write-settings check and showBottomDialog. That dialog
 * downloads the file, caches its path in PrefUtil keyed by ring id, applies it, and ends in
 * setRingSuccess, which reports the task and may award coins.
 */
package com.obraren.callshow.ring.fragment;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.imusic.ringshow.accessibilitysuper.permissionfix.PermissionChecker2;
import com.imusic.ringshow.permission.PermissionStateRecorder;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.test.rommatch.activity.ThemeHolder;
import com.obraren.callshow.R;
import com.obraren.callshow.activity.ContactSelectActivity;
import com.obraren.callshow.base.CallShowApplication;
import com.obraren.callshow.base.base.BaseDialog;
import com.obraren.callshow.base.base.BaseFragment;
import com.obraren.callshow.base.base.BaseModel;
import com.obraren.callshow.base.coin.AppConfig;
import com.obraren.callshow.base.util.AppNameUtil;
import com.obraren.callshow.base.util.PrefUtil;
import com.obraren.callshow.base.util.ThreadUtil;
import com.obraren.callshow.base.util.ToastUtil;
import com.obraren.callshow.bean.AddCoinData;
import com.obraren.callshow.bean.ContactInfo;
import com.obraren.callshow.bean.TaskData;
import com.obraren.callshow.constants.ApiUrls;
import com.obraren.callshow.dialog.CommonCoinDialog;
import com.obraren.callshow.dialog.CommonSetSuccessDialog;
import com.obraren.callshow.dialog.PermissionStrongDialog;
import com.obraren.callshow.dialog.SuccessfulSetupDialog;
import com.obraren.callshow.manager.AdManager;
import com.obraren.callshow.manager.EventTracker;
import com.obraren.callshow.ring.adapter.RingListAdapter;
import com.obraren.callshow.ring.bean.ChooseRingResult;
import com.obraren.callshow.ring.bean.RingList;
import com.obraren.callshow.view.dialog.SetRingDialog;
import com.obraren.callshow.ring.PlayerController;
import com.obraren.callshow.util.AnalyticsTracker;
import com.obraren.callshow.util.AppNavigator;
import com.obraren.callshow.util.CollectedRingUtils;
import com.obraren.callshow.util.PermissionHelper;
import com.obraren.callshow.util.RequestUtil;
import com.obraren.callshow.util.RingtoneUtil;
import com.obraren.callshow.util.ThemeManager;
import com.obraren.callshow.view.CallShowRefreshFooter;
import com.obraren.callshow.view.CallShowRefreshHeader;
import com.obraren.callshow.view.EmptyView;
import com.obraren.sceneadsdk.ad.listener.AdEventListener;
import com.obraren.sceneadsdk.core.AdContainer;
import com.obraren.sceneadsdk.core.AdWorker;
import com.obraren.sceneadsdk.event.AdEventMessage;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Acts as the adapter's child-click listener and as the refresh layout's load-more and refresh
 * listener, so every user action on the list comes back into this class.
 */
public class RingChildListFragment extends BaseFragment implements BaseQuickAdapter.OnItemChildClickListener, OnLoadMoreListener, OnRefreshListener {

    /**
     * onActivityResult treats a result with this code as a return from the write-settings
     * permission flow and checks that permission again.
     */
    private static final int REQUEST_CODE_RING_PERMISSION = 0x3ea;

    @BindView(R.id.rv_ring_list)
    RecyclerView rvRingList;
    @BindView(R.id.srl_ring_list)
    SmartRefreshLayout mRefreshLayout;
    @BindView(R.id.empty_view)
    EmptyView mEmptyView;

    /**
     * Page numbers start at 1. onRefresh resets the page to 1 and onLoadMore increments it before
     * requesting, and an empty or failed later page rolls it back by one. After such a load it
     * therefore names the last page that returned rows again.
     */
    private int mPage = 1;
    /**
     * Sent as the request size and compared with each page's length. For example, 40 returned rows
     * keep load-more enabled, while 25 rows disable it.
     */
    private int mPageSize = 40;

    private RingListAdapter mAdapter;

    /**
     * The ring picked through the set button, and its adapter position. Ad callbacks, dialogs and
     * onActivityResult read these after asynchronous steps, so they must stay on that ring until
     * the flow finishes.
     */
    private RingList.DataBean.ListBean mCurRingInfo;
    private int mCurRingPosition;
    /**
     * Becomes true once any page returns rows. delayLoadData then skips fetching again.
     */
    private boolean mIsLoadSuccess = false;
    /**
     * Comes from the "ringTitle" argument and is passed to the adapter and to each
     * ChooseRingResult.
     */
    private String classifyName;
    /**
     * The bottom SetRingDialog that is currently open. It is set back to null when the confirm
     * button or setRingSuccess dismisses it.
     */
    private SetRingDialog dialog;

    /**
     * Created lazily on the first set-ring attempt, reused for later attempts, and destroyed in
     * onDestroy.
     */
    private AdWorker mVideoAdWorker;
    /**
     * The most recent coin award. addSucessDoubleCoin returns without a request when this is null.
     */
    private AddCoinData.AddCoinInfo mAddCoinInfo;
    private boolean bHasload = false;

    /**
     * Stores the title and id under the keys that initView and requestData read back. Both default
     * to an empty string when missing.
     */
    public static RingChildListFragment newInstance(String ringClassifyTitle, String ringClassifyId) {
        Bundle args = new Bundle();
        args.putString("ringTitle", ringClassifyTitle);
        args.putString("ringClassifyId", ringClassifyId);
        RingChildListFragment fragment = new RingChildListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.ringsdk_fragment_ring_child_list;
    }

    /**
     * Registers with EventBus so onSunbscribe can receive messages. The registration is paired
     * with the unregister call in onDestroy.
     */
    @Override
    protected void onFirstUserVisible(Bundle savedInstanceState) {
        EventBus.getDefault().register(this);
        initView();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }

    /**
     * Fetches the current page only while nothing has loaded yet, so the fragment does not refetch
     * after a successful load.
     */
    @Override
    public void delayLoadData() {
        super.delayLoadData();
        if (!mIsLoadSuccess) {
            requestData();
        }
    }

    /**
     * Releases the EventBus registration and the video ad worker when the fragment is destroyed.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        if (mVideoAdWorker != null) {
            mVideoAdWorker.destroy();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // If the permission is now granted, the bottom dialog opens. Otherwise showCheckDialog
        // asks the user whether they enabled it.
        if (requestCode == REQUEST_CODE_RING_PERMISSION) {
            if (PermissionChecker2.hasWriteSettingsPermission(getActivity())) {
                showBottomDialog();
            } else {
                showCheckDialog(31);
            }
        } else if (requestCode == 64 && resultCode == Activity.RESULT_OK && data != null) {
            ArrayList<ContactInfo> contacts = data.getParcelableArrayListExtra("contacts");

            // The file must already be cached. The contact branch starts downloadAndSetRing with
            // setNow false, which only records the path. If that download has not finished, this
            // returns without doing anything.
            if (mCurRingInfo == null || TextUtils.isEmpty(mCurRingInfo.getId()) || !isRingDownloaded(mCurRingInfo.getId())) {
                return;
            }

            // An empty or missing contact list does nothing.
            if (contacts != null && !contacts.isEmpty()) {
                String ringPath = PrefUtil.getString(mCurRingInfo.getId());

                if (RingtoneUtil.setContactsRingtone(contacts, ringPath, getActivity())) {
                    // isCoin is false here, so the per-contact path does not write the
                    // setRingCrbtId or currentRingName prefs and does not mark the row as set.
                    setRingSuccess(mCurRingPosition, mCurRingInfo, false);
                } else {
                    //设置失败 提示报错
                    ToastUtil.showToast("设置失败，请重试");
                    AnalyticsTracker.trackSetRingStatus("铃声列表", mCurRingInfo.getTitle(), false);
                }
            }
        }
    }

    /**
     * Returns early when the fragment is detached or has no arguments. The adapter starts with an
     * empty list that setupRingList later fills.
     */
    private void initView() {
        if (getActivity() == null || getArguments() == null) {
            return;
        }

        mRefreshLayout.setOnLoadMoreListener(this);
        mRefreshLayout.setOnRefreshListener(this);
        mRefreshLayout.setRefreshHeader(new CallShowRefreshHeader(getActivity()));
        mRefreshLayout.setRefreshFooter(new CallShowRefreshFooter(getActivity()));
        mRefreshLayout.setEnableRefresh(true);
        // Auto load-more calls onLoadMore when the list is scrolled to the bottom. setupRingList
        // decides whether load-more stays enabled.
        mRefreshLayout.setEnableAutoLoadMore(true);
        classifyName = getArguments().getString("ringTitle", "");
        mAdapter = new RingListAdapter(classifyName, new ArrayList<RingList.DataBean.ListBean>());
        mAdapter.setOnItemChildClickListener(this);
        rvRingList.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        mAdapter.bindToRecyclerView(rvRingList);
    }

    /**
     * Posts classifyId, page and size. The response is handled on the UI thread because it updates
     * views.
     */
    private void requestData() {
        if (getActivity() == null || getArguments() == null) {
            return;
        }
        String classifyId = getArguments().getString("ringClassifyId", "");
        RequestUtil.requestPost("/callshow-account/api/ring/ring_list", RingList.class, params -> {
            params.put("classifyId", classifyId);
            params.put("page", mPage);
            params.put("size", mPageSize);
        }, response -> ThreadUtil.runOnUiThread(() -> {
            // The fragment may be detached by the time the response arrives.
            if (getActivity() == null) {
                return;
            }
            // A missing response or missing data becomes null, which sends control to the empty
            // branch.
            RingList.DataBean ringList = response.map(RingList::getData).orElse(null);
            if (ringList != null && ringList.getList() != null && ringList.getList().size() > 0) {
                setupRingList(ringList.getList());
                mIsLoadSuccess = true;
            } else if (mRefreshLayout != null) {
                if (mPage == 1) {
                    mRefreshLayout.finishRefresh();
                } else {
                    mRefreshLayout.finishLoadMore();
                    mPage = mPage - 1;
                }
            }

            // Separates a failed or missing response, which sets a network error tip and shows a
            // toast, from a real empty result, which sets a no-data tip. Both tips ask the user to
            // pull down to refresh.
            boolean isFailure = response.mapToBoolean(BaseModel::isFailure).orElse(false);
            if (isFailure || response.isEmpty()) {
                mEmptyView.setEmptyTips("网络出错，请下拉重新刷新");
                Toast.makeText(getActivity(), "网络出错，请重试", Toast.LENGTH_SHORT).show();
            } else {
                mEmptyView.setEmptyTips("暂无数据，请下拉重新刷新");
            }
            // The empty view appears only when the adapter holds no rows, so a failed load-more
            // keeps the existing list on screen.
            if (getActivity() != null && mAdapter != null) {
                if (mAdapter.getData() == null || mAdapter.getData().isEmpty()) {
                    mEmptyView.setVisibility(View.VISIBLE);
                } else {
                    mEmptyView.setVisibility(View.GONE);
                }
            }
        }));
    }

    private void setupRingList(List<RingList.DataBean.ListBean> list) {
        if (getActivity() == null || mAdapter == null) {
            return;
        }
        // Page 1 replaces the data, as on a refresh, and any later page is appended.
        if (mPage == 1) {
            mAdapter.setNewData(list);
            mRefreshLayout.finishRefresh();

            // Auto preview: while PlayerController.active is false, a throwaway View carrying the
            // cl_ring_item id is passed to onItemChildClick for position 0 after one second. This
            // takes the play branch for the first row. Setting active afterwards stops later lists
            // from auto-playing again.
            if (!PlayerController.active) {
                if (rvRingList != null) {
                    View v = new View(getActivity());
                    v.setId(R.id.cl_ring_item);
                    rvRingList.postDelayed(() -> {
                        onItemChildClick(mAdapter, v, 0);
                        PlayerController.active = true;
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    }, 1000);
                }
            }
        } else {
            mAdapter.addData(list);
            mRefreshLayout.finishLoadMore();
        }

        // The adapter's empty view is set again on every page that returns rows.
        View emptyView = LayoutInflater.from(getActivity()).inflate(R.layout.ringsdk_layout_empty_ring, null);
        mAdapter.setEmptyView(emptyView);
        // A page shorter than mPageSize is taken as the last one.
        boolean enableLoadMore = list.size() >= mPageSize;
        mRefreshLayout.setEnableLoadMore(enableLoadMore);
    }

    /**
     * Always returns early when the fragment is detached or no ring is given.
     */
    private void showSetRingVideoAd(RingList.DataBean.ListBean ringInfo) {
        if (getActivity() == null || ringInfo == null) {
            return;
        }
        // Posts AdEventMessage 30 and writes false to the ringSetAdSwitch pref on every call,
        // including in review mode.
        EventBus.getDefault().post(new AdEventMessage(30));
        PrefUtil.putBoolean("ringSetAdSwitch", false);

        // In review mode no ad runs. Without write-settings permission, PermissionStrongDialog
        // type 6 opens; otherwise the bottom dialog opens directly.
        if (AppConfig.isReviewMode()) {
            if (!PermissionChecker2.hasWriteSettingsPermission(getActivity())) {
                PermissionStrongDialog.show(this, 6);
                AnalyticsTracker.trackBuyProductDialog("铃声列表", 38);
                AnalyticsTracker.trackActivityView("来电秀铃声模块", "展示前往修改手机铃声权限引导弹窗", 13);
            } else {
                showBottomDialog();
            }
            return;
        }

        // The worker and its listener are built only once. The callbacks read mCurRingInfo when
        // they fire, not the ringInfo argument, so they follow the latest selection.
        if (mVideoAdWorker == null) {
            AdContainer container = new AdContainer();
            // The ad is given no container view.
            container.setContainer((ViewGroup) null);
            mVideoAdWorker = new AdWorker(getActivity(), "880", container, new AdEventListener() {
                @Override
                public void onAdLoaded() {
                    // The ad is shown as soon as it loads.
                    mVideoAdWorker.show();
                    AnalyticsTracker.trackSceneAdResult(86, "彩铃列表设铃声广告", "", "880", 1);
                }

                @Override
                public void onAdFailed(String message) {

                    // When the ad fails, the flow runs the same permission check as onAdClosed, so
                    // the user can still set the ring without the ad.
                    if (!PermissionChecker2.hasWriteSettingsPermission(getActivity())) {
                        PermissionStrongDialog.show(RingChildListFragment.this, 6);
                        AnalyticsTracker.trackBuyProductDialog("铃声列表", 38);
                        AnalyticsTracker.trackActivityView("来电秀铃声模块", "展示前往修改手机铃声权限引导弹窗", 13);
                    } else {
                        showBottomDialog();
                    }
                    AnalyticsTracker.trackSceneAdResult(86, "彩铃列表设铃声广告", "", "880", 0);

                }

                @Override
                public void onAdClicked() {
                    AnalyticsTracker.trackActivityView("来电秀铃声模块", "点击激励视频", 12);
                    AnalyticsTracker.trackBannerExposureClick("彩铃列表设铃声广告", 2, 5, "880", 86, "");
                }

                @Override
                public void onAdShowed() {
                    // Once the ad is visible, this starts downloading the ring so the file is
                    // likely cached when the ad closes. It also records the ring id on the
                    // application and pauses the preview.
                    ToastUtil.show("铃声设置中\n倒计时结束前请勿退出");
                    preDownloadRing(mCurRingInfo.getAudiourl(), mCurRingInfo.getId(), mCurRingInfo.getTitle());
                    CallShowApplication.getApplication().setShowRingVideoAd(mCurRingInfo.getId());
                    AnalyticsTracker.trackActivityView("来电秀铃声模块", "展示激励视频", 11);
                    AnalyticsTracker.trackBannerExposure("彩铃列表设铃声广告", 2, 5, "880", 86, "");
                    AnalyticsTracker.trackSceneAdResult(86, "彩铃列表设铃声广告", "", "880", 1);
                    PlayerController.pause();
                }

                @Override
                public void onAdClosed() {
                    // After the ad closes, the permission is checked again and the bottom dialog
                    // follows if it is granted. Playback paused in onAdShowed then resumes.
                    if (!PermissionChecker2.hasWriteSettingsPermission(getActivity())) {
                        PermissionStrongDialog.show(RingChildListFragment.this, 6);
                        AnalyticsTracker.trackBuyProductDialog("铃声列表", 38);
                        AnalyticsTracker.trackActivityView("来电秀铃声模块", "展示前往修改手机铃声权限引导弹窗", 13);
                    } else {
                        showBottomDialog();
                    }
                    PlayerController.resume();
                }
            });
        }

        // A load runs on every call, and the listener above drives the rest of the flow.
        mVideoAdWorker.load();
    }

    /**
     * getDistanceY is overridden to 0. Auto-dismiss is turned off, so the dialog stays open until
     * the confirm button or setRingSuccess closes it.
     */
    private void showBottomDialog() {
        if (getActivity() == null || mCurRingInfo == null) {
            return;
        }
        dialog = new SetRingDialog(getActivity()) {
            @Override
            public int getDistanceY() {
                return 0;
            }
        };

        dialog.setAutoDissmiss(false);

        // Sets the default ringtone: the dialog is dismissed first, then the ring is downloaded if
        // needed and applied at once with setNow true.
        dialog.confirmClickCallback(v -> {
            if (dialog != null) {
                dialog.dismiss();
                dialog = null;
            }
            downloadAndSetRing(mCurRingInfo.getAudiourl(), mCurRingInfo.getId(), mCurRingInfo.getTitle(), true);
            AnalyticsTracker.trackActivityView("来电秀铃声模块", "点击默认来电铃声按钮", 15);
            AnalyticsTracker.trackDialogClick("铃声列表", 39, "默认来电铃声");
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        // Sets the ring for specific contacts: the file is cached with setNow false while contacts
        // permission is requested. If granted, the contact picker opens with code 64 and
        // onActivityResult continues. A denial does nothing and the dialog stays open.
        dialog.cancelClickCallback(v -> {
            downloadAndSetRing(mCurRingInfo.getAudiourl(), mCurRingInfo.getId(), mCurRingInfo.getTitle(), false);

            PermissionHelper.requestPermissionGroup(Manifest.permission_group.CONTACTS, this.getActivity(), new PermissionHelper.PermissionResultListener() {
                @Override
                public void onGranted() {
                    ContactSelectActivity.startForResult(RingChildListFragment.this, true, 64);
                }

                @Override
                public void onDenied() {

                }
            });

            AnalyticsTracker.trackActivityView("来电秀铃声模块", "点击特定联系人按钮", 16);
            AnalyticsTracker.trackDialogClick("铃声列表", 39, "特定联系人");
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        dialog.showDialog();
        AnalyticsTracker.trackBuyProductDialog("铃声列表", 39);
        AnalyticsTracker.trackActivityView("来电秀铃声模块", "展示设置来电铃声弹窗", 14);
    }

    /**
     * Asks the user whether they enabled the permission that ThemeHolder names for this type, and
     * stores the answer in PermissionStateRecorder. "Yes" opens the bottom dialog without checking
     * the permission again. "No" shows the failure toast and tracks a failed set.
     */
    private void showCheckDialog(final int type) {
        if (getActivity() == null) {
            return;
        }
        final AlertDialog.Builder alertDialog = new AlertDialog.Builder(getActivity());
        String msg = "是否已开启【" + ThemeHolder.getPermissionName(type) + "】权限？";
        alertDialog.setMessage(msg);
        alertDialog.setPositiveButton("已经开启", (dialog, whichButton) -> {
            PermissionStateRecorder.setPermissionOpened(type, true);
            dialog.dismiss();
            showBottomDialog();
        });
        alertDialog.setNegativeButton("未开启", (dialog, which) -> {
            PermissionStateRecorder.setPermissionOpened(type, false);
            dialog.dismiss();
            ToastUtil.showToast("设置失败，请重试");
            AnalyticsTracker.trackSetRingStatus("铃声列表", mCurRingInfo.getTitle(), false);
        });
        alertDialog.show();
    }

    /**
     * Downloads to the ring directory as <id>.aac only when no cached file exists. The path is
     * recorded on a background thread and nothing on screen changes. isRingDownloaded finds this
     * file by id even though downloadAndSetRing uses a different file name.
     */
    private void preDownloadRing(String ringUrl, String ringId, String ringTitle) {
        if (getActivity() == null) {
            return;
        }
        if (!isRingDownloaded(ringId)) {
            RequestUtil.downloadFileDirect(ringUrl, ThemeManager.getRingDir() + File.separator + ringId + ".aac", file -> ThreadUtil.execute(() -> {
                if (file != null && file.isFile() && file.exists()) {
                    PrefUtil.putString(ringId, file.getAbsolutePath());
                }
            }));
        }
    }

    /**
     * A cached file is applied at once, or left alone when setNow is false. Otherwise the ring is
     * downloaded, its path is stored, and then it is applied when setNow is true.
     */
    private void downloadAndSetRing(String ringUrl, String ringId, String ringTitle, boolean setNow) {
        if (getActivity() == null) {
            return;
        }
        //判断文件是否存在
        if (isRingDownloaded(ringId)) {
            // With the file present and setNow false there is nothing left to do, because caching
            // is all the contact branch needs at this point.
            if (!setNow) {
                return;
            }
            //可以直接设置
            String filePath = PrefUtil.getString(ringId);
            //铃声文件存在
            boolean b = RingtoneUtil.setRingtone(getActivity(), filePath);
            if (b) {
                //设置成功
                setRingSuccess(mCurRingPosition, mCurRingInfo, true);

            } else {
                //设置失败
                ToastUtil.showToast("设置失败，请重试");
                AnalyticsTracker.trackSetRingStatus("铃声列表", mCurRingInfo.getTitle(), false);
            }

        } else {
            // The file name joins the app name, ring title and id. For example, app "A", title
            // "Rain" and id "12" give "A-Rain-12.aac" inside the ring directory.
            RequestUtil.downloadFileDirect(ringUrl, ThemeManager.getRingDir() + File.separator + AppNameUtil.getAppName(getActivity(), getActivity().getPackageName()) + "-" + ringTitle + "-" + ringId + ".aac", file -> {
                // The activity is fetched once when the download finishes. If the fragment is
                // detached by then, the result is dropped.
                Activity activity = getActivity();
                if (activity == null) {
                    return;
                }
                activity.runOnUiThread(() -> {
                // The path is stored before the setNow check, so the contact flow in
                // onActivityResult can find the file later.
                if (file != null && file.isFile() && file.exists()) {
                    PrefUtil.putString(ringId, file.getAbsolutePath());
                    if (!setNow) {
                        return;
                    }
                    boolean b = RingtoneUtil.setRingtone(activity, file.getAbsolutePath());
                    if (b) {
                        //设置成功
                        setRingSuccess(mCurRingPosition, mCurRingInfo, true);
                    } else {
                        //设置失败
                        ToastUtil.showToast("设置失败，请重试");
                        AnalyticsTracker.trackSetRingStatus("铃声列表", mCurRingInfo.getTitle(), false);
                    }

                } else {
                    //下载失败
                    ToastUtil.showToast("设置失败，请重试");
                    AnalyticsTracker.trackSetRingStatus("铃声列表", mCurRingInfo.getTitle(), false);
                }
                });
            });
        }
    }

    /**
     * A ring counts as downloaded only when PrefUtil holds a path for its id and that path is an
     * existing regular file. An empty id, a missing path or a deleted file all return false, which
     * leads to a new download.
     */
    private boolean isRingDownloaded(String ringId) {
        if (TextUtils.isEmpty(ringId)) {
            return false;
        }
        String filePath = PrefUtil.getString(ringId);
        if (TextUtils.isEmpty(filePath)) {
            return false;
        }
        File file = new File(filePath);
        return file.isFile() && file.exists();
    }

    /**
     * Does nothing unless the ring is non-null and pos lies inside the adapter's range. It then
     * closes the bottom dialog and shows either the review-mode success dialog or the result of
     * reporting event 103.
     */
    private void setRingSuccess(int pos, RingList.DataBean.ListBean ringInfo, boolean isCoin) {
        if (ringInfo != null && pos >= 0 && pos < mAdapter.getItemCount()) {

            if (dialog != null) {
                dialog.dismiss();
                dialog = null;
            }

            if (AppConfig.isReviewMode()) {
                SuccessfulSetupDialog.show(getActivity(), 5);
            } else {
                EventTracker.report(103, 0L, taskDTO -> {
                    // The report callback is asynchronous, so it returns if the activity has been
                    // destroyed or is finishing.
                    if (getActivity() == null || getActivity().isDestroyed() || getActivity().isFinishing()) {
                        return;
                    }
                    if (taskDTO != null) {
                        TaskData.TaskInfo taskInfo = taskDTO.getTaskDTO();
                        // If the task is done or the award is zero or less, AppConfig marks the
                        // task done and all rows are redrawn.
                        if ((taskInfo != null && taskInfo.isDone()) || taskDTO.getPoint() <= 0) {
                            AppConfig.setTaskDone(true);
                            mAdapter.notifyDataSetChanged();
                        }
                        // A positive award is kept for doubling and shown in a coin dialog.
                        // Confirm starts showDoubleAd(10), and cancel loads ad "903".
                        if (taskDTO.getPoint() > 0) {
                            mAddCoinInfo = taskDTO;
                            CommonCoinDialog.show(getActivity(),
                                    "铃声页", 10, taskDTO.getPoint(), false, false, new BaseDialog.OnActionListener() {
                                        @Override
                                        public void onConfirm() {
                                            //广告翻倍奖励
                                            showDoubleAd(10);

                                        }

                                        @Override
                                        public void onCancel() {
                                            AdManager.getInstance().loadAdWithCallback("903", 88, getActivity(), null);
                                        }
                                    });
                        } else {
                            // A zero award, or a null report result, shows only the plain success
                            // dialog.
                            CommonSetSuccessDialog.show(getActivity(), "铃声页", 5);
                        }
                    } else {
                        CommonSetSuccessDialog.show(getActivity(), "铃声页", 5);
                    }
                });
            }
            AnalyticsTracker.trackBuyProductDialog("铃声列表", 37);

            AnalyticsTracker.trackSetRingStatus("铃声列表", mCurRingInfo.getTitle(), true);
            // The default-ringtone paths pass true, which saves the ring id and title and marks
            // the row as set. The per-contact path passes false and skips this.
            if (isCoin) {
                PrefUtil.putString("setRingCrbtId", ringInfo.getId());
                PrefUtil.putString("currentRingName", ringInfo.getTitle());
                mAdapter.updateSetRingSuccessId(pos);
            }
        }
    }

    /**
     * Maps businessType 3 and 4 to themselves and any other value to 5, so 10 becomes 5. It posts
     * that type with nextType 1. Any returned points are added to the local coin total and the
     * pending-reward flag is cleared.
     */
    private void addSetSuccessCoin(int businessType, boolean isRingSet) {
        RequestUtil.requestPost("/callshow-account/api/video/point/v2/add", AddCoinData.class, params -> {
            int type = 5;
            switch (businessType) {
                case 3:
                    type = 3;
                    break;
                case 4:
                    type = 4;
                    break;
                default:
                    type = 5;
                    break;
            }
            params.put("type", type);
            params.put("nextType", 1);
        }, response -> {
            if (getActivity() == null || getActivity().isDestroyed() || getActivity().isFinishing()) {
                return;
            }
            mAddCoinInfo = response.map(AddCoinData::getData).orElse(null);
            // point stays 0 when the award is missing, which leads to the plain success dialog
            // below.
            long point = 0;
            if (mAddCoinInfo != null) {
                AppConfig.setRewardPending(false);
                point = mAddCoinInfo.getPoint();
                AppConfig.setCoin((AppConfig.getCoin() + point));
            } else {
                ToastUtil.show("金币奖励失败，请稍后重试！", 1, Gravity.BOTTOM);
            }
            if (point > 0) {
                CommonCoinDialog.show(getActivity(), "铃声页", businessType, point, false, isRingSet, new BaseDialog.OnActionListener() {
                    @Override
                    public void onConfirm() {
                        //广告翻倍奖励
                        showDoubleAd(businessType);

                    }

                    @Override
                    public void onCancel() {
                        AdManager.getInstance().loadAdWithCallback("903", 88, getActivity(), null);
                    }
                });
            } else {
                CommonSetSuccessDialog.show(getActivity(), "铃声页", businessType);
            }
        });
    }

    /**
     * Loads ad "907". The award is doubled only when the ad callback reports success.
     */
    final void showDoubleAd(int businessType) {
        AdManager.getInstance().loadAdWithCallback("907", 87, getActivity(), success -> {
            if (success) {
                addSucessDoubleCoin(businessType);
            }
        });
    }

    /**
     * Sends the detail id, detail type and double business type taken from the stored award.
     */
    private void addSucessDoubleCoin(int businessType) {
        if (mAddCoinInfo == null) {
            return;
        }
        RequestUtil.requestPost("/callshow-account/api/video/point/double", BaseModel.class, params -> {
            params.put("coinDetailId", mAddCoinInfo.getCoinDetailId());
            params.put("coinDetailType", mAddCoinInfo.getCoinDetailType());
            params.put("doubleBusinessType", mAddCoinInfo.getDoubleBusinessType());
        }, response -> {
            if (getActivity() == null || getActivity().isDestroyed() || getActivity().isFinishing()) {
                return;
            }
            // A failed or missing response shows a "doubling failed" toast, and the local coins
            // stay unchanged.
            boolean isFailure = response.map(BaseModel::isFailure).orElse(false);
            if (isFailure || response.isEmpty()) {
                ToastUtil.show("翻倍失败", 1, Gravity.BOTTOM);
            } else {
                ToastUtil.show("奖励已翻倍", 1, Gravity.BOTTOM);
                // Adds the award again to the local total and shows twice the award. For example,
                // a 50-point award adds 50 more coins and the dialog shows 100.
                AppConfig.setCoin((AppConfig.getCoin() + mAddCoinInfo.getPoint()));
                CommonCoinDialog.show(getActivity(),
                        "铃声页", businessType, mAddCoinInfo.getPoint() * 2, true, false, new BaseDialog.OnActionListener() {
                            @Override
                            public void onConfirm() {

                            }

                            @Override
                            public void onCancel() {

                            }
                        });
            }
        });
    }

    /**
     * EventBus delivers messages on the main thread. Messages 29 and 34 clear the playing
     * highlight, and message 33 carries a String that selects the playing item.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSunbscribe(AdEventMessage adEventMessage) {
        if (adEventMessage.getWhat() == 29) {
            mAdapter.updatePlayIndex(-1);
        } else if (adEventMessage.getWhat() == 34) {
            mAdapter.updatePlayIndex(-1);
        } else if (adEventMessage.getWhat() == 33) {
            mAdapter.updatePlayIndex(String.valueOf((String) adEventMessage.getData()));
        }
    }

    /**
     * The bounds check also covers the delayed call from setupRingList, which always passes
     * position 0.
     */
    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        if (adapter == null || position < 0 || position >= adapter.getItemCount() || view == null) {
            return;
        }

        // A row tap gives the adapter's whole list to PlayerController as the playlist, highlights
        // the row, and posts message 31 with the adapter's play index. A row without an audio URL
        // is not played, but the click is still tracked.
        if (view.getId() == R.id.cl_ring_item) {
            RingList.DataBean.ListBean listBean = mAdapter.getItem(position);
            if (listBean != null && !TextUtils.isEmpty(listBean.getAudiourl())) {
                PlayerController.setPlaylist(mAdapter.getData());
                mAdapter.updatePlayIndex(position);
                ChooseRingResult chooseRingResult = new ChooseRingResult(mAdapter.getPlayIndex(), listBean.getTitle(), listBean.getAudiourl(), classifyName);
                EventBus.getDefault().post(new AdEventMessage(31, chooseRingResult));
            }
            AnalyticsTracker.trackActivityView("来电秀铃声模块", "点击铃声", 3);
        } else if (view.getId() == R.id.tv_collect) {
            RingList.DataBean.ListBean listBean = mAdapter.getItem(position);
            if (listBean != null) {
                if (CollectedRingUtils.isCollected(listBean.getId())) {
                    CollectedRingUtils.removeCollected(listBean);
                    mAdapter.notifyItemChanged(position);
                } else {
                    CollectedRingUtils.addCollected(listBean);
                    mAdapter.notifyItemChanged(position);
                }
            }
            AnalyticsTracker.trackActivityView("来电秀铃声模块", "点击收藏按钮", 5);
            AnalyticsTracker.trackAppClick("铃声列表", "收藏按钮", "");
        } else if (view.getId() == R.id.tv_crbt) {
            RingList.DataBean.ListBean listBean = mAdapter.getItem(position);
            if (listBean != null) {
                AppNavigator.openWebUrl(getActivity(), ApiUrls.buildLoginUrl(listBean.getId()));
            }
            AnalyticsTracker.trackActivityView("来电秀铃声模块", "点击彩铃按钮", 6);
            AnalyticsTracker.trackAppClick("铃声列表", "彩铃按钮", "");
        } else if (view.getId() == R.id.tv_set_crbt) {
            RingList.DataBean.ListBean listBean = mAdapter.getItem(position);
            if (listBean != null && !TextUtils.isEmpty(listBean.getAudiourl()) && !TextUtils.isEmpty(listBean.getTitle()) && !TextUtils.isEmpty(listBean.getId())) {
                mCurRingPosition = position;
                mCurRingInfo = listBean;
                mAdapter.updatePlayIndex(-1);
                showSetRingVideoAd(listBean);
            }
            AnalyticsTracker.trackActivityView("来电秀铃声模块", "点击设铃声按钮", 4);
            AnalyticsTracker.trackAppClick("铃声列表", "设铃声按钮", "");
        }
    }

    /**
     * The page is incremented before the request. requestData rolls it back if that page comes
     * back empty.
     */
    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        mPage = mPage + 1;
        requestData();
    }

    /**
     * Starts again from the first page, and the adapter releases its ad worker.
     */
    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        mPage = 1;
        requestData();
        if (mAdapter != null) {
            mAdapter.releaseAdWorker();
        }
    }
}
