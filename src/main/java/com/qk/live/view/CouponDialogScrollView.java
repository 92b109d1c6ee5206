/*
 * Lets the scroll view be shorter than 271dp but never taller; content beyond that height scrolls
 * inside it.
 */
package com.qk.live.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

import unnamed.ScreenUtil;

public class CouponDialogScrollView extends ScrollView {

    public CouponDialogScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // 高度最多 271dp
        try {
            // The parent's height spec is replaced rather than combined, so a tighter limit from
            // the parent is not applied here.
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(ScreenUtil.dp2px(271.0F), MeasureSpec.AT_MOST);
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    public CouponDialogScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
