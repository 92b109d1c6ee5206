/*
 * Lists session records from MessageSender and opens ChatActivity for a tapped record. While
 * registered as the CallRecordReporter listener, it reloads the list on event 2 and closes itself
 * on event 1. The top-right button empties the list and resets the summary, and every resume
 * clears the unread count.
 */
package com.qk.qingka.msg.hi;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.qk.qingka.R;
import com.qk.qingka.main.activity.MyActivity;
import com.qk.qingka.module.chat.ChatActivity;

import java.util.List;

import unnamed.CallRecordListener;
import unnamed.CallRecordReporter;
import unnamed.ChatSummaryManager;
import unnamed.MessageSender;
import unnamed.SessionRecord;
import unnamed.SessionRecordAdapter;
import unnamed.ToastUtil;

public class HiMsgActivity extends MyActivity implements CallRecordListener {

	private ListView listView;
	private SessionRecordAdapter adapter;
	private List<SessionRecord> items;

	@Override
	public void onCallRecordEvent(int event, String jsonString) {
		switch (event) {
		case 1:
			finish();
			break;
		// Fetches a fresh list and swaps it into the adapter; any other event code falls through
		// and does nothing.
		case 2:
			items = MessageSender.getSessionRecords();
			adapter.setData(items);
			adapter.notifyDataSetChanged();
			break;
		}
	}

	@Override
	protected void initView() {
		setTopRight("记录", R.drawable.btn_clean);

		listView = (ListView) findViewById(R.id.lv_list);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				if (position >= 0) {
					SessionRecord item = (SessionRecord) adapter.getItem(position);
					startActivity(new Intent(activity, ChatActivity.class).putExtra("uid", item.uid)
							.putExtra("name", item.name).putExtra("head", item.head));
				}
			}
		});
	}

	@Override
	public void onViewReady() {
		items = MessageSender.getSessionRecords();
		adapter = new SessionRecordAdapter(activity);
		adapter.setData(items);
		listView.setAdapter(adapter);
		// The reporter singleton holds this activity until onCleanup sets the field back to null.
		CallRecordReporter.getInstance().listener = this;
	}

	@Override
	public void onCleanup() {
		CallRecordReporter.getInstance().listener = null;
	}

	@Override
	public void onClickTopRight(View v) {
		items.clear();
		adapter.notifyDataSetChanged();
		ToastUtil.show("已清空");
		ChatSummaryManager.getInstance().resetSummary(10001L);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentLayout(R.layout.activity_hi_msg);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// This runs on every resume, not only the first display, so the unread count is cleared
		// each time the screen comes back to the front.
		ChatSummaryManager.getInstance().clearUnread(10001L);
	}

}
