/*
 * Lists who is listening to one program, paging through the shared ListenerManager singleton.
 * checkIntent takes the program id and url from the intent, initView shows the cover and sets up
 * the list with pull-refresh and load-more both off, and onViewReady loads the first page. Each
 * load runs on a pool thread and posts its result back to the UI thread. There, refreshListeners
 * or onLoadMore push the manager's listeners list into the adapter and decide whether load-more
 * stays on.
 */
package com.qk.qingka.module.radio;

import android.content.Intent;
import unnamed.ImageUtil;
import android.os.Bundle;

import com.facebook.drawee.view.SimpleDraweeView;
import com.qk.qingka.R;
import com.qk.qingka.main.activity.MyActivity;
import com.qk.qingka.view.xlist.XListView;

import unnamed.ListenerAdapter;
import unnamed.ListenerManager;
import unnamed.TaskUtil;
import unnamed.ThreadPoolUtil;
import unnamed.ToastUtil;
import unnamed.MiscUtils;

/*
 * 节目的听众列表
 */
public class ProgramUserListenerActivity extends MyActivity implements XListView.XListViewListener {
    /* 听众管理器 */
    private ListenerManager listenerManager;
    /* 节目号 */
    private long programId;
    /* 节目地址 */
    private String programUrl;
    /* 节目封面图片控件 */
    private SimpleDraweeView coverView;
    /* 听众列表 */
    private XListView listenerList;
    /* 听众列表适配器 */
    private ListenerAdapter listenerAdapter;

    public ProgramUserListenerActivity() {
        listenerManager = ListenerManager.getInstance();
    }

    @Override
    public void onLoadMore() {
        ThreadPoolUtil.execute(new Runnable() {
            @Override
            public void run() {
                // This runs on a pool thread; the adapter and the list are touched only inside the
                // Runnable posted below.
                final boolean loaded = listenerManager.loadNextPage(programId);
                MiscUtils.runWithMinDuration500(this);

                uiHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // When loadNextPage returns false, this is treated as the end: load-more
                        // is turned off so no further page is requested.
                        if (loaded)
                            listenerAdapter.setData(listenerManager.listeners);
                        else {
                            ToastUtil.show("无更多内容");
                            listenerList.setPullLoadEnable(false);
                        }
                        // Called on both outcomes so that the list always leaves its loading
                        // state.
                        listenerList.stopRefreshLoad();
                    }
                });
            }
        });
    }

    @Override
    public boolean checkIntent(Intent intent) {
        programId = intent.getLongExtra("id", 0);
        // Zero, which is also the default when the extra is absent, rejects the launch with a
        // toast and finish.
        if (programId == 0) {
            ToastUtil.show("节目号错误");
            finish();
            return false;
        }
        programUrl = intent.getStringExtra("url");
        // Once the id is accepted, the final answer comes from the base class check.
        return super.checkIntent(intent);
    }

    @Override
    public void onRefresh() {
        ThreadPoolUtil.execute(new Runnable() {
            @Override
            public void run() {
                final boolean loaded = listenerManager.loadFirstPage(programId);
                MiscUtils.runWithMinDuration500(this);

                uiHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (loaded)
                            refreshListeners();
                        listenerList.stopRefreshLoad();
                    }
                });
            }
        });
    }

    @Override
    public void initView() {
        showTitleMessage("正在听");
        coverView = (SimpleDraweeView) findViewById(R.id.iv_cover);
        ImageUtil.loadSimple(coverView, TaskUtil.toCoverUrl(programUrl));

        listenerList = (XListView) findViewById(R.id.xlistview);
        // Both gestures start off; load-more is enabled only by refreshListeners, after a first
        // page that is not empty.
        listenerList.setPullRefreshEnable(false);
        listenerList.setPullLoadEnable(false);
        listenerAdapter = new ListenerAdapter(activity);
        listenerList.setAdapter(listenerAdapter);
        listenerList.setXListViewListener(this);
    }

    @Override
    public void onViewReady() {
        showLoadingMessage();

        ThreadPoolUtil.execute(new Runnable() {
            @Override
            public void run() {
                final boolean loaded = listenerManager.loadFirstPage(programId);
                // The adapter is refreshed only on success, but the loading dialog is dismissed on
                // either path, from this pool thread.
                if (loaded) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            refreshListeners();
                        }
                    });
                }

                dismissLoadingDialog();
            }
        });
    }

    /* 刷新听众数据列表 */
    protected void refreshListeners() {
        listenerAdapter.setData(listenerManager.listeners);
        // isEmpty decides load-more: a program with no listeners gets a toast and no load-more
        // footer, and any other result turns it back on.
        if (listenerManager.isEmpty) {
            ToastUtil.show("目前没有听众");
            listenerList.setPullLoadEnable(false);
        } else {
            listenerList.setPullLoadEnable(true);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.activity_program_user);
    }
}
