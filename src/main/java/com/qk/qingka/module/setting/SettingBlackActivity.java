/*
 * Shows the blacklist as a one-page pager. The shared pager layout's menu row is hidden, and a
 * single SettingBlackFragment made with argument 1 is the adapter's only page.
 */
package com.qk.qingka.module.setting;

import android.os.Bundle;
import android.view.View;

import com.qk.lib.common.adapter.MyFragmentPagerAdapter;
import com.qk.lib.common.base.BaseFragment;
import com.qk.lib.common.databinding.CommonPublicVpWhiteBinding;
import com.qk.qingka.main.activity.MyActivity;

import java.util.ArrayList;
import java.util.List;

import unnamed.UserApi;

/**
 * 黑名单
 */
public class SettingBlackActivity extends MyActivity {

    public CommonPublicVpWhiteBinding binding;

    public UserApi manager;
    public List<BaseFragment> fragments;

    public SettingBlackActivity() {
        manager = UserApi.getInstance();
    }

    @Override
    public void initView() {
        showTitleMessage("黑名单");
        binding.vMenuList.setVisibility(View.GONE);
        fragments = new ArrayList<>();
        // The only entry in fragments, so the pager has exactly one page; any fragment added to
        // this list becomes another page of the same pager.
        fragments.add(SettingBlackFragment.newInstance(1));
        binding.viewPager.setAdapter(new MyFragmentPagerAdapter(getSupportFragmentManager(), fragments));
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Inflated before initBindingLayout, which receives it; initView reaches the pager and
        // menu row through this binding.
        binding = CommonPublicVpWhiteBinding.inflate(getLayoutInflater());
        initBindingLayout(binding);
    }

}
