/*
 * Lists ranked programs from RankManager's shared rankList. onViewReady fills the adapter from the
 * cache when loadCache succeeds, then starts a pull refresh. onRefresh reloads on a pool thread
 * and, on the UI thread, rebinds the adapter to rankList only when refresh returned true.
 */
package com.qk.qingka.module.rank;

import android.os.Bundle;

import com.qk.qingka.R;
import com.qk.qingka.main.activity.MyActivity;
import com.qk.qingka.view.xlist.XListView;

import unnamed.RankAdapter;
import unnamed.RankManager;
import unnamed.ThreadPoolUtil;
import unnamed.MiscUtils;

/**
 * 热门节目
 */
public class RankProgramActivity extends MyActivity {

    private XListView listView;
    private RankAdapter adapter;

    private RankManager rankManager = RankManager.getInstance();

    @Override
    protected void initView() {
        showTitleMessage("热门节目");
        listView = (XListView) findViewById(R.id.xlistview);
        listView.setPullRefreshEnable(true);
        // Only pull-to-refresh is used; onLoadMore is empty.
        listView.setPullLoadEnable(false);
        listView.setXListViewListener(new XListView.XListViewListener() {
            @Override
            public void onLoadMore() {
            }

            @Override
            public void onRefresh() {
                ThreadPoolUtil.execute(new Runnable() {
                    @Override
                    public void run() {
                        final boolean load = rankManager.refresh();
                        MiscUtils.runWithMinDuration500(this);
                        uiHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                if (load) {
                                    // A false result keeps whatever the adapter already shows,
                                    // such as cached data, and only stops the spinner.
                                    adapter.setData(rankManager.rankList);
                                    adapter.notifyDataSetChanged();
                                }
                                listView.stopRefreshLoad();
                            }
                        });
                    }
                });
            }
        });
    }

    @Override
    public void onViewReady() {
        // The adapter is created before the first refresh starts, because the refresh callback
        // calls setData on it.
        adapter = new RankAdapter(this);
        if (rankManager.loadCache()) {
            adapter.setData(rankManager.rankList);
        }
        listView.setAdapter(adapter);
        listView.startRefresh();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.activity_rank_program);
    }
}
