/*
 * Shows an offer wall of apps that the user can download, install or open for rewards. onCreate
 * registers with EventBus and as a download and points listener, then requests home and task data.
 * The home-data event fills the header carousel and calls loadAd, which fills the grid adapter.
 * Download callbacks, install events and the installed-app check in onResume all update adapter
 * rows. Clicks come through the adapter listener and open the app, start the download or warn
 * about mobile data. onDestroy undoes every registration made in onCreate.
 */
package com.obraren.sceneadsdk.offerwall;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.obraren.sceneadsdk.R;
import com.obraren.sceneadsdk.base.BaseActivity;
import com.obraren.sceneadsdk.offerwall.data.OfferwallHomeDataBean;
import com.obraren.sceneadsdk.offerwall.event.PageDataEvent;
import com.obraren.sceneadsdk.offerwall.task.OfferwallTaskManager;
import com.obraren.sceneadsdk.offerwall.view.NonWifiDownloadDialog;
import com.obraren.sceneadsdk.offerwall.view.OfferwallDownloadAdapter;
import com.obraren.sceneadsdk.offerwall.view.OfferwallFootView;
import com.obraren.sceneadsdk.offerwall.view.OfferwallHeadView;
import com.obraren.sceneadsdk.offerwall.view.RewardDialog;
import com.obraren.sceneadsdk.offerwall.view.SpaceItemDecoration;
import com.obraren.sceneadsdk.offerwallAd.OfferwallAdManager;
import com.obraren.sceneadsdk.offerwallAd.data.OfferwallAdItem;
import com.obraren.sceneadsdk.offerwallAd.event.install.InstallEvent;
import com.obraren.sceneadsdk.offerwallAd.event.install.UploadInstallEvent;
import com.obraren.sceneadsdk.offerwallAd.listener.OfferwallDataCallback;
import com.obraren.sceneadsdk.offerwallAd.listener.OfferwallDownloadListener;
import com.obraren.sceneadsdk.offerwallAd.listener.OfferwallPointsListener;
import com.obraren.sceneadsdk.offerwallAd.provider.self.SelfOfferwallProvider;
import com.obraren.sceneadsdk.offerwallAd.utils.PackageInfoUtils;
import com.obraren.sceneadsdk.thread.HandlerUtils;
import com.obraren.sceneadsdk.utils.app.AppUtils;
import com.obraren.sceneadsdk.utils.network.NetworkUtils;
import com.obraren.sceneadsdk.util.view.StatusBarHelper;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class OfferwallActivity extends BaseActivity implements View.OnClickListener , OfferwallDownloadListener, OfferwallPointsListener {

    private OfferwallHeadView mHeadView;
    private OfferwallDownloadAdapter mOfferwallRVAdapter;

    /**
     * Set only after the first successful loadAd. Until then onResume skips the installed-app
     * check, since the adapter has no loaded rows.
     */
    private boolean mLoadSuccess;
    private RecyclerView mDownloadRecyclerView;

    private static final String TAG = "OfferwallActivity";

    private RewardDialog mRewardDialog;

    // 非wifi下下载对话框
    private NonWifiDownloadDialog mNonWifiDownloadDialog;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sceneadsdk_activity_offerwall);
        StatusBarHelper.apply(this);
        initView();

        // Registers before the data requests so the PageDataEvent they lead to can reach this
        // screen.
        EventBus.getDefault().register(this);
        //请求数据
        OfferwallTaskManager.getInstance(getApplicationContext()).requestHomeData();
        OfferwallTaskManager.getInstance(getApplicationContext()).requestTaskData();

        OfferwallAdManager.getInstance(getApplicationContext()).addDownloadListener(this);
        OfferwallAdManager.getInstance(getApplicationContext()).addPointsListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (mLoadSuccess) { // 数据加载成功才做
            // The package lookups run on a background thread, and each match is posted back to the
            // UI thread, because the adapter is only changed there.
            HandlerUtils.runInBackground(new Runnable() {
                @Override
                public void run() {
                    List<OfferwallAdItem> list = OfferwallAdManager.getInstance(getApplicationContext()).getDataList();
                    for (final OfferwallAdItem item : list) {
                        // Only items whose source is "self" are checked against installed packages
                        // here.
                        if ("self".equals(item.getSource())) {
                            // 查询是否安装
                            boolean isAppInstalled = SelfOfferwallProvider.getInstance(getApplicationContext()).isAppInstalled(item.getPackageName());
                            // 若是已安装，设置状态为完成
                            if (isAppInstalled) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        mOfferwallRVAdapter.updateItemStateToComplete(item.getId());
                                    }
                                });
                            }
                        }
                    }
                }
            });
        }
    }

    private void loadAd() {
        showDialog();
        OfferwallAdManager.getInstance(getApplicationContext())
                .loadData(1, 50, new OfferwallDataCallback() {
                    @Override
                    public void onSuccess(List<OfferwallAdItem> datas) {
                        // The callback can arrive after the screen is destroyed, and then nothing
                        // is touched.
                        if (isDestory()) {
                            return;
                        }
                        // If the adapter is missing, the dialog stays open and mLoadSuccess stays
                        // false.
                        if (mOfferwallRVAdapter != null) {
                            mOfferwallRVAdapter.setDatas(datas);
                            hideDialog();
                            mLoadSuccess = true;
                        }
                    }

                    @Override
                    public void onFail(String msg) {
                        hideDialog();
                    }
                });
    }

    private void initView(){
        // The adapter must exist before the header and footer are attached to it, so the
        // RecyclerView setup runs first.
        initDownloadRecycleView();

        LayoutInflater inflater = LayoutInflater.from(getApplicationContext());

        // Inflated against the RecyclerView with attachToRoot false, so it gets list layout params
        // without becoming a child; the view is handed to the adapter instead.
        mHeadView = (OfferwallHeadView) inflater.inflate(R.layout.scneadsdk_offerwall_headview, mDownloadRecyclerView, false);
        mOfferwallRVAdapter.setHeadView(mHeadView);

        OfferwallFootView footerView = (OfferwallFootView) inflater.inflate(R.layout.scneadsdk_offerwall_footview, mDownloadRecyclerView, false);
        mOfferwallRVAdapter.setFooterView(footerView);

        findViewById(R.id.close_btn).setOnClickListener(this);

    }

    private void initDownloadRecycleView() {
        mDownloadRecyclerView = findViewById(R.id.download_recycleview);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getApplicationContext(), 3);
        // Sets up a three-column grid. Rows of view type 1 take one column, so three sit side by
        // side, and a row of any other type spans all 3 columns.
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // The lookup reads mOfferwallRVAdapter, which is assigned below but before the
                // list is laid out and asks for span sizes.
                if (mOfferwallRVAdapter.getItemViewType(position) == 1) {
                    return 1;
                } else {
                    return 3;
                }
            }
        });
        mDownloadRecyclerView.setLayoutManager(gridLayoutManager);
        mDownloadRecyclerView.addItemDecoration(new SpaceItemDecoration(getApplicationContext(), 3));
        // With no item animator, rows changed by download progress updates redraw in place without
        // change animations.
        mDownloadRecyclerView.setItemAnimator(null);
        mOfferwallRVAdapter = new OfferwallDownloadAdapter(getApplicationContext());
        mDownloadRecyclerView.setAdapter(mOfferwallRVAdapter);

        mOfferwallRVAdapter.setOnDownloadItemClickListener(new OfferwallDownloadAdapter.OnDownloadItemClickListener() {
            @Override
            public void onClick(OfferwallAdItem data) {
                if (data == null) {
                    return;
                }

                String pkg = data.getPackageName();

                // An installed item is opened, with its download URL passed along. Any other item
                // goes through the download path below.
                if (data.isInstalled()) {
                    OfferwallTaskManager.getInstance(getApplicationContext()).openApp(pkg, data.getDownloadUrl());
                } else {
                    // 非wifi且检查结果为0时弹出非wifi下载对话框，否则直接处理
                    if (NetworkUtils.isWifiConnected(getApplicationContext()) || PackageInfoUtils.checkPackageInfo(getApplicationContext(), data) != 0) {
                        OfferwallAdManager.getInstance(getApplicationContext()).handleItemClick(OfferwallActivity.this, data);
                        // Install state is read again after handleItemClick rather than taken from
                        // data.isInstalled(), and it decides the events. When not installed, a
                        // click is reported, then an install event for state -3 (the value
                        // onDownloadSuccess sets) or a download event otherwise. When installed, a
                        // trial event is reported.
                        boolean isInstalled = AppUtils.isAppInstalled(getApplicationContext(), data.getPackageName());
                        if (!isInstalled) {
                            OfferwallTaskManager.getInstance(getApplicationContext()).reportEvent("点击红包", pkg, data.getTitle(),0);
                            // 上报下载事件
                            if (data.getState() == -3) {
                                OfferwallTaskManager.getInstance(getApplicationContext()).reportEvent("安装应用", pkg, data.getTitle(),0);
                            } else {
                                OfferwallTaskManager.getInstance(getApplicationContext()).reportEvent("下载应用", pkg, data.getTitle(),0);
                            }

                        } else {
                            // 上报试玩事件
                            OfferwallTaskManager.getInstance(getApplicationContext()).reportEvent("试玩应用", pkg, data.getTitle(),0);
                        }
                    } else {
                        // The dialog is created once and reused, and each show gets the clicked
                        // item.
                        checkAndCreateNonWIfiDownloadDialog();
                        mNonWifiDownloadDialog.setData(data);
                        mNonWifiDownloadDialog.show();
                        // 上报事件
                        OfferwallTaskManager.getInstance(getApplicationContext()).reportEvent("点击红包", pkg, data.getTitle(),0);

                    }
                }
            }
        });
    }

    private void checkAndCreateNonWIfiDownloadDialog() {
        if (mNonWifiDownloadDialog == null) {
            mNonWifiDownloadDialog = new NonWifiDownloadDialog(OfferwallActivity.this);
        }
    }

    /**
     * Runs on the main thread. Type 1 carries home data: the carousel is filled when the bean is
     * present, and the list load starts even when the bean is null. Type 2 only closes the loading
     * dialog.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handlePageDataEvent(PageDataEvent event) {
        if (isDestory()) {
            return;
        }
        OfferwallHomeDataBean bean = event.getBean();
        switch (event.getType()) {
            case 1:
                // 加载上面的轮播数据 和 下面的下载列表数据
                if (bean != null) {
                    List<OfferwallHomeDataBean.CarouselDataBean> carouselDataS = bean.getCarouselDataS();
                    if (mHeadView != null) {
                        mHeadView.setCarouselData(carouselDataS);
                    }
                }
                loadAd();
                break;
            case 2:
                hideDialog();
                break;
            default:
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleUploadInstallEvent(UploadInstallEvent event) {
        if (isDestory()) {
            return;
        }
        // The reward dialog is created on first use and reused for later rewards.
        if (mRewardDialog == null) {
            mRewardDialog = new RewardDialog(OfferwallActivity.this);
        }
        int delta = event.getReward();
        mRewardDialog.setReward(delta);
        mRewardDialog.show();

        if (mOfferwallRVAdapter != null) {
            // The rewarded row is removed by package name, and the reward shown in the dialog is
            // also the amount reported with the event.
            OfferwallAdItem item = mOfferwallRVAdapter.removeItemWithPackage(event.getPackageName());
            // 上报拆红包事件
            OfferwallTaskManager.getInstance(getApplicationContext()).reportEvent("拆红包", item.getPackageName(), item.getTitle(),delta);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleInstallEvent(InstallEvent event) {
        if (isDestory()) {
            return;
        }
        String packageName = event.getPackageName();
        if (mOfferwallRVAdapter != null) {
            // Only that row's install state changes, found by package name inside the adapter.
            mOfferwallRVAdapter.updateInstallState(packageName);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.close_btn) {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering from EventBus and from the manager's listener lists stops them calling
        // into this screen. The isDestory checks cover callbacks already on their way.
        EventBus.getDefault().unregister(this);
        if (mHeadView != null) {
            mHeadView.release();
        }
        OfferwallAdManager.getInstance(getApplicationContext()).removeDownloadListener(this);
        OfferwallAdManager.getInstance(getApplicationContext()).removePointsListener(this);
    }

    /**
     * Download callbacks map to adapter (progress, state) pairs: start gives (0, 1), progress (n,
     * 3), success (100, -3) and failure (0, -1). For state -3 the click handler reports an install
     * event.
     */
    @Override
    public void onDownloadStart(String packageName) {
        mOfferwallRVAdapter.updateDownloadState(packageName, 0, 1);

    }

    @Override
    public void onDownloadProgressUpdate(String packageName, int progress, long totalSize) {
        mOfferwallRVAdapter.updateDownloadState(packageName, progress, 3);
    }

    @Override
    public void onDownloadSuccess(String packageName) {
        mOfferwallRVAdapter.updateDownloadState(packageName, 100, -3);
    }

    @Override
    public void onDownloadFailed(String packageName) {
        mOfferwallRVAdapter.updateDownloadState(packageName, 0, -1);
    }

    @Override
    public void onPause(String packageName) {

    }

    @Override
    public void onPointsEarn(String packageName) {
        if (isDestory()) {
            return;
        }
        if (mOfferwallRVAdapter != null ) {
            mOfferwallRVAdapter.updateItemStateToComplete(packageName);
        }
    }
}
