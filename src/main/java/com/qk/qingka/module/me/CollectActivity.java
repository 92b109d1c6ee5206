/*
 * Shows collected items in two tabs, each a ViewPager page holding an XListView, and loadPage
 * fills a page only when it is first shown. The page index ties together tabMenus, pageViews,
 * listViews, dataLists and loadedFlags. Loading runs on a ThreadPoolUtil worker, tries the network
 * first and then local data, and posts results back with runOnUiThread. Load-more appends further
 * items to the same page list. onViewReady must allocate the arrays before any page is loaded.
 */
package com.qk.qingka.module.me;

import android.os.Bundle;
import com.qk.lib.common.adapter.MyPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.qk.qingka.R;
import com.qk.qingka.main.activity.MyActivity;
import com.qk.qingka.view.xlist.XListView;

import java.util.ArrayList;
import java.util.List;

import unnamed.BaseListAdapter;
import unnamed.CollectAdapter;
import unnamed.CollectItem;
import unnamed.ThreadPoolUtil;
import unnamed.ToastUtil;
import unnamed.UserInfoRepository;
import unnamed.MiscUtils;

public class CollectActivity extends MyActivity {

    private ViewPager viewPager;

    private List<View> tabMenus;
    private List<XListView> listViews;
    private List<View> pageViews;
    /**
     * One list per tab, null until that page has loaded; load-more appends into these lists in
     * place.
     */
    private List<CollectItem>[] dataLists;
    /**
     * A page's flag is set when its load starts, so revisiting the tab does not fetch again.
     */
    private boolean[] loadedFlags;
    private UserInfoRepository userManager = UserInfoRepository.getInstance();

    @Override
    protected void loadPage(final View pageView) {
        // The tag is the tab index, stored as an Integer in initView.
        final int page = (Integer) pageView.getTag();
        // The flag is set before the fetch finishes, so each page starts one load even if that
        // load fails or is still running.
        loadedFlags[page] = true;
        showLoading(pageView);
        ThreadPoolUtil.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    final List<CollectItem> list = userManager.fetchCollects(page);
                    // A closing activity gets no UI update from this result.
                    if (isFinishing()) {
                        return;
                    }
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                if (list != null) {
                                    dataLists[page] = list;
                                } else {
                                    dataLists[page] = userManager.getLocalCollects(page);
                                }
                                // If neither source had data, the page shows its network loading
                                // state; an empty list shows the empty view instead.
                                if (dataLists[page] == null) {
                                    showLoadingNet(pageView);
                                    return;
                                }
                                if (dataLists[page].size() == 0) {
                                    showEmptyView(pageViews.get(page), 0, "还没有收藏任何内容");
                                    return;
                                }
                                CollectAdapter adapter = new CollectAdapter(activity, page);
                                adapter.setData(dataLists[page]);
                                listViews.get(page).setAdapter(adapter);
                                // Load-more is offered only when the first batch is large: 6 items
                                // enable it, 5 or fewer do not.
                                listViews.get(page).setPullLoadEnable(dataLists[page].size() > 5);
                                closeLoading(pageView);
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
    public void initView() {
        setTitle("收藏");

        tabMenus = new ArrayList<>();
        tabMenus.add(findViewById(R.id.v_menu_0));
        tabMenus.add(findViewById(R.id.v_menu_1));

        viewPager = (ViewPager) findViewById(R.id.viewpager);

        pageViews = new ArrayList<>();
        listViews = new ArrayList<>();
        for (int i = 0; i < tabMenus.size(); i++) {
            View v = View.inflate(this, R.layout.page_collect, null);
            v.setTag(i);
            XListView listView = (XListView) v.findViewById(R.id.xlistview);
            // Pull-to-refresh is off, so onRefresh below is left empty and only load-more fetches.
            listView.setPullRefreshEnable(false);
            final int page = i;
            listView.setXListViewListener(new XListView.XListViewListener() {
                @Override
                public void onRefresh() {
                }

                @Override
                public void onLoadMore() {
                    ThreadPoolUtil.execute(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                // dataLists[page] holds what the page shows so far and is passed
                                // as the base for the next batch.
                                final List<CollectItem> list = userManager.fetchMoreCollects(dataLists[page]);
                                MiscUtils.runWithMinDuration500(this);
                                if (isFinishing()) {
                                    return;
                                }
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        try {
                                            // A null result leaves the list as it is. An empty
                                            // batch means nothing remains, so load-more is
                                            // switched off and a toast is shown.
                                            if (list != null) {
                                                if (list.size() > 0) {
                                                    dataLists[page].addAll(list);
                                                    ((BaseListAdapter) listViews.get(page).getListAdapter()).notifyDataSetChanged();
                                                } else {
                                                    listViews.get(page).setPullLoadEnable(false);
                                                    ToastUtil.show("无更多内容");
                                                }
                                            }
                                            // Runs whatever the batch result was, so the load-more
                                            // footer is reset.
                                            listViews.get(page).stopRefreshLoad();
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
            });
            listViews.add(listView);

            pageViews.add(v);
        }
        viewPager.setAdapter(new MyPagerAdapter(pageViews));
        viewPager.a(new ViewPager.e() {
            @Override
            public void a(int state) {
            }

            @Override
            public void a(int position, float offset, int offsetPixels) {
            }

            // b receives a page index. That page's tab is disabled and the others enabled, so the
            // disabled tab marks the current page, and the page is loaded once on its first visit.
            @Override
            public void b(int page) {
                for (int i = 0; i < tabMenus.size(); i++) {
                    tabMenus.get(i).setEnabled(i != page);
                }

                if (!loadedFlags[page]) {
                    loadPage(pageViews.get(page));
                }
            }
        });
    }

    @Override
    public void onViewReady() {
        // Both arrays are sized to the two tabs and must exist before loadPage, which writes
        // loadedFlags and dataLists.
        dataLists = new List[tabMenus.size()];
        loadedFlags = new boolean[tabMenus.size()];
        // Page 0 is shown first, so its tab starts disabled and the page is loaded here directly.
        tabMenus.get(0).setEnabled(false);
        loadPage(pageViews.get(0));
    }

    public void onClickMenu0(View view) {
        viewPager.setCurrentItem(0);
    }

    public void onClickMenu1(View view) {
        viewPager.setCurrentItem(1);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.activity_collect);
    }

}
