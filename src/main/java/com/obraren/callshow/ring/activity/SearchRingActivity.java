/*
 * Searches rings by keyword, shows the paged results under a bottom banner ad, and lets the user
 * play, collect, open the coloring-ring page for, or set a ring. A search posts the keyword and
 * page to the server, and the reply is ignored unless the page and keyword still match the current
 * ones. The first page replaces the list and later pages are appended. Setting a ring goes through
 * an optional video ad, a write-settings permission check and a bottom dialog, and then a
 * download, either as the default ringtone or, through the contact picker, for chosen contacts.
 * The chosen ring lives in mCurRingInfo and mCurRingPosition, and each downloaded file's path is
 * kept in PrefUtil under the ring id.
 */
package com.obraren.callshow.ring.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.imusic.ringshow.accessibilitysuper.permissionfix.PermissionChecker2;
import com.imusic.ringshow.permission.PermissionStateRecorder;
import com.logger.core.LogPrinter;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.test.rommatch.activity.ThemeHolder;
import com.obraren.callshow.R;
import com.obraren.callshow.activity.ContactSelectActivity;
import com.obraren.callshow.base.CallShowApplication;
import com.obraren.callshow.base.base.BaseActivity;
import com.obraren.callshow.base.bean.SearchHistory;
import com.obraren.callshow.base.util.AppNameUtil;
import com.obraren.callshow.base.util.PrefUtil;
import com.obraren.callshow.base.util.ToastUtil;
import com.obraren.callshow.base.util.statusbar.StatusBarUtil;
import com.obraren.callshow.bean.ContactInfo;
import com.obraren.callshow.constants.ApiUrls;
import com.obraren.callshow.dialog.PermissionStrongDialog;
import com.obraren.callshow.dialog.SuccessfulSetupDialog;
import com.obraren.callshow.media.AudioPlayer;
import com.obraren.callshow.ring.PlayerController;
import com.obraren.callshow.ring.adapter.SearchHistoryAdapter;
import com.obraren.callshow.ring.adapter.SearchRingAdapter;
import com.obraren.callshow.ring.bean.RingList;
import com.obraren.callshow.ring.bean.SearchRingList;
import com.obraren.callshow.ring.dialog.ClearSearchHistoryDialog;
import com.obraren.callshow.view.dialog.SetRingDialog;
import com.obraren.callshow.util.AnalyticsTracker;
import com.obraren.callshow.util.AppNavigator;
import com.obraren.callshow.util.CollectedRingUtils;
import com.obraren.callshow.util.PermissionHelper;
import com.obraren.callshow.util.RequestUtil;
import com.obraren.callshow.util.RingtoneUtil;
import com.obraren.callshow.util.SearchHistoryStore;
import com.obraren.callshow.util.ThemeManager;
import com.obraren.callshow.view.CallShowRefreshFooter;
import com.obraren.sceneadsdk.ad.listener.AdEventListener;
import com.obraren.sceneadsdk.core.AdContainer;
import com.obraren.sceneadsdk.core.AdWorker;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 搜索铃声页面
 */
