/*
 * Builds the home page: a tab strip bound to a view pager whose adapter holds the child pages,
 * which are currently a single recommended-shows page. Setup runs when the page first becomes
 * visible. The pager gets its adapter, the tab strip is attached with its titles, and a
 * page-change listener sets the pager's top margin, the host activity's tab transparency and the
 * title styling for the selected page. Visibility hints, key presses and refresh requests go to
 * the adapter's current fragment. Call-state events show or hide the tabs or switch pages. The
 * scene-tab registration made on first visibility is dropped in onDestroy.
 */
package com.obraren.callshow.fragment;

import android.graphics.Typeface;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import com.flyco.tablayout.SlidingTabLayout;
import com.obraren.callshow.R;
import com.obraren.callshow.activity.MainActivity;
import com.obraren.callshow.adapter.FragmentAdapter;
import com.obraren.callshow.base.base.BaseFragment;
import com.obraren.callshow.base.util.DensityUtils;
import com.obraren.callshow.base.view.NonSwipeableViewPager;
import com.obraren.callshow.bean.MainTab;
import com.obraren.callshow.util.AppNavigator;
import com.obraren.callshow.util.AnalyticsTracker;
import com.obraren.sceneadsdk.event.CallStateEvent;
import com.obraren.sceneadsdk.event.SceneTabUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 首页
 */
public class HomeFragment extends BaseFragment {

    @BindView(R.id.btn_classify)
    ImageView mBtnClassify;

    @BindView(R.id.theme_list_tablayout)
    SlidingTabLayout mTabLayout;

    @BindView(R.id.theme_list_viewpager)
    NonSwipeableViewPager mViewPager;

    /**
     * Created in initViewPager on first visibility and null before that. setUserVisibleHint and
     * onKeyDown check for null before using it.
     */
    private FragmentAdapter mFragmentAdapter;
    /**
     * Tab labels, indexed by page position. setTabTitleSelect checks the index against the array
     * length before reading it.
     */
    private String[] titles;
    /**
     * True while page 0 is selected. setTabTitle uses the white title colours when it is true and
     * the darker ones otherwise.
     */
    private boolean isWhite = true;

