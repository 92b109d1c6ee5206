/*
 * Loads the user's previews from LiveManager on a pool thread and shows them in a list, or an
 * empty view when there are none.
 */
package com.qk.qingka.module.live;

import android.os.Bundle;
import android.widget.ListView;

import com.qk.qingka.R;
import com.qk.qingka.main.activity.MyActivity;

import java.util.List;

import unnamed.LiveManager;
import unnamed.PreviewAdapter;
import unnamed.ThreadPoolUtil;

public class LiveMyPreviewActivity extends MyActivity {
	private LiveManager manager = LiveManager.getInstance();
	private ListView listView;
	private PreviewAdapter adapter;

	@Override
	protected void initView() {
		showTitleMessage("我的预告");
		listView = (ListView) findViewById(R.id.lv_list);
	}

	@Override
	public void onViewReady() {
		showLoadingMessage();
		ThreadPoolUtil.execute(new Runnable() {
			@Override
			public void run() {
				final List previews = manager.getPreviews();
				// A null result shows neither list nor empty view; only the loading dialog is
				// closed.
				if (previews != null) {
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							if (previews.size() == 0) {
								showEmptyView(null, 0, "还木有任何有效预告");
								return;
							}
							adapter = new PreviewAdapter(activity);
							adapter.setData(previews);
							listView.setAdapter(adapter);
						}
					});
				}
				// Runs after the UI update is posted, so the dialog closes in every outcome.
				dismissLoadingDialog();
			}
		});
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentLayout(R.layout.activity_my_preview);
	}
}
