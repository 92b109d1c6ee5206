/*
 * A demo screen for visitor mode: it registers events before setting the layout, calls
 * isVisitorMode in initView and onDataBound, and sends follow taps through checkLoginWithView with
 * the tapped view.
 */
package com.qk.qingka.demo;

import android.os.Bundle;
import android.view.View;

import com.qk.qingka.R;
import com.qk.qingka.main.activity.MyActivity;

public class DemoVisitorActivity extends MyActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.registerEvents();

		this.setContentLayout(R.layout.activity_demo_2);
	}

	@Override
	public void initView() {
		this.isVisitorMode();
	}

	@Override
	public void onVisitorModeChanged() {

	}

	@Override
	public void onDataBound(Object loadResult) {
		this.isVisitorMode();
	}

	public void onClickFollow(View v) {
		this.checkLoginWithView(v, null);
	}
}
