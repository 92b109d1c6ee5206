/*
 * Text view that always reports focus and ignores window focus changes, so a marquee ellipsize set
 * on it keeps scrolling without real focus.
 */
package com.qk.lib.common.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * 自定义文本控件实现跑马灯效果
 */
public class MarqueeText extends AppCompatTextView {

	public MarqueeText(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MarqueeText(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	public boolean isFocused() {

		return true;
	}

	@Override
	public void onWindowFocusChanged(boolean focused) {
		//忽略窗口焦点变化，使跑马灯持续滚动
	}

}
