/*
 * Lets the user pick one of the honors in the shared LiveManager, or none, storing the pick in
 * manager.selectedHonor. Each honor row is inflated into a vertical container, and its selection
 * flag is kept in itemViews at the same index as in manager.honors, so a refresh walks both lists
 * together. Back returns RESULT_OK so the caller can reread the selection.
 */
package com.qk.qingka.module.live;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qk.qingka.R;
import com.qk.qingka.main.activity.MyActivity;

import java.util.ArrayList;
import java.util.List;

import unnamed.Honor;
import unnamed.LiveManager;
import unnamed.ScreenUtil;

public class LiveHonorActivity extends MyActivity {
	private LiveManager manager = LiveManager.getInstance();
	private View noneView;
	private LinearLayout listContainer;
	private List<View> itemViews;
	private int selectedId;

	@Override
	public void onClickBack(boolean checkKeyboard) {
		setResult(RESULT_OK);
		finish();
	}

	@Override
	protected void initView() {
		showTitleMessage("贡献榜称号");
		noneView = findViewById(R.id.v_select_no);
		listContainer = (LinearLayout) findViewById(R.id.v_list);
	}

	@Override
	public void onViewReady() {
		// Id 0 stands for no selection, here and in onClickNo.
		selectedId = manager.selectedHonor == null ? 0 : manager.selectedHonor.id;
		noneView.setVisibility(selectedId == 0 ? View.VISIBLE : View.GONE);
		itemViews = new ArrayList<>();
		final int count = manager.honors.size();
		for (int i = 0; i < count; i++) {
			final Honor honor = manager.honors.get(i);
			View view = View.inflate(this, R.layout.item_live_honor, null);
			((TextView) view.findViewById(R.id.tv_name)).setText(honor.name);
			((TextView) view.findViewById(R.id.tv_des)).setText(honor.desc);
			View flag = view.findViewById(R.id.v_select);
			itemViews.add(flag);
			// INVISIBLE keeps the flag's space, so rows do not shift when the selection changes.
			flag.setVisibility(honor.id == selectedId ? View.VISIBLE : View.INVISIBLE);
			view.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					selectedId = honor.id;
					manager.selectedHonor = honor;
					noneView.setVisibility(View.GONE);
					// Redraws every flag from manager.honors by id, e.g. clicking the third row
					// shows its flag and hides the others.
					for (int j = 0; j < count; j++) {
						itemViews.get(j).setVisibility(manager.honors.get(j).id == selectedId ? View.VISIBLE : View.INVISIBLE);
					}
				}
			});
			// -1 and -2 are MATCH_PARENT and WRAP_CONTENT; each row also gets a 10dp top margin.
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(-1, -2);
			params.topMargin = ScreenUtil.dp2px(10);
			listContainer.addView(view, params);
		}
	}

	public void onClickNo(View view) {
		selectedId = 0;
		manager.selectedHonor = null;
		noneView.setVisibility(View.VISIBLE);
		for (View flag : itemViews) flag.setVisibility(View.INVISIBLE);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentLayout(R.layout.activity_live_honor);
	}
}
