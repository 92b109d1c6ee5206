/*
 * Lists the fans of the anchor whose uid arrives in the launching intent, with pull-to-refresh for
 * the first page and load-more for later pages. checkIntent rejects a missing or zero uid, and
 * onViewReady starts a refresh. onRefresh stores the page from ChannelDataManager in fansPage, and
 * onLoadMore passes the same FansPage back to extend it; both do the loading on a worker thread
 * and update the UI through uiHandler. Row actions either toggle following a fan or open the fan's
 * profile.
 */
package com.qk.qingka.module.radio;

import android.content.Intent;
import android.os.Bundle;

import com.qk.qingka.R;
import com.qk.qingka.main.activity.MyActivity;
import com.qk.qingka.view.xlist.XListView;

import unnamed.ChannelDataManager;
import unnamed.FanInfo;
import unnamed.FansAdapter;
import unnamed.FansPage;
import unnamed.ItemClickListener;
import unnamed.TaskUtil;
import unnamed.ThreadPoolUtil;
import unnamed.ToastUtil;
import unnamed.UserSession;
import unnamed.MiscUtils;
import unnamed.ActivityRouter;

public class FansActivity extends MyActivity implements ItemClickListener, XListView.XListViewListener {

    private long uid;

    private XListView listView;
    private FansAdapter adapter;

    private ChannelDataManager dataManager = ChannelDataManager.getInstance();

    /**
     * Replaced by each refresh and passed to load-more to extend; load-more is enabled only after
     * a refresh returned a non-last page.
     */
    private FansPage fansPage;

    @Override
    public void onItemClick(int position, int actionId) {
        final FanInfo fan = (FanInfo) adapter.getItem(position);
        // actionId 1 toggles follow with the same rules as the anchor list: a state of 1 or less
        // means follow, the first callback stores 3 or 2 by the mutual flag and the second stores
        // 1; actionId 2 opens the fan's profile.
        switch (actionId) {
            case 1: {
                boolean follow = fan.followState <= 1;
                TaskUtil.follow(activity, fan.uid, follow, new Runnable() {
                    @Override
                    public void run() {
                        fan.followState = UserSession.getInstance().mutual ? 3 : 2;
                        adapter.notifyDataSetChanged();
                    }
                }, new Runnable() {
                    @Override
                    public void run() {
                        fan.followState = 1;
                        adapter.notifyDataSetChanged();
                    }
                });
                break;
            }
            case 2: {
                ActivityRouter.openProfileByName(fan.uid, fan.name);
                break;
            }
            default:
                break;
        }
    }

    @Override
    public void onLoadMore() {
        ThreadPoolUtil.execute(new Runnable() {
            @Override
            public void run() {
                final boolean gotMore = dataManager.loadMoreFans(fansPage);
                MiscUtils.runWithMinDuration500(this);
                uiHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // The adapter gets the page's full items list again; paging is switched
                        // off only when the page reports isLast.
                        if (gotMore) {
                            adapter.setData(fansPage.items);
                            adapter.notifyDataSetChanged();
                        } else {
                            if (fansPage.isLast) {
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
    public boolean checkIntent(Intent intent) {
        // A missing extra defaults to 0, which is rejected with a toast and a false return.
        uid = intent.getLongExtra("uid", 0);
        if (uid == 0) {
            ToastUtil.show("情咖号错误");
            return false;
        }
        return true;
    }

    @Override
    public void onRefresh() {
        ThreadPoolUtil.execute(new Runnable() {
            @Override
            public void run() {
                fansPage = dataManager.loadFans(uid);
                MiscUtils.runWithMinDuration500(this);
                uiHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // A null or empty page shows a no-fans toast and leaves the previous rows
                        // in the adapter; load-more turns on only when the page is not the last.
                        if (fansPage != null && fansPage.items != null && fansPage.items.size() > 0) {
                            adapter.setData(fansPage.items);
                            adapter.notifyDataSetChanged();
                            if (!fansPage.isLast) {
                                listView.setPullLoadEnable(true);
                            }
                        } else {
                            ToastUtil.show("暂无粉丝");
                        }
                        listView.stopRefreshLoad();
                    }
                });
            }
        });
    }

    @Override
    protected void initView() {
        showTitleMessage("主播的粉丝");

        listView = (XListView) findViewById(R.id.xlistview);
        listView.setPullRefreshEnable(true);
        listView.setPullLoadEnable(false);
        adapter = new FansAdapter(this, this);
        listView.setAdapter(adapter);
        listView.setXListViewListener(this);
    }

    @Override
    public void onViewReady() {
        // The first page loads through the same path as a manual pull-to-refresh.
        listView.startRefresh();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.activity_fans);
    }
}
