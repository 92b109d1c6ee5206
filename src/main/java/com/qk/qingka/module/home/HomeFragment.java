/*
 * Builds the home screen's header and tab pager: a ViewPager of HomeSubFragment pages built from a
 * HomeTabsBean, a search box whose hint comes from server search keywords, and a sign-in icon that
 * wobbles when HomeRepository reports a red point. load() uses cached tabs from HomeRepository
 * only when both the tabs and defaultTabId are cached, and clears them after use; otherwise it
 * shows the loading state. loadData() and updateUI() fetch the tab list and hand it to
 * setupTabs(). Page selection and refreshCurrentSubInfo() call updateTop() to switch the header
 * between the voice-theater and normal styles. The static selectedTab is shared by every instance
 * and survives tab rebuilds.
 */
package com.qk.qingka.module.home;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.CycleInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.qk.lib.common.adapter.MyFragmentPagerAdapter;
import com.qk.lib.common.base.BaseFragment;
import com.qk.lib.common.view.TitleMenuView;
import com.qk.qingka.R;
import com.qk.qingka.bean.HomeTabsBean;
import com.qk.qingka.databinding.FragmentHomeBinding;
import com.qk.qingka.main.MainActivity;
import com.qk.qingka.main.activity.MyFragment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import unnamed.ActivityRouter;
import unnamed.EventLogger;
import unnamed.HomeRepository;
import unnamed.HttpLoadHelper;
import unnamed.HttpManager;
import unnamed.LiveRoomStatus;
import unnamed.LogUtil;
import unnamed.ScreenUtil;
import unnamed.SearchRepository;
import unnamed.WebRouter;

/**
 * 首页展示的Fragment
 */
public class HomeFragment extends MyFragment {
    /**
     * Created by the first setupTabs() call, and later calls only swap its fragment list, so a
     * null value means the pager and title menu are not wired yet.
     */
    public MyFragmentPagerAdapter pagerAdapter;
    /**
     * Search hint keywords from SearchRepository, null until that load succeeds; the search click
     * uses titleText's text only when this list is non-empty.
     */
    public List<String> tabTitles;
    /**
     * Inflated in onCreate() before init(), and most methods use it without a null check.
     */
    public FragmentHomeBinding binding;
    /**
     * Pages of the pager, rebuilt on each setupTabs() call; the page listener and onTabClick()
     * index into it by pager position.
     */
    public List<BaseFragment> fragments;
    /**
     * Last bean passed to setupTabs(); the page listener reads tab names from it, so it must stay
     * in step with fragments.
     */
    private HomeTabsBean currentTabsBean;

    //默认选中的tab
    public static int selectedTab = 0;

