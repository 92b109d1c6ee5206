/*
 * Pulls football messages from MessageSender into a ListView that uses the shared public list
 * layout, scrolls to the end and clears the unread count stored under a fixed id.
 */
package com.qk.qingka.msg.football;

import android.os.Bundle;
import android.widget.ListView;

import com.qk.qingka.R;
import com.qk.qingka.main.activity.MyActivity;

import java.util.List;

import unnamed.ChatSummaryManager;
import unnamed.FootballMessage;
import unnamed.FootballMsgAdapter;
import unnamed.MessageSender;

public class FootballMsgActivity extends MyActivity {

	private ListView listView;
	private FootballMsgAdapter adapter;
	private List<FootballMessage> items;

	@Override
	protected void initView() {
		setTitle("足球宝贝");
		listView = (ListView) findViewById(R.id.lv_list);
	}

	@Override
	public void onViewReady() {
		items = MessageSender.getFootballMessages();
		adapter = new FootballMsgAdapter(activity);
		// The adapter gets its data before it is attached to listView, so the first draw already
		// shows the messages.
		adapter.setData(items);
		listView.setAdapter(adapter);
		listView.setSelection(adapter.getCount() - 1);
		ChatSummaryManager.getInstance().clearUnread(10013L);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentLayout(R.layout.activity_public_listview);
	}

}
