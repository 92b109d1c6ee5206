/*
 * Lists the gifts the user has received in a pull-to-refresh XListView backed by
 * GiftRecordAdapter, with data in the shared repository's giftList. Refresh and load-more run on a
 * pool thread, then post their results to the UI thread through uiHandler and stop the list's
 * loading state. Load-more starts disabled. showGifts enables it only for a non-empty list, and a
 * failed load-more disables it again. Item actions open the gift shop or the sender's profile.
 */
package com.qk.qingka.module.me;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.qk.qingka.R;
import com.qk.qingka.main.activity.MyActivity;
import com.qk.qingka.module.gift.GiftShopActivity;
import com.qk.qingka.module.gift.ReceiveGiftActivity;
import com.qk.qingka.view.xlist.XListView;

import unnamed.GiftRecord;
import unnamed.GiftRecordAdapter;
import unnamed.ItemClickListener;
import unnamed.TaskUtil;
import unnamed.ThreadPoolUtil;
import unnamed.ToastUtil;
import unnamed.UserInfoRepository;
import unnamed.MiscUtils;
import unnamed.ActivityRouter;

public class MyReceiveGiftActivity extends MyActivity implements ItemClickListener {

	private GiftRecordAdapter adapter;

	private XListView listView;

	/**
	 * Shared singleton whose giftList feeds the adapter. It is cleared in onCleanup.
	 */
	private UserInfoRepository giftData = UserInfoRepository.getInstance();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentLayout(R.layout.activity_receive_gift);
	}

	@Override
	protected void initView() {
		setTopTitleWithIcon("收到的礼物", Integer.valueOf(R.drawable.btn_record_gift));
		listView = (XListView) findViewById(R.id.xlistview);
		listView.setPullRefreshEnable(true);
		listView.setPullLoadEnable(false);
		adapter = new GiftRecordAdapter(this, this);
		listView.setAdapter(adapter);
		listView.setXListViewListener(new XListView.XListViewListener() {
			@Override
			public void onLoadMore() {
				ThreadPoolUtil.execute(new Runnable() {
					@Override
					public void run() {
						final boolean result = giftData.loadMoreGifts();
						MiscUtils.runWithMinDuration500(this);
						uiHandler.post(new Runnable() {
							@Override
							public void run() {
								if (result) {
									// A successful load-more rebinds the whole giftList, not just
									// the new page.
									adapter.setData(giftData.giftList);
									adapter.notifyDataSetChanged();
								} else {
									// A false result is treated as the end of the list, and
									// further load-more is turned off.
									ToastUtil.show("没有更多记录");
									listView.setPullLoadEnable(false);
								}
								listView.stopRefreshLoad();
							}
						});
					}
				});
			}

			@Override
			public void onRefresh() {
				ThreadPoolUtil.execute(new Runnable() {
					@Override
					public void run() {
						final boolean result = giftData.refreshGifts();
						MiscUtils.runWithMinDuration500(this);
						uiHandler.post(new Runnable() {
							@Override
							public void run() {
								if (result) {
									showGifts();
								}
								listView.stopRefreshLoad();
							}
						});
					}
				});
			}
		});
	}

	@Override
	public void onViewReady() {
		// Cached gifts show at once, before the refresh below brings fresh data.
		if (giftData.hasGiftCache()) {
			showGifts();
		}
		listView.startRefresh();
	}

	@Override
	public void onCleanup() {
		giftData.giftList = null;
	}

	protected void showGifts() {
		// Any exception, such as giftList being null, is caught and only printed.
		try {
			// An empty list shows a toast and disables pull refresh, leaving load-more off.
			if (giftData.giftList.size() == 0) {
				ToastUtil.show("还没有收到礼物");
				listView.setPullRefreshEnable(false);
				return;
			}
			adapter.setData(giftData.giftList);
			adapter.notifyDataSetChanged();
			listView.setPullLoadEnable(true);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onClickTopRight(View v) {
		openActivity(ReceiveGiftActivity.class);
	}

	@Override
	public void onItemClick(int position, int action) {
		GiftRecord item = (GiftRecord) adapter.getItem(position);
		// Action 1 opens the gift shop with the record's uid, name, head and sex. Action 2 opens
		// the profile. Other actions do nothing.
		switch (action) {
			case 1: {
				Intent intent = new Intent(this, GiftShopActivity.class);
				intent.putExtra("uid", item.uid);
				intent.putExtra("name", item.name);
				intent.putExtra("head", item.headUrl);
				intent.putExtra("sex", item.sex);
				startActivity(intent);
				break;
			}
			case 2: {
				ActivityRouter.openProfileByName(item.uid, item.name);
				break;
			}
		}
	}

}
