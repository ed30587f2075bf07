/*
 * Pages a caller-supplied list of fragments through a ViewPager using FragmentStatePagerAdapter.
 * setFragments replaces the list and notifies the pager. Because getItemPosition always answers
 * POSITION_NONE, every page is torn down and rebuilt from the new list on each notify.
 * setPrimaryItem records the visible page for getCurrentFragment. Saved pager state is neither
 * written nor read. destroy() ends the adapter: after it, getItem returns null and getCount
 * returns 0.
 */
package com.obraren.callshow.adapter;

import android.os.Parcelable;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.fragment.app.FragmentTransaction;

import com.obraren.callshow.base.base.BaseFragment;

import java.util.ArrayList;

import org.jetbrains.annotations.NotNull;

public class FragmentAdapter extends FragmentStatePagerAdapter {

    private FragmentTransaction mCurTransaction;
    private ArrayList<Fragment> mFragments = new ArrayList<>();
    /**
     * Holds the page last made primary, or null when that page is not a BaseFragment.
     */
    public BaseFragment mCurrentFragment;

    public FragmentAdapter(FragmentManager fm) {
        super(fm);
        // This one transaction is opened when the adapter is built; destroyItem leaves page
        // removal to the base class.
        mCurTransaction = fm.beginTransaction();
    }

    @NotNull
    @Override
    public Object instantiateItem(@NotNull ViewGroup container, int position) {
        return super.instantiateItem(container, position);
    }

    @Override
    public Fragment getItem(int position) {
        // Answers null only after destroy() has nulled the list.
        return mFragments != null ? mFragments.get(position) : null;
    }

    @Override
    public int getCount() {
        // Reports zero pages after destroy(), so the pager shows nothing.
        return mFragments != null ? mFragments.size() : 0;
    }

    @Override
    public void setPrimaryItem(@NotNull ViewGroup container, int position, @NotNull Object object) {
        super.setPrimaryItem(container, position, object);
        mCurrentFragment = (object instanceof BaseFragment ? (BaseFragment) object : null);
    }

    @Override
    public void finishUpdate(@NotNull ViewGroup container) {
        // Any exception from the base class while it finishes the pending page transaction is
        // caught here, so a pager update does not throw.
        try {
            super.finishUpdate(container);
        } catch (Exception e) {
        }
    }

    @Override
    public int getItemPosition(@NotNull Object object) {
        // Answering POSITION_NONE for every object makes the pager treat all live pages as
        // removed, so after setFragments each page is rebuilt from the new list.
        return POSITION_NONE;
    }

    @Override
    public void destroyItem(@NotNull ViewGroup container, int position, @NotNull Object object) {
        super.destroyItem(container, position, object);
    }

    public ArrayList<Fragment> getFragments() {
        return mFragments;
    }

    public void setFragments(ArrayList<Fragment> fragments) {
        // The fragments are copied into the adapter's own list, so later changes to the caller's
        // list are not seen; this must run before destroy(), which nulls the list.
        mFragments.clear();
        mFragments.addAll(fragments);
        notifyDataSetChanged();
    }

    @Override
    public void restoreState(Parcelable state, ClassLoader loader) {
        // 不恢复任何状态
    }

    @Override
    public Parcelable saveState() {
        // Returning null means the base class saves nothing about its pages, matching the empty
        // restoreState.
        return null;
    }

    public void destroy() {
        // A second call finds the list null and does nothing.
        if (mFragments != null) {
            // The try wraps the whole loop, so an exception from one fragment's onDestroy skips
            // the remaining fragments, while the list is still cleared below.
            try {
                for (Fragment fragment : mFragments) {
                    fragment.onDestroy();
                }
            } catch (Exception ignored){

            }

            mFragments.clear();
            mFragments = null;
            mCurTransaction = null;
        }
    }

    public BaseFragment getCurrentFragment() {
        return mCurrentFragment;
    }
}
