/*
 * Shows a three-tile banner block whose images and click targets come from the cached banner list
 * under key "21". The tiles are filled and given click listeners only when the network is
 * connected and the list holds exactly three entries. In that case entry 0 goes to the left tile,
 * entry 1 to the top right and entry 2 to the bottom right. A tap opens the tile's first redirect
 * URL and records an analytics click with its title.
 */
package com.obraren.callshow.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.obraren.callshow.R;
import com.obraren.callshow.manager.DataCache;
import com.obraren.callshow.base.base.BaseConstraintLayout;
import com.blankj.utilcode.util.NetworkUtils;
import com.obraren.callshow.bean.BannerData;
import com.obraren.callshow.imageloader.ImageLoaderManager;
import com.obraren.callshow.util.AnalyticsTracker;
import com.obraren.callshow.util.AppNavigator;

import java.util.List;

public class TaskHotView extends BaseConstraintLayout {

    private ImageView ivTaskLeft;
    private ImageView ivTaskRightTop;
    private ImageView ivTaskRightBottom;

    /**
     * Banners backing the three tiles. They stay null unless init found exactly three entries, and
     * onClick checks for that.
     */
    private BannerData.BannerInfo mBannerLeft;
    private BannerData.BannerInfo mBannerRightTop;
    private BannerData.BannerInfo mBannerRightBottom;

    public TaskHotView(Context context) {
        super(context);
    }

    public TaskHotView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TaskHotView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Finds the three tiles, then binds banner data if the conditions hold. Otherwise this method
     * leaves visibility as the layout sets it, and no click listeners are set.
     */
    @Override
    public void init(Context context, AttributeSet attrs) {
        ivTaskLeft = findViewById(R.id.iv_task_left);
        ivTaskRightTop = findViewById(R.id.iv_task_right_top);
        ivTaskRightBottom = findViewById(R.id.iv_task_right_bottom);

        List<BannerData.BannerInfo> bannersList = DataCache.getInstance().getBannerList("21");
        //仅在有网络且恰好有3条数据时展示
        if (NetworkUtils.isConnected() && bannersList != null && bannersList.size() == 3) {
            setVisibility(VISIBLE);
            mBannerLeft = bannersList.get(0);
            // An entry without a usable picture URL passes an empty string to the loader.
            ImageLoaderManager.getInstance().getDefaultLoader().displayUrl(ivTaskLeft, getImageUrl(mBannerLeft), getContext());
            mBannerRightTop = bannersList.get(1);
            ImageLoaderManager.getInstance().getDefaultLoader().displayUrl(ivTaskRightTop, getImageUrl(mBannerRightTop), getContext());
            mBannerRightBottom = bannersList.get(2);
            ImageLoaderManager.getInstance().getDefaultLoader().displayUrl(ivTaskRightBottom, getImageUrl(mBannerRightBottom), getContext());
            ivTaskLeft.setOnClickListener(this);
            ivTaskRightTop.setOnClickListener(this);
            ivTaskRightBottom.setOnClickListener(this);
        }
    }

    /**
     * Returns the first picture URL, or "" when the banner, its list or that first element is null
     * or empty.
     */
    private String getImageUrl(BannerData.BannerInfo bannerInfo) {
        String picUrl = "";
        if (bannerInfo != null && bannerInfo.getPicUrlList() != null && !bannerInfo.getPicUrlList().isEmpty() && !TextUtils.isEmpty(bannerInfo.getPicUrlList().get(0))) {
            picUrl = bannerInfo.getPicUrlList().get(0);
        }
        return picUrl;
    }

    /**
     * A banner is clickable only with a redirect object whose URL array has at least one element,
     * so onClick can safely read index 0.
     */
    private boolean isTaskClickJsonVaild(BannerData.BannerInfo bannerInfo) {
        return bannerInfo != null
                && bannerInfo.getRedirectDto() != null
                && bannerInfo.getRedirectDto().getRedirectUrl() != null
                && bannerInfo.getRedirectDto().getRedirectUrl().length > 0;
    }

    @Override
    public void onClick(int id) {
        if (id == R.id.iv_task_left && isTaskClickJsonVaild(mBannerLeft)) {
            AppNavigator.openWebUrl(getContext(), mBannerLeft.getRedirectDto().getRedirectUrl()[0]);
                AnalyticsTracker.trackAppClick("任务中心", "中间模块跳转", mBannerLeft.getTitle());
            } else if (id == R.id.iv_task_right_top && isTaskClickJsonVaild(mBannerRightTop)) {
                AppNavigator.openWebUrl(getContext(), mBannerRightTop.getRedirectDto().getRedirectUrl()[0]);
                AnalyticsTracker.trackAppClick("任务中心", "中间模块跳转", mBannerRightTop.getTitle());
            } else if (id == R.id.iv_task_right_bottom && isTaskClickJsonVaild(mBannerRightBottom)) {
                AppNavigator.openWebUrl(getContext(), mBannerRightBottom.getRedirectDto().getRedirectUrl()[0]);
                AnalyticsTracker.trackAppClick("任务中心", "中间模块跳转", mBannerRightBottom.getTitle());
            }
    }

    @Deprecated
    public void refreshView(int amount, boolean animate) {

    }

    @Override
    public int getLayoutId() {
        return R.layout.view_task_hot;
    }
}
