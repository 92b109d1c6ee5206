/*
 * Lists contacts from ChatSummaryManager.contacts and acts on row clicks, which the adapter
 * reports as an index and a type. Type 1 opens a chat with a followed contact; for one not yet
 * followed it submits a follow on a pool thread, records it in HistoryStore and redraws the rows.
 * Type 2 opens the contact's profile. The activity is also its own XListView listener, so refresh
 * and load-more fetch on a pool thread and rebind on the UI thread. The top-right button opens
 * ContactActivity.
 */
package com.qk.qingka.module.record;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.qk.qingka.R;
import com.qk.qingka.main.activity.MyActivity;
import com.qk.qingka.module.chat.ChatActivity;
import com.qk.qingka.module.contact.ContactActivity;
import com.qk.qingka.view.xlist.XListView;

import unnamed.ItemClickListener;
import unnamed.ContactItem;
import unnamed.ContactAdapter;
import unnamed.ChatSummaryManager;
import unnamed.ToastUtil;
import unnamed.ThreadPoolUtil;
import unnamed.HistoryStore;
import unnamed.TaskUtil;
import unnamed.MiscUtils;
import unnamed.ActivityRouter;

/**
 * 记录联系人
 */
public class RecordContactActivity extends MyActivity implements ItemClickListener, XListView.XListViewListener {

    private XListView listView;
    private ContactAdapter adapter;

    private ChatSummaryManager recordManager = ChatSummaryManager.getInstance();

    @Override
    public void onItemClick(int index, int type) {
        try {
            // Any exception from here on, including a bad index or a row that is not a
            // ContactItem, is caught below and only logged.
            final ContactItem contact = (ContactItem) adapter.getItem(index);
            switch (type) {
                // 聊天
                case 1:
                    // Chat opens only for a followed contact, with its uid, name and head passed
                    // as extras.
                    if (contact.followed) {
                        startActivity(new Intent(this, ChatActivity.class)
                                .putExtra("uid", contact.uid).putExtra("name", contact.name).putExtra("head", contact.head));
                    } else {
                        showLoadingMessage("正在提交，请稍候...");
                        ThreadPoolUtil.execute(new Runnable() {

                            @Override
                            public void run() {
                                // The success Runnable marks the contact as followed. The check
                                // below reads contact.followed after follow returns, so the
                                // history write and the redraw happen only if the callback has set
                                // it by then.
                                TaskUtil.follow(activity, contact.uid, true, new Runnable() {

                                    @Override
                                    public void run() {
                                        contact.followed = true;
                                        contact.onFollowed();
                                    }

                                }, null);
                                if (contact.followed) {
                                    // Runs on the pool thread, so only the adapter redraw is
                                    // posted to the UI thread.
                                    HistoryStore.saveFollow(contact.uid, contact.followed);
                                    runOnUiThread(new Runnable() {

                                        @Override
                                        public void run() {
                                            adapter.notifyDataSetChanged();
                                        }
                                    });
                                }
                                // Dismissed whether or not the follow took effect.
                                dismissLoadingDialog();
                            }
                        });
                    }
                    break;
                case 2:
                    // Type 2 makes no network call and opens the profile directly by uid and name.
                    ActivityRouter.openProfileByName(contact.uid, contact.name);
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void initView() {
        setTopTitleAndRight("联系人助手", R.drawable.btn_contact);
        listView = (XListView) findViewById(R.id.xlistview);
        listView.setPullRefreshEnable(true);
        listView.setPullLoadEnable(false);
        adapter = new ContactAdapter(this, this);
        listView.setAdapter(adapter);
        // The activity itself receives refresh and load-more through its onRefresh and onLoadMore
        // methods.
        listView.setXListViewListener(this);
    }

    @Override
    public void onViewReady() {
        // Cached contacts appear first, and startRefresh then fetches fresh ones. The code passed
        // to clearNotice differs on each record screen.
        if (recordManager.loadCachedContacts()) {
            showContacts();
        }
        listView.startRefresh();
        ChatSummaryManager.getInstance().clearNotice(10006L);
    }

    @Override
    public void onLoadMore() {
        ThreadPoolUtil.execute(new Runnable() {

            @Override
            public void run() {
                // On false a toast shows and paging is disabled; on true the adapter is rebound to
                // the manager's contacts.
                final boolean hasMore = recordManager.loadMoreContacts();
                MiscUtils.runWithMinDuration500(this);
                uiHandler.post(new Runnable() {

                    @Override
                    public void run() {
                        if (hasMore) {
                            adapter.setData(recordManager.contacts);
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
        setContentLayout(R.layout.activity_receive_gift);
    }

    @Override
    public void onCleanup() {
        // Releases the shared contacts list that the singleton holds for this screen.
        recordManager.contacts = null;
    }

    @Override
    public void onClickTopRight(View v) {
        openActivity(ContactActivity.class);
    }

    @Override
    public void onRefresh() {
        ThreadPoolUtil.execute(new Runnable() {

            @Override
            public void run() {
                // Unlike the comment and praise screens, a failed refresh here leaves paging as it
                // was and only stops the spinner.
                final boolean getData = recordManager.refreshContacts();
                MiscUtils.runWithMinDuration500(this);
                uiHandler.post(new Runnable() {

                    @Override
                    public void run() {
                        if (getData) {
                            showContacts();
                        }
                        listView.stopRefreshLoad();
                    }
                });
            }
        });
    }

    /**
     * An empty list shows a toast, clears the adapter and returns. A null list throws
     * inside the try and is only logged.
     */
    protected void showContacts() {
        try {
            // The empty branch leaves load-more as it was; only a non-empty list turns it on.
            if (recordManager.contacts.size() == 0) {
                ToastUtil.show("还没有联系人");
                adapter.setData(recordManager.contacts);
                adapter.notifyDataSetChanged();
                return;
            }
            adapter.setData(recordManager.contacts);
            adapter.notifyDataSetChanged();
            listView.setPullLoadEnable(true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
