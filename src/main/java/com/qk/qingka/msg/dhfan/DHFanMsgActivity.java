/*
 * Reads DHFan messages from MessageSender, binds them through DHFanMsgAdapter, shows the last row
 * and resets this screen's unread count in ChatSummaryManager.
 */
package com.qk.qingka.msg.dhfan;

import android.os.Bundle;
import android.widget.ListView;

import com.qk.qingka.R;
import com.qk.qingka.main.activity.MyActivity;

import java.util.List;

import unnamed.ChatSummaryManager;
import unnamed.DHFanMessage;
import unnamed.DHFanMsgAdapter;
import unnamed.MessageSender;

public class DHFanMsgActivity extends MyActivity {

	private ListView listView;
	private DHFanMsgAdapter adapter;
	private List<DHFanMessage> items;

	@Override
	protected void initView() {
		setTitle("铁杆粉丝");
		listView = (ListView) findViewById(R.id.lv_list);
	}

	@Override
	public void onViewReady() {
		items = MessageSender.getDhfanMessages();
		adapter = new DHFanMsgAdapter(activity);
		adapter.setData(items);
		// listView comes from initView, which has to run before this method or this call would
		// throw on a null reference.
		listView.setAdapter(adapter);
		// getCount() - 1 is the last index, so 10 items select position 9.
		listView.setSelection(adapter.getCount() - 1);
		ChatSummaryManager.getInstance().clearUnread(10010L);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentLayout(R.layout.activity_dhfan_msg);
	}

}
