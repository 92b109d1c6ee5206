/*
 * Shows the "记录" tab as a title bar without a back icon, a ViewPager with one list page linked to
 * the title menu, and a cover image. loadBanners fetches the operations banner and shows the cover
 * only when the banner has a non-empty image URL. onTabClick passes a repeated tab tap to the page
 * that is currently showing.
 */
package com.qk.qingka.module.home;

import android.os.Bundle;
import android.view.View;

import com.qk.lib.common.adapter.MyFragmentPagerAdapter;
import com.qk.lib.common.base.BaseFragment;
import com.qk.qingka.bean.ActiveFloatBean;
import com.qk.qingka.databinding.FragmentHomeRecordBinding;
import com.qk.qingka.main.activity.MyFragment;

import java.util.ArrayList;
import java.util.List;

import unnamed.ContentRepository;
import unnamed.HttpLoadHelper;
import unnamed.ImageUtil;

/**
 * 主页第三个 tab“记录”：素材列表（HomeRecordListFragment）放在 ViewPager 里，顶部图片为运营位。
 */
public class HomeRecordFragment extends MyFragment {
    /**
     * Inflated in onCreate. initView, loadOK and onTabClick all dereference it, so none of them
     * can run before onCreate.
     */
    public FragmentHomeRecordBinding binding;
    /**
     * This is the same list that is handed to the pager adapter, so onTabClick's index into it by
     * the pager's current item picks the page that is showing. Built in initView and null before
     * that.
     */
    public List<BaseFragment> fragments;
    public ActiveFloatBean banner;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = FragmentHomeRecordBinding.inflate(getLayoutInflater());
        init(binding);
    }

    @Override
    public void initView() {
        binding.titleText.setText("记录");
        binding.backIcon.setVisibility(View.GONE);
        fragments = new ArrayList<>();
        fragments.add(HomeRecordListFragment.newInstance(0, "热门", true));
        // The titles list holds one entry per page, in the same order as fragments: here one title
        // for the single page at index 0.
        List<String> titles = new ArrayList<>();
        titles.add("热门");
        // The child fragment manager is used because the pages are nested inside this fragment.
        binding.viewPager.setAdapter(new MyFragmentPagerAdapter(getChildFragmentManager(), fragments));
        binding.titleMenu.setTitles(titles);
        binding.titleMenu.setViewPager(binding.viewPager);
    }

    /**
     * 列表有内容时由 HomeRecordListFragment 调用，重新取顶部的运营位
     */
    public void loadBanners() {
        new HttpLoadHelper(activity, false) {
            @Override
            public Object loadData() {
                return ContentRepository.getInstance().getActiveFloat();
            }

            @Override
            public void loadOK(View view, Object result) {
                banner = (ActiveFloatBean) result;
                // A null banner, a null URL or an empty URL all hide the cover. For example,
                // imgUrl "" leads to GONE.
                if (banner != null && banner.imgUrl != null && banner.imgUrl.length() > 0) {
                    binding.coverImage.setVisibility(View.VISIBLE);
                    ImageUtil.loadSimple(binding.coverImage, banner.imgUrl);
                } else {
                    binding.coverImage.setVisibility(View.GONE);
                }
            }
        };
    }

    @Override
    public void onTabClick() {
        // Taps before the layout is loaded, or before initView has built fragments, are dropped.
        // Otherwise a tap on page 0 ("热门") reaches that list fragment.
        if (mIsLoadLayout && fragments != null) {
            fragments.get(binding.viewPager.getCurrentItem()).onTabClick();
        }
    }
}
