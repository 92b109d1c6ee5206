/*
 * Lists wallet messages from MessageSender through WalletMsgAdapter and clears the unread count
 * under a fixed id once the adapter is in place; no row is preselected.
 */
package com.qk.qingka.msg.wallet;

import android.os.Bundle;
import android.widget.ListView;

import com.qk.qingka.R;
import com.qk.qingka.main.activity.MyActivity;

import java.util.List;

import unnamed.ChatSummaryManager;
import unnamed.MessageSender;
import unnamed.WalletMessage;
import unnamed.WalletMsgAdapter;

public class WalletMsgActivity extends MyActivity {

	private ListView listView;
	private WalletMsgAdapter adapter;
	private List<WalletMessage> items;

	@Override
	protected void initView() {
		setTitle("我的钱包");
		listView = (ListView) findViewById(R.id.lv_list);
	}

	@Override
	public void onViewReady() {
		// listView must already be set by initView, since this method dereferences it without a
		// check.
		items = MessageSender.getWalletMessages();
		adapter = new WalletMsgAdapter(activity);
		adapter.setData(items);
		listView.setAdapter(adapter);
		ChatSummaryManager.getInstance().clearUnread(10003L);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentLayout(R.layout.activity_wallet_msg);
	}

}
