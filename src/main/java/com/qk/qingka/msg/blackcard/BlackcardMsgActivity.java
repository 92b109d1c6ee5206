/*
 * Loads a message list from MessageSender into a ListView, jumps to its last row and then clears
 * the unread count kept by ChatSummaryManager under a fixed id.
 */
package com.qk.qingka.msg.blackcard;

import android.os.Bundle;
import android.widget.ListView;

import com.qk.qingka.R;
import com.qk.qingka.main.activity.MyActivity;

import java.util.List;

import unnamed.BlackcardMessage;
import unnamed.BlackcardMsgAdapter;
import unnamed.ChatSummaryManager;
import unnamed.MessageSender;

public class BlackcardMsgActivity extends MyActivity {

	private ListView listView;
	private BlackcardMsgAdapter adapter;
	private List<BlackcardMessage> items;

	@Override
	protected void initView() {
		setTitle("黑卡先生");
		listView = (ListView) findViewById(R.id.lv_list);
	}

	@Override
	public void onViewReady() {
		items = MessageSender.getBlackcardMessages();
		adapter = new BlackcardMsgAdapter(activity);
		adapter.setData(items);
		// listView must already have been set by initView, because it is used here without a null
		// check.
		listView.setAdapter(adapter);
		// Positions start at zero, so with 5 messages this selects position 4, the last row.
		listView.setSelection(adapter.getCount() - 1);
		ChatSummaryManager.getInstance().clearUnread(10012L);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentLayout(R.layout.activity_public_listview);
	}

}
