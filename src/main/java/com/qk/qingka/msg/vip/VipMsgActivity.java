/*
 * Shows the cached membership-message list in a ListView and, once shown, clears the unread count
 * and cancels the notification for those messages.
 */
package com.qk.qingka.msg.vip;

import android.os.Bundle;
import android.widget.ListView;

import com.qk.qingka.MyActivity;
import com.qk.qingka.R;

import java.util.List;

import unnamed.MsgDb;
import unnamed.MsgCache;
import unnamed.MsgNotifier;
import unnamed.VipMsg;
import unnamed.VipMsgItemClickListener;
import unnamed.VipMsgAdapter;

/**
 * 会员消息界面
 */
public class VipMsgActivity extends MyActivity {

    private List<VipMsg> vipMsgs;
    private ListView listView;

    /**
     * These static accessors expose the adapter and the activity's self reference; the three
     * MyActivity getters all return the same object.
     */
    public static VipMsgAdapter getAdapter(VipMsgActivity activity) {
        return activity.adapter;
    }

    public static MyActivity getActivity(VipMsgActivity activity) {
        return activity.self;
    }

    public static MyActivity getOwnerActivity(VipMsgActivity activity) {
        return activity.self;
    }

    public static MyActivity getHostActivity(VipMsgActivity activity) {
        return activity.self;
    }
    private VipMsgAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initContent(R.layout.activity_vip_msg);
    }

    @Override
    protected void initData() {
        setupTopBar("会员中心", true, 0);
        listView = (ListView) findViewById(R.id.lv_list);
        listView.setOnItemClickListener(new VipMsgItemClickListener(this));
    }

    @Override
    protected void initListeners() {
        // Uses the listView assigned in initData, so initData must have run before this method.
        vipMsgs = MsgCache.getVipMsgList();
        adapter = new VipMsgAdapter(self);
        adapter.setData(vipMsgs);
        listView.setAdapter(adapter);
        // The same id 10005 keys both the unread count and the notification, so opening the screen
        // marks these messages read and removes their notification.
        MsgDb.clearUnread(10005L);
        MsgNotifier.getInstance().cancelNotification(10005L);

    }
}
