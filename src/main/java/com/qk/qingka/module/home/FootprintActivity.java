/*
 * Shows a titled screen with a ViewPager of three fragments from FootprintPageFactory and a
 * HorizontalMenuView tab strip bound to that pager. initView finds the views and calls initPages,
 * which fills the page list and builds the adapter. It then gives the adapter to the pager and the
 * pager to the indicator, so initPages must run before setAdapter.
 */
package com.qk.qingka.module.home;

import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.qk.qingka.R;
import com.qk.qingka.main.activity.MyActivity;
import com.qk.qingka.view.BounceScrollView;
import com.qk.lib.common.view.HorizontalMenuView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import unnamed.FootprintPageFactory;
import unnamed.PageFragment;

public class FootprintActivity extends MyActivity {

    private BounceScrollView scrollView;
    private HorizontalMenuView indicator;
    private ViewPager viewPager;

    /**
     * Backing list for the adapter: getCount and getItem read it directly, so its order is the tab
     * order.
     */
    private List<PageFragment> pages = new ArrayList<>();
    private FragmentPagerAdapter pagerAdapter;
    /**
     * Titles pair with pages by index, so the first title goes with the page from create(1).
     */
    private List<String> tabTitles = Arrays.asList("直播", "电台", "精品");

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.activity_footprint);
    }

    @Override
    public void initView() {
        showTitleMessage("我的足迹");
        scrollView = (BounceScrollView) findViewById(R.id.id_scrollview);
        viewPager = (ViewPager) findViewById(R.id.id_vp);
        indicator = (HorizontalMenuView) findViewById(R.id.footprint_indicator);

        initPages();
        // Three tabs, matching the three titles here and the three pages initPages just added.
        indicator.tabCount = 3;
        indicator.setTabTitles(tabTitles);

        viewPager.setAdapter(pagerAdapter);
        // The pager already has its adapter and pages when it is bound to the indicator.
        indicator.setViewPager(viewPager);
    }

    private void initPages() {
        pages.add(FootprintPageFactory.create(1));
        pages.add(FootprintPageFactory.create(2));
        pages.add(FootprintPageFactory.create(3));

        pagerAdapter = new FragmentPagerAdapter(getSupportFragmentManager()) {

            @Override
            public int getCount() {
                return pages.size();
            }

            @Override
            public Fragment getItem(int position) {
                // Each PageFragment is handed out as a Fragment, and the cast fails at run time if
                // a factory result is not a Fragment.
                return (Fragment) pages.get(position);
            }
        };
    }
}
