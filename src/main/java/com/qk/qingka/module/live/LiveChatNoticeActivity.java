/*
 * Lists a user's saved chat notices and lets each be picked, edited or deleted, and new ones
 * added, saving every change through NoticeStore under the uid from the intent. checkIntent must
 * supply a nonzero uid before onViewReady loads the list. The same list object is handed to the
 * adapter, so each in-place change is followed by notifyDataSetChanged and a save. Adding and
 * editing go through LiveChatNoticeEditActivity, whose result is routed back by request code, and
 * the add entry's visibility follows a limit of three notices.
 */
package com.qk.qingka.module.live;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.qk.qingka.R;
import com.qk.qingka.main.activity.MyActivity;

import java.util.ArrayList;
import java.util.List;

import unnamed.ConfirmDialog;
import unnamed.NoticeAdapter;
import unnamed.NoticeStore;
import unnamed.ItemClickListener;
import unnamed.ToastUtil;

public class LiveChatNoticeActivity extends MyActivity implements ItemClickListener {
	private ListView noticeList;
	private View addNoticeView;
	private NoticeAdapter noticeAdapter;
	private List<String> notices;
	private long uid;
	/**
	 * The two request codes tell an add result from an edit result in onActivityResult.
	 */
	private final int addRequestCode = 1;
	private final int editRequestCode = 2;

	private void saveNotices() {
		NoticeStore.save(uid, notices);
	}

	@Override
	public void onItemClick(final int position, int action) {
		// Action 0 returns the chosen text to the caller, 1 opens the editor with the text and its
		// index, and 2 asks before deleting.
		switch (action) {
		case 0:
			setResult(RESULT_OK, new Intent().putExtra("content", notices.get(position)));
			finish();
			break;
		case 1:
			startActivityForResult(new Intent(activity, LiveChatNoticeEditActivity.class)
					.putExtra("type", 1)
					.putExtra("content", notices.get(position))
					.putExtra("index", position), editRequestCode);
			break;
		case 2:
			new ConfirmDialog(activity, true, null, "确定删除该公告？", "取消", "确定", new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					notices.remove(position);
					noticeAdapter.notifyDataSetChanged();
					saveNotices();
					// Deleting shows the add entry again without checking the count, e.g. going
					// from 3 notices to 2 makes room for one more.
					addNoticeView.setVisibility(View.VISIBLE);
				}
			}, true).show();
			break;
		}
	}

	@Override
	public boolean checkIntent(Intent intent) {
		uid = intent.getLongExtra("uid", 0);
		// A missing extra reads as 0; the screen closes because notices are stored per uid.
		if (uid == 0) {
			ToastUtil.show("情咖号错误");
			finish();
			return false;
		}
		return true;
	}

	@Override
	protected void initView() {
		showTitleMessage("发布公告");
		noticeList = (ListView) findViewById(R.id.lv_list);
		addNoticeView = findViewById(R.id.v_add_notice);
	}

	@Override
	public void onViewReady() {
		notices = NoticeStore.load(uid);
		// With nothing stored, an empty list is used so later add and remove calls have a list to
		// work on.
		if (notices == null) notices = new ArrayList<>();
		noticeAdapter = new NoticeAdapter(activity, this);
		noticeAdapter.setData(notices);
		noticeList.setAdapter(noticeAdapter);
		// Example: 2 stored notices show the add entry, 3 hide it.
		addNoticeView.setVisibility(notices.size() < 3 ? View.VISIBLE : View.GONE);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A canceled editor, e.g. back pressed with nothing to save, changes nothing.
		if (resultCode != RESULT_OK) return;
		switch (requestCode) {
		case addRequestCode:
			notices.add(data.getStringExtra("content"));
			noticeAdapter.notifyDataSetChanged();
			saveNotices();
			if (notices.size() >= 3) addNoticeView.setVisibility(View.GONE);
			break;
		case editRequestCode:
			// The editor returns the index it was given, so the new text replaces the same slot.
			notices.set(data.getIntExtra("index", 0), data.getStringExtra("content"));
			noticeAdapter.notifyDataSetChanged();
			saveNotices();
			break;
		}
	}

	public void onClickAdd(View view) {
		startActivityForResult(new Intent(activity, LiveChatNoticeEditActivity.class)
				.putExtra("type", 0), addRequestCode);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentLayout(R.layout.activity_live_chat_notice);
	}
}
