/*
 * Fills a ListView with center messages from MessageSender, scrolls to the final entry and then
 * clears the unread count for a fixed summary id.
 */
package com.qk.qingka.msg.center;

import android.os.Bundle;
import android.widget.ListView;

import com.qk.qingka.R;
import com.qk.qingka.main.activity.MyActivity;

import java.util.List;

import unnamed.CenterMessage;
import unnamed.CenterMsgAdapter;
import unnamed.ChatSummaryManager;
import unnamed.MessageSender;

public class CenterMsgActivity extends MyActivity {

	private ListView listView;
	private CenterMsgAdapter adapter;
	private List<CenterMessage> items;

	@Override
	protected void initView() {
		setTitle("消息中心");
		listView = (ListView) findViewById(R.id.lv_list);
	}

	@Override
	public void onViewReady() {
		items = MessageSender.getCenterMessages();
		adapter = new CenterMsgAdapter(activity);
		adapter.setData(items);
		listView.setAdapter(adapter);
		// The index is count minus one because ListView positions start at zero, so 3 items select
		// position 2.
		listView.setSelection(adapter.getCount() - 1);
		// Each message screen passes its own fixed id, so only this screen's summary is cleared.
		ChatSummaryManager.getInstance().clearUnread(10005L);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentLayout(R.layout.activity_center_msg);
	}

}
