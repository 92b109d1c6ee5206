/*
 * Hosts a ViewPager with a single page, a HomeLiveFollowListFragment created with argument 1, and
 * forwards tab taps to the page shown; load() does nothing.
 */
package com.qk.qingka.module.home;

import android.os.Bundle;

import androidx.annotation.Nullable;

import com.qk.lib.common.adapter.MyFragmentPagerAdapter;
import com.qk.lib.common.base.BaseFragment;
import com.qk.qingka.databinding.FragmentHomeLiveFollowBinding;
import com.qk.qingka.main.activity.MyFragment;

import java.util.ArrayList;
import java.util.List;

public class HomeLiveFollowFragment extends MyFragment {
    public FragmentHomeLiveFollowBinding binding;
    public List<BaseFragment> fragments;

    public static HomeLiveFollowFragment newInstance() {
        return new HomeLiveFollowFragment();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The binding is inflated before init(binding) receives it.
        binding = FragmentHomeLiveFollowBinding.inflate(getLayoutInflater());
        super.init(binding);
    }

    @Override
    public void initView() {
        fragments = new ArrayList<>();
        fragments.add(HomeLiveFollowListFragment.newInstance(1));
        // Uses getChildFragmentManager(), as HomeFragment
        // does.
        binding.viewPager.setAdapter(new MyFragmentPagerAdapter(getChildFragmentManager(), fragments));
    }

    @Override
    public void load() {

    }

    @Override
    public void onTabClick() {
        // Any exception, such as a tap arriving before initView() has built fragments, is caught,
        // and the tap is ignored.
        try {
            fragments.get(binding.viewPager.getCurrentItem()).onTabClick();
        } catch (Exception e) {

        }
    }
}
