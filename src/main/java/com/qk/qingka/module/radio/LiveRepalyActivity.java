/*
 * Shows a user's live replays in a paged list. checkIntent reads the user id, then onViewReady
 * fetches the first page on a worker thread using cursor 0. onLoadMore fetches each later page by
 * passing the sortKey of the last loaded item. Results are applied on the UI thread. The shared
 * replays list is both the adapter's data and the source of the next cursor. Load-more is turned
 * on only after a non-empty first page and turned off when a later page comes back empty.
 */
package com.qk.qingka.module.radio;

import android.content.Intent;
import android.os.Bundle;

import com.qk.qingka.R;
import com.qk.qingka.main.activity.MyActivity;
import com.qk.qingka.view.xlist.XListView;

import java.util.List;

import unnamed.ChannelDataManager;
import unnamed.ReplayAdapter;
import unnamed.ReplayItem;
import unnamed.ThreadPoolUtil;
import unnamed.ToastUtil;
import unnamed.MiscUtils;

public class LiveRepalyActivity extends MyActivity {

	private XListView replayList;
	private ReplayAdapter replayAdapter;
	private List<ReplayItem> replays;
	private long userId;

	@Override
	public boolean checkIntent(Intent intent) {

		// 0 is the default when the "uid" extra is absent, so a missing id and an explicit 0 both
		// close the activity before any view setup.
		userId = intent.getLongExtra("uid", 0);
		if (userId == 0) {
			ToastUtil.show("情咖号错误");
			finish();
			return false;
		}
		return true;
	}

	@Override
	protected void initView() {
		showTitleMessage("直播回放");
		replayList = (XListView) findViewById(R.id.xlistview);
		// Both pull gestures start disabled; onViewReady enables load-more only after a non-empty
		// first page, so the cursor lookup in onLoadMore always has a last item to read.
		replayList.setPullRefreshEnable(false);
		replayList.setPullLoadEnable(false);
		replayList.setXListViewListener(new XListView.XListViewListener() {

			@Override
			public void onLoadMore() {
				ThreadPoolUtil.execute(new Runnable() {
					public void run() {
						// the last loaded item is the paging cursor
						final List<ReplayItem> items = replayRepository.getReplays(userId, replays.get(replays.size() - 1).sortKey);
						MiscUtils.runWithMinDuration500(this);
						runOnUiThread(new Runnable() {
							public void run() {
								// A null result leaves the list and the load-more state unchanged,
								// while stopLoadMore below still resets the footer.
								if (items != null) {
									if (items.size() > 0) {
										replays.addAll(items);
										replayAdapter.notifyDataSetChanged();
									} else {
										ToastUtil.show("无更多内容");
										replayList.setPullLoadEnable(false);
									}
								}
								replayList.stopLoadMore();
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
	public void onViewReady() {

		showLoadingMessage();
		ThreadPoolUtil.execute(new Runnable() {
			public void run() {

				// When the fetch returns null no view is touched and the screen stays blank, but
				// the loading dialog is still dismissed.
				List<ReplayItem> list = replayRepository.getReplays(userId, 0);
				if (list != null) {
					replays = list;

					runOnUiThread(new Runnable() {
						public void run() {

							if (replays.size() > 0) {
								replayAdapter = new ReplayAdapter(activity);
								replayAdapter.setData(replays);
								replayList.setAdapter(replayAdapter);
								replayList.setPullLoadEnable(true);
							} else {
								showEmptyView(null, 0, "还木有任何直播回放");
							}
						}
					});
				}
				dismissLoadingDialog();
			}
		});
	}

	private ChannelDataManager replayRepository = ChannelDataManager.getInstance();

	@Override
	protected void onCreate(Bundle saved) {
		super.onCreate(saved);
		setContentLayout(R.layout.activity_live_replay);
	}
}
