/*
 * Hosts the radio section as six pages in a ViewPager, with a matching row of tabs in a horizontal
 * scroll view. initView builds the tabs from titles and the fragments in the same order, so tab i,
 * page i and fragment i always match. The page-index callback logs an event, highlights the tab,
 * and hides the previous fragment before showing the new one, tracking the current page in
 * currentIndex. onResume and onPause forward show and pause to the current fragment, and onCleanup
 * releases the shared ChannelDataManager.
 */
package com.qk.qingka.module.radio;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qk.qingka.R;
import com.qk.qingka.main.activity.MyActivity;

import java.util.ArrayList;
import java.util.List;

import unnamed.EventLogger;
import unnamed.AttentionFragment;
import unnamed.ChannelDataManager;
import unnamed.ChannelListFragment;
import unnamed.HotFragment;
import unnamed.RadioFragment;
import unnamed.RadioPagerAdapter;
import unnamed.RecommendFragment;
import unnamed.ScreenUtil;

/*
 * 电台
 */
public class RadioActivity extends MyActivity {
    /* 菜单滚动面板 */
    private HorizontalScrollView menuScroll;
    /* 菜单的标题数组 */
    private final String[] titles = {"推荐", "热门", "主播", "频道", "心情", "场景"};
    /* 菜单行的标题 */
    private TextView[] menuTexts;
    /* 菜单行菜单下方的线条 */
    private View[] menuLines;
    /* 页面面板 */
    private ViewPager viewPager;
    /* 页面面板切换的页面数组 */
    private List<RadioFragment> pageFragments;
    /* 当前页面的索引 */
    private int currentIndex;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.activity_radio);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Shows again whichever page the pager is on, matching the pause call made in onPause.
        pageFragments.get(viewPager.getCurrentItem()).show();
    }

    @Override
    public void onPause() {
        // pageFragments is assigned only at the end of initView, so a pause before that point
        // skips the call.
        if (pageFragments != null) {
            pageFragments.get(viewPager.getCurrentItem()).pause();
        }
        super.onPause();
    }

    @Override
    public void initView() {
        showTitleMessage("电台");

        menuScroll = (HorizontalScrollView) findViewById(R.id.hsv_menu);

        LinearLayout menuLayout = (LinearLayout) findViewById(R.id.v_menu);
        menuTexts = new TextView[titles.length];
        menuLines = new View[titles.length];
        for (int i = 0; i < titles.length; i++) {
            View item = View.inflate(activity, R.layout.item_radio_menu, null);
            menuTexts[i] = (TextView) item.findViewById(R.id.tv_menu);
            menuTexts[i].setText(titles[i]);
            menuLines[i] = item.findViewById(R.id.v_menu_line);
            final int page = i;
            menuTexts[i].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Taps that arrive before pageFragments is assigned are ignored.
                    if (pageFragments != null) {
                        viewPager.setCurrentItem(page);
                    }
                }
            });

            // Each tab is a fifth of the screen wide, so five fit and the sixth needs scrolling;
            // on a 1080 px screen each tab is 216 px and the row is 1296 px.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ScreenUtil.screenWidth / 5, ViewGroup.LayoutParams.MATCH_PARENT);
            params.weight = 1;

            menuLayout.addView(item, params);
        }

        viewPager = (ViewPager) findViewById(R.id.viewpager);
        final List<RadioFragment> fragments = new ArrayList<RadioFragment>();
        fragments.add(new RecommendFragment());
        fragments.add(new HotFragment());
        fragments.add(new AttentionFragment());
        // The last three pages share one fragment class; the channel, mood and scene tabs get the
        // arguments 0, 2 and 1, in that order.
        fragments.add(ChannelListFragment.newInstance(0));
        fragments.add(ChannelListFragment.newInstance(2));
        fragments.add(ChannelListFragment.newInstance(1));
        viewPager.setAdapter(new RadioPagerAdapter(getSupportFragmentManager(), fragments));
        viewPager.a(new ViewPager.e() {
            @Override
            public void a(int i, float v, int i1) {
            }

            @Override
            public void b(int i) {
                // Index i follows the order of titles, so each case logs the event for that tab.
                switch (i) {
                    case 0:
                        EventLogger.logEvent("click_radio_recommend");
                        break;
                    case 1:
                        EventLogger.logEvent("click_radio_hot");
                        break;
                    case 2:
                        EventLogger.logEvent("click_radio_attention_program");
                        break;
                    case 3:
                        EventLogger.logEvent("click_radio_channel");
                        break;
                    case 4:
                        EventLogger.logEvent("click_radio_emotion");
                        break;
                    case 5:
                        EventLogger.logEvent("click_radio_scene");
                        break;
                }

                selectTab(i);

                // currentIndex starts at 0, the first page; only a real change hides the old
                // fragment, while the new one is shown in either case.
                if (currentIndex != i) {
                    fragments.get(currentIndex).hide();
                    currentIndex = i;
                }
                fragments.get(i).show();
            }

            @Override
            public void a(int i) {
            }
        });

        // Assigned last, so the null checks in the click handler and in onPause see it only once
        // the pager is fully set up.
        pageFragments = fragments;
    }

    @Override
    public void onViewReady() {
        // Highlights the first tab to match the pager's starting page 0.
        selectTab(0);
    }

    /*
     * 菜单行里面切换某一个标题行
     *
     * @param index 第几个
     */
    private void selectTab(int index) {
        for (int i = 0; i < titles.length; i++) {
            // The selected tab gets black text and a visible underline; every other tab gets grey
            // text and no underline.
            menuTexts[i].setTextColor(i == index ? 0xFF000000 : 0xFF999999);
            menuLines[i].setVisibility(i == index ? View.VISIBLE : View.GONE);
        }

        // Scrolls the tab row so that the selected tab is in view: tabs 0 to 2 rest at the start,
        // tab 3 shifts by one tab width, and tabs 4 and 5 by two tab widths; on a 1080 px screen,
        // tab 4 scrolls to 432 px.
        switch (index) {
            case 4:
            case 5:
            case 6: {
                int width = ScreenUtil.screenWidth;
                menuScroll.scrollTo(width * 2 / 5, 0);
                break;
            }
            case 3: {
                int width = ScreenUtil.screenWidth;
                menuScroll.scrollTo(width * 1 / 5, 0);
                break;
            }
            case 0:
            case 1:
            case 2:
                menuScroll.scrollTo(0, 0);
                break;
        }
    }

    @Override
    public void onCleanup() {
        // Frees the channel data held by the shared ChannelDataManager, which RadioChannelActivity
        // also uses.
        ChannelDataManager.getInstance().release();
    }
}
