/*
 * Shows coupons in three pages of CouponsFragment built with arguments 1, 2 and 3, linked to a tab
 * bar whose titles follow the same order. onCreate inflates the binding and passes it to
 * initBindingLayout, and initView then fills the pager, so binding must already exist at that
 * point.
 */
package com.qk.qingka.module.pay;

import android.os.Bundle;
import android.view.WindowManager;

import com.qk.lib.common.adapter.MyFragmentPagerAdapter;
import com.qk.lib.common.base.BaseFragment;
import com.qk.lib.common.databinding.CommonPublicVpWhiteBinding;
import com.qk.qingka.main.activity.MyActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class CouponsActivity extends MyActivity {


    public CommonPublicVpWhiteBinding binding;
    public List<BaseFragment> fragments;

    @Override
    public void initView() {
        showTitleMessage("优惠券");
        fragments = new ArrayList<>();
        fragments.add(CouponsFragment.newInstance(1));
        fragments.add(CouponsFragment.newInstance(2));
        fragments.add(CouponsFragment.newInstance(3));
        // The order of the fragments must match the order of the tab titles set below.
        binding.viewPager.setAdapter(new MyFragmentPagerAdapter(getSupportFragmentManager(), fragments));
        binding.vMenuList.setTabTitles(Arrays.asList("未使用", "已使用", "已过期"));
        binding.vMenuList.setViewPager(binding.viewPager);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // FLAG_SECURE keeps the window out of screenshots and insecure displays.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
        binding = CommonPublicVpWhiteBinding.inflate(getLayoutInflater());
        initBindingLayout(binding);
    }
}
