/*
 * Text view whose marquee can be switched on. While marquee is set, it reports itself as focused
 * and ignores window focus changes, so TextView keeps the marquee running without real focus.
 */
package com.qk.lib.common.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * 自定义文本控件，可开启跑马灯效果
 */
public class MarqueeChangeTextView extends AppCompatTextView {

	public boolean marquee;

	public MarqueeChangeTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MarqueeChangeTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	public boolean isFocused() {
		// TextView only animates a marquee for a focused or selected view, so reporting focus
		// keeps it scrolling.
		if(marquee){
			return true;
		}
		return super.isFocused();
	}

	@Override
	public void onWindowFocusChanged(boolean focused) {
		if(!marquee)
		super.onWindowFocusChanged(focused);
	}

	public void setMarquee(boolean marquee){
		this.marquee=marquee;
		// Turning marquee off only clears the flag; ellipsize and focusability stay as they were
		// set. A repeat limit of -1 repeats forever.
		if(marquee){
			setEllipsize(TextUtils.TruncateAt.MARQUEE);
			setFocusable(true);
			setFocusableInTouchMode(true);
			setMarqueeRepeatLimit(-1);
		}
	}
}
