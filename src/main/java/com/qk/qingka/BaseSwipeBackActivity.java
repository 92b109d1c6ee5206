/*
 * Makes an activity close when the user drags it to the right. Its content sits as the above view
 * of a SlidingMenu, and a transparent full-screen view is set as the behind view, so the page
 * underneath shows through while dragging. Lifecycle callbacks, saved state, key-up events and
 * view lookups are forwarded to the SlidingActivityHelper. When the menu reports that it is fully
 * opened, the activity finishes with a left-to-right transition.
 */
package com.qk.qingka;

import android.graphics.Color;
import android.os.Bundle;
import androidx.appcompat.app.AppCompatActivity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;

import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.jeremyfeinstein.slidingmenu.lib.app.SlidingActivityHelper;

/**
 * Activity需要支持右滑退出功能，就需要继承此类
 */
public abstract class BaseSwipeBackActivity extends AppCompatActivity implements SlidingMenu.OnOpenedListener {
	private SlidingMenu slidingMenu;
	private SlidingActivityHelper slidingHelper;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// 这里采用SlidingMenu实现，页面跟随手指右滑动的效果，同时底部显示透明，底下的页面透出来，手指滑动到右侧边缘退出页面
		slidingHelper = new SlidingActivityHelper(this);
		// The helper is created and set up before super.onCreate, so the setContentView and
		// findViewById overrides below find it non-null when subclasses use them.
		slidingHelper.onCreate(savedInstanceState);
		View anchorView = new View(this);
		anchorView.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		anchorView.setBackgroundColor(Color.TRANSPARENT);
		setBehindContentView(anchorView);
		slidingMenu = getSlidingMenu();
		slidingMenu.setShadowWidth(10);
		slidingMenu.setShadowDrawable(R.drawable.slide_shadow);
		// An offset of 0 lets the above view slide fully off screen, so "opened" means the page
		// has been dragged all the way to the right.
		slidingMenu.setBehindOffset(0);
		slidingMenu.setFadeDegree(0.6f);
		// A full open fires onOpened, which finishes this activity.
		slidingMenu.setOnOpenedListener(this);
		slidingMenu.setMode(SlidingMenu.LEFT);
		// Margin touch mode starts a drag only from the screen edge, so swipes inside the content
		// are left to the page's own views.
		slidingMenu.setTouchModeAbove(SlidingMenu.TOUCHMODE_MARGIN);
		super.onCreate(savedInstanceState);
	}

	@Override
	public void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
		slidingHelper.onPostCreate(savedInstanceState);
	}

	public boolean h() {
		return true;
	}

	@Override
	public View findViewById(int id) {
		View v = super.findViewById(id);
		// Views inside the sliding layout or the behind view are not found by the activity itself,
		// so the lookup falls back to the helper.
		if (v == null)
			return slidingHelper.findViewById(id);
		return v;
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		slidingHelper.onSaveInstanceState(outState);
	}

	@Override
	public void setContentView(int id) {
		// The view is inflated without a parent and then gets MATCH_PARENT params from the
		// single-view overload.
		setContentView(getLayoutInflater().inflate(id, null));
	}

	@Override
	public void setContentView(View v) {
		setContentView(v, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	@Override
	public void setContentView(View v, LayoutParams params) {
		super.setContentView(v, params);
		// The view is registered with the helper after it is set, so the helper can wrap it in the
		// sliding menu.
		slidingHelper.registerAboveContentView(v, params);
	}

	public void setBehindContentView(View v) {
		setBehindView(v, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	public void setBehindView(View v, LayoutParams params) {
		slidingHelper.setBehindContentView(v, params);
	}

	public SlidingMenu getSlidingMenu() {
		return slidingHelper.getSlidingMenu();
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		boolean handled = slidingHelper.onKeyUp(keyCode, event);
		// Key-ups the helper consumes stop here; all others go to the normal activity handling.
		if (handled)
			return handled;
		return super.onKeyUp(keyCode, event);
	}

	@Override
	public void onOpened() {
		finish();
	}

	@Override
	public void finish() {
		super.finish();
		// The transition is set after every finish, including one triggered by a swipe, so the
		// page always leaves to the right.
		overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
	}
}
