/*
 * Scroll view that reports every scroll change to one listener. It can also swallow all touches to
 * block user scrolling.
 */
package com.qk.lib.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

/**
 * 自定义scrollView，可监听滚动和禁止滚动
 */
public class MyScrollView extends ScrollView {

	public OnScrollViewListener scrollViewListener;

	public boolean scrollDisabled;//滚动禁用

	public interface OnScrollViewListener {
		void onScrollChanged(MyScrollView scrollView, int x, int y, int oldx, int oldY);
	}

	public MyScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		if(scrollDisabled){
			// Consuming the event before children see it means neither the scroll view nor its
			// children react to touch. Programmatic scrolls still move it and still reach the
			// listener.
			return true;
		}else{
			return super.dispatchTouchEvent(ev);
		}
	}

	@Override
	public void onScrollChanged(int x, int y, int oldx, int oldy) {
		super.onScrollChanged(x, y, oldx, oldy);
		if (scrollViewListener != null) {
			scrollViewListener.onScrollChanged(this, x, y, oldx, oldy);
		}
	}

	public void setScrollViewListener(OnScrollViewListener scrollViewListener) {
		this.scrollViewListener = scrollViewListener;
	}

	public void setScrollable(boolean b){
		// The argument means enabled, so it is stored inverted.
		this.scrollDisabled=!b;
	}

}
