/*
 * Builds a news home screen with a top banner, a coin count, a sign-in float tip, and a ViewPager
 * of news and video tabs that a MagicIndicator tab strip drives. Home data from NewsController
 * arrives in mGetHomeDataListener. That listener builds one child page per named navigation item,
 * hands the pages to the pager adapter, and then builds the tab strip, whose titles read the same
 * mFragmentList. Coin totals come from EventBus events for user-coin refreshes and withdrawals.
 * Sign-in info decides whether the float tip shows. The builder-style setters store flags that
 * initView and initBanner read later, so they take full effect only when called before the view is
 * built.
 */
package com.obraren.sceneadsdk.news.home.fragment;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.ViewPager;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.obraren.sceneadsdk.R;
import com.obraren.sceneadsdk.base.BaseFragment;
import com.obraren.sceneadsdk.coin.controller.UserCoinManager;
import com.obraren.sceneadsdk.coin.event.UserCoinEvent;
import com.obraren.sceneadsdk.coin.data.UserInfoBean;
import com.obraren.sceneadsdk.util.display.DensityUtils;
import com.obraren.sceneadsdk.util.view.StatusBarHelper;
import com.obraren.sceneadsdk.util.JumpUtil;
import com.obraren.sceneadsdk.util.ViewVisibilityUtil;
import com.obraren.sceneadsdk.net.NetCallback;
import com.obraren.sceneadsdk.news.home.controller.NewsController;
import com.obraren.sceneadsdk.news.home.adapter.MainSectionsPagerAdapter;
import com.obraren.sceneadsdk.news.home.listener.TopBannerClickListener;
import com.obraren.sceneadsdk.news.home.data.NewsHomeDataBean;
import com.obraren.sceneadsdk.news.home.view.FloatTipView;
import com.obraren.sceneadsdk.news.home.view.MonitorTouchVerticalView;
import com.obraren.sceneadsdk.news_video.fragment.VideoNewsListFragment;
import com.obraren.sceneadsdk.sign_fuli.controller.SignInfoManager;
import com.obraren.sceneadsdk.sign_fuli.data.SignInfoBean;
import com.obraren.sceneadsdk.withdraw.event.WithdrawEvent;
import com.obraren.sceneadsdk.withdraw.data.WithdrawBean;