    /**
     * Rebuilds the page list with one page and one title per tab_list entry, in order. selectedTab
     * becomes the index whose id equals default_id; if none matches, it keeps its earlier value. A
     * null bean leaves both lists empty. Example: tab_list ids [3, 7, 9] and default_id 3 give
     * selectedTab 0, so the page at index 0 gets HomeRepository's defaultTabId and the pages at 1
     * and 2 get null.
     */
    public final void setupTabs(HomeTabsBean homeTabsBean) {
        fragments = new ArrayList<>();
        currentTabsBean = homeTabsBean;

        List<String> itemList = new ArrayList<>();
        if (homeTabsBean != null) {
            for (int i = 0; i < homeTabsBean.tab_list.size(); i++) {
                if (homeTabsBean.default_id == homeTabsBean.tab_list.get(i).id) {
                    selectedTab = i;
                }
                // Compares against selectedTab as it stands at this point of the loop, passing
                // defaultTabId on a match and null otherwise.
                fragments.add(HomeSubFragment.newInstance(homeTabsBean.tab_list.get(i), selectedTab == i ? HomeRepository.getInstance().defaultTabId : null));
                // Each title is padded with one space on each side, so tab_name News becomes "
                // News ".
                itemList.add(" " + homeTabsBean.tab_list.get(i).tab_name + " ");
            }
        }
        // On the first call only, attaches the adapter, the page listener and the title menu, then
        // moves to selectedTab. The listener reads the fields fragments and currentTabsBean, not
        // this call's locals, so it follows later rebuilds.
        if (pagerAdapter == null) {
            pagerAdapter = new MyFragmentPagerAdapter(getChildFragmentManager(), fragments);
            binding.viewPager.setAdapter(pagerAdapter);
            binding.viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int i, float v, int i1) {

                }

                @Override
                public void onPageSelected(int position) {
                    // Logs the selected tab's name, which needs currentTabsBean to hold a tab at
                    // this position.
                    EventLogger.logEventWithParam("home_page_click_top_tag", "label", currentTabsBean.tab_list.get(position).tab_name);
                    // Pages that are not HomeSubFragment always get the normal header style.
                    if (fragments.get(position) instanceof HomeSubFragment) {
                        HomeSubFragment fragment = (HomeSubFragment) fragments.get(position);
                        updateTop(fragment.isVoiceTheater(), position);
                    } else {
                        updateTop(false, position);
                    }
                }

                @Override
                public void onPageScrollStateChanged(int i) {

                }
            });
            binding.titleMenu.setTextSizes(18, 18);
            binding.titleMenu.setTextMargin(16);
            binding.titleMenu.setTitles(itemList);
            binding.titleMenu.setViewPager(binding.viewPager);
            binding.titleMenu.setOnTabClickListener(new TitleMenuView.OnTabClickListener() {
                @Override
                public void onTabClick(int position, boolean isSelect) {
                    // Only taps reported with isSelect true are forwarded to the current page
                    // through onTabClick().
                    if (isSelect) {
                        HomeFragment.this.onTabClick();
                    }
                }
            });
            // Opens the pager at the index chosen in the loop; without this it would start at its
            // first page.
            binding.viewPager.setCurrentItem(selectedTab);
        } else {
            // Later calls give the adapter a copy of the new list, so the adapter and the
            // fragments field do not share one list object.
            pagerAdapter.setFragments(new ArrayList<>(fragments));
            binding.titleMenu.setTitlesAndSelect(itemList, selectedTab);
        }
        // Runs 50 ms later, after the pager and menu have taken the new data. It places the
        // indicator on the pager's current item, first at offset 0.0001 and then at exactly 0.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                binding.titleMenu.setIndicatorPosition(binding.viewPager.getCurrentItem(), 0.0001f);
                binding.titleMenu.setIndicatorPosition(binding.viewPager.getCurrentItem(), 0.0f);
            }
        }, 50);
    }

    /**
     * Restyles the header for the page now shown. Any exception, such as a position beyond
     * fragments, is caught and ignored, leaving the header as it was.
     */
    public void refreshCurrentSubInfo() {
        try {
            if (binding != null) {
                int currentPosition = binding.viewPager.getCurrentItem();
                if (fragments.get(currentPosition) instanceof HomeSubFragment) {
                    HomeSubFragment fragment = (HomeSubFragment) fragments.get(currentPosition);
                    updateTop(fragment.isVoiceTheater(), currentPosition);
                    LogUtil.assertLog(TAG, "onGetSubInfo position " + currentPosition + " " + fragment.isVoiceTheater());
                }
            }
        } catch (Exception e) {

        }
    }

    /**
     * Returns the title menu's measured height in pixels. If that height is 0, or reading it
     * throws, it returns 50 dp converted to pixels instead.
     */
    public int getMenuHeight() {
        int v = 0;
        try {
            if (binding != null) {
                v = binding.titleMenu.getMeasuredHeight();
            }
        } catch (Exception e) {

        }
        LogUtil.assertLog(TAG, "getMenuHeight height " + v);
        if (v == 0) {
            return ScreenUtil.dp2px(50);
        }
        return v;
    }

    /**
     * Asks HomeRepository whether a red point is due. A true answer gives the sign icon an endless
     * wobble, a failed load clears any running animation, and a false answer leaves the current
     * animation as it is.
     */
    public final void startSignAnimation() {
        new HttpLoadHelper(activity, false) {
            @Override
            public Object loadData() {
                return HomeRepository.getInstance().isRedPoint();
            }

            @Override
            public void loadOK(View tip, Object data) {
                if ((Boolean) data) {

                    binding.rightIcon.post(new Runnable() {
                        @Override
                        public void run() {
                            // Rotates around the icon's centre. CycleInterpolator(4) maps progress
                            // t to sin(8πt), so each 2000 ms run swings between -15 and +15
                            // degrees four times, and the run repeats forever.
                            Animation rotate = new RotateAnimation(0f, 15f, RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
                            rotate.setInterpolator(new CycleInterpolator(4));
                            rotate.setRepeatCount(Animation.INFINITE);
                            rotate.setDuration(2000);
                            rotate.start();
                            // Clears any earlier animation before attaching the new one, since
                            // startSignAnimation() runs again on every resume.
                            binding.rightIcon.clearAnimation();
                            binding.rightIcon.setAnimation(rotate);
                        }
                    });
                }
            }

            @Override
            public void loadFail(View failTip) {
                binding.rightIcon.clearAnimation();
            }
        };
    }

    /**
     * 根据是否语音类型切换首页顶部的样式
     */
    public final void updateTop(boolean isVoice, int position) {
        LogUtil.assertLog(TAG, "updateTop position " + position + " " + isVoice);
        // The voice style uses white assets and white text: alpha 0xA6 (about 65%) for the hint,
        // 0x73 (about 45%) for unselected tabs, and a plain white indicator gradient.
        if (isVoice) {
            binding.menuIcon.setImageResource(R.mipmap.home_menu_icon_voice);
            binding.rightIcon.setImageResource(R.mipmap.home_sign_icon);
            binding.leftIcon.setImageResource(R.mipmap.search_icon_voice);
            binding.contentLayout.setBackgroundResource(R.drawable.shape_search_bg_voice);
            binding.titleText.setTextColor(0xA6FFFFFF);
            binding.titleMenu.setTextColors(0x73FFFFFF, 0xffffffff);
            binding.titleMenu.setGradientColors(0xffffffff, 0xffffffff);
        } else {
            // The normal style uses grey for the hint and unselected tabs, 0xFF222222 for the
            // selected tab, and an indicator gradient from color_78d758 to color_a7f783.
            binding.menuIcon.setImageResource(R.mipmap.home_menu_icon);
            binding.rightIcon.setImageResource(R.mipmap.home_sign_icon);
            binding.leftIcon.setImageResource(R.mipmap.search_icon);
            binding.contentLayout.setBackgroundResource(R.drawable.shape_search_bg);
            binding.titleText.setTextColor(0xFFB2B2B2);
            binding.titleMenu.setTextColors(0xFFB2B2B2, 0xFF222222);
            binding.titleMenu.setGradientColors(getResources().getColor(R.color.color_78d758), getResources().getColor(R.color.color_a7f783));
        }
        // Puts the indicator exactly on position once the colours have changed.
        binding.titleMenu.setIndicatorPosition(position, 0f);
    }

    @Override
    public void initView() {
        // Opens search with the visible hint as its query. That is titleText's text when titleText
        // is shown and keywords were loaded, the flipper's current TextView text when the flipper
        // is shown, and an empty string otherwise.
        binding.contentLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventLogger.logEventWithParam("home_nav_click_search", "type", "1");
                String text = "";
                if (binding.titleText.getVisibility() == View.VISIBLE) {
                    if (tabTitles != null && !tabTitles.isEmpty()) {
                        text = binding.titleText.getText().toString();
                    }
                } else {
                    // The cast holds because load() fills the flipper with the R.id.text TextViews
                    // themselves, not their inflated parents.
                    text = ((TextView) binding.scrollLayout.getCurrentView()).getText().toString();
                }
                ActivityRouter.openSearch(text);
            }
        });
        binding.rightIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A restricted live-room state blocks the action and shows a dialog instead.
                if (LiveRoomStatus.isRestricted()) {
                    LiveRoomStatus.showRestrictedDialog(activity);
                    return;
                }
                EventLogger.logEvent("home_recommend_click_sign_btn");
                Map<String, String> paramMap = new HashMap<>();
                paramMap.put("from", "首页_签到");
                // A true result from the visitor check ends the click; the from value labels this
                // entry point for tracking.
                if (activity.checkVisitorWithTracking(null, null, null, paramMap))
                    return;
                // Opens the task-center web page built from this relative path.
                WebRouter.getInstance().openUrl(activity, HttpManager.buildUrl("app/task_center_v600/main.html"));
            }
        });
        // After the same restriction and visitor checks, this opens the drawer; the cast requires
        // the host activity to be a MainActivity.
        binding.menuIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (LiveRoomStatus.isRestricted()) {
                    LiveRoomStatus.showRestrictedDialog(activity);
                    return;
                }
                EventLogger.logEvent("home_find_click_listen_history_btn");
                Map<String, String> paramMap = new HashMap<>();
                paramMap.put("from", "首页_最近收听");
                if (activity.checkVisitorWithTracking(null, null, null, paramMap))
                    return;

                ((MainActivity) activity).openDrawer();
            }
        });
    }

    /**
     * Fetches the home tab list, which updateUI() casts to HomeTabsBean.
     */
    @Override
    public Object loadData() {
        return HomeRepository.getInstance().getHomeTabs();
    }

    @Override
    public void updateUI(Object data) {
        super.updateUI(data);
        // A null result reaches setupTabs() as null and builds no tabs.
        setupTabs((HomeTabsBean) data);
        //分类加载完成
        isInit(false, true);
    }

    @Override
    public void load() {
        // Cached tabs are used only when defaultTabId is also non-empty. Both are cleared right
        // after, so a later load() shows the loading state instead of reusing them.
        if (HomeRepository.getInstance().homeTabs != null && !TextUtils.isEmpty(HomeRepository.getInstance().defaultTabId)) {
            //有了本地数据，先拿本地
            updateUI(HomeRepository.getInstance().homeTabs);
            HomeRepository.getInstance().homeTabs = null;
            HomeRepository.getInstance().defaultTabId = null;
        } else {
            // Without a cache, shows the loading state with an empty-content image, the text 暂无内容
            // and a 刷新 label.
            loading(null, false, R.mipmap.pic_nocontent_broadcasting, "暂无内容", "刷新");
        }

        // Fetches search keywords on every load(), whether or not cached tabs were used.
        new HttpLoadHelper(activity, false) {
            @Override
            public Object loadData() {
                return SearchRepository.getInstance().getSearchKeys();
            }

            @Override
            public void loadOK(View failTip, Object data) {
                // Chooses the hint display by keyword count. None keeps titleText with its current
                // text, one puts that keyword in titleText, and two or more fill the flipper with
                // one TextView per keyword and start it.
                tabTitles = (List<String>) data;
                if (tabTitles.isEmpty()) {
                    binding.titleText.setVisibility(View.VISIBLE);
                    binding.scrollLayout.setVisibility(View.GONE);
                } else if (tabTitles.size() == 1) {
                    binding.titleText.setVisibility(View.VISIBLE);
                    binding.scrollLayout.setVisibility(View.GONE);
                    binding.titleText.setText(tabTitles.get(0));
                } else {
                    binding.titleText.setVisibility(View.GONE);
                    binding.scrollLayout.setVisibility(View.VISIBLE);
                    List<View> views = new ArrayList<>();

                    for (int i = 0; i < tabTitles.size(); i++) {
                        View view = LayoutInflater.from(activity).inflate(R.layout.item_home_search, binding.scrollLayout, false);
                        ((TextView) view.findViewById(R.id.text)).setText(tabTitles.get(i));
                        // Adds the TextView child, not the inflated root, because the search click
                        // casts the flipper's current view to TextView.
                        views.add(view.findViewById(R.id.text));
                    }
                    binding.scrollLayout.setEasyViews(views);
                    binding.scrollLayout.startFlipping();
                }
            }

        };

        // Checks the red point again each time load() runs.
        startSignAnimation();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //首页绑定
        binding = FragmentHomeBinding.inflate(getLayoutInflater());
        super.init(binding);

        //首页状态栏
        adapterStatus();
    }

    @Override
    public void onTabSelect(int position) {
        if (mIsLoadLayout) {
            // Passing false turns off the scroll animation, so the page changes at once.
            binding.viewPager.setCurrentItem(position, false);
        }
    }

    @Override
    public void onTabClick() {
        if (mIsLoadLayout) {
            fragments.get(binding.viewPager.getCurrentItem()).onTabClick();
        }
    }

    @Override
    public void onTabMsg(Object param) {
        super.onTabMsg(param);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stops the hint flipper while paused and, once initialised, the sign-icon wobble.
        // onResume() restarts the flipper and reruns the red-point check.
        binding.scrollLayout.stopFlipping();
        if (isInit()) {
            binding.rightIcon.clearAnimation();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        binding.scrollLayout.startFlipping();
        if (isInit()) {
            startSignAnimation();
        }
    }
}
