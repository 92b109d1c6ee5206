/*
 * Lists received praises from ChatSummaryManager.praises, showing cached data first and then
 * starting a pull refresh. The activity is its own XListView listener: onRefresh and onLoadMore
 * fetch on a pool thread and post the result to uiHandler, and showPraises decides whether paging
 * is enabled. onCleanup drops the shared list.
 */
package com.qk.qingka.module.record;

import android.os.Bundle;

import com.qk.qingka.R;
import com.qk.qingka.main.activity.MyActivity;
import com.qk.qingka.view.xlist.XListView;

import unnamed.ChatSummaryManager;
import unnamed.PraiseAdapter;
import unnamed.ToastUtil;
import unnamed.ThreadPoolUtil;
import unnamed.MiscUtils;

/**
 * 收到的赞
 */
public class RecordPraiseActivity extends MyActivity implements XListView.XListViewListener {

    private XListView listView;
    private PraiseAdapter adapter;

    private ChatSummaryManager recordManager = ChatSummaryManager.getInstance();

    @Override
    protected void initView() {
        showTitleMessage("赞");
        listView = (XListView) findViewById(R.id.xlistview);
        listView.setPullRefreshEnable(true);
        // Load-more starts off and is turned on only by showPraises once a non-empty list is
        // shown.
        listView.setPullLoadEnable(false);
        adapter = new PraiseAdapter(this);
        listView.setAdapter(adapter);
        listView.setXListViewListener(this);
    }

    @Override
    public void onViewReady() {
        if (recordManager.loadCachedPraises()) {
            showPraises();
        }
        listView.startRefresh();
        // Clears the notice for this screen by its fixed code, after the refresh has been started.
        ChatSummaryManager.getInstance().clearNotice(10008L);
    }

    @Override
    public void onLoadMore() {
        ThreadPoolUtil.execute(new Runnable() {

            @Override
            public void run() {
                // A false result disables paging with a toast; a true one rebinds the adapter to
                // the manager's praises list.
                final boolean hasMore = recordManager.loadMorePraises();
                MiscUtils.runWithMinDuration500(this);
                uiHandler.post(new Runnable() {

                    @Override
                    public void run() {
                        if (hasMore) {
                            adapter.setData(recordManager.praises);
                        } else {
                            ToastUtil.show("没有更多记录");
                            listView.setPullLoadEnable(false);
                        }
                        listView.stopRefreshLoad();
                    }
                });
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.activity_record_praise);
    }

    @Override
    public void onCleanup() {
        recordManager.praises = null;
    }

    @Override
    public void onRefresh() {
        ThreadPoolUtil.execute(new Runnable() {

            @Override
            public void run() {
                // On failure paging is disabled but rows already shown remain; on success
                // showPraises handles the empty case.
                final boolean getData = recordManager.refreshPraises();
                MiscUtils.runWithMinDuration500(this);
                uiHandler.post(new Runnable() {

                    @Override
                    public void run() {
                        if (getData) {
                            showPraises();
                        } else {
                            listView.setPullLoadEnable(false);
                        }
                        listView.stopRefreshLoad();
                    }
                });
            }
        });
    }

    protected void showPraises() {
        try {
            // A null list throws and is only logged. An empty list shows a toast and disables
            // paging without clearing rows shown before.
            if (recordManager.praises.size() == 0) {
                ToastUtil.show("还没有收到赞");
                listView.setPullLoadEnable(false);
                return;
            }
            adapter.setData(recordManager.praises);
            adapter.notifyDataSetChanged();
            listView.setPullLoadEnable(true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
