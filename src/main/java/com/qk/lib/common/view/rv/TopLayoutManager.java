/*
 * Makes smoothScrollToPosition use a LinearSmoothScroller whose snap preference is SNAP_TO_START
 * on both axes, so the target item ends aligned with the list's start edge (the top when vertical)
 * rather than scrolling only far enough to bring it into view.
 */
package com.qk.lib.common.view.rv;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;

public class TopLayoutManager extends BaseLinearLayoutManager {

    public TopLayoutManager(Context context) {
        super(context);
    }
    public TopLayoutManager(Context context,AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position) {
        TopSmoothScroller topSmoothScroller = new TopSmoothScroller(recyclerView.getContext());
        topSmoothScroller.setTargetPosition(position);
        startSmoothScroll(topSmoothScroller);
    }

    public static class TopSmoothScroller extends LinearSmoothScroller {


        public TopSmoothScroller(Context context) {
            super(context);
        }


        /**
         * SNAP_TO_START aligns the target's start with the parent's start even when the target is
         * already partly visible.
         */
        @Override
        public int getVerticalSnapPreference() {
            return SNAP_TO_START;
        }


        @Override
        public int getHorizontalSnapPreference() {
            return SNAP_TO_START;
        }

    }
}
