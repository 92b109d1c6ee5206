/*
 * Feeds a ViewPager with a replaceable list of BaseFragment pages, where only the page on screen
 * is resumed. setFragments removes the old fragments from the FragmentManager and waits for that
 * to finish before it swaps the list and notifies. getItemPosition answers POSITION_NONE for every
 * page, so each notify makes the pager drop all pages and ask getItem again.
 */
package com.qk.lib.common.adapter;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.fragment.app.FragmentTransaction;

import com.qk.lib.common.base.BaseFragment;

import java.util.List;

/**
 * FragmentPagerAdapter
 */

public class MyFragmentPagerAdapter extends FragmentPagerAdapter {

    public List<BaseFragment> fragments;
    public final FragmentManager fragmentManager;

    public MyFragmentPagerAdapter(FragmentManager fm, List<BaseFragment> fragments) {
        // With this behavior, pages off screen stop at STARTED and only the current page reaches
        // RESUMED.
        super(fm, FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        this.fragmentManager = fm;
        this.fragments = fragments;
    }

    @NonNull
    @Override
    public BaseFragment getItem(int position) {
        return fragments.get(position);
    }

    public void setFragments(List<BaseFragment> fragments) {
        if (this.fragments != null) {
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            for (Fragment f : this.fragments) {
                transaction.remove(f);
            }
            transaction.commit();
            // Runs the removal at once, so the old fragments are gone before notifyDataSetChanged
            // makes the pager rebuild its pages.
            fragmentManager.executePendingTransactions();
        }
        this.fragments = fragments;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public long getItemId(int position) {
        // FragmentPagerAdapter builds each fragment's tag from this id. Using the instance
        // hashCode gives a new fragment a new tag, so the same position is not reattached to an
        // old fragment.
        return fragments.get(position).hashCode();
    }

    @Override
    public int getItemPosition(@NonNull Object object) {
        return POSITION_NONE;
    }
}