import java.util.ArrayList;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.badge.BadgeAnchor;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.badge.BadgePagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.badge.BadgeRule;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class NewsHomeFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Tab title size in sp: the title views apply it with TypedValue.COMPLEX_UNIT_SP.
     */
    private static final int TAB_TEXT_SIZE = 16;
    private static final int TAB_TEXT_PADDING_RL = DensityUtils.dp2px(12f);
    private static final int NORMAL_COLOR = Color.parseColor("#ff434343");
    private static final int SELECTED_COLOR = Color.parseColor("#ffff3408");
    /**
     * Used as both the indicator line height and its corner radius.
     */
    private static final int TAB_INDICATOR_HEIGHT = DensityUtils.dp2px(2f);
    private ViewPager mViewpager;
    private MainSectionsPagerAdapter mFragmentAdapter;
    /**
     * Child pages in tab order, so a pager position, a title index and a list index all refer to
     * the same page. It is null until the first home data arrives and is nulled again in
     * onDestroy.
     */
    private ArrayList<BaseFragment> mFragmentList;
    private FloatTipView mFloatTipView;
    private TopBannerClickListener mTopBannerClickListener;
    /**
     * Lets the first onResume skip the coin and sign-info refresh, since initData already makes
     * those requests.
     */
    private boolean isFirstResume = true;
    private boolean mIsHideSignEntrance;
    private TextView mCoinTv;
    /**
     * Passed to every child list page, and compared in initBanner to choose which banner layout is
     * shown.
     */
    private String mOpenFrom = "Tab";
    private View mExchangeBtn;
    /**
     * Stored so initBanner can apply it when the setter ran before the button view existed.
     */
    private boolean mShowExchangeBtn = true;
    private boolean mShowCloseBtn;


    public static NewsHomeFragment newInstance() {
        return new NewsHomeFragment();
    }

    public NewsHomeFragment setOpenFrom(String from) {
        mOpenFrom = from;
        return this;
    }

    /**
     * Changes the button now if the view is already found, and remembers the choice for
     * initBanner.
     */
    public NewsHomeFragment setExchangeBtnVisible(boolean visible) {
        if (visible) {
            ViewVisibilityUtil.show(mExchangeBtn);
        } else {
            ViewVisibilityUtil.hide(mExchangeBtn);
        }
        mShowExchangeBtn = visible;
        return this;
    }

    /**
     * Stores the flag for initView and also applies it at once to the float tip if the tip is
     * already bound.
     */
    public NewsHomeFragment hideSignEntrance(boolean hide) {
        mIsHideSignEntrance = hide;
        intiSignEntrance(hide);
        return this;
    }

    /**
     * Only read inside initView, so it has no effect once the view has been built.
     */
    public NewsHomeFragment showCloseBtn(boolean show) {
        mShowCloseBtn = show;
        return this;
    }

    private void intiSignEntrance(boolean hide) {
        if (hide) {
            ViewVisibilityUtil.hide(mFloatTipView);
        } else {
            ViewVisibilityUtil.show(mFloatTipView);
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //Fragment被重建时，防止出现重叠fragment
        if (savedInstanceState != null) {
            removeAllPages();
        }
        // Paired with the unregister in onDestroy; both @Subscribe handlers below run on the main
        // thread.
        EventBus.getDefault().register(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.sceneadsdk_news_home_fragment;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refreshes only on later resumes, and only while the user-visible hint is true, so a
        // hidden instance inside a parent pager makes no requests.
        if (!isFirstResume && getUserVisibleHint()) {
            updateUserCoinFromNet();
            reInitSignInfo();
        }
        isFirstResume = false;
    }

    @Override
    protected void initView() {
        mViewpager = findViewById(R.id.news_viewpager);
        mFragmentAdapter = new MainSectionsPagerAdapter(getChildFragmentManager());
        mViewpager.setAdapter(mFragmentAdapter);
        mViewpager.setOffscreenPageLimit(0);
        mFloatTipView = findViewById(R.id.floatTipView);
        mFloatTipView.setOnClickListener(this);
        mCoinTv = findViewById(R.id.coin_num);
        mExchangeBtn = findViewById(R.id.exchange_btn);
        initBanner();
        MonitorTouchVerticalView monitorTouchVerticalView = findViewById(R.id.monitor_touch_vertical_view);
        // Scrolling up pauses the float tip countdown and scrolling down resumes it, but only
        // while the tip is visible.
        monitorTouchVerticalView.setVerticalTouchListener(new MonitorTouchVerticalView.VerticalTouchListener() {
            @Override
            public void onScrollUp() {
                if (mFloatTipView != null && mFloatTipView.getVisibility() == View.VISIBLE) {
                    mFloatTipView.pauseCountdown();
                }
            }

            @Override
            public void onScrollDown() {
                if (mFloatTipView != null && mFloatTipView.getVisibility() == View.VISIBLE) {
                    mFloatTipView.resumeCountdown();
                }
            }
        });
        // Re-applies the stored sign-entrance flag now that mFloatTipView is bound, covering a
        // hideSignEntrance call made before the view existed.
        intiSignEntrance(mIsHideSignEntrance);
        // The close button is shown and wired only when showCloseBtn(true) came first; its click
        // finishes the host activity.
        if (mShowCloseBtn) {
            View closeBtn = findViewById(R.id.close_btn);
            ViewVisibilityUtil.show(closeBtn);
            closeBtn.setOnClickListener(this);
        }

    }

    private void initBanner() {
        // A match on this open-from value shows the second banner style, whose click goes to
        // mTopBannerClickListener. Any other value shows the first style with the exchange button,
        // and pads the banner top by the status bar height so its content sits below the status
        // bar.
        if (mOpenFrom.equals("签到下方")) {
            View bannerView = findViewById(R.id.news_top_banner_style_2);
            ViewVisibilityUtil.show(bannerView);
            bannerView.setOnClickListener(this);
        } else {
            ViewVisibilityUtil.show(findViewById(R.id.news_top_banner_style_1));
            mExchangeBtn.setOnClickListener(this);
            if (mShowExchangeBtn) {
                ViewVisibilityUtil.show(mExchangeBtn);
            } else {
                ViewVisibilityUtil.hide(mExchangeBtn);
            }
            int statusBarHeight = StatusBarHelper.getStatusBarHeight(getResources());
            findViewById(R.id.news_top_banner).setPadding(0, statusBarHeight, 0, 0);
        }
    }


    /**
     * True only when the page at this position has arguments whose "id" is "video". Only video
     * pages get such a Bundle in initViewpagerData; news pages receive their navigation id through
     * a setter, so they never match.
     */
    private boolean isVideoTab(int position) {
        if (mFragmentList == null || mFragmentList.get(position) == null) {
            return false;
        }
        Bundle arguments = mFragmentList.get(position).getArguments();
        if (arguments == null) {
            return false;
        }
        String id = arguments.getString("id");
        if (TextUtils.equals(id, "video")) {
            return true;
        }
        return false;
    }

    /**
     * The navigator adapter reads mFragmentList for both the count and the titles, so this must
     * run after the list is filled. ViewPagerHelper.bind keeps pager scrolling and tab selection
     * in sync.
     */
    private void initMagicIndicator() {
        MagicIndicator mMagicIndicator = findViewById(R.id.magic_indicator);
        mMagicIndicator.setBackgroundColor(Color.TRANSPARENT);
        CommonNavigator commonNavigator = new CommonNavigator(getContext());
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return mFragmentList == null ? 0 : mFragmentList.size();
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {

                // This wrapper hosts the badge; selecting the video tab tells NewsController to
                // mark the videos as read.
                BadgePagerTitleView badgeTitleView = new BadgePagerTitleView(context) {
                    @Override
                    public void onSelected(int index, int totalCount) {
                        super.onSelected(index, totalCount);
                        if (isVideoTab(index)) {
                            NewsController.getInstance(getContext()).markRead();
                        }
                    }
                };

                // Inner title view: selection switches it to the bold typeface style (1), and
                // deselection switches it back to normal (0).
                SimplePagerTitleView simpleTitleView = new ColorTransitionPagerTitleView(context) {
                    @Override
                    public void onSelected(int index, int totalCount) {
                        setTypeface(Typeface.defaultFromStyle(1));
                    }

                    @Override
                    public void onDeselected(int index, int totalCount) {
                        setTypeface(Typeface.defaultFromStyle(0));
                    }
                };
                // The red dot is attached only if the tab is the video tab and unread videos exist
                // at the moment this title view is built. It sits 10dp in from the right edge and
                // 5dp down from the top. Auto-cancel removes it once the tab is selected.
                if (isVideoTab(index) && NewsController.getInstance(getContext()).hasUnreadVideo()) {
                    ImageView dotView = (ImageView) LayoutInflater.from(context).inflate(R.layout.scenesdk_news_list_simple_red_dot_badge_layout, null);
                    badgeTitleView.setBadgeView(dotView);
                    badgeTitleView.setXBadgeRule(new BadgeRule(BadgeAnchor.RIGHT, DensityUtils.dp2px(-10f)));
                    badgeTitleView.setYBadgeRule(new BadgeRule(BadgeAnchor.TOP, DensityUtils.dp2px(5f)));
                    badgeTitleView.setAutoCancelBadge(true);

                }
                badgeTitleView.setInnerPagerTitleView(simpleTitleView);
                simpleTitleView.setText(mFragmentList.get(index).getTabName());
                simpleTitleView.setNormalColor(NORMAL_COLOR);
                simpleTitleView.setSelectedColor(SELECTED_COLOR);
                simpleTitleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, TAB_TEXT_SIZE);
                // A click moves the pager; the binding made in initMagicIndicator then updates the
                // strip's selection.
                simpleTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    @SensorsDataInstrumented
                    public void onClick(View v) {
                        mViewpager.setCurrentItem(index);
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    }
                });
                return badgeTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator linePagerIndicator = new LinePagerIndicator(context);
                linePagerIndicator.setMode(1);
                linePagerIndicator.setLineHeight(TAB_INDICATOR_HEIGHT);
                linePagerIndicator.setColors(SELECTED_COLOR);
                linePagerIndicator.setRoundRadius(TAB_INDICATOR_HEIGHT);
                return linePagerIndicator;
            }
        });
        mMagicIndicator.setNavigator(commonNavigator);
        ViewPagerHelper.bind(mMagicIndicator, mViewpager);
    }

    @Override
    protected void initData() {
        // Starts the home-data load that builds the tabs, plus the first coin and sign-info
        // requests.
        NewsController.getInstance(getContext()).loadHomeData(mGetHomeDataListener);
        updateUserCoinFromNet();
        reInitSignInfo();
    }

    private void reInitSignInfo() {
        SignInfoManager.getInstance(getContext()).requestSignInfo(mSignInfoListener);
    }

    private void updateUserCoinFromNet() {
        UserCoinManager.getInstance(getContext()).refresh();
    }


    /**
     * Reacts only to type 2 events that carry a user coin object; every other event, or a
     * destroyed fragment, leaves the count unchanged.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleGetUserInfoFromNet(UserCoinEvent userCoinEvent) {
        if (isDestroy() || userCoinEvent == null) {
            return;
        }
        int type = userCoinEvent.getType();
        UserInfoBean userInfo = userCoinEvent.getUserInfo();
        if (type != 2) {
            return;
        }
        if (userInfo == null || userInfo.getUserCoin() == null) {
            return;
        }
        int coin = userInfo.getUserCoin().getCoin();
        setCoinDisplay(coin);
    }

    /**
     * For type 2 withdraw events with a bean, shows the remaining coin returned by the withdrawal.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleEvent(WithdrawEvent withdrawEvent) {
        if (withdrawEvent != null && !isDestroy()) {

            int type = withdrawEvent.getType();
            WithdrawBean withdrawBean = withdrawEvent.getWithdrawBean();
            if (type == 2 && withdrawBean != null) {
                int remainderCoin = withdrawBean.getRemainderCoin();
                setCoinDisplay(remainderCoin);
            }
        }
    }

    /**
     * Negative values are shown as zero: -5 shows "0", and 120 shows "120".
     */
    private void setCoinDisplay(int coin) {
        if (mCoinTv != null) {
            mCoinTv.setText(String.valueOf(Math.max(0, coin)));
        }
    }

    /**
     * 销毁掉重叠在一起的fragment
     */
    private void removeAllPages() {
        // All restored child pages are removed in a single transaction, before any new page is
        // built from fresh data.
        FragmentManager fragmentManager = getChildFragmentManager();
        if (fragmentManager == null) {
            return;
        }
        List<Fragment> fragments = fragmentManager.getFragments();
        if (fragments == null || fragments.isEmpty()) {
            return;
        }
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        for (Fragment fragment : fragments) {
            transaction.remove(fragment);
        }
        transaction.commit();
    }

    /**
     * 初始化ViewPager数据
     */
    private void initViewpagerData(List<NewsHomeDataBean.NewsHomeItem> newsHomeItemList) {
        if (mFragmentList == null) {
            mFragmentList = new ArrayList<>();
        }
        for (NewsHomeDataBean.NewsHomeItem newsHomeItem : newsHomeItemList) {
            if (TextUtils.isEmpty(newsHomeItem.getName())) {
                continue;
            }
            BaseFragment baseFragment;
            if (TextUtils.equals("video", newsHomeItem.getNavigationId())) {
                VideoNewsListFragment videoFragment = VideoNewsListFragment.newInstance();
                baseFragment = videoFragment;
                Bundle bundle = new Bundle();
                videoFragment.setOpenFrom(mOpenFrom);
                bundle.putString("id", newsHomeItem.getNavigationId());
                baseFragment.setArguments(bundle);
            } else {
                NewsListFragment newsFragment = NewsListFragment.newInstance();
                baseFragment = newsFragment;
                newsFragment.setNavigationId(newsHomeItem.getNavigationId());
                newsFragment.setOpenFrom(mOpenFrom);
            }
            baseFragment.setName(newsHomeItem.getName());
            mFragmentList.add(baseFragment);
        }
        mFragmentAdapter.setFragments(mFragmentList);
        mFragmentAdapter.notifyDataSetChanged();
        initMagicIndicator();
    }

    public void setTopBannerClickListener(TopBannerClickListener topBannerClickListener) {
        this.mTopBannerClickListener = topBannerClickListener;
    }

    /**
     * Results are ignored after destroy or when the bean is null. Errors are ignored too, so a
     * failed load leaves the pager without tabs.
     */
    private NetCallback<NewsHomeDataBean> mGetHomeDataListener = new NetCallback<NewsHomeDataBean>() {
        @Override
        public void onDataLoaded(NewsHomeDataBean bean) {
            if (isDestroy() || bean == null) {
                return;
            }
            initViewpagerData(bean.getNavigationList());
        }

        @Override
        public void onError(String errorMsg) {

        }
    };

    /**
     * The float tip shows with the countdown value only when the user has already signed in and
     * the receive-coin time is positive. For example, signed in with 30000 calls show(30000),
     * while not signed in hides the tip whatever the time is.
     */
    private NetCallback<SignInfoBean> mSignInfoListener = new NetCallback<SignInfoBean>() {
        @Override
        public void onDataLoaded(SignInfoBean bean) {
            if (isDestroy()) {
                return;
            }
            if (bean == null || mFloatTipView == null) {
                return;
            }
            int receiveCoinTime = bean.getReceiveCoinTimeMillis();
            boolean haveSignIn = bean.isAlreadySignIn();
            if (haveSignIn && receiveCoinTime > 0) {
                mFloatTipView.show(receiveCoinTime);
            } else {
                mFloatTipView.hide();
            }
        }

        @Override
        public void onError(String errorMsg) {

        }
    };

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (mIsInitData && isVisibleToUser) {
            updateUserCoinFromNet();
            reInitSignInfo();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mFragmentAdapter != null) {
            mFragmentAdapter.destroy();
            mFragmentAdapter = null;
        }
        if (mFragmentList != null) {
            mFragmentList.clear();
            mFragmentList = null;
        }
        if (mTopBannerClickListener != null) {
            mTopBannerClickListener = null;
        }
        mGetHomeDataListener = null;
        // Must run so EventBus keeps no reference to this destroyed fragment.
        EventBus.getDefault().unregister(this);
    }

    @SensorsDataInstrumented
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.news_top_banner_style_2) {
            if (mTopBannerClickListener != null) {
                mTopBannerClickListener.onBannerClick();
            }
        } else if (id == R.id.exchange_btn) {
            JumpUtil.openExchange(getContext());
        } else if (id == R.id.floatTipView) {
            JumpUtil.openWebPage(getContext(), "新闻页面");
        } else if (id == R.id.close_btn) {
            if (getActivity() != null) {
                getActivity().finish();
            }
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
}
