/*
 * Shows the backpack messages from MsgDb in a list titled "我的背包". initView only finds the
 * ListView. onViewReady loads the messages, binds them through a BackpackMsgAdapter, and then
 * clears the unread state in MsgManager.
 */
package com.qk.qingka.msg.backpack;

import android.os.Bundle;
import android.widget.ListView;

import com.qk.qingka.R;
import com.qk.qingka.main.activity.MyActivity;

import java.util.List;

import unnamed.MsgManager;
import unnamed.BackpackMsg;
import unnamed.BackpackMsgAdapter;
import unnamed.MsgDb;

public class BackpackMsgActivity extends MyActivity {

    private ListView listView;
    private List<BackpackMsg> items;
    private BackpackMsgAdapter adapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.activity_backpack_msg);
    }

    @Override
    public void initView() {

        showTitleMessage("我的背包");
        listView = (ListView) findViewById(R.id.lv_list);
    }

    @Override
    public void onViewReady() {
        items = MsgDb.getBackpackMsgs();
        adapter = new BackpackMsgAdapter(activity);
        adapter.setData(items);
        listView.setAdapter(adapter);
        // Positions the list on its last entry. With an empty list this passes -1.
        listView.setSelection(adapter.getCount() - 1);

        // clear the unread state of this message type
        MsgManager.getInstance().clearUnread(10016L);
    }
}
