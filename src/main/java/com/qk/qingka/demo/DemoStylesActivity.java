/*
 * A static style showcase screen: onCreate inflates the binding and passes it to
 * initBindingLayout, initView sets the title, and onViewReady is overridden to do nothing, so no
 * data is loaded.
 */
package com.qk.qingka.demo;

import android.os.Bundle;

import com.qk.qingka.databinding.ActivityDemoStylesBinding;
import com.qk.qingka.main.activity.MyActivity;

public class DemoStylesActivity extends MyActivity {

	public ActivityDemoStylesBinding binding;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.binding = ActivityDemoStylesBinding.inflate(this.getLayoutInflater());
		this.initBindingLayout(binding);
	}

	@Override
	public void initView() {
		this.showTitleMessage("样式演示");
	}

	@Override
	public void onViewReady() {

	}
}
