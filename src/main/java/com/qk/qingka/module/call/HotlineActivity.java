/*
 * Lists the hotlines held in CallManager.hotlines. onViewReady runs the first load with
 * loadHotlines(false) on a worker thread and turns on load-more only if it returned entries.
 * Load-more calls loadHotlines(true) and compares the list size before and after to detect the end
 * of the list. Pull-to-refresh is off, and the top-right button opens the call cost settings.
 */
package com.qk.qingka.module.call;

import android.os.Bundle;
import android.view.View;

import com.qk.qingka.R;
import com.qk.qingka.main.activity.MyActivity;
import com.qk.qingka.module.me.CallCostActivity;
import com.qk.qingka.view.xlist.XListView;

import unnamed.EventLogger;
import unnamed.CallManager;
import unnamed.HotlineAdapter;
import unnamed.ThreadPoolUtil;
import unnamed.ToastUtil;
import unnamed.MiscUtils;

public class HotlineActivity extends MyActivity {
    private XListView listView;
    private HotlineAdapter adapter;
    private CallManager callManager = CallManager.getInstance();

    @Override
    public void initView() {
        setTitleInfo("", "情感热线", "设置");
        listView = (XListView) findViewById(R.id.xlistview);
        // Refresh stays off; load-more is enabled only once the first load has produced entries.
        listView.setPullRefreshEnable(false);
        listView.setPullLoadEnable(false);
        adapter = new HotlineAdapter(activity);
        listView.setAdapter(adapter);
        listView.setXListViewListener(new XListView.XListViewListener() {
            @Override
            public void onLoadMore() {
                ThreadPoolUtil.execute(new Runnable() {
                    @Override
                    public void run() {
                        // The size is captured before loading so growth can be detected. If it is
                        // 20 before and after, "no more" is shown and load-more is turned off; if
                        // it goes from 20 to 40, the adapter is updated.
                        final int oldSize = callManager.hotlines.size();
                        final boolean hasData = callManager.loadHotlines(true);
                        MiscUtils.runWithMinDuration500(this);
                        uiHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                // When loadHotlines returns false, the list is left as it is and
                                // only the footer is stopped.
                                if (hasData) {
                                    if (oldSize == callManager.hotlines.size()) {
                                        ToastUtil.show("无更多内容");
                                        listView.setPullLoadEnable(false);
                                    } else {
                                        adapter.setData(callManager.hotlines);
                                        adapter.notifyDataSetChanged();
                                    }
                                }
                                // Runs in every case, so the load-more footer never stays
                                // spinning.
                                listView.stopLoadMore();
                            }
                        });
                    }
                });
            }

            @Override
            public void onRefresh() {

            }
        });
    }

    @Override
    public void onClickTopRight(View v) {
        // The click event is logged before the cost settings screen opens.
        EventLogger.logEvent("click_discover_hotline_set");
        openActivity(CallCostActivity.class);
    }

    @Override
    public void onViewReady() {
        showLoadingMessage();
        ThreadPoolUtil.execute(new Runnable() {
            @Override
            public void run() {
                // A false result shows nothing; the loading dialog is dismissed in every case.
                if (callManager.loadHotlines(false)) {
                    if (callManager.hotlines.size() > 0) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                adapter.setData(callManager.hotlines);
                                listView.setPullLoadEnable(true);
                            }
                        });
                    } else {
                        // With an empty list a toast is shown and load-more stays disabled.
                        ToastUtil.show("暂无热线");
                    }
                }
                dismissLoadingDialog();
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.activity_hotline);
    }
}
