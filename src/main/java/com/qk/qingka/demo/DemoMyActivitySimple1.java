/*
 * A second demo profile screen that uses a plain layout with findViewById instead of view binding.
 * checkIntent chooses the uid, onViewReady calls loadAsync, and onDataBound fills in the avatar
 * and name. Tapping the name switches on firstFollowView's visibility. While the follow line is
 * hidden, a tap loads the follow list and reveals its first entry. Once it is visible, a tap asks
 * whether to open DemoMyActivitySimple2.
 */
package com.qk.qingka.demo;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.qk.lib.common.base.BaseList;
import com.qk.qingka.R;
import com.qk.qingka.gson.DemoMyInfo;
import com.qk.qingka.main.account.MyInfo;
import com.qk.qingka.main.activity.MyActivity;

import unnamed.ConfirmDialog;
import unnamed.DemoRepository;
import unnamed.HttpLoadHelper;
import unnamed.ImageUtil;

public class DemoMyActivitySimple1 extends MyActivity {

	public long uid;
	public DemoMyInfo info;

	public final DemoRepository dataSource = DemoRepository.getInstance();

	public SimpleDraweeView avatar;
	public TextView nameView;
	public TextView firstFollowView;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentLayout(R.layout.activity_demo_2);
	}

	@Override
	public void initView() {
		this.showTitleMessage("演示简洁版1");
		// Views are looked up from the layout set in onCreate; the follow line starts hidden,
		// which is the state onClickName reads first.
		avatar = this.findViewById(R.id.iv_my_head);
		nameView = this.findViewById(R.id.tv_my_name);
		firstFollowView = this.findViewById(R.id.tv_my_follow);
		firstFollowView.setVisibility(View.GONE);
	}

	@Override
	public boolean checkIntent(Intent intent) {
		uid = intent.getLongExtra("uid", MyInfo.getUid());
		return this.checkUid(uid);
	}

	@Override
	public void onViewReady() {
		this.loadAsync(null);
	}

	@Override
	public Object fetchData() {
		// Uses loadDemoInfo, whereas DemoMyActivity calls fetchDemoInfo.
		return this.dataSource.loadDemoInfo(this.uid);
	}

	@Override
	public void onDataBound(Object result) {
		this.info = (DemoMyInfo)result;
		ImageUtil.loadHeadCircle(this.avatar, this.info.head);
		this.nameView.setText(this.info.name);
	}

	public void onClickName(View v) {
		if (this.firstFollowView.getVisibility() == View.VISIBLE) {
			//打开新页面
			final ConfirmDialog dialog = new ConfirmDialog(self, true, null, "是否跳转至Simple2", "好的", new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					openActivity(DemoMyActivitySimple2.class);
				}
			}, true);
			dialog.show();
		} else {
			//加载数据
			new HttpLoadHelper(this) {
				@Override
				public void loadFail(View loadView) {
					super.loadFail(loadView);
				}

				@Override
				public void loadEnd(View loadView, Object result) {
					super.loadEnd(loadView, result);
				}

				@Override
				public void loadOK(View loadView, Object result) {
					BaseList<DemoMyFollowInfo> followSimpleList = (BaseList<DemoMyFollowInfo>)result;
					// An empty list shows a fixed message; otherwise only the first follower's
					// name is shown. Either way the line becomes visible, so the next tap takes
					// the dialog branch.
					if (followSimpleList.isNoDate()) {
						firstFollowView.setText("未关注任何人");
					} else {
						firstFollowView.setText("关注列表中第一位：" + followSimpleList.get(0).name);
					}
					firstFollowView.setVisibility(View.VISIBLE);
				}

				@Override
				public Object loadData() {
					return dataSource.loadFollowList(uid);
				}
			};
		}
	}
}
