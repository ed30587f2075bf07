/*
 * Hosts one ring list page, picked by an integer type passed in the launch intent. The type
 * indexes parallel tables of header images and name/argument pairs. One RingChildListFragment is
 * built for it inside a ViewPager, and its data load starts once the pager is set up. Leaving the
 * foreground pauses the shared player, and the action bar's back button closes the screen.
 */
package com.obraren.callshow.ring.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import com.obraren.callshow.R;
import com.obraren.callshow.base.base.BaseActivity;
import com.obraren.callshow.base.base.BaseFragment;
import com.obraren.callshow.base.util.statusbar.StatusBarUtil;
import com.obraren.callshow.base.view.LoadFailView;
import com.obraren.callshow.ring.PlayerController;
import com.obraren.callshow.ring.adapter.RingFragmentAdapter;
import com.obraren.callshow.ring.fragment.RingChildListFragment;
import com.obraren.callshow.view.CommonActionBar;

import java.util.ArrayList;
import java.util.List;

public class RingActivity extends BaseActivity implements
        View.OnClickListener {

    public List<Integer> bannerImgs = new ArrayList<>();

    private RingFragmentAdapter mAdapter;
    private int type;
    /**
     * Each row pairs a display title with a second string passed to
     * RingChildListFragment.newInstance; rows line up with titleImgs by index, so both arrays must
     * keep the same length and order.
     */
    private String[][] names = {
            {"情歌", "310313"},
            {"影视", "310309"},
            {"人气", "310169"},
            {"流行", "310253"},
    };

    private Integer[] titleImgs = {
            R.mipmap.yeying_leaderboard1,
            R.mipmap.yeying_leaderboard2,
            R.mipmap.yeying_leaderboard3,
            R.mipmap.yeying_leaderboard4,
    };

    /**
     * The type must be 0 to 3, because init uses it directly as an index into names and titleImgs;
     * any other value throws ArrayIndexOutOfBoundsException.
     */
    public static void open(Activity activity, int type) {
        Intent intent = new Intent(activity, RingActivity.class);
        intent.putExtra("type", type);
        activity.startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.ringsdk_activity_ring;
    }


    @BindView(R.id.action_bar)
    CommonActionBar mActionBar;
    @BindView(R.id.ring_title_img)
    ImageView titleImg;
    @BindView(R.id.vp_ring)
    ViewPager vpRing;
    @BindView(R.id.loadFailView)
    LoadFailView mLoadFailView;

    @Override
    public void init(Bundle savedInstanceState) {
        StatusBarUtil.setStatusBarStyle(this, false);
        // A missing extra falls back to 0, the first row.
        type = getIntent().getIntExtra("type", 0);
        initRingFragment();
        initTitleImg(titleImgs[type]);
        setTitleName(names[type][0]);
    }

    /**
     * 只为当前类型添加一个铃声列表页
     */
    private void initRingFragment() {
            mAdapter = new RingFragmentAdapter(getSupportFragmentManager());
            mAdapter.addFragment(RingChildListFragment.newInstance(names[type][0], names[type][1]), names[type][0]);
            vpRing.setAdapter(mAdapter);
            // Posting runs the first load after the current UI pass instead of inside init; with a
            // single page, position 0 is the only fragment, so its delayLoadData is what starts
            // the list loading.
            vpRing.post(() -> this.onPageSelected(0));
    }

    private void initTitleImg(int res) {
        titleImg.setImageDrawable(getResources().getDrawable(res));
    }

    private void setTitleName(String title) {
        mActionBar.setTitle(title);
        mActionBar.setBackButtonOnClickListener(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stops any ring preview that is still playing when the screen leaves the foreground.
        PlayerController.pause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        // The only listener registered here is the action bar's back button, so every click closes
        // the activity.
        finish();
    }

    /**
     * Casts whatever the adapter holds at the position to BaseFragment; only position 0 exists
     * here.
     */
    public void onPageSelected(int vpRing) {
        ((BaseFragment)mAdapter.getItem(vpRing)).delayLoadData();
    }
}
