/*
 * Shows people who applied for the hotline: fetchData returns manager.getHotlines() and
 * onDataBound builds the adapter from that result as a RankResult. Action 1 on a row sends an
 * invite through LiveManager and closes the screen on success; action 2 opens that person's
 * profile.
 */
package com.qk.qingka.module.live;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.qk.qingka.R;
import com.qk.qingka.main.activity.MyActivity;

import unnamed.HotlineAdapter2;
import unnamed.HotlineItem;
import unnamed.LiveManager;
import unnamed.ItemClickListener;
import unnamed.RankResult;
import unnamed.TaskUtil;
import unnamed.ToastUtil;
import unnamed.HttpLoadHelper;
import unnamed.ActivityRouter;

public class LiveHotlineActivity extends MyActivity implements ItemClickListener {
	private LiveManager manager = LiveManager.getInstance();
	private ListView listView;
	private HotlineAdapter2 adapter;

	@Override
	public void onItemClick(int position, int actionCode) {
		final HotlineItem item = (HotlineItem) adapter.getItem(position);
		// A position with no item is ignored.
		if (item == null) return;
		switch (actionCode) {
		case 1:
			new HttpLoadHelper(activity, "正在操作...") {
				@Override
				public Object loadData() {
					return manager.doAction(item.uid, 1, null, 0L);
				}

				@Override
				public void loadOK(View v, Object data) {
					// A false result leaves the screen open with no toast.
					if ((Boolean) data) {
						ToastUtil.show("已发送邀请");
						LiveHotlineActivity.this.finish();
					}
				}
			};
			break;
		case 2:
			ActivityRouter.openProfileByName(item.uid, item.name);
			break;
		}
	}

	@Override
	public void onDataBound(Object data) {
		// The fetched data is cast to RankResult and handed to the adapter as is.
		RankResult rank = (RankResult) data;
		adapter = new HotlineAdapter2(activity, this);
		adapter.setData(rank);
		listView.setAdapter(adapter);
	}

	@Override
	protected void initView() {
		showTitleMessage("申请热线");
		listView = (ListView) findViewById(R.id.lv_list);
	}

	@Override
	public void onViewReady() {
		showEmpty(null, false, R.drawable.ic_contact_no, "暂无任何人申请");
	}

	@Override
	public Object fetchData() {
		return manager.getHotlines();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentLayout(R.layout.activity_public_listview);
	}
}
