package com.qk.lib.common.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.ScrollView;

import com.qk.lib.common.R;

import unnamed.ScreenUtil;

/**
 * scroll高度限制
 */
public class MaxHeightScrollView extends ScrollView {

	public int maxHeight;

	public MaxHeightScrollView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	@Override
	public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// The parent's height spec is discarded. Height is capped at maxHeight even when the
		// parent offers less.
		heightMeasureSpec = MeasureSpec.makeMeasureSpec(maxHeight, MeasureSpec.AT_MOST);
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	public MaxHeightScrollView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CommonMaxHeightScrollView);
		// The default is half the screen height, in pixels.
		maxHeight = a.getDimensionPixelSize(R.styleable.CommonMaxHeightScrollView_maxHeight, ScreenUtil.screenHeight / 2);
		a.recycle();
	}

}
