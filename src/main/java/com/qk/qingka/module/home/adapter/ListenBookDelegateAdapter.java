/*
 * Handles home items of type 11, each row holding a nested four-column grid of listen-book tags.
 * createViewHolder builds the nested RecyclerView once, with its layout, spacing decoration and
 * its own ListenBookTagAdapter. bindViewHolder fetches that adapter back and loads the item's
 * listenBookList into it, so binding depends on the holder having come from createViewHolder.
 */
package com.qk.qingka.module.home.adapter;

import android.graphics.Rect;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.qk.lib.common.base.BaseActivity;
import com.qk.lib.common.view.rv.recycleradapter.RecyclerViewHolder;
import com.qk.qingka.bean.HomeDataBean;

import unnamed.ItemDelegate;
import unnamed.RecyclerUtil;
import unnamed.ScreenUtil;

public class ListenBookDelegateAdapter implements ItemDelegate<HomeDataBean> {

    public BaseActivity activity;

    public ListenBookDelegateAdapter(BaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean matches(HomeDataBean item, int position) {
        // Only type 11 items are claimed here; items of other types are left for other delegates.
        return item.type == 11;
    }

    @Override
    public RecyclerViewHolder createViewHolder(ViewGroup parent, int position) {
        View rootView = LayoutInflater.from(activity).inflate(2131493211, parent, false);
        RecyclerView recyclerView = (RecyclerView) rootView.findViewById(2131297795);
        ListenBookTagAdapter adapter = new ListenBookTagAdapter(activity);
        RecyclerUtil.setupGridLayout(recyclerView, false, 4);
        // Added at creation rather than at bind, so rebinding a recycled row does not stack
        // decorations.
        recyclerView.addItemDecoration(new GridSpacingItemDecoration(4, ScreenUtil.dp2px(12)));
        recyclerView.setAdapter(adapter);
        return new RecyclerViewHolder(rootView, activity);
    }

    @Override
    public void bindViewHolder(RecyclerViewHolder holder, int position, HomeDataBean item) {
        RecyclerView recyclerView = (RecyclerView) holder.findView(2131297795);
        // The cast holds because createViewHolder set a ListenBookTagAdapter on this same
        // RecyclerView.
        ListenBookTagAdapter adapter = (ListenBookTagAdapter) recyclerView.getAdapter();
        adapter.loadData(item.listenBookList);
    }


    /**
     * Offsets cells in a four-column grid so the outer columns sit flush with the row edges and
     * inner cells get space on both sides.
     */
    public static class GridSpacingItemDecoration extends RecyclerView.ItemDecoration {

        public int spanCount;
        public int spacing;

        public GridSpacingItemDecoration(int spanCount, int spacing) {
            this.spanCount = spanCount;
            this.spacing = spacing;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view,
                                   RecyclerView parent, RecyclerView.State state) {

            int position = parent.getChildAdapterPosition(view); // item position
            // Columns use the literal 4: positions 0, 1, 2, 3 give 1, 2, 3, 0, so column 1 is the
            // leftmost cell and column 0 the rightmost.
            int column = (position + 1) % 4; // item column
            // rows after the first get top spacing
            if (position >= 4) {
                outRect.top = spacing;
            }

            // With the 12dp spacing set above, the rightmost cell gets 6dp on its left, the
            // leftmost cell 6dp on its right, and the two middle cells 3dp on each side.
            if (column == 0) {
                outRect.right = 0;
                outRect.left = spacing / 2;
            } else if (column == 1) {
                outRect.right = spacing / 2;
                outRect.left = 0;
            } else {
                outRect.right = spacing / 4;
                outRect.left = spacing / 4;
            }
        }
    }
}
