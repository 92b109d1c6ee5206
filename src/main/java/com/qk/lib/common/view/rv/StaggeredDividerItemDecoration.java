/*
 * Spaces items of a StaggeredGridLayoutManager so a two-column layout gets equal outer and inner
 * gaps, with full-width items of view type 16 handled separately; the spacing is given in dp and
 * converted to pixels once.
 */
package com.qk.lib.common.view.rv;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import unnamed.ScreenUtil;

public class StaggeredDividerItemDecoration extends RecyclerView.ItemDecoration {

    public int spacing;

    public StaggeredDividerItemDecoration(int spacing) {
        this.spacing = ScreenUtil.dp2px(spacing);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // 整行显示的条目类型
        if (parent.getChildViewHolder(view).getItemViewType() == 16) {
            outRect.left = 0;
            outRect.right = 0;
            // The negative top pulls the full-width item up by the same amount the item above adds
            // as bottom spacing.
            outRect.top = -spacing;
            outRect.bottom = spacing;
            return;
        }

        StaggeredGridLayoutManager.LayoutParams params = (StaggeredGridLayoutManager.LayoutParams) view.getLayoutParams();
        int spanIndex = params.getSpanIndex();

        // An even span index gets full spacing on the left and half on the right; an odd index
        // gets the reverse. With 10px, the outer edges get 10 and the gap between columns is 5 + 5
        // = 10; an odd spacing loses a pixel to integer division.
        if (spanIndex % 2 == 0) {
            outRect.left = spacing;
            outRect.right = spacing / 2;
        } else {
            outRect.left = spacing / 2;
            outRect.right = spacing;
        }

        outRect.top = 0;
        outRect.bottom = spacing;

    }
}
