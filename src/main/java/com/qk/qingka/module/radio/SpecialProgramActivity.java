/*
 * Shows the programs of one album, with the album and host ids taken from the Intent. checkIntent
 * closes the screen when either id is 0. onViewReady then loads the first page on a pool thread
 * and, on the UI thread, either builds the adapter with the host details or shows an empty view.
 * Each load-more request passes the sortKey of the last loaded program as its cursor and appends
 * the returned page to programs. Paging is switched on only after a non-empty first page, so the
 * list is never empty when onLoadMore runs.
 */
package com.qk.qingka.module.radio;

import android.content.Intent;
import android.os.Bundle;

import com.qk.qingka.R;
import com.qk.qingka.main.activity.MyActivity;
import com.qk.qingka.view.xlist.XListView;

import java.util.List;

import unnamed.CourseProgram;
import unnamed.ChannelDataManager;
import unnamed.ProgramAdapter;
import unnamed.ToastUtil;
import unnamed.ThreadPoolUtil;
import unnamed.MiscUtils;

/**
 * 专辑
 */
public class SpecialProgramActivity extends MyActivity {

    private XListView listView;
    /**
     * Set only by a successful first load; onLoadMore appends to this list and then calls
     * notifyDataSetChanged on the adapter.
     */
    private List<CourseProgram> programs;
    private String title;
    private long albumId;
    private long hostId;
    private String hostName;
    private String hostHead;
    private String fansName;
    private ProgramAdapter adapter;

    private ChannelDataManager programManager = ChannelDataManager.getInstance();

    @Override
    public boolean checkIntent(Intent inInt) {
        // 专辑号
        albumId = inInt.getLongExtra("id", 0);
        // Zero covers both a missing extra and an explicit 0; the screen is finished and false
        // returned before any other extra is read.
        if (albumId == 0) {
            ToastUtil.show("专辑号错误");
            finish();
            return false;
        }
        title = inInt.getStringExtra("title");
        // 主播号
        hostId = inInt.getLongExtra("uid", 0);
        // The host id gets the same check; title, name, head and fans_name are not checked and may
        // be null.
        if (hostId == 0) {
            ToastUtil.show("情咖号错误");
            finish();
            return false;
        }
        hostName = inInt.getStringExtra("name");
        hostHead = inInt.getStringExtra("head");
        fansName = inInt.getStringExtra("fans_name");
        return true;
    }

    @Override
    protected void initView() {
        showTitleMessage(title);
        listView = (XListView) findViewById(R.id.xlistview);
        // Both gestures start off; load-more is enabled only after the first load returns a
        // non-empty list, so the last-element lookup in onLoadMore never runs on an empty list.
        listView.setPullRefreshEnable(false);
        listView.setPullLoadEnable(false);
        listView.setXListViewListener(new XListView.XListViewListener() {

            @Override
            public void onLoadMore() {
                ThreadPoolUtil.execute(new Runnable() {

                    @Override
                    public void run() {
                        // Runs off the UI thread. The cursor is the current last program's
                        // sortKey: if the last item has sortKey 120, then 120 is passed.
                        final List<CourseProgram> more = programManager.loadAlbumPrograms(albumId, programs.get(programs.size() - 1).sortKey);
                        MiscUtils.runWithMinDuration500(this);
                        runOnUiThread(new Runnable() {

                            @Override
                            public void run() {
                                // A null result changes nothing but stopping the loader, so paging
                                // stays enabled and can be tried again; an empty page disables it.
                                // stopRefreshLoad runs in every case.
                                if (more != null) {
                                    if (more.size() > 0) {
                                        programs.addAll(more);
                                        adapter.notifyDataSetChanged();
                                    } else {
                                        ToastUtil.show("无更多内容");
                                        listView.setPullLoadEnable(false);
                                    }
                                }
                                listView.stopRefreshLoad();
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
    public void onViewReady() {
        showLoadingMessage();
        ThreadPoolUtil.execute(new Runnable() {

            @Override
            public void run() {
                // 0 is the cursor for the first page. If null comes back, programs stays null, no
                // UI is built and only the loading dialog is dismissed.
                List<CourseProgram> one = programManager.loadAlbumPrograms(albumId, 0);
                if (one != null) {
                    programs = one;
                    runOnUiThread(new Runnable() {

                        @Override
                        public void run() {
                            if (programs.size() > 0) {
                                // The adapter is created only here, so it exists only when at
                                // least one program has loaded; onLoadMore can only be reached
                                // after this branch enables paging.
                                adapter = new ProgramAdapter(activity);
                                adapter.setData(hostId, hostName, hostHead, fansName, programs);
                                listView.setAdapter(adapter);
                                listView.setPullLoadEnable(true);
                            } else {
                                showEmptyView(null, 0, "还木有任何专辑");
                            }
                        }
                    });
                }
                dismissLoadingDialog();
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.activity_special_program);
    }
}
