/*
 * Shows one of four contact lists in a pull-to-refresh XListView, chosen by the intent extra
 * "type" from 1 to 4, with a title per type. ContactManager supplies both cached lists and
 * fetches; refresh and load-more fetch on ThreadPoolUtil and hand the result to the shared adapter
 * on the UI thread. onViewReady first shows any cached list for types 1 to 3, then starts a
 * refresh. Load-more stays disabled until a refresh returns a non-empty list and is switched off
 * again when a load returns null. The type 3 screen can open a new instance of this activity with
 * type 4.
 */
package com.qk.qingka.module.contact;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.qk.qingka.R;
import com.qk.qingka.main.activity.MyActivity;
import com.qk.qingka.view.xlist.XListView;

import java.util.List;

import unnamed.AppConfig;
import unnamed.ContactAdapter;
import unnamed.ContactItem;
import unnamed.ContactManager;
import unnamed.ThreadPoolUtil;
import unnamed.ToastUtil;
import unnamed.MiscUtils;

/**
 * 相互关注、关注、粉丝与铁杆粉丝页公用Activity, 由type区分功能
 */
public class ContactCellActivity extends MyActivity {
    /**
     * Selects the list; defaults to 1 when the extra is missing.
     */
    private int contactType;
    private XListView listView;
    private ContactAdapter adapter;

    /**
     * Shared singleton that also holds the cached lists read in onViewReady.
     */
    private ContactManager contactManager = ContactManager.getInstance();

    @Override
    public boolean checkIntent(Intent paramIntent) {
        this.contactType = paramIntent.getIntExtra("type", 1);
        return true;
    }

    @Override
    public void initView() {
        switch (contactType) {
            case 1:
                showTitleMessage("相互关注");
                adapter = new ContactAdapter(activity);
                break;
            case 2:
                showTitleMessage("关注");
                adapter = new ContactAdapter(activity);
                break;
            case 3:
                // The right-hand button, which opens the type 4 list, appears only when AppConfig
                // enables it; otherwise null is passed for its text.
                setTopTitleWithRight("粉丝", AppConfig.isIronFansEnabled() ? "铁杆粉丝" : null);
                adapter = new ContactAdapter(activity);
                break;
            case 4:
                showTitleMessage("铁杆粉丝");
                adapter = new ContactAdapter(activity);
        }

        listView = (XListView) findViewById(R.id.xlistview);
        // Load-more starts off and is turned on only after a non-empty refresh.
        listView.setPullLoadEnable(false);
        listView.setAdapter(adapter);
        listView.setXListViewListener(new XListView.XListViewListener() {
            @Override
            public void onLoadMore() {
                ThreadPoolUtil.execute(new Runnable() {
                    public void run() {
                        List<ContactItem> result = null;
                        switch (contactType) {
                            case 1:
                                result = contactManager.loadMoreMutual(false);
                                break;
                            case 2:
                                result = contactManager.loadMoreFollowing();
                                break;
                            case 3:
                                result = contactManager.loadMoreFans();
                                break;
                            case 4:
                                result = contactManager.loadMoreIron();
                        }
                        MiscUtils.runWithMinDuration500(this);
                        final List<ContactItem> newResult = result;
                        uiHandler.post(new Runnable() {
                            public void run() {
                                // A null result is treated as the end of the list: load-more is
                                // switched off and the current items stay on screen.
                                if (newResult == null) {
                                    ToastUtil.show("无更多内容");
                                    listView.setPullLoadEnable(false);
                                } else {
                                    adapter.setData(newResult);
                                    adapter.notifyDataSetChanged();
                                }
                                // Ends the loading indicator in both branches.
                                listView.stopRefreshLoad();
                            }
                        });
                    }
                });
            }

            @Override
            public void onRefresh() {
                ThreadPoolUtil.execute(new Runnable() {
                    public void run() {
                        List<ContactItem> result = null;
                        switch (contactType) {
                            case 1:
                                result = contactManager.refreshMutual();
                                break;
                            case 2:
                                result = contactManager.refreshFollowing();
                                break;
                            case 3:
                                result = contactManager.refreshFans();
                                break;
                            case 4:
                                result = contactManager.refreshIron();
                        }
                        MiscUtils.runWithMinDuration500(this);
                        final List<ContactItem> newResult = result;
                        // Views are updated only on the UI thread.
                        runOnUiThread(new Runnable() {
                            public void run() {
                                // A null refresh result leaves the current items, such as the
                                // cached list from onViewReady, on screen.
                                if (newResult != null) {
                                    adapter.setData(newResult);
                                    adapter.notifyDataSetChanged();
                                    // A non-empty list enables load-more and closes the loading
                                    // view; an empty one shows the empty view with its message
                                    // instead.
                                    if (newResult.size() > 0) {
                                        listView.setPullLoadEnable(true);
                                        closeLoading(null);
                                    } else {
                                        showEmptyView(null, 0, "这里一个人都没有");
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
        // Cached lists are shown at once for types 1 to 3; type 4 has no cache branch and starts
        // empty until the refresh returns.
        switch (contactType) {
            case 1:
                if (contactManager.hasCachedMutual()) {
                    adapter.setData(contactManager.mutualList);
                }
                break;
            case 2:
                if (contactManager.hasCachedFollowing()) {
                    adapter.setData(contactManager.followingList);
                }
                break;
            case 3:
                if (contactManager.hasCachedFans()) {
                    adapter.setData(contactManager.fansList);
                }
        }
        // A refresh is started in every case, whether or not a cached list was shown.
        listView.startRefresh();
    }

    @Override
    public void onClickTopRight(View view) {
        // Opens a new instance of this activity with type 4; the right-hand button only exists on
        // the type 3 screen when enabled.
        startActivity(new Intent(activity, ContactCellActivity.class).putExtra("type", 4));
    }

    protected void onCreate(Bundle paramBundle) {
        super.onCreate(paramBundle);
        setContentLayout(R.layout.activity_contact_cell);
    }
}
