/*
 * Pull-to-refresh list of new fans, loaded in pages. onViewReady starts a refresh. onRefresh and
 * onLoadMore each run a ListLoadTask: its load calls fetchFans on the shared FansRepository, and
 * its onLoaded reads the repository's fansList field. State is shared through that singleton's
 * fansList, lastId and query. Load-more stays on only while a page brings at least 20 entries.
 */
package com.qk.qingka.module.me;

import android.os.Bundle;

import com.qk.qingka.R;
import com.qk.qingka.main.activity.MyActivity;
import com.qk.qingka.main.gson.MyFansNewInfo;
import com.qk.qingka.view.xlist.XListView;

import java.util.List;

import unnamed.FansAdapter;
import unnamed.FansRepository;
import unnamed.ListLoadTask;

/**
 * desc:新增粉丝
 */
public class MyFansAddActivity extends MyActivity implements XListView.XListViewListener {

    private XListView listView;
    private FansAdapter adapter;

    private List<MyFansNewInfo.FansClass> fans;
    private FansRepository repository;

    /**
     * A single repository instance is used, so refresh and load-more read and write the same
     * fields.
     */
    public MyFansAddActivity() {
        repository = FansRepository.getInstance();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.activity_my_fans_add);
    }

    @Override
    public void initView() {
        showTitleMessage("新增粉丝");

        listView = (XListView) findViewById(R.id.xlistview);
        listView.setPullRefreshEnable(true);
        // Load-more starts off and is turned on only after the first page comes back full.
        listView.setPullLoadEnable(false);
        listView.setXListViewListener(this);

        adapter = new FansAdapter(this);
        listView.setAdapter(adapter);
    }

    @Override
    public void onViewReady() {
        listView.startRefresh();
    }

    @Override
    public void onRefresh() {
        new ListLoadTask(this, listView, true) {
            @Override
            public Object load() {
                // A refresh always starts from 0 and uses the repository's current query.
                return repository.fetchFans(0, 1, repository.query);
            }

            @Override
            public void onLoaded(Object data) {
                // Example: a page of 20 turns load-more on; 12 or a null list turns it off.
                listView.setPullLoadEnable(repository.fansList != null && repository.fansList.size() >= 20);
                // A refresh replaces the shown list with the repository's list object.
                fans = repository.fansList;
                adapter.setData(fans);
                adapter.notifyDataSetChanged();
            }
        };
    }

    @Override
    public void onLoadMore() {
        new ListLoadTask(this, listView, false) {
            @Override
            public Object load() {
                // Continues from the repository's lastId instead of 0.
                return repository.fetchFans(repository.lastId, 1, repository.query);
            }

            @Override
            public void onLoaded(Object data) {
                if (repository.fansList != null) {
                    if (repository.fansList.size() < 20) {
                        listView.setPullLoadEnable(false);
                    }
                    // New entries are appended to the list kept from the refresh; a null page adds
                    // nothing.
                    fans.addAll(repository.fansList);
                    adapter.setData(fans);
                    adapter.notifyDataSetChanged();
                }
            }
        };
    }
}
