/*
 * Lists one anchor's specials (albums), page by page. checkIntent takes the anchor's uid, name,
 * head URL and fans name from the intent. onViewReady loads the first page on a pool thread and,
 * when it is non-empty, builds the adapter with those values. onLoadMore appends further pages
 * keyed by the last item's lastId. Every step shares specialList.
 */
package com.qk.qingka.module.radio;

import android.content.Intent;
import android.os.Bundle;

import com.qk.qingka.R;
import com.qk.qingka.main.activity.MyActivity;
import com.qk.qingka.view.xlist.XListView;

import java.util.List;

import unnamed.ChannelDataManager;
import unnamed.Special;
import unnamed.SpecialAdapter;
import unnamed.ToastUtil;
import unnamed.ThreadPoolUtil;
import unnamed.MiscUtils;

//专辑列表
public class SpecialActivity extends MyActivity {

	/**
	 * Stays null until the first page loads; paging is enabled only after a non-empty first page,
	 * so the last-element lookup in onLoadMore always has an item.
	 */
	private List<Special> specialList;
	private SpecialAdapter adapter;
	private ChannelDataManager repository = ChannelDataManager.getInstance();

	private long uid;
	private String name;
	private String headUrl;
	private String fansName;

	@Override
	public boolean checkIntent(Intent intent) {
		uid = intent.getLongExtra("uid", 0);
		// A missing or zero uid shows a toast, finishes the activity and returns false.
		if (uid == 0) {
			ToastUtil.show("情咖号错误");
			finish();
			return false;
		}
		name = intent.getStringExtra("name");
		headUrl = intent.getStringExtra("head");
		fansName = intent.getStringExtra("fans_name");
		return true;
	}

	private XListView listView;

	@Override
	public void initView() {
		showTitleMessage("专辑");
		listView = (XListView) findViewById(R.id.xlistview);
		listView.setPullRefreshEnable(false);
		listView.setPullLoadEnable(false);
		listView.setXListViewListener(new XListView.XListViewListener() {
			@Override
			public void onLoadMore() {
				ThreadPoolUtil.execute(new Runnable() {
					@Override
					public void run() {
						// The cursor for the next page is the lastId of the last special already
						// shown.
						final List<Special> more = repository.getSpecials(uid, specialList.get(specialList.size() - 1).lastId);
						MiscUtils.runWithMinDuration500(this);
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								// A null result leaves the list and paging unchanged, while an
								// empty result ends paging with a toast.
								if (more != null) {
									if (more.size() > 0) {
										specialList.addAll(more);
										adapter.notifyDataSetChanged();
									} else {
										ToastUtil.show("无更多内容");
										listView.setPullLoadEnable(false);
									}
								}
								listView.stopLoadMore();
							}
						});
					}
				});
			}

			@Override
			public void onRefresh() {
			}
		});
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setLayoutView(R.layout.activity_special);
	}

	@Override
	public void onViewReady() {
		showLoadingMessage();
		ThreadPoolUtil.execute(new Runnable() {
			@Override
			public void run() {
				// A cursor of 0 requests the first page.
				List<Special> list = repository.getSpecials(uid, 0);
				if (list != null) {
					specialList = list;
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							// The adapter is created only here, so a failed load leaves the list
							// without one, and an empty first page shows the empty view instead.
							if (specialList.size() > 0) {
								adapter = new SpecialAdapter(activity);
								adapter.setData(uid, name, headUrl, fansName, specialList);
								listView.setAdapter(adapter);
								listView.setPullLoadEnable(true);
							} else {
								showEmptyView(null, 0, "还木有任何专辑");
							}
						}
					});
				}
				dismissLoadingDialog();
			}
		});
	}
}