    /**
     * 新建实例
     */
    public static HomeFragment newInstance(List<MainTab> mainTabs) {
        Bundle args = new Bundle();
        // The cast requires the passed list to be Serializable; otherwise it throws
        // ClassCastException. initViewPager reads the same key back.
        args.putSerializable("mainTabs", (Serializable) mainTabs);
        HomeFragment fragment = new HomeFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void onFirstUserVisible(Bundle savedInstanceState) {
        SceneTabUtil.register(this);

        initTabLayout();
        mBtnClassify.setOnClickListener(this::onClick);
    }

    private void initViewPager() {
        List<MainTab> mainTabs = null;
        // Both checks keep a missing bundle or key away from the cast, and mainTabs stays null in
        // that case.
        if (getArguments() != null && getArguments().getSerializable("mainTabs") != null) {
            mainTabs = (List<MainTab>) getArguments().getSerializable("mainTabs");
        }

        ArrayList<Fragment> fragments = new ArrayList<>();
        fragments.add(new RecommendShowFragment());
        // Using the child fragment manager ties the pages' lifecycle to this fragment.
        mFragmentAdapter = new FragmentAdapter(getChildFragmentManager());
        mViewPager.setAdapter(mFragmentAdapter);
        mViewPager.setSwipeable(true);
        mFragmentAdapter.setFragments(fragments);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Only the adapter's current page receives the hint. Nothing is passed on before
        // initViewPager has run.
        if (mFragmentAdapter != null && mFragmentAdapter.mCurrentFragment != null) {
            mFragmentAdapter.mCurrentFragment.setUserVisibleHint(isVisibleToUser);
        }
    }

    private void initTabLayout() {
        titles = new String[]{"推荐"};
        // initViewPager runs first so that the pager already has its adapter when the tab strip is
        // bound to it with the titles.
        initViewPager();
        mTabLayout.setViewPager(mViewPager, titles);
        mTabLayout.setTextSelectColor(0xffffffff);
        mTabLayout.setTextUnselectColor(0xe6dbdbdb);
        // Styles the first tab and records its exposure here, because the listener below is not
        // registered yet.
        setTabTitleSelect(0);

        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                if (getActivity() != null) {
                    // Page 0 sets the pager's top margin to 0 and makes the activity's tab bar
                    // transparent. Any other page gets a 77 dp margin and an opaque tab bar. The
                    // cast requires the host activity to be MainActivity.
                    if (position == 0) {
                        ConstraintLayout.LayoutParams lp = (ConstraintLayout.LayoutParams) mViewPager.getLayoutParams();
                        lp.topMargin = 0;
                        mViewPager.requestLayout();

                        // isWhite must be updated before setTabTitleSelect is called below,
                        // because setTabTitle reads it.
                        isWhite = true;
                        ((MainActivity) getActivity()).setTabTransparent(true);
                    } else {
                        ConstraintLayout.LayoutParams lp = (ConstraintLayout.LayoutParams) mViewPager.getLayoutParams();
                        lp.topMargin = DensityUtils.dp2px(HomeFragment.this.getActivity(), 77);
                        mViewPager.requestLayout();
                        isWhite = false;
                        ((MainActivity) getActivity()).setTabTransparent(false);
                    }
                }
                setTabTitleSelect(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        mViewPager.setCurrentItem(0);

    }

    private void setTabTitleSelect(int position) {
        // Restyles every tab and marks only the one at position as selected.
        for (int i = 0; i < mTabLayout.getTabCount(); i++) {
            TextView textView = mTabLayout.getTitleView(i);
            setTabTitle(textView, position == i);
        }

        // For position 0 the page-view label is the home prefix joined to titles[0]. The click
        // event uses titles[0] as its element name.
        if (position >= 0 && position < titles.length) {
            //选项卡曝光
            AnalyticsTracker.trackPageView("首页-" + titles[position], "");
            AnalyticsTracker.trackAppClick("首页", titles[position], "");
        }

    }

    private void setTabTitle(TextView textView, boolean isSelect) {
        if (textView == null) {
            return;
        }
        float size;
        int color;
        Typeface typeface;
        // A selected tab is 20 sp bold, white on page 0 and dark gray elsewhere. An unselected tab
        // is 17 sp normal, white on page 0 and translucent light gray elsewhere.
        if (isSelect) {
            size = 20;
            color = 0xffffffff;
            if (!isWhite) {
                color = 0xff333333;
            }
            typeface = Typeface.defaultFromStyle(Typeface.BOLD);
        } else {
            size = 17;
            color = 0xffffffff;
            if (!isWhite) {
                color = 0xe6dbdbdb;
            }
            typeface = Typeface.defaultFromStyle(Typeface.NORMAL);
        }

        // This runs once per tab, so the indicator keeps the colour of the last tab styled in the
        // loop.
        mTabLayout.setIndicatorColor(color);
        textView.setTypeface(typeface);
        textView.setTextSize(size);
        textView.setTextColor(color);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returns false, leaving the key unhandled, when there is no adapter or no current page.
        // Otherwise the current page decides.
        return mFragmentAdapter != null && mFragmentAdapter.mCurrentFragment != null && mFragmentAdapter.mCurrentFragment.onKeyDown(keyCode, event);
    }

    @Override
    public void requestRefreshData() {
        // Passes the refresh request to the page the adapter currently shows.
        mFragmentAdapter.mCurrentFragment.requestRefreshData();
    }


    @Override
    protected int getLayoutId() {
        return R.layout.fragment_home;
    }


    @Override
    public void onDestroy() {
        super.onDestroy();

        // Paired with the registration in onFirstUserVisible.
        SceneTabUtil.unregister(this);
    }

    /**
     * Events are delivered on the main thread, so the views can be changed directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleSubscribe(CallStateEvent event) {
        switch (event.getState()) {
            case 10:
                // INVISIBLE hides the tabs but keeps their space, so the pager does not shift.
                mTabLayout.setVisibility(View.VISIBLE);
                break;
            case 11:
                mTabLayout.setVisibility(View.INVISIBLE);
                break;
            case 22:
                // The size checks stop setCurrentItem from targeting a page the adapter does not
                // have. With the single page built in initViewPager, state 22 does nothing and
                // state 23 selects page 0.
                if (mFragmentAdapter.getFragments().size() >= 2) {
                    mViewPager.setCurrentItem(1);
                }
                break;
            case 23:
                if (mFragmentAdapter.getFragments().size() >= 1) {
                    mViewPager.setCurrentItem(0);
                }
                break;
            default:
                break;
        }
    }

    private void onClick(View view) {
        int id = view.getId();
        if (id == R.id.btn_classify) {
            // Opens the classify screen and records the click against the home page.
            AppNavigator.openClassify(getActivity());
            //分类点击
            AnalyticsTracker.trackAppClick("首页", "分类", "");
        }
    }
}
