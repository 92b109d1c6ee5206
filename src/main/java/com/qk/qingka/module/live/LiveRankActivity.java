/*
 * Shows four rank lists as pages of a ViewPager, and fetches each page's list on a pool thread the
 * first time that page is selected. initView builds the four menu tabs, one inflated page per tab
 * and a matching array of loaded flags, all sharing the same index. onPageSelected marks which tab
 * is current and calls load once per page. onViewReady moves the pager to page 1, which fires
 * onPageSelected, so that page loads first. load turns the page index into a request type, then
 * binds the result, an empty message or a network state on the UI thread.
 */
package com.qk.qingka.module.live;

import android.content.Intent;
import com.qk.lib.common.adapter.MyPagerAdapter;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;

import com.qk.qingka.R;
import com.qk.qingka.main.activity.MyActivity;
import com.qk.qingka.module.rank.RankAnchorActivity;

import java.util.ArrayList;
import java.util.List;

import unnamed.LiveManager;
import unnamed.RankAdapter;
import unnamed.ThreadPoolUtil;

public class LiveRankActivity extends MyActivity {
    private LiveManager manager = LiveManager.getInstance();
    private ViewPager viewPager;
    private List<View> menuViews;
    private List<View> pageViews;
    /**
     * One flag per page. It stays true even when the request returns null, so selecting that page
     * again does not send a new request.
     */
    private boolean[] pageLoaded;//已经加载过的页

    @Override
    public void initView() {
        setTitleAndRight("贡献榜", "人气榜");

        menuViews = new ArrayList<>();
        menuViews.add(findViewById(R.id.v_menu_0));
        menuViews.add(findViewById(R.id.v_menu_1));
        menuViews.add(findViewById(R.id.v_menu_2));
        menuViews.add(findViewById(R.id.v_menu_3));

        viewPager = (ViewPager) findViewById(R.id.viewpager);

        pageViews = new ArrayList<>();
        // Sized from menuViews so that menu tab i, page i and flag i always refer to the same
        // list.
        pageLoaded = new boolean[menuViews.size()];
        for (int i = 0; i < menuViews.size(); i++) {
            final View pageView = View.inflate(this, R.layout.page_live_rank, null);
            // The page index travels on the view's tag; load reads it back to pick the request
            // type, the adapter extra and the empty text.
            pageView.setTag(i);

            pageViews.add(pageView);
        }

        viewPager.setAdapter(new MyPagerAdapter(pageViews));
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int i) {

            }

            @Override
            public void onPageScrolled(int i, float v, int i1) {
            }

            @Override
            public void onPageSelected(int position) {
                // The current page's tab is the only disabled one; every other tab is enabled
                // again.
                for (int i = 0; i < menuViews.size(); i++) {
                    menuViews.get(i).setEnabled(i != position);
                }

                // The flag is set before the request starts, so a quick swipe back and forth
                // cannot start a second load for the same page.
                if (!pageLoaded[position]) {
                    pageLoaded[position] = true;
                    load(pageViews.get(position));
                }
            }
        });
    }

    @Override
    public void onViewReady() {
        // Page 0 is not loaded here; it loads only when the user first moves to it.
        viewPager.setCurrentItem(1);
    }

    public void onClickMenu0(View view) {
        viewPager.setCurrentItem(0);
    }

    public void onClickMenu1(View view) {
        viewPager.setCurrentItem(1);
    }

    public void onClickMenu2(View view) {
        viewPager.setCurrentItem(2);
    }

    public void onClickMenu3(View view) {
        viewPager.setCurrentItem(3);
    }

    @Override
    public void onClickTopRight(View view) {
        startActivity(new Intent(activity, RankAnchorActivity.class).putExtra("live", true));
    }

    @Override
    protected void load(final View view) {
        // This index must be 0 to 3, because the request-type table and the empty-text array below
        // both have four entries.
        final int position = (Integer) view.getTag();
        showLoading(view);

        ThreadPoolUtil.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    // The request type is remapped from the page index: page 0 asks for type 2,
                    // page 1 for 0, page 2 for 1 and page 3 for 3.
                    final List list = manager.getRankList(new int[]{2, 0, 1, 3}[position]);
                    // If the activity is closing by the time the network call returns, the UI
                    // update is skipped.
                    if (isFinishing()) return;

                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                // A null list is treated as a failed fetch and shows the network
                                // state. An empty list shows that page's empty text, and a
                                // non-empty list is bound to the ListView.
                                if (list == null) {
                                    showLoadingNet(view);
                                } else if (list.size() > 0) {
                                    // Only page 0 passes manager.hitListInfo to the adapter; the
                                    // other pages pass null.
                                    RankAdapter adapter = new RankAdapter(activity, 0, position == 0 ? manager.hitListInfo : null);
                                    adapter.setList(list);

                                    ListView listView = (ListView) view.findViewById(R.id.lv_list);
                                    listView.setAdapter(adapter);

                                    closeLoading(view);
                                } else {
                                    String[] text = new String[]{
                                            "还没有收到打榜礼物哦",
                                            "本周还没有收到礼物哦",
                                            "还没有收到礼物哦",
                                            "还没有人在PK中贡献礼物"
                                    };
                                    // pageViews.get(position) is the same view that was passed in.
                                    // The message is picked by page, for example page 3 gets the
                                    // PK text.
                                    showLoadingEmpty(pageViews.get(position), R.drawable.ic_list_gift_no, text[position]);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.activity_live_rank);
    }
}
