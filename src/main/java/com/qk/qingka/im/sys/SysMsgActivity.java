/*
 * Shows the system-message conversation for the uid passed in the intent. The list is first filled
 * from the local database and scrolled to its last row. Then two background loads run. One fetches
 * messages through ConversationManager and marks them read once it succeeds. The other asks
 * whether new messages exist and, if so, reloads the list from the database and scrolls to the end
 * again.
 */
package com.qk.qingka.im.sys;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.qk.qingka.databinding.ActivitySysMsgBinding;
import com.qk.qingka.main.activity.MyActivity;

import unnamed.ConversationManager;
import unnamed.HttpLoadHelper;
import unnamed.ImDatabaseManager;
import unnamed.SysMsgAdapter;

// 系统消息
public class SysMsgActivity extends MyActivity {

	public long uid;
	public String name;
	public final ConversationManager msgManager = ConversationManager.getInstance();
	public SysMsgAdapter adapter;
	public ActivitySysMsgBinding binding;

	@Override
	public boolean checkIntent(Intent intent) {
		uid = intent.getLongExtra("uid", 0);
		name = intent.getStringExtra("name");
		// A missing extra gives uid 0, and checkUid's result decides whether the screen accepts
		// the intent.
		return checkUid(uid);
	}

	@Override
	public void initView() {
		showTitleMessage(name);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		binding = ActivitySysMsgBinding.inflate(getLayoutInflater());
		initBindingLayout(binding);
	}

	@Override
	public void onViewReady() {
		adapter = new SysMsgAdapter(self);
		adapter.setMessages(ImDatabaseManager.getSysMsgs(uid));
		binding.lv.setAdapter(adapter);
		// Selecting count minus one shows the newest message; with an empty list the index passed
		// is -1.
		binding.lv.setSelection(adapter.getCount() - 1);

		new HttpLoadHelper(self, false) {
			@Override
			public Object loadData() {
				return msgManager.loadSysMsgs(uid, false);
			}

			@Override
			public void loadOK(View vw, Object dt) {
				msgManager.markSysMsgsRead(uid);
			}
		};
		new HttpLoadHelper(self, false) {
			@Override
			public Object loadData() {
				return msgManager.hasNewSysMsgs(uid);
			}

			@Override
			public void loadOK(View vw, Object dt) {
				// The result is unboxed as a boolean, and the list is rebuilt only when it is
				// true, so an unchanged conversation keeps its scroll position.
				if ((boolean) dt) {
					adapter.setMessages(ImDatabaseManager.getSysMsgs(uid));
					adapter.notifyDataSetChanged();
					binding.lv.setSelection(adapter.getCount() - 1);
				}
			}
		};
	}
}
