/*
 * Turns RecyclerView scroll events into no-op hooks for subclasses. Edges take priority over
 * direction, and vertical movement within one dp either way fires nothing. isScrollingDown starts
 * false, so the first downward move fires onScrollDownStart, while onScrollUpStart fires only
 * after a downward phase.
 */
package com.qk.lib.common.view.rv;

import androidx.recyclerview.widget.RecyclerView;

import unnamed.ScreenUtil;

public class RecyclerScrollListener extends RecyclerView.OnScrollListener {
    public boolean isScrollingDown;
    public int scrollThreshold = ScreenUtil.dp2px(1);

    @Override
    public final void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        // Checked before dy, so at the top edge even a large dy reports only onScrollTop; when all
        // content fits on screen, every event lands here.
        if (!recyclerView.canScrollVertically(-1)) {
            onScrollTop();
        } else if (!recyclerView.canScrollVertically(1)) {
            onScrollBottom();
        } else if (dy < -scrollThreshold) {
            // 向上滚动
            onScrollUp();

            if(isScrollingDown){
                isScrollingDown = false;
                onScrollUpStart();
            }
        } else if (dy > scrollThreshold) {
            // 向下滚动
            onScrollDown();

            if(!isScrollingDown){
                isScrollingDown = true;
                onScrollDownStart();
            }
        }
    }

    public void onScrollUpStart(){

    }


    public void onScrollDownStart(){

    }

    public void onScrollDown(){

    }

    public void onScrollUp(){

    }

    public void onScrollBottom() {

    }

    public void onScrollTop() {
    }
}
