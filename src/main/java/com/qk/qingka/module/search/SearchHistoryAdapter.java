/*
 * Binds each recent-search string into the tv_text view of a single tag layout; every item uses
 * the same layout, so the view type is ignored.
 */
package com.qk.qingka.module.search;

import android.content.Context;

import com.qk.lib.common.view.rv.recycleradapter.RecyclerViewAdapter;
import com.qk.lib.common.view.rv.recycleradapter.RecyclerViewHolder;
import com.qk.qingka.R;

public class SearchHistoryAdapter extends RecyclerViewAdapter<String> {

    public SearchHistoryAdapter(Context context) {
        super(context);
    }

    @Override
    public void convert(RecyclerViewHolder holder, final String s, int position) {
        holder.setTextValue(R.id.tv_text, s);
    }

    @Override
    public int getItemViewLayoutId(int viewType, String s) {
        return R.layout.view_search_recent_tag_view;
    }
}
