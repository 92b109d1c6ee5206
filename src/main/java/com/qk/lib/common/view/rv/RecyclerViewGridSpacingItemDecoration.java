/*
 * Gives every item a left offset of leftSpacing and a bottom offset of bottomSpacing, with no top
 * or right offset; both fields are 0 until set, so by default the decoration adds nothing.
 */
package com.qk.lib.common.view.rv;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class RecyclerViewGridSpacingItemDecoration extends RecyclerView.ItemDecoration {
    public int leftSpacing;
    public int bottomSpacing;

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        outRect.top = 0;
        outRect.left = leftSpacing;
        outRect.right = 0;
        outRect.bottom = bottomSpacing;
    }
}
