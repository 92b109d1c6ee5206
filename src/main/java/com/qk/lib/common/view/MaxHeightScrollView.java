/*
 * Scroll view that never grows taller than maxHeight. The limit comes from the maxHeight
 * attribute, or defaults to half the screen height, and content beyond it scrolls.
 */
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
		// Height is capped at maxHeight, or at the parent's limit when that is smaller.
		int height = MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.UNSPECIFIED
				? maxHeight : Math.min(maxHeight, MeasureSpec.getSize(heightMeasureSpec));
		// AT_MOST lets short content stay short, and an EXACTLY spec also becomes a cap. For
		// example, maxHeight 800 with an EXACTLY 1000 spec measures at most 800.
		heightMeasureSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.AT_MOST);
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	public MaxHeightScrollView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CommonMaxHeightScrollView);
		// When the attribute is absent, half of ScreenUtil.screenHeight is used.
		maxHeight = a.getDimensionPixelSize(R.styleable.CommonMaxHeightScrollView_maxHeight, ScreenUtil.screenHeight / 2);
		a.recycle();
	}

}
