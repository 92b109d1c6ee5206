/*
 * Shows followed anchors from UserInfoRepository, whose shared anchors list is the adapter's data.
 * onViewReady loads from the cache, or else over the network, on a worker thread, then fills the
 * list on the UI thread. Load-more calls loadMoreFollows and detects the end by comparing the size
 * of anchors before and after. onCleanup sets anchors to null.
 */
package com.qk.qingka.module.me;

import android.os.Bundle;

import com.qk.qingka.R;
import com.qk.qingka.main.activity.MyActivity;
import com.qk.qingka.view.xlist.XListView;

import unnamed.FollowAnchorAdapter;
import unnamed.ThreadPoolUtil;
import unnamed.ToastUtil;
import unnamed.UserInfoRepository;
import unnamed.MiscUtils;

public class FollowAnchorActivity extends MyActivity {

    private XListView listView;
    private FollowAnchorAdapter adapter;

    private UserInfoRepository userManager = UserInfoRepository.getInstance();

    @Override
    public void initView() {
        setTitle("关注主播");

        listView = (XListView) findViewById(R.id.xlistview);
        listView.setPullRefreshEnable(false);
        // Load-more stays off until onViewReady finds at least one anchor.
        listView.setPullLoadEnable(false);

        adapter = new FollowAnchorAdapter(activity);
        listView.setAdapter(adapter);
        listView.setXListViewListener(new XListView.XListViewListener() {
            @Override
            public void onRefresh() {
            }

            @Override
            public void onLoadMore() {
                ThreadPoolUtil.execute(new Runnable() {
                    @Override
                    public void run() {
                        // Nothing has loaded yet, so there is nothing to extend.
                        if (userManager.anchors == null) {
                            return;
                        }
                        // The size before loading shows whether loadMoreFollows added anything:
                        // for example, 20 before and 20 after means there are no more anchors.
                        final int oldSize = userManager.anchors.size();
                        final boolean result = userManager.loadMoreFollows();
                        MiscUtils.runWithMinDuration500(this);
                        uiHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                // A false result or null anchors changes no data, but
                                // stopRefreshLoad below still resets the footer.
                                if (result && userManager.anchors != null) {
                                    if (oldSize == userManager.anchors.size()) {
                                        ToastUtil.show("无更多内容");
                                        listView.setPullLoadEnable(false);
                                    } else {
                                        adapter.setData(userManager.anchors);
                                        adapter.notifyDataSetChanged();
                                    }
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
        showLoadingMessage();
        ThreadPoolUtil.execute(new Runnable() {
            @Override
            public void run() {
                // The network fetch is made only when the cache load reports false.
                final boolean loaded = userManager.loadFromCache();
                if (!loaded) {
                    userManager.fetchFollows();
                }
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The list and load-more are set up once anchors came from the cache or the
                        // network; otherwise just the loading view is hidden.
                        if (userManager.anchors != null) {
                            if (userManager.anchors.size() > 0) {
                                adapter.setData(userManager.anchors);
                                listView.setPullLoadEnable(true);
                            } else {
                                // An empty anchors list shows the empty view and keeps load-more
                                // off.
                                showEmptyView(null, 0, "还木有关注任何主播");
                            }
                        }
                        // Runs in every case, including when anchors stayed null.
                        dismissLoadingDialog();
                    }
                });
            }
        });
    }

    @Override
    public void onCleanup() {
        // Clears the repository's shared list, which both load-more and onViewReady check for
        // null.
        userManager.anchors = null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.activity_follow_anchor);
    }

}
