/*
 * Shows a list of recommended profiles and lets the user follow them in one batch. onViewReady
 * calls onClickRefresh, which loads the profiles on a LoadTask and binds them to a ProfileAdapter,
 * or closes the screen when nothing comes back. The all-select toggle rewrites flwState on every
 * loaded profile. onClickFinish then follows the uids whose flwState is 0 and closes the screen.
 */
package com.qk.qingka.module.login;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.qk.qingka.R;
import com.qk.qingka.main.activity.MyActivity;
import com.qk.qingka.module.profile.ProfileInfo;

import java.util.List;

import org.json.JSONArray;

import unnamed.FollowUtils;
import unnamed.LoadTask;
import unnamed.ProfileAdapter;
import unnamed.ShareManager;

public class RecommendFollowActivity extends MyActivity {
	/**
	 * Set back to true after each successful load; it decides which way the next all-select click
	 * flips the list.
	 */
	public boolean allSelected = true;
	public ListView listView;
	public ProfileAdapter adapter;
	public List<ProfileInfo> profiles;
	
	public TextView selectAllText;

	@Override
	public void initView() {
		listView = (ListView) findViewById(R.id.listView);
		selectAllText = (TextView) findViewById(R.id.tv_all_select);
	}

	@Override
	public void onViewReady() {
		onClickRefresh(null);
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentLayout(R.layout.activity_recommend_follow);
	}
	
	/**
	 * While allSelected is true, a click sets every flwState to 1, which onClickFinish skips, and
	 * labels the control 全选. Otherwise it sets them all to 0 so all are followed. The flag flips
	 * afterwards, so clicks alternate.
	 */
	public void onClickAllSelect(View view) {
		super.onClickTopRight(view);
		if (allSelected) {
			selectAllText.setText("全选");
			if (profiles != null && adapter != null) {
				for (int i = 0; i < profiles.size(); i++) {
					profiles.get(i).flwState = 1;
				}
				adapter.notifyDataSetChanged();
			}
		} else {
			selectAllText.setText("取消全选");
			if (profiles != null && adapter != null) {
				for (int i = 0; i < profiles.size(); i++) {
					profiles.get(i).flwState = 0;
				}
				adapter.notifyDataSetChanged();
			}
		}
		
		allSelected = !allSelected;
	}
	
	public void onClickFinish(View view) {
		// With no loaded profiles the click does nothing and the screen stays open.
		if (profiles != null && profiles.size() > 0) {
			JSONArray fuids = new JSONArray();
			// Example: states 0, 1, 0 put two uids in fuids; if all states are 1, no follow
			// request is sent but the screen still finishes.
			for (ProfileInfo profile : profiles) {
				if (profile.flwState == 0) {
					fuids.put(profile.uid);
				}
			}
			if (fuids.length() > 0) {
				FollowUtils.follow(activity, fuids, true, 0, null, null, false);
			}
			finish();
		}
	}
	
	public void onClickRefresh(View view) {
		new LoadTask(activity) {

			@Override
			public Object loadData() {
				return ShareManager.getInstance().getRecommendProfiles();
			}

			@Override
			public void loadEnd(View view, Object obj) {
				// A null or empty result closes the screen, since there is nothing to follow.
				if (obj != null) {
					profiles = (List<ProfileInfo>)obj;
					if (profiles.size() > 0) {
						adapter = new ProfileAdapter(RecommendFollowActivity.this.activity);
						adapter.setData(profiles);
						listView.setAdapter(adapter);
						
						allSelected = true;
					} else {
						finish();
					}
				} else {
					finish();
				}
			}

			@Override
			public void loadOK(View view, Object obj) {
			}

		};
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is always consumed, so the screen closes only through onClickFinish or an empty
		// load.
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK: // 监控/拦截/屏蔽返回键
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	
}
