/*
 * Loads rank list 1 from LiveManager through HttpLoadHelper and shows it, or an empty-state view
 * when the result is empty. Both views start hidden so neither shows before loading ends, and a
 * failed or canceled load closes the screen.
 */
package com.qk.qingka.module.live;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.qk.qingka.R;
import com.qk.qingka.main.activity.MyActivity;

import unnamed.LiveManager;
import unnamed.RankAdapter;
import unnamed.RankResult;
import unnamed.UserBadgeBinder;
import unnamed.HttpLoadHelper;

public class LiveFunRankActivity extends MyActivity {
	private LiveManager manager = LiveManager.getInstance();
	private ListView rankList;
	private View emptyView;

	@Override
	protected void onRetryClick(View view) {
	}

	@Override
	protected void initView() {
		showTitleMessage("贡献榜");
		rankList = (ListView) findViewById(R.id.lv_list);
		rankList.setVisibility(View.GONE);
		emptyView = findViewById(R.id.v_list_no);
		emptyView.setVisibility(View.GONE);
	}

	@Override
	public void onViewReady() {
		new HttpLoadHelper(activity) {
			@Override
			public Object loadData() {
				// Rank type 1 is also passed to RankAdapter below, along with the manager's uid.
				return manager.getRank(1);
			}

						protected void onCancel(View v) {
				LiveFunRankActivity.this.finish();
			}

			@Override
			public void loadOK(View v, Object data) {
				RankResult result = (RankResult) data;
				// An empty result keeps the list hidden and reveals only the empty view.
				if (result.isEmpty()) {
					emptyView.setVisibility(View.VISIBLE);
					return;
				}
				RankAdapter adapter = new RankAdapter(LiveFunRankActivity.this.activity, 1, manager.uid);
				adapter.setData(result);
				rankList.setAdapter(adapter);
				rankList.setVisibility(View.VISIBLE);
			}

			@Override
			public void loadFail(View v) {
				LiveFunRankActivity.this.finish();
			}
		};
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The translucent setup runs before the layout is set.
		UserBadgeBinder.setTranslucent((Activity) this);
		setContentLayout(R.layout.activity_live_fun_rank);
	}
}
