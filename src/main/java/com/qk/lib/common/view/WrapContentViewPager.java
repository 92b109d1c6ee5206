/*
 * A ViewPager whose height is set to the measured height of one chosen child. That child is
 * measured with the caller's width and an unbounded height, and the pager is then measured with
 * exactly that height. setMeasuredChildIndex selects the child and requests a new layout.
 */
package com.qk.lib.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import unnamed.ScreenUtil;

public class WrapContentViewPager extends ViewPager {
    /**
     * An index among the currently attached children, as getChildAt counts them.
     */
    public int measuredChildIndex = 0;

    public WrapContentViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setMeasuredChildIndex(int index) {
        measuredChildIndex = index;
        requestLayout();
    }

    /**
     * 测量指定的子 View，重新设置 ViewPager 的高度来包裹它
     */
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        try {
            View child = getChildAt(measuredChildIndex);
            if (null != child) {
                // An unbounded height lets the child report its full content height.
                child.measure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
                int height = child.getMeasuredHeight(); //获取子View高度
                if (0 == height) {
                    // A zero-height child falls back to 300dp.
                    height = ScreenUtil.dp2px(300);
                }
                heightMeasureSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
            }
        } catch (Exception e) {
            // If measuring throws, the original heightMeasureSpec is passed on unchanged.
            e.printStackTrace();
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
