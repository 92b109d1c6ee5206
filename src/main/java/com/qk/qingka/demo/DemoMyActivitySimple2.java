/*
 * A third demo profile screen with Simple1's layout and tap logic. It loads profile data through
 * an inline LoadHelper whose loadData also stores the result in the info field. The first tap on
 * the name loads and shows the first follower. A later tap shows a closing dialog instead of
 * opening another page.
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
import unnamed.LoadHelper;

public class DemoMyActivitySimple2 extends MyActivity {

	public long uid;
	public DemoMyInfo info;

	public DemoRepository dataSource = DemoRepository.getInstance();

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
		this.showTitleMessage("演示简洁版2");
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
		new LoadHelper(this, null) {
			@Override
			public Object loadData() {
				// Setting the field here lets onLoaded read the outer info for the avatar; the
				// name comes from the result argument, which is the same object.
				info = dataSource.loadDemoInfo(uid);
				return info;
			}

			@Override
			public void onLoaded(Object result) {
				// This local shadows the outer info field, which is why the avatar line uses the
				// qualified DemoMyActivitySimple2.this.info.
				DemoMyInfo info = (DemoMyInfo)result;

				ImageUtil.loadHeadCircle(avatar, DemoMyActivitySimple2.this.info.head);
				nameView.setText(info.name);
			}
		};
	}

	public void onClickName(View v) {
		if (this.firstFollowView.getVisibility() == View.VISIBLE) {
			// Reached only after a follow list has loaded, since that is what makes
			// firstFollowView visible.
			new ConfirmDialog(self, true, null, "演示完毕", "好的").show();
		} else {
			new HttpLoadHelper(this) {
				@Override
				public void loadOK(View loadView, Object result) {
					BaseList<DemoMyFollowInfo> followSimpleList = (BaseList<DemoMyFollowInfo>)result;
					// An empty list shows a fixed message, otherwise the first follower's name;
					// the line is then revealed either way.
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
