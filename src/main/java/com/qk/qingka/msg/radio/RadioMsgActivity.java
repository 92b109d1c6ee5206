/*
 * Shows radio messages from MessageSender in a ListView and clears the matching unread count; with
 * no setSelection call, the list stays at its default top position.
 */
package com.qk.qingka.msg.radio;

import android.os.Bundle;
import android.widget.ListView;

import com.qk.qingka.R;
import com.qk.qingka.main.activity.MyActivity;

import java.util.List;

import unnamed.ChatSummaryManager;
import unnamed.MessageSender;
import unnamed.RadioMessage;
import unnamed.RadioMsgAdapter;

public class RadioMsgActivity extends MyActivity {

	private ListView listView;
	private RadioMsgAdapter adapter;
	private List<RadioMessage> items;

	@Override
	protected void initView() {
		setTitle("我的电台");
		listView = (ListView) findViewById(R.id.lv_list);
	}

	@Override
	public void onViewReady() {
		items = MessageSender.getRadioMessages();
		adapter = new RadioMsgAdapter(activity);
		adapter.setData(items);
		listView.setAdapter(adapter);
		// The count is cleared only after the adapter is attached, using a fixed id for this
		// screen.
		ChatSummaryManager.getInstance().clearUnread(10007L);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentLayout(R.layout.activity_radio_msg);
	}

}
