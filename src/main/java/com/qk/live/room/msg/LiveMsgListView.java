/*
 * A ListView that keeps its parent from intercepting any touch it receives and records whether a
 * measure pass is in progress.
 */
package com.qk.live.room.msg;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ListView;

import unnamed.LogUtil;

public class LiveMsgListView extends ListView {
    public final String TAG = "LiveMsgListView";
    /**
     * True from the start of onMeasure until the next onLayout; read through isMeasuring.
     */
    public boolean measuring;

    public LiveMsgListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LiveMsgListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * 禁止父View拦截触摸事件
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Requested on every dispatched event so a scrolling parent cannot take over a drag that
        // began in this list.
        getParent().requestDisallowInterceptTouchEvent(true);
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        LogUtil.info(TAG, "onMeasure");
        measuring = true;
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        LogUtil.info(TAG, "onLayout");
        measuring = false;
        super.onLayout(changed, l, t, r, b);
    }

    public boolean isMeasuring() {
        return measuring;
    }
}
