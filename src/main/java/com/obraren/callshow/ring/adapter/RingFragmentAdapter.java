/*
 * Keeps the ring list pages and their tab titles in two parallel lists, filled by addFragment
 * before the adapter is given to a ViewPager; getItem, getCount and getPageTitle then read both
 * lists at the same position.
 */
package com.obraren.callshow.ring.adapter;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Pager over the ring list pages, each with its tab title.
 */
public class RingFragmentAdapter extends FragmentPagerAdapter {

    /**
     * Index i here and in mTitles belong to the same page, so both lists must always grow
     * together.
     */
    private final List<Fragment> mFragments = new ArrayList<>();
    private final List<String> mTitles = new ArrayList<>();

    public RingFragmentAdapter(FragmentManager fm) {
        super(fm);
    }

    public void addFragment(Fragment fragment, String title) {
        mFragments.add(fragment);
        mTitles.add(title);
        // Tells an attached pager that the page count changed; RingListFragment adds every page
        // before calling setAdapter.
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        return mFragments.get(position);
    }

    @Override
    public int getCount() {
        return mFragments.size();
    }

    @Nullable
    @Override
    public CharSequence getPageTitle(int position) {
        return mTitles.get(position);
    }
}
