/*
 * Hosts a two-tab pager: the first tab lists the clubs the user has joined, and the second shows
 * the user's own club. checkIntent stores the anchor flag from the intent, and initView passes
 * that flag to the second fragment. checkIntent must therefore run before initView, or the field's
 * default false is used.
 */
package com.qk.qingka.module.me.fansclub;

import android.content.Intent;
import android.os.Bundle;

import com.qk.lib.common.adapter.MyFragmentPagerAdapter;
import com.qk.lib.common.base.BaseFragment;
import com.qk.lib.common.databinding.CommonPublicVpWhiteBinding;
import com.qk.qingka.main.activity.MyActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class FansClubActivity extends MyActivity {

    public CommonPublicVpWhiteBinding binding;
    public List<BaseFragment> fragments;
    public boolean isAnchor;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = CommonPublicVpWhiteBinding.inflate(getLayoutInflater());
        initBindingLayout(binding);
    }

    @Override
    public boolean checkIntent(Intent intent) {
        // A missing "is_anchor" extra counts as anchor, so callers must pass false explicitly for
        // users who are not anchors.
        isAnchor = intent.getBooleanExtra("is_anchor", true);
        return super.checkIntent(intent);
    }

    @Override
    public void initView() {
        showTitleMessage("粉丝团");

        fragments = new ArrayList<>();
        fragments.add(new FansClubJoinedFragment());
        fragments.add(FansClubAnchorFragment.newInstance(isAnchor));

        binding.viewPager.setAdapter(new MyFragmentPagerAdapter(getSupportFragmentManager(), fragments));

        // Titles pair with fragments by position, so adding or reordering a tab means changing
        // both lists together.
        binding.vMenuList.setTabTitles(Arrays.asList("我加入的", "我创建的"));
        binding.vMenuList.setViewPager(binding.viewPager);
    }
}