public class SearchRingActivity extends BaseActivity
                implements View.OnClickListener, TextView.OnEditorActionListener, BaseQuickAdapter.OnItemChildClickListener, OnLoadMoreListener, AudioPlayer.AudioPlayerListener {

    /**
     * When a result comes back with this code, onActivityResult checks the write-settings
     * permission again: if it is granted the set-ring dialog opens, otherwise the user is asked
     * whether they turned it on.
     */
    private static final int REQUEST_CODE_RING_PERMISSION = 1002;

    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.et_search_ring)
    EditText etSearchRing;
    @BindView(R.id.iv_clear_search)
    ImageView ivClearSearch;
    @BindView(R.id.tv_search)
    TextView tvSearch;
    @BindView(R.id.cl_search_history)
    ConstraintLayout clSearchHistory;
    @BindView(R.id.fl_ad_container)
    FrameLayout flAdLayout;
    @BindView(R.id.iv_clear_history)
    ImageView ivClearHistory;
    @BindView(R.id.rv_search_history)
    RecyclerView rvSearchHistory;
    @BindView(R.id.rv_search_ring)
    RecyclerView rvSearchRing;
    @BindView(R.id.srl_search_ring)
    SmartRefreshLayout mRefreshLayout;
    private SearchRingAdapter mAdapter;
    private SearchHistoryAdapter mSearchHistoryAdapter;
    private SetRingDialog dialog;
    /**
     * Keyword of the last search with text. onLoadMore searches it again, and search replies whose
     * keyword no longer matches it are dropped.
     */
    private String mSearchKeyword;
    /**
     * 1-based page. A search from the button or the keyboard resets it to 1, load more adds one,
     * and a failed later page takes it back by one.
     */
    private int mPage = 1;
    /**
     * A reply with exactly this many items means another page may exist, so load more stays
     * enabled.
     */
    private int mPageSize = 20;
    //底部广告
    private AdWorker mAdWorker;
    //视频广告
    private AdWorker mVideoAdWorker;
    /**
     * Adapter position of the ring whose set button was tapped; setRingSuccess checks it against
     * the current item count before using it.
     */
    private int mCurRingPosition ;
    /**
     * Ring chosen for setting. The dialog, video ad and download callbacks and onActivityResult
     * read this field, not their own arguments.
     */
    private SearchRingList.DataBean.ListBean mCurRingInfo;

    /**
     * Same list object that is handed to the history adapter, so a history click position indexes
     * straight into it.
     */
    private List<SearchHistory> mSearchHistoryList = new ArrayList<>();

    @Override
    public int getLayoutId() {
        return R.layout.ringsdk_activity_search_ring;
    }

    @Override
    public void init(Bundle savedInstanceState) {
        StatusBarUtil.setStatusBarStyle(this, false);
        ivBack.setOnClickListener(this);
        ivClearSearch.setOnClickListener(this);
        tvSearch.setOnClickListener(this);
        ivClearHistory.setOnClickListener(this);
        etSearchRing.requestFocus();
        etSearchRing.addTextChangedListener(mTextWatcher);
        etSearchRing.setOnEditorActionListener(this);
        mRefreshLayout.setOnLoadMoreListener(this);
        mRefreshLayout.setRefreshFooter(new CallShowRefreshFooter(this));
        // Pull-to-refresh is off; the layout is only used to load more at the bottom of the list.
        mRefreshLayout.setEnableRefresh(false);
        mRefreshLayout.setEnableAutoLoadMore(true);
        mAdapter = new SearchRingAdapter(R.layout.ringsdk_item_ring, new ArrayList<>());
        mAdapter.setOnItemChildClickListener(this);
        mAdapter.bindToRecyclerView(rvSearchRing);
        rvSearchRing.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        // The history section shows first; setupRingList hides it once results arrive.
        requestSearchHistory();
        initAdInfo();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The ad workers are released only when they were created; the banner is skipped when its
        // switch is off, and the video ad worker only exists after a video ad was requested.
        if(mAdWorker != null){
            mAdWorker.destroy();
        }
        if(mVideoAdWorker != null){
            mVideoAdWorker.destroy();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CODE_RING_PERMISSION) {
            if (PermissionChecker2.hasWriteSettingsPermission(this)) {
                showBottomDialog();
            }else {
                // 31 is the permission type passed on to showCheckDialog for its name and its
                // recorded state.
                showCheckDialog(31);
            }
        } else if (requestCode == 64
                && resultCode == Activity.RESULT_OK && data != null) {
            ArrayList<ContactInfo> contactInfos = data.getParcelableArrayListExtra("contacts");
            if (mCurRingInfo != null && !TextUtils.isEmpty(mCurRingInfo.getId())) {
                // The file is normally already on disk because the "specific contact" button
                // started downloadAndSetRing with isSystem false. If that download has not
                // finished, nothing is set and a failure toast is shown.
                if (isRingDownloaded(mCurRingInfo.getId())
                        && contactInfos != null && !contactInfos.isEmpty()) {
                    String ringPath = PrefUtil.getString(mCurRingInfo.getId());
                    //设置铃声
                    if (RingtoneUtil.setContactsRingtone(contactInfos, ringPath, this)) {
                        // false means the success dialog and tracking run, but the ring is not
                        // stored as the current ring and the adapter marker is not moved.
                        setRingSuccess(mCurRingPosition, mCurRingInfo, false);
                    } else {
                        ToastUtil.showToast("设置失败，请重试");
                        //埋点
                        AnalyticsTracker.trackSetRingStatus("搜索铃声", mCurRingInfo.getTitle(), false);
                    }
                } else if (contactInfos != null && !contactInfos.isEmpty()) {
                    ToastUtil.showToast("设置失败，请重试");
                    //埋点
                    AnalyticsTracker.trackSetRingStatus("搜索铃声", mCurRingInfo.getTitle(), false);
                }
            }
        }
    }

    /**
     * 获取搜索历史列表
     */
    private void requestSearchHistory() {
        // Reloads from the store each time. The adapter is built and bound on the first call, and
        // later calls only swap its data, so the grid layout manager is set just once.
        mSearchHistoryList = SearchHistoryStore.getRecentHistory();
        if(mSearchHistoryAdapter == null){
            mSearchHistoryAdapter = new SearchHistoryAdapter(mSearchHistoryList);
            mSearchHistoryAdapter.setOnItemChildClickListener(this);
            mSearchHistoryAdapter.bindToRecyclerView(rvSearchHistory);
            rvSearchHistory.setLayoutManager(new GridLayoutManager(this ,2));
        }else{
            mSearchHistoryAdapter.setNewData(mSearchHistoryList);
        }
        // An empty history hides the whole section, including the clear button.
        boolean show = mSearchHistoryList.size() > 0;
        clSearchHistory.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    private void initAdInfo() {
        // The banner switch counts as on when it was never stored; when it is off, mAdWorker stays
        // null and showAdLayout does nothing.
        if (!PrefUtil.getBoolean("ringSearchAdSwitch" ,true)) {
            return;
        }
        AdContainer container = new AdContainer();
        container.setContainerView(flAdLayout);
        mAdWorker = new AdWorker(this, "685", container, new AdEventListener() {
            @Override
            public void onAdLoaded() {
                // Clears whatever views are in the container when the ad has loaded.
                flAdLayout.removeAllViews();
            }

            @Override
            public void onAdFailed(String errorMsg) {
                LogPrinter.log("onAdFailed = " + errorMsg, new Object[0]);
                AnalyticsTracker.trackSceneAdResult(42 ,"搜索铃声底部广告" ,"" ,"685" ,0);
            }

            @Override
            public void onAdClicked() {
                //埋点
                AnalyticsTracker.trackActivityView("来电秀铃声模块", "点击搜索页广告", 10);
                AnalyticsTracker.trackBannerExposureClick("搜索铃声底部广告", 2 ,5 ,"685" ,34 ,"");
            }

            @Override
            public void onAdClosed() {
                // A closed ad hides the container; the next result page makes it visible again and
                // calls show() once more through showAdLayout.
                flAdLayout.setVisibility(View.GONE);
            }

            @Override
            public void onAdShowed() {
                //埋点
                AnalyticsTracker.trackActivityView("来电秀铃声模块", "展示搜索页广告", 9);
                AnalyticsTracker.trackBannerExposure("搜索铃声底部广告", 2, 5 ,"685", 34, "");
                AnalyticsTracker.trackSceneAdResult(42 ,"搜索铃声底部广告" ,"" ,"685" ,1);
            }
        });
        mAdWorker.load();
    }

    private void showAdLayout() {
        if (mAdWorker == null || flAdLayout == null) {
            return;
        }
        // show() is called only while the container is not visible, so repeated result pages do
        // not show the ad again while it is already on screen.
        if (flAdLayout.getVisibility() != View.VISIBLE) {
            flAdLayout.setVisibility(View.VISIBLE);
            mAdWorker.show();
        }
    }

    private TextWatcher mTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            final String value = s.toString();
            // INVISIBLE, not GONE, keeps the clear icon's space so the field does not move as text
            // appears.
            ivClearSearch.setVisibility(value.length() > 0 ? View.VISIBLE : View.INVISIBLE);
        }
    };

    /**
     * 输入框键盘监听，点击回车搜索
     */
    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Only the keyboard's search action starts a search; any other action, and the return of
        // false, leaves the editor's default handling unchanged.
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            mPage = 1;
            searchRing(etSearchRing.getText().toString().trim());
        }
        return false;
    }


    private void searchRing(String keyword) {
        // A null or empty keyword sends no request and saves no history.
        if(TextUtils.isEmpty(keyword)){
            return;
        }
        this.mSearchKeyword = keyword;
        // Page number at the time of the call. For example, if page 2 is loading and the user
        // starts a new search that resets mPage to 1, the page-2 reply sees 2 != 1 and is dropped.
        final int page = mPage;
        RequestUtil.requestPost("/callshow-account/api/ring/search", SearchRingList.class,
                params -> {
                    params.put("keyWord", keyword);
                    params.put("page", mPage);
                    params.put("size", mPageSize);
                }, result -> runOnUiThread(() -> {
                    if (page != mPage || !keyword.equals(mSearchKeyword)) {
                        return;
                    }
                    // A reply without a data object is handled like a failed request.
                    SearchRingList.DataBean dataBean = result.map(SearchRingList::getData).orElse(null);
                    if (dataBean != null) {
                        setupRingList(dataBean.getList());
                    } else if (mRefreshLayout != null) {
                        // Undoes the increment from onLoadMore so the next load more asks for the
                        // same page again; finishLoadMore(false) ends the footer animation as a
                        // failure.
                        if (mPage > 1) {
                            mPage--;
                        }
                        mRefreshLayout.finishLoadMore(false);
                    }
                }));
        // Runs on every call, load more included, and before the reply arrives.
        SearchHistoryStore.saveHistory(new SearchHistory(keyword));
    }

    /**
     * 设置铃声列表
     */
    private void setupRingList(List<SearchRingList.DataBean.ListBean> ringList) {
        if(mAdapter == null){
            return;
        }
        // The first results swap the history section for the result list and bring up the banner
        // ad.
        if(clSearchHistory != null && clSearchHistory.getVisibility() == View.VISIBLE){
            clSearchHistory.setVisibility(View.GONE);
        }
        if(mRefreshLayout != null && mRefreshLayout.getVisibility() != View.VISIBLE){
            mRefreshLayout.setVisibility(View.VISIBLE);
        }
        showAdLayout();
        if(ringList == null){
            ringList = new ArrayList<>();
        }
        // The page decides between replacing and appending; a null list is handled as empty here,
        // so page 1 with no hits clears the list and the empty view appears.
        if(mPage == 1){
            // 第一页直接覆盖现有列表
            mAdapter.setNewData(ringList);
        }else{
            // 后续页面追加数据
            mAdapter.addData(ringList);
        }
        //设置空布局
        View emptyView = LayoutInflater.from(this).inflate(R.layout.ringsdk_layout_empty_ring, null);
        // The adapter shows this view only while it has no items.
        mAdapter.setEmptyView(emptyView);
        //判断是否可以加载更多
        boolean loadMore = ringList.size() == mPageSize;
        mRefreshLayout.finishLoadMore();
        mRefreshLayout.setEnableLoadMore(loadMore);
        dismissLoading();
    }


    private void showSetRingVideoAd(SearchRingList.DataBean.ListBean ringInfo) {
        if(ringInfo == null){
            return;
        }
        // The video ad runs only when "ringSetAdSwitch" is stored as true (default false) and the
        // application has not yet recorded an ad for this ring id; in every other case the flow
        // goes straight to the permission check.
        if(PrefUtil.getBoolean("ringSetAdSwitch" ,false)
                && (!CallShowApplication.getApplication().isRingVideoAdShown(ringInfo.getId()))){
            // 展示视频广告
            if(mVideoAdWorker == null){
                AdContainer container = new AdContainer();
                container.setContainerView((ViewGroup) null);
                mVideoAdWorker = new AdWorker(this, "686", container, new AdEventListener() {
                    @Override
                    public void onAdLoaded() {
                        // 加载完成后显示视频广告
                        mVideoAdWorker.show();
                    }

                    @Override
                    public void onAdFailed(String errorMsg) {
                        // A failed load continues the same way as having no ad: the permission
                        // dialog when write-settings is missing, otherwise the set-ring dialog.
                        if (!PermissionChecker2.hasWriteSettingsPermission(SearchRingActivity.this)) {
                            PermissionStrongDialog.show(SearchRingActivity.this, 6);
                            //埋点
                            AnalyticsTracker.trackBuyProductDialog("搜索铃声", 38);
                        } else {
                            showBottomDialog();
                        }
                        AnalyticsTracker.trackSceneAdResult(41 ,"搜索铃声设铃声广告" ,"" ,"686" ,0);
                    }

                    @Override
                    public void onAdClicked() {
                        AnalyticsTracker.trackBannerExposureClick("搜索铃声设铃声广告", 2 ,5,"686" ,33 ,"");
                    }

                    @Override
                    public void onAdShowed() {
                        //铃声设置中，倒计时结束前请勿退出提示
                        ToastUtil.showLongToast("铃声设置中\n倒计时结束前请勿退出");
                        //预缓存铃声
                        preDownloadRing(mCurRingInfo.getAudiourl(), mCurRingInfo.getId(), mCurRingInfo.getTitle());
                        CallShowApplication.getApplication().setShowRingVideoAd(mCurRingInfo.getId());
                        //埋点
                        AnalyticsTracker.trackBannerExposure("搜索铃声设铃声广告", 2, 5 ,"686", 33, "");
                        AnalyticsTracker.trackSceneAdResult(41 ,"搜索铃声设铃声广告" ,"" ,"686" ,1);
                    }

                    @Override
                    public void onAdClosed() {
                        // Closing the ad continues the flow just as a failed load does.
                        if (!PermissionChecker2.hasWriteSettingsPermission(SearchRingActivity.this)) {
                            PermissionStrongDialog.show(SearchRingActivity.this, 6);
                            //埋点
                            AnalyticsTracker.trackBuyProductDialog("搜索铃声", 38);
                        }else{
                            showBottomDialog();
                        }
                    }
                });
            }
            mVideoAdWorker.load();
        }else{
            //未开启开关或者非第一次设置，直接弹框
            if (!PermissionChecker2.hasWriteSettingsPermission(SearchRingActivity.this)) {
                PermissionStrongDialog.show(SearchRingActivity.this, 6);
                //埋点
                AnalyticsTracker.trackBuyProductDialog("搜索铃声", 38);
            } else {
                showBottomDialog();
            }
        }
    }





    private void showBottomDialog(){
        // Every later step uses mCurRingInfo, so with nothing chosen no dialog is opened.
        if(mCurRingInfo == null){
            return;
        }
        // A new dialog is built on each call and kept in the field so setRingSuccess can close it.
        dialog = new SetRingDialog(getActivity()) {
            @Override
            public int getDistanceY() {
                return 0;
            }
        };
        // Auto-dismiss is off: confirm closes the dialog itself, while the contact option leaves
        // it open until setRingSuccess closes it.
        dialog.setAutoDissmiss(false);
        dialog.confirmClickCallback(v -> {
            if (dialog != null) {
                dialog.dismiss();
                dialog = null;
            }
            // true downloads the file if needed and then sets it as the default phone ringtone.
            downloadAndSetRing(mCurRingInfo.getAudiourl(), mCurRingInfo.getId(), mCurRingInfo.getTitle(), true);
            //埋点
            AnalyticsTracker.trackDialogClick("搜索铃声", 39, "默认来电铃声");
        });
        // 设置特定联系人的点击监听器
        dialog.cancelClickCallback(v -> {
            //预先下载铃声
            downloadAndSetRing(mCurRingInfo.getAudiourl(), mCurRingInfo.getId(), mCurRingInfo.getTitle(), false);
            //打开联系人权限必须先校验权限，才能选择联系人
            PermissionHelper.requestPermissionGroup("android.permission-group.CONTACTS", this, new PermissionHelper.PermissionResultListener() {
                @Override
                public void onGranted() {
                    ContactSelectActivity.startForResult(SearchRingActivity.this, true ,64);
                }
                @Override
                public void onDenied() {
                }
            });
            //埋点
            AnalyticsTracker.trackDialogClick("搜索铃声", 39, "特定联系人");
        });
        dialog.showDialog();
        //埋点
        AnalyticsTracker.trackBuyProductDialog("搜索铃声", 39);
    }

    /**
     * 检查是否仍然授权限
     */
    private void showCheckDialog(int permissionType) {
        // Asks the user whether they turned the permission on and records the answer. "Yes" opens
        // the set-ring dialog without checking the permission again, and "No" counts as a failed
        // set.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        String permissionStr = ThemeHolder.getPermissionName(permissionType);
        builder.setMessage("是否已开启【" + permissionStr + "】权限？");
        // 添加确认按钮及其点击事件处理
        builder.setPositiveButton("已经开启", (dialogInterface, whichButton) -> {
            PermissionStateRecorder.setPermissionOpened(permissionType, true);
            dialogInterface.dismiss();
            showBottomDialog();
        });
        // 添加取消按钮及其点击事件处理
        builder.setNegativeButton("未开启", (dialogInterface, whichButton) -> {
            PermissionStateRecorder.setPermissionOpened(permissionType, false);
            dialogInterface.dismiss();
            ToastUtil.showToast("设置失败，请重试");
            //埋点
            AnalyticsTracker.trackSetRingStatus("搜索铃声", mCurRingInfo.getTitle(), false);
        });
        builder.show();
    }

    /**
     * 预下载铃声，缓存铃声
     */
    private void preDownloadRing(String url, String id, String ringTitle) {
        // Nothing is done when a file for this id is already recorded and present.
        if (!isRingDownloaded(id)) {
            // The cached copy is named by id, while downloadAndSetRing names its copy by app name,
            // title and id. Both store their path under the id key, so isRingDownloaded accepts
            // whichever download finished first.
            String fileName = id + ".aac";
            // An id with a path separator, or one that is "." or "..", makes the name fail the
            // check, and caching is skipped without any message.
            if (!isPlainFileName(fileName)) {
                return;
            }
            RequestUtil.downloadFileDirect(url, ThemeManager.getRingDir() +
                            File.separator + fileName,
                    file -> runOnUiThread(() -> {
                        if (file != null && file.isFile() && file.exists()) {
                            // The path is stored only for a regular file that exists, so a failed
                            // download leaves no stale entry.
                            PrefUtil.putString(id, file.getAbsolutePath());
                        }
                    }));
        }
    }

    private void downloadAndSetRing(String url, String id, String ringTitle, boolean isSystem) {
        if (!isRingDownloaded(id)) {
            // For example, app name "Show", title "Rain" and id "88" give "Show-Rain-88.aac"; a
            // title containing "/" fails isPlainFileName, so the set fails with a toast.
            String fileName = AppNameUtil.getAppName(this, getPackageName()) + "-" +
                    ringTitle + "-" + id + ".aac";
            if (!isPlainFileName(fileName)) {
                ToastUtil.showToast("设置失败，请重试");
                //埋点
                AnalyticsTracker.trackSetRingStatus("搜索铃声", ringTitle, false);
                return;
            }
            RequestUtil.downloadFileDirect(url, ThemeManager.getRingDir() +
                            File.separator + fileName,
                    file -> runOnUiThread(() -> {
                        if (file != null && file.isFile() && file.exists()) {
                            PrefUtil.putString(id, file.getAbsolutePath());
                            // For the contact flow the download only records the path;
                            // onActivityResult does the setting.
                            if(!isSystem){
                                return;
                            }
                            // Success is reported with mCurRingPosition and mCurRingInfo as they
                            // are when the download finishes, not with the arguments of this call.
                            if (RingtoneUtil.setRingtone(SearchRingActivity.this, file.getAbsolutePath())) {
                                setRingSuccess(mCurRingPosition, mCurRingInfo, true);
                            } else {
                                ToastUtil.showToast("设置失败，请重试");
                                //埋点
                                AnalyticsTracker.trackSetRingStatus("搜索铃声", mCurRingInfo.getTitle(), false);
                            }
                        } else {
                            ToastUtil.showToast("设置失败，请重试");
                            //埋点
                            AnalyticsTracker.trackSetRingStatus("搜索铃声", mCurRingInfo.getTitle(), false);
                        }
                    }));
        } else {
            if(!isSystem){
                return;
            }
            // An already downloaded ring is set from the path stored under its id, which may be
            // the cached copy named by id alone.
            String path = PrefUtil.getString(id);
            if (RingtoneUtil.setRingtone(SearchRingActivity.this, path)) {
                setRingSuccess(mCurRingPosition, mCurRingInfo, true);
            } else {
                ToastUtil.showToast("设置失败，请重试");
                //埋点
                AnalyticsTracker.trackSetRingStatus("搜索铃声", mCurRingInfo.getTitle(), false);
            }
        }
    }

    private static boolean isPlainFileName(String name) {
        // Rejects empty names, "." and "..", and any '/' or platform separator, so the name is one
        // entry directly inside the ring directory.
        return !TextUtils.isEmpty(name) && !".".equals(name) && !"..".equals(name)
                && name.indexOf('/') < 0 && name.indexOf(File.separatorChar) < 0;
    }

    private boolean isRingDownloaded(String id) {
        // Returns true only when the stored path for this id points to an existing regular file; a
        // deleted file gives false, and the ring is downloaded again.
        if (TextUtils.isEmpty(id)) {
            return false;
        }
        String path = PrefUtil.getString(id);
        if (TextUtils.isEmpty(path)) {
            return false;
        } else {
            File file = new File(path);
            return file.isFile() && file.exists();
        }
    }

    private void setRingSuccess(int position, SearchRingList.DataBean.ListBean ringInfo, boolean isRestoreLocal) {
        // The position must still be inside the adapter, whose data a new search may have replaced
        // since the ring was chosen.
        if(ringInfo == null || position < 0 || position >= mAdapter.getItemCount()){
            return;
        }
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
        SuccessfulSetupDialog.show(this, 5);
        //埋点
        AnalyticsTracker.trackBuyProductDialog("搜索铃声", 37);
        AnalyticsTracker.trackSetRingStatus("搜索铃声", ringInfo.getTitle(), true);
        //保存本地
        if(isRestoreLocal){
            PrefUtil.putString("setRingCrbtId", ringInfo.getId());
            PrefUtil.putString("currentRingName", ringInfo.getTitle());
            mAdapter.updateSetRingSuccessId(position);
        }
    }


    @Override
    public void onClick(View v) {
        if(v.getId() == R.id.iv_back){
            finish();
        }else if(v.getId() == R.id.iv_clear_search){
            // Clearing the text fires the TextWatcher, which hides the clear icon.
            etSearchRing.setText("");
            //埋点
            AnalyticsTracker.trackAppClick("搜索铃声", "清空按钮", "");
        }else if(v.getId() == R.id.tv_search){
            // A button search always starts again from page 1, like the keyboard search.
            mPage = 1;
            searchRing(etSearchRing.getText().toString().trim());
            //埋点
            AnalyticsTracker.trackActivityView("来电秀铃声模块", "点击搜索按钮", 8);
            AnalyticsTracker.trackAppClick("搜索铃声", "搜索按钮", "");
        }else if(v.getId() == R.id.iv_clear_history){
            ClearSearchHistoryDialog clearSearchHistoryDialog = new ClearSearchHistoryDialog(this);
            clearSearchHistoryDialog.confirmClickCallback(v1 -> {
                SearchHistoryStore.clearHistory();
                // Reloading the now empty history hides the history section.
                requestSearchHistory();
                AnalyticsTracker.trackDialogClick("搜索铃声", 36, "确定");
            });
            clearSearchHistoryDialog.cancelClickCallback(v1 -> {
                AnalyticsTracker.trackDialogClick("搜索铃声", 36, "取消");
            });
            clearSearchHistoryDialog.showDialog();
            AnalyticsTracker.trackBuyProductDialog("搜索铃声", 36);
        }
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        // Rejects clicks whose position is outside the adapter that sent them.
        if(adapter == null || position < 0 || position >= adapter.getItemCount() || view == null){
            return;
        }
        // Both adapters share this listener, so the adapter type decides which list the position
        // refers to.
        if(adapter instanceof com.obraren.callshow.ring.adapter.SearchRingAdapter){
            if(view.getId() == R.id.cl_ring_item){
                //播放铃声
                SearchRingList.DataBean.ListBean dataBean = mAdapter.getItem(position);
                if(dataBean != null && !TextUtils.isEmpty(dataBean.getAudiourl())){
                    // PlayerController takes a RingList bean, so the search item's url, title,
                    // singer and image are copied into one.
                    RingList.DataBean.ListBean songInfo = new RingList.DataBean.ListBean();
                    songInfo.setAudiourl(dataBean.getAudiourl());
                    songInfo.setTitle(dataBean.getTitle());
                    songInfo.setSinger(dataBean.getSinger());
                    songInfo.setImgurl(dataBean.getImgurl());
                    PlayerController.playSong(songInfo);
                    //埋点
                    AnalyticsTracker.trackRingPlay("搜索铃声", dataBean.getTitle());
                    // Marks the row as playing; onPlayCompleted and the set button clear the
                    // marker with -1.
                    mAdapter.updatePlayIndex(position);
                }
            }else if(view.getId() == R.id.tv_collect){
                //收藏铃声
                SearchRingList.DataBean.ListBean dataBean = mAdapter.getItem(position);
                if (dataBean != null) {
                    // Toggles the collected state and redraws only this row.
                    if (CollectedRingUtils.isCollected(dataBean.getId())) {
                        CollectedRingUtils.removeCollected(dataBean);
                        mAdapter.notifyItemChanged(position);
                    } else {
                        CollectedRingUtils.addCollected(dataBean);
                        mAdapter.notifyItemChanged(position);
                    }
                }
                //埋点
                AnalyticsTracker.trackAppClick("搜索铃声", "收藏按钮", "");
            }else if(view.getId() == R.id.tv_crbt){
                //彩铃
                SearchRingList.DataBean.ListBean dataBean = mAdapter.getItem(position);
                if (dataBean != null) {
                    // Opens a web page at the URL that ApiUrls.buildLoginUrl builds from the ring
                    // id.
                    AppNavigator.openWebUrl(this, ApiUrls.buildLoginUrl(dataBean.getId()));
                }
                //埋点
                AnalyticsTracker.trackAppClick("搜索铃声", "彩铃按钮", "");
            }else if(view.getId() == R.id.tv_set_crbt){
                //设铃声
                SearchRingList.DataBean.ListBean dataBean = mAdapter.getItem(position);
                // The set flow needs url, title and id, since the download names the file from
                // them; the choice is stored before the ad or dialog reads it.
                if(dataBean != null && !TextUtils.isEmpty(dataBean.getAudiourl())
                        && !TextUtils.isEmpty(dataBean.getTitle()) && !TextUtils.isEmpty(dataBean.getId())){
                    mCurRingPosition = position;
                    mCurRingInfo = dataBean;
                    // Playback is paused and the playing marker cleared before the ad or dialog
                    // appears.
                    PlayerController.pause();
                    mAdapter.updatePlayIndex(-1);
                    showSetRingVideoAd(dataBean);
                }
                //埋点
                AnalyticsTracker.trackAppClick("搜索铃声", "设铃声按钮", "");
            }
        }else if(adapter instanceof com.obraren.callshow.ring.adapter.SearchHistoryAdapter){
            if(view.getId() == R.id.tv_ring_name){
                //重新搜索
                SearchHistory searchHistory = mSearchHistoryList.get(position);
                if(searchHistory != null && !TextUtils.isEmpty(searchHistory.getKeyword())){
                    etSearchRing.setText(searchHistory.getKeyword());
                    etSearchRing.setSelection(searchHistory.getKeyword().length());
                    searchRing(searchHistory.getKeyword());
                }
            }
        }
    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        // Moves to the next page and repeats the last keyword; if that page fails, the search
        // callback takes the page number back.
        mPage = mPage + 1;
        searchRing(mSearchKeyword);
    }

    @Override
    public void onPlayCompleted() {
        // When playback completes, the row's playing marker is cleared.
        mAdapter.updatePlayIndex(-1);
    }
}
