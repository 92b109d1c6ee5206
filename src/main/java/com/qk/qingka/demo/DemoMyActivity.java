/*
 * A demo profile screen. checkIntent picks the user id, onViewReady calls loadAsync, and fetchData
 * returns the repository's info for that id. onDataBound shows the avatar and name, then posts a
 * message whose handler sets the name again from the message object. Most other overrides are
 * empty or only call the superclass.
 */
package com.qk.qingka.demo;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;

import com.qk.qingka.databinding.ActivityDemoBinding;
import com.qk.qingka.gson.DemoMyInfo;
import com.qk.qingka.main.account.MyInfo;
import com.qk.qingka.main.activity.MyActivity;

import unnamed.DemoRepository;
import unnamed.ImageUtil;

public class DemoMyActivity extends MyActivity {

	public ActivityDemoBinding binding;

	public final int kind = 0x0;

	public long uid;
	public DemoMyInfo info;
	public DemoRepository dataSource = DemoRepository.getInstance();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.binding = ActivityDemoBinding.inflate(this.getLayoutInflater());
		this.initBindingLayout(binding);
	}

	@Override
	public void initView() {
		this.showTitleMessage("这里是标题");
	}

	@Override
	public void onCleanup() {
	}

	@Override
	public boolean checkIntent(Intent intent) {
		// Falls back to MyInfo.getUid() when the intent has no "uid" extra; checkUid's answer
		// becomes this method's result.
		uid = intent.getLongExtra("uid", MyInfo.getUid());
		return this.checkUid(this.uid);
	}

	@Override
	public void onClickTopRight(View view) {

	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onPreInit() {

	}

	@Override
	public void playExitAnimation() {
		super.playExitAnimation();
	}

	@Override
	public void onViewReady() {
		this.loadAsync(null);
	}

	@Override
	public Object fetchData() {
		return this.dataSource.fetchDemoInfo(this.uid);
	}

	@Override
	public void onDataBound(Object result) {
		// The result must be a non-null DemoMyInfo, since head and name are read from it right
		// away.
		this.info = (DemoMyInfo)result;
		ImageUtil.loadHeadCircle(binding.ivHead, this.info.head);
		binding.tvName.setText(this.info.name);

		// what 0 is the only code handleUiMessage acts on; it sets tvName to the same name already
		// set just above.
		Message msg = new Message();
		msg.obj = this.info.name;
		msg.what = 0;
		this.uiHandler.sendMessage(msg);
	}

	@Override
	public void handleUiMessage(Message msg) {
		switch (msg.what) {
			case 0: {
				binding.tvName.setText((String)msg.obj);
			}
			break;
		}
	}

	@Override
	public void onClickBack(boolean isFinish) {
		super.onClickBack(isFinish);
	}

	public void onClickName(View v) {
		// Tapping the name opens the Simple1 demo screen.
		this.openActivity(DemoMyActivitySimple1.class);
	}
}
