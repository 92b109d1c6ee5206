/*
 * Shows one user's contact list, where type 1 to 4 picks the title and the kind of list. fetchData
 * loads the first page for uid and type. onDataBound picks the follow adapter for type 2 and the
 * contact adapter for the rest. Load-more sends the last item's tms and the uid_list from the
 * latest response as the cursor. A tms of 0 marks the end. A notification tip is shown in onStart
 * for type 2 when notifications are off.
 */
package com.qk.qingka.module.contact;

import android.content.Intent;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;
import android.view.View;
import android.widget.TextView;

import com.qk.lib.common.base.BaseList;
import com.qk.qingka.view.xlist.XListView;
import com.qk.qingka.R;
import com.qk.qingka.main.activity.MyActivity;

import unnamed.AsyncLoadHelper;
import unnamed.ContactFollowAdapter;
import unnamed.ContactFollowManager;
import unnamed.ContactListAdapter;
import unnamed.NotificationHelper;
import unnamed.ToastUtil;

public class ContactActivity extends MyActivity {
    public int type;
    public long uid;
    public BaseList<ContactBean> contactList;
    public XListView listView;
    public ContactListAdapter contactAdapter;
    public ContactFollowAdapter followAdapter;
    public View tipView;
    public TextView tipText;
    /**
     * Holds the most recent response, replaced after each page so the next request sends the
     * newest uid_list.
     */
    public ContactFollowBean followBean;

    public ContactFollowManager contactService = ContactFollowManager.getInstance();

    /**
     * Accepts any intent; type defaults to 1 and uid to 0.
     */
    @Override
    public boolean checkIntent(Intent intent) {
        type = intent.getIntExtra("type", 1);
        uid = intent.getLongExtra("uid", 0);
        return true;
    }

    @Override
    public void onDataBound(Object o) {
        followBean = (ContactFollowBean) o;
        // An empty or missing list leaves the adapter unset, so the list stays blank.
        if (followBean.list != null && followBean.list.size() > 0) {
            contactList = followBean.list;
            if (type == 2) {
                followAdapter = new ContactFollowAdapter(self);
                followAdapter.setList(contactList);
                listView.setAdapter(followAdapter);
            } else {
                contactAdapter = new ContactListAdapter(self);
                contactAdapter.setContacts(contactList);
                listView.setAdapter(contactAdapter);
            }
            // Load-more starts off in initView and is turned on only when more than 5 items came
            // back; for example, exactly 5 items leave it off.
            if (contactList.size() > 5) {
                listView.setPullLoadEnable(true);
            }
        }
    }

    @Override
    public void initView() {
        switch (type) {
            case 1:
                showTitleMessage("互相关注");
                break;
            case 2:
                showTitleMessage("全部关注");
                break;
            case 3:
                showTitleWithData("粉丝", "铁杆粉丝");
                break;
            case 4:
                showTitleMessage("铁杆粉丝");
                break;
        }

        // Refresh is switched off and its listener is empty, so only load-more fetches data after
        // the first page.
        listView = (XListView) findViewById(R.id.xlistview);
        listView.setPullRefreshEnable(false);
        listView.setPullLoadEnable(false);
        listView.setXListViewListener(new XListView.XListViewListener() {
            @Override
            public void onRefresh() {
            }

            @Override
            public void onLoadMore() {
                // A tms of 0 on the last item means the server has no more pages, so the request
                // is skipped.
                if (contactList.get(contactList.size() - 1).tms == 0) {
                    ToastUtil.show("无更多内容");
                    listView.setPullLoadEnable(false);
                    return;
                }
                new AsyncLoadHelper(self, listView, false) {
                    @Override
                    public Object loadData() {
                        return contactService.fetchContactList(uid, type, contactList.get(contactList.size() - 1).tms, followBean.uid_list);
                    }

                    @Override
                    public void onDataReceived(Object o) {
                        // Both adapters wrap the same contactList, so adding to it and notifying
                        // the active adapter shows the new page.
                        followBean = (ContactFollowBean) o;
                        if (followBean.list != null && followBean.list.size() > 0) {
                            contactList.addAll(followBean.list);
                            if (type == 2) {
                                followAdapter.notifyDataSetChanged();
                            } else {
                                contactAdapter.notifyDataSetChanged();
                            }
                        } else {
                            ToastUtil.show("无更多内容");
                            listView.setPullLoadEnable(false);
                        }
                        // Called on both branches, so the footer always leaves its loading state.
                        listView.stopLoadMore();
                    }
                };
            }
        });
        //关注列表加一个关闭通知的提示
        tipView = findViewById(R.id.tip_head);
        tipText = (TextView) findViewById(R.id.tip_text);
        SpannableString ss = new SpannableString("消息推送已被关闭，您将无法收到主播的开播提醒，请在手机的“设置”-“通知”中找到应用程序“Sure”并开启。去开启推送功能>>");
        // Each range gets a dark color, and the first three also get an underline; the last range
        // runs from index 54 to the end of the text and is colored only.
        ss.setSpan(new ForegroundColorSpan(0xff222222), 29, 31, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        ss.setSpan(new ForegroundColorSpan(0xff222222), 34, 36, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        ss.setSpan(new ForegroundColorSpan(0xff222222), 45, 49, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        ss.setSpan(new ForegroundColorSpan(0xff222222), 54, ss.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        ss.setSpan(new UnderlineSpan(), 29, 31, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        ss.setSpan(new UnderlineSpan(), 34, 36, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        ss.setSpan(new UnderlineSpan(), 45, 49, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        tipText.setText(ss);
        tipText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NotificationHelper.openNotificationSettings(ContactActivity.this);
            }
        });
    }

    @Override
    public void onClickTopRight(View v) {
        // The uid of the list being viewed is passed on to the new screen.
        startActivity(new Intent(self, ContactActivity.class).putExtra("type", 4).putExtra("uid", uid));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.ac_contact);
    }

    /**
     * Visibility is checked on each start, so the tip updates after the user returns from the
     * notification settings.
     */
    @Override
    public void onStart() {
        //关注列表加一个关闭通知的提示
        if (type == 2 && !NotificationHelper.areNotificationsEnabled(this)) {
            tipView.setVisibility(View.VISIBLE);
        } else {
            tipView.setVisibility(View.GONE);
        }
        super.onStart();
    }

    @Override
    public void onViewReady() {
        loadAsync(null);
    }

    /**
     * First-page request; later pages go through fetchContactList with a tms cursor.
     */
    @Override
    public Object fetchData() {
        return contactService.fetchFollowList(uid, type);
    }
}
