/*
 * Entry screen for applying to stream: its button opens one of two verification screens based on
 * the stored live status, then finishes so back navigation skips it.
 */
package com.qk.qingka.module.live;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.qk.qingka.R;
import com.qk.qingka.main.activity.MyActivity;
import com.qk.qingka.module.me.AuthActivity;
import com.qk.qingka.module.me.AuthLiveActivity;

import unnamed.MyInfo;

public class LiveApplyActivity extends MyActivity {
	public void onClickApply(View view) {
		// Status 1 opens AuthLiveActivity directly; any other value opens AuthActivity with the
		// live flag set.
		if (MyInfo.liveStatus == 1) {
			openActivity(AuthLiveActivity.class);
		} else {
			startActivity(new Intent(this, AuthActivity.class).putExtra("live", true));
		}
		finish();
	}

	@Override
	protected void initView() {
		showTitleMessage("申请直播");
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentLayout(R.layout.activity_live_apply);
	}
}
