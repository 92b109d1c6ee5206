/*
 * View pager whose swiping can be turned off. Its touch handling catches IllegalArgumentException
 * from the pager, and a helper sets its height.
 */
package com.qk.lib.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewGroup;

import androidx.viewpager.widget.ViewPager;

public class MyViewPager extends ViewPager {

	public boolean slideDisabled;

	public MyViewPager(Context context) {
		super(context);
	}

	public MyViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setViewHeight(int height) {
		MarginLayoutParams params = (MarginLayoutParams) getLayoutParams();
		// When no params exist, new ones with MATCH_PARENT width are created.
		if (params != null) {
			params.height = height;
		} else {
			params = new MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height);
		}
		setLayoutParams(params);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		try {
			// The short-circuit skips super while disabled, so the pager neither intercepts its
			// children's touches nor starts a drag.
			return !slideDisabled && super.onInterceptTouchEvent(ev);
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
			return false;
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		try {
			return !slideDisabled && super.onTouchEvent(ev);
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
			return false;
		}
	}

	public void setCanSlide(boolean canSlide){
		this.slideDisabled=!canSlide;
	}

}
